/*
 * Handles Baidu push callbacks: logs bind, tag and unbind results, saves the push user and channel
 * ids and, when a user is logged in, binds them to that user. Incoming messages become local
 * notifications chosen by message type. A tap on a notification is tracked and opens the matching
 * screen. Messages go from onMessage through handleReceive to showNotify. Taps go from
 * onNotificationClicked through startNotifyIntent, which uses resolveUrl to pull the target page
 * out of an easywed link. Most callbacks also format their details into a line and pass it to
 * appendLog.
 */
package com.easy.wed.bdpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.WebViewCommonActivity;
import com.easy.wed.activity.bean.BDPushNotifyBean;
import com.easy.wed.activity.bean.MessageCenterInfoBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.community.CommunityPostsDetailActivity;
import com.easy.wed.activity.demand.DemandDetailActivity;
import com.easy.wed.activity.invcard.InvationCountActivity;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.framework.env.EnvSharedPred;
import com.lib.community.activity.PostsDetailActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ManifestMetaReader;
import unnamed.NotificationHelper;
import unnamed.ErrorHandler;
import unnamed.PushBinder;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.TypedGsonParser;
import com.google.gson.GsonBuilder;

public class MyPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG =LogTagUtil.getTag(MyPushMessageReceiver.class);

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
        appendLog(context, responseString);

        // A nonzero errorCode stops here after logging, so the ids are neither saved nor bound.
        if (errorCode != 0) {
            return;
        }
        // 保存百度推送的绑定信息，已登录时再与用户绑定
        saveBindInfo(context,userId,channelId);
        // saveBindInfo runs only when errorCode is 0. Only the binding to the app user depends on
        // being logged in.
        if(UserSessionManager.getInstance(context).isLoggedIn()){
            // PushBinder ties the Baidu user and channel ids to the app's own user id; when nobody
            // is logged in only the saved preference values remain.
            PushBinder mPushBinder = new PushBinder();
            mPushBinder.bindPush(context, userId, channelId,UserSessionManager.getInstance(context).getUserId());
        }
    }

    /**
     * Parses the raw message JSON into a MessageCenterInfoBean, stamps it with the current user id
     * and shows a notification; with no user id the message is only logged. Parse errors are
     * thrown on to onMessage, which passes them to ErrorHandler.
     */
    private void handleReceive(Context context,String messsage) throws Exception{
        Logger.log(TAG,"handleReceive-message:"+messsage);
        TypedGsonParser<MessageCenterInfoBean> messageCenterInfoBeanTypedGsonParser = new TypedGsonParser<>(MessageCenterInfoBean.class);
        MessageCenterInfoBean messageCenterInfoBean = messageCenterInfoBeanTypedGsonParser.onParse(messsage);
        if(UserSessionManager.getInstance(context).getUserId()!=null){
            messageCenterInfoBean.setUserId(UserSessionManager.getInstance(context).getUserId());
            Logger.log(TAG,"handleReceive-PushReceiveBean:"+messageCenterInfoBean);

            showNotify(context,messageCenterInfoBean);
        }else{
            Logger.log(TAG,"userId is null");

        }
    }
    /**
     * 根据消息类型显示通知
     */
    private void showNotify(Context context,MessageCenterInfoBean bean){
        Logger.log(TAG,"showNotify:"+bean.toString());
        NotificationHelper notificationHelper = new NotificationHelper(context);
        // Message type picks the activity the notification opens: 1 community post, 2 demand
        // detail, 44 and 14 post detail, 10 to 13 hotel, portfolio, planner and institution pages,
        // 15 generic web page, 18 invitation count. Types 16, 17 and any other value show nothing.
        if(bean.getMessageType()==1){
            notificationHelper.showNotification(bean, CommunityPostsDetailActivity.class);            //社区消息
        }else if(bean.getMessageType()==2){
            notificationHelper.showNotification(bean, DemandDetailActivity.class);        //需求消息

        }else if(bean.getMessageType()==44){
            notificationHelper.showNotification(bean, PostsDetailActivity.class);       //千人群
        }else if(bean.getMessageType()==10){     //婚宴酒店订单状态推送
            notificationHelper.showNotification(bean,WeddingHotelWebActivity.class);
        }else if(bean.getMessageType()==11){     //婚礼作品
            notificationHelper.showNotification(bean,PortfolioWebActivity.class);
        }else if(bean.getMessageType()==12){     //策划师个人
            notificationHelper.showNotification(bean,PlannerShopWebActivity.class);
        }else if(bean.getMessageType()==13){     //策划师机构页
            notificationHelper.showNotification(bean,WedInstaitutionShopActivity.class);
        }else if(bean.getMessageType()==14){
            notificationHelper.showNotification(bean,PostsDetailActivity.class); //婚礼服千人讨论
        }else if(bean.getMessageType()==15){                      //普通H5通知
            notificationHelper.showNotification(bean,WebViewCommonActivity.class);
        }else if(bean.getMessageType()==16){                      //预留

        }else if(bean.getMessageType()==17){                      //预留

        }else if(bean.getMessageType()==18){        // 线下邀约 参会不参会报名页
            notificationHelper.showNotification(bean,InvationCountActivity.class);
        }
    }
    /**
     *用户点击通知跳转显示
     */
    private void startNotifyIntent(Context context,BDPushNotifyBean bean){
        Logger.log(TAG,"NotifyIntent:"+bean.toString());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // jsonObject collects the analytics properties sent to Zhuge below; a JSONException only
        // stops filling it, and tracking and navigation still run with what was already put.
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the post-detail types 44 and 14 add a pushid extra; the other branches rely on
            // the url and title extras added after the try block.
            if(bean.getMessageType()==44){        //千人群区
                intent.setClass(context, PostsDetailActivity.class);
                intent.putExtra("pushid",bean.getPushid());
                jsonObject.put("messageType-推送消息类型","社区帖子");
            }else if(bean.getMessageType()==10){        //婚宴酒店
                intent.setClass(context, WeddingHotelWebActivity.class);
                jsonObject.put("messageType-推送消息类型","婚宴酒店");
            }else if(bean.getMessageType()==11){    //婚礼作品
                intent.setClass(context, PortfolioWebActivity.class);
                jsonObject.put("messageType-推送消息类型","婚礼作品");
            }else if(bean.getMessageType()==12){       //策划师个人
                intent.setClass(context, PlannerShopWebActivity.class);
                jsonObject.put("messageType-推送消息类型","策划师个人");
            }else if(bean.getMessageType()==13){       //策划师机构
                intent.setClass(context, WedInstaitutionShopActivity.class);
                jsonObject.put("messageType-推送消息类型","策划师机构");
            }else if(bean.getMessageType()==14){        //婚礼服饰
                intent.setClass(context, PostsDetailActivity.class);
                intent.putExtra("pushid",bean.getPushid());
                jsonObject.put("messageType-推送消息类型","社区帖子");
            }else if(bean.getMessageType()==15){        //普通H5
                intent.setClass(context, WebViewCommonActivity.class);
                jsonObject.put("messageType-推送消息类型","普通H5");
            }else if(bean.getMessageType()==16){        //预留

            }else if(bean.getMessageType()==17){        //预留

            }
            // A null or empty title is replaced by a fixed placeholder, so the event carries a
            // content property even without a title.
            if(bean.getTitle()!=null&&!bean.getTitle().equals("")){
                jsonObject.put("message-推送内容",bean.getTitle());
            }else{
                jsonObject.put("message-推送内容","未填写title字段");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //诸葛统计
        ZhugeSDK.getInstance().track(context,"查看易结推送",jsonObject);
        Logger.log("info","url="+resolveUrl(bean.getMessageUrl()));
        // The url extra is the page resolved from an easywed link; for other schemes it is null,
        // and a null or empty messageUrl passes through unchanged.
        intent.putExtra("url",resolveUrl(bean.getMessageUrl()));
        intent.putExtra("title",bean.getTitle());
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Stores the Baidu user id and channel id under bdUserId and bdChannelId in the easywed_config
     * preferences; EnvSharedPred hands an editor to the callback, which adds the two keys.
     */
    private void saveBindInfo(Context context,final String userId, final String channelId){

        new EnvSharedPred(context,"easywed_config", new EnvSharedPred.ISharedPredAttribute() {
            @Override
            public void addAttribute(SharedPreferences.Editor editor) {
                editor.putString("bdUserId", userId);
                editor.putString("bdChannelId", channelId);
            }
        });
    }
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {

        Logger.log(TAG, "message:"+message);
        try {
            // Any failure while parsing or notifying, such as a malformed payload, ends here and
            // goes to ErrorHandler instead of leaving the callback.
            handleReceive(context,message);
        } catch (Exception e) {
            ErrorHandler.handleException(context, e);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Logger.log(TAG, notifyString);

        // Custom content marks a typed push: it is parsed into BDPushNotifyBean and routed by
        // type. If parsing or routing throws, the error is printed and no screen opens. Without
        // custom content the tap opens the main screen.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                TypedGsonParser<BDPushNotifyBean> typedGsonParser = new TypedGsonParser<>(BDPushNotifyBean.class);
                BDPushNotifyBean bdPushNotifyBean = typedGsonParser.onParse(customContentString);
                Logger.log("info","BDbean==>title="+bdPushNotifyBean.getTitle()+",url="+bdPushNotifyBean.getMessageUrl());
                startNotifyIntent(context,bdPushNotifyBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{      //点击首页跳转
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }

        // The tap is logged after either branch, including when routing failed.
        appendLog(context, notifyString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.log(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                // Custom content that is not valid JSON is caught and printed; the arrival is
                // still logged below.
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendLog(context, notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // Tag results are only logged; errorCode is not checked.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
        appendLog(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
        appendLog(context, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.log(TAG, responseString);
        appendLog(context, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Unbinding only logs; the ids written by saveBindInfo stay in preferences.
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Logger.log(TAG, responseString);
        appendLog(context, responseString);
    }

    private void appendLog(Context context, String text) {

        Logger.log(TAG, "updateContent");
        StringBuilder logSb = new StringBuilder();
        // The entry is the manifest value on its own line when that string is non-empty, then the
        // time as hours-minutes-seconds, a colon and the text, e.g. 14-05-09: onUnbind errorCode=0
        // requestId = r1.
        String status = "" + ManifestMetaReader.manifestValue;

        if (!status.equals("")) {
            logSb.append(status);
            logSb.append("\n");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");

        logSb.append(sdf.format(new Date()));
        logSb.append(": ");
        logSb.append(text);
    }

    /**
     * 从easywed协议链接的params参数中解析出要打开的url
     */
    public String resolveUrl(String url){
        // Null or empty input is returned as is; a link whose scheme is not easywed, or which has
        // no scheme, yields null.
        if(url!=null&&!url.equals("")){
            // The rebuilt Uri is used only to read the scheme.
            Uri uri = Uri.parse(url).buildUpon().build();
            if(uri.getScheme()!=null&&uri.getScheme().equals("easywed")){
                try {
                    // A percent sign not followed by two hex digits is rewritten to %25 first,
                    // because URLDecoder rejects such sequences; a%zz becomes a%25zz and decodes
                    // back to a%zz. The whole link is decoded, so plus signs also turn into
                    // spaces.
                    String p_url = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                    Logger.log(TAG,"p_url:"+p_url);
                    String paeams = p_url.split("params=")[1];
                    Logger.log(TAG,"paeams:"+paeams);
                    SchemeParamsBean paramsBean =  new GsonBuilder().create().fromJson(paeams, SchemeParamsBean.class);
                    // A non-empty url field wins; otherwise detailUrl is returned, which may
                    // itself be null.
                    if(paramsBean.getUrl()!=null&&!paramsBean.getUrl().equals("")){
                       return paramsBean.getUrl();
                    }else{
                        return  paramsBean.getDetailUrl();
                    }
                } catch (UnsupportedEncodingException e) {
                } catch (Exception e){

                }
                // Reached only when decoding, splitting or JSON parsing throws, so each of those
                // failures yields null.
                return  null;
            }else{
                return  null;
            }
        }else{
            return  url;
        }
    }
}
