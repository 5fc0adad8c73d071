/*
 * Handles push service callbacks. On bind, it records the bound flag and saves the push user and
 * channel ids to the "easywed_config" preferences. When an app user is logged in, it also binds
 * those ids to that user's id. A pass-through message is parsed into a message bean, stamped with
 * the session user id and shown as a notification that opens LoginActivity, or dropped when no
 * user id exists. Most callbacks also log and add a timestamped line to an in-memory history
 * string held in ManifestMetaReader.logHistory.
 */
package com.easy.wed.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.MessageCenterInfoBean;
import com.framework.env.EnvSharedPred;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ManifestMetaReader;
import unnamed.NotificationHelper;
import unnamed.PushBinder;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.TypedGsonParser;

public class EasywedPushMessageReceiverTmp extends PushMessageReceiver {

	private static final String LOGTAG = LogTagUtil.makeLogTag(EasywedPushMessageReceiverTmp.class);
	private String userId = null;
	private Set<String> tags = null;

	@Override
	public void onBind(Context context, int errorCode, String appid,
			final String userId, final String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Logger.info(LOGTAG, responseString);
		// Only errorCode 0 sets the bound flag, but the ids below are saved whatever the error
		// code.
		if (errorCode == 0) {
			// 绑定成功
			ManifestMetaReader.setBound(context, true);
		}
		saveUserInfo(context, userId, channelId);
		// Server-side binding needs the app user id, so it is attempted only for a logged-in
		// session.
		if (UserSessionManager.getInstance(context).isLoggedIn()) {
			new PushBinder().bindPush(context, userId, channelId, 
					UserSessionManager.getInstance(context).getUserId());
		}
	}
	/**
	 * Title:saveUserInfo
	 * Description:記錄綁定信息
	 * @param context
	 * @param bdUserId
	 * @param bdChannelId
	 */
	private void saveUserInfo(final Context context,
			final String bdUserId, final String bdChannelId) {
		// The two ids are written under keys bdUserId and bdChannelId through the editor passed to
		// addAttribute.
		new EnvSharedPred(context, 
				"easywed_config", new EnvSharedPred.ISharedPredAttribute() {
			@Override
			public void addAttribute(SharedPreferences.Editor editor) {
				editor.putString("bdUserId", bdUserId);
				editor.putString("bdChannelId", bdChannelId);
			}});	
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.info(LOGTAG, messageString);
		String customContent = "";
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customContent = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		appendLog(context, messageString);
		// Parse or notification errors stop at this catch, so they do not leave the receiver
		// callback.
		try {
			handleReceive(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Title:handleReceive
	 * Description:顯示消息
	 * @param context
	 * @param message
	 * @throws Exception
	 */
	private void handleReceive(Context context, String message) throws Exception {
		// The raw message text must be JSON matching MessageCenterInfoBean; a parse failure throws
		// before any notification is built.
		MessageCenterInfoBean message_BD = 
				new TypedGsonParser<MessageCenterInfoBean>(MessageCenterInfoBean.class)
				.onParse(message);
		// Without a session user id nothing is shown, so messages that arrive while logged out are
		// dropped after logging.
		if (UserSessionManager.getInstance(context).getUserId() != null) {
			message_BD.setUserId(UserSessionManager.getInstance(context).getUserId());
			Logger.info(LOGTAG, "handleReceive-PushReceiveBean:" + message_BD);
			showMessage(context, message_BD);
		} else {
			Logger.info(LOGTAG, "userId is null");
		}
	}

	/**
	 * Title:showMessage Description:显示通知栏消息，点击消息跳转提醒界面
	 * @param context
	 * @param message
	 */
	private void showMessage(Context context, MessageCenterInfoBean message) {
		new NotificationHelper(context).showNotification(message, LoginActivity.class);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.debug(LOGTAG, notifyString);
		String customContent = "";
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customContent = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.info(LOGTAG, "onSetTags:" + responseString);
		this.appendLog(context, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.info(LOGTAG, responseString);
		appendLog(context, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Logger.info(LOGTAG, responseString);
		appendLog(context, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Logger.info(LOGTAG, responseString);
		// Only a successful unbind clears the bound flag; the history entry is appended either
		// way.
		if (errorCode == 0) {
			// 解绑定成功
			ManifestMetaReader.setBound(context, false);
		}
		appendLog(context, responseString);
	}

	// 将内容加上时间追加到日志历史中
	private void appendLog(Context context, String content) {
		Logger.info(LOGTAG, "updateContent:" + content);
		String historyString = "" + ManifestMetaReader.logHistory;
		if (!historyString.equals("")) {
			historyString = historyString + "\n";
		}
		// 24-hour time with hyphens and no date, so entries from different days cannot be told
		// apart.
		SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
		java.util.Date dt = new Date(System.currentTimeMillis());
		String dateString = sdf.format(dt);
		dateString = dateString + ": ";
		historyString = historyString + dateString + content;
		ManifestMetaReader.logHistory = historyString;
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
	}
}
