package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginParam;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenIM SDK's kit core of one account, with the chat service itself kept in this
 * process: which core each account is logged in on, and each account's conversations and their
 * messages, in memory. A message received is shown as a notification when a class is bound to
 * NOTIFICATION_POINTCUT. Callbacks and listeners run on the main looper, as the SDK's do.
 */
public class ImCoreWrapper {
	/** onDisconnect code: the same account logged in elsewhere. */
	public static final int KICKED_OFF = -3;
	static final String PREFS = "openim_account";
	private static final Map<String, ImCoreWrapper> ONLINE = new HashMap<String, ImCoreWrapper>();
	private static final Map<String, Map<String, ChattingConversation>> CONVERSATIONS = new HashMap<String, Map<String, ChattingConversation>>();
	private static final Map<Long, YWTribe> TRIBES = new HashMap<Long, YWTribe>();

	private final String appKey;
	private final String userId;
	private final List<IYWConnectionListener> connectionListeners = new ArrayList<IYWConnectionListener>();
	private final ConversationService conversationService = new ConversationService();
	private final LoginService loginService = new LoginService();
	private final ContactService contactService = new ContactService();
	private final TribeService tribeService = new TribeService();

	public ImCoreWrapper(String appKey, String userId) {
		this.appKey = appKey;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void addConnectionListener(IYWConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(IYWConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** The account's conversations, in the order they began. */
	public List<ChattingConversation> getConversations() {
		Map<String, ChattingConversation> conversations = CONVERSATIONS.get(userId);
		return conversations == null ? new ArrayList<ChattingConversation>() : new ArrayList<ChattingConversation>(conversations.values());
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public LoginService getLoginService() {
		return loginService;
	}

	public ContactService getContactService() {
		return contactService;
	}

	/** The tribe service. */
	public TribeService getTribeService() {
		return tribeService;
	}

	public boolean isLoggedIn() {
		return ONLINE.get(userId) == this;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** The conversation of owner with peer, made empty when there was none. */
	public static ChattingConversation conversation(String owner, String ownerAppKey, String peer, String peerAppKey, YWConversationType type) {
		Map<String, ChattingConversation> conversations = CONVERSATIONS.get(owner);
		if (conversations == null) {
			conversations = new LinkedHashMap<String, ChattingConversation>();
			CONVERSATIONS.put(owner, conversations);
		}
		ChattingConversation conversation = conversations.get(peer);
		if (conversation == null) {
			conversation = new ChattingConversation(owner, ownerAppKey, type, new P2PConversation(peer, peerAppKey));
			conversations.put(peer, conversation);
		}
		return conversation;
	}

	/** Sends a message: it is added to the sender's conversation and to the peer's, whose listeners hear of it. */
	static void send(ChattingConversation from, YWMessage message) {
		// The SDK delivers through its server to wherever the peer is logged in, but here the
		// message is only copied into the peer's conversation in this process. It is pushed only
		// when that peer's core is in ONLINE.
		from.add(message, false);
		IYWContact peer = ((P2PConversation) from.getConversationBody()).getContact();
		ChattingConversation to = conversation(peer.getUserId(), peer.getAppKey(), from.getOwnerId(), from.getOwnerAppKey(), from.getConversationType());
		to.add(message, true);
		ImCoreWrapper receiver = ONLINE.get(peer.getUserId());
		if (receiver != null) {
			receiver.conversationService.onPush(to, message);
		}
	}

	/** Tells the listeners of the core that owner is logged in on that its unread count changed. */
	static void unreadChanged(String owner) {
		ImCoreWrapper core = ONLINE.get(owner);
		if (core != null) {
			core.conversationService.onUnreadChange();
		}
	}

	public class LoginService {
		/** Logs the kit's account in; another core logged in on the same account is told KICKED_OFF. */
		public void login(YWLoginParam param, final IWxCallback callback) {
			if (TextUtils.isEmpty(userId) || param == null || TextUtils.isEmpty(param.getPassword())) {
				post(new Runnable() {
					public void run() {
						callback.onError(-1, "账号或密码为空");
					}
				});
				return;
			}
			// This stub accepts any non-empty password without checking it, whereas the OpenIM
			// SDK's login is verified by its server and reports a wrong password through
			// callback.onError.
			final ImCoreWrapper elsewhere = ONLINE.put(userId, ImCoreWrapper.this);
			if (elsewhere != null && elsewhere != ImCoreWrapper.this) {
				post(new Runnable() {
					public void run() {
						for (IYWConnectionListener listener : new ArrayList<IYWConnectionListener>(elsewhere.connectionListeners)) {
							listener.onDisconnect(KICKED_OFF, "您的账号已在其他地方登录");
						}
					}
				});
			}
			Application application = SysUtil.getApplication();
			if (application != null) {
				application.getSharedPreferences(PREFS, 0).edit().putString("appKey", appKey).putString("userId", userId).commit();
			}
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}

		public void logout(final IWxCallback callback) {
			if (isLoggedIn()) {
				ONLINE.remove(userId);
			}
			Application application = SysUtil.getApplication();
			if (application != null) {
				application.getSharedPreferences(PREFS, 0).edit().clear().commit();
			}
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	public class ConversationService implements IYWConversationService {
		private final List<IYWPushListener> pushListeners = new ArrayList<IYWPushListener>();
		private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();

		public void addPushListener(IYWPushListener listener) {
			pushListeners.add(listener);
		}

		public void removePushListener(IYWPushListener listener) {
			pushListeners.remove(listener);
		}

		public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
			unreadListeners.add(listener);
		}

		public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
			unreadListeners.remove(listener);
		}

		public ChattingConversation getConversationByUserId(String peer) {
			return conversation(userId, appKey, peer, appKey, YWConversationType.P2P);
		}

		public void setTopConversation(ChattingConversation conversation) {
			conversation.setTop(true);
		}

		public int getAllUnreadCount() {
			int count = 0;
			Map<String, ChattingConversation> conversations = CONVERSATIONS.get(userId);
			if (conversations != null) {
				for (ChattingConversation conversation : conversations.values()) {
					count += conversation.getUnreadCount();
				}
			}
			return count;
		}

		void onPush(final ChattingConversation conversation, final YWMessage message) {
			final IYWContact contact = ((P2PConversation) conversation.getConversationBody()).getContact();
			post(new Runnable() {
				public void run() {
					for (IYWPushListener listener : new ArrayList<IYWPushListener>(pushListeners)) {
						listener.onPushMessage(contact, message);
					}
					onUnreadChange();
					showNotification(conversation, contact, message);
				}
			});
		}

		/** Shows the message as a notification through the class bound to NOTIFICATION_POINTCUT. */
		private void showNotification(ChattingConversation conversation, IYWContact contact, YWMessage message) {
			IMNotification advice = (IMNotification) AdviceBinder.newAdvice(PointCutEnum.NOTIFICATION_POINTCUT);
			Application application = SysUtil.getApplication();
			if (advice == null || application == null) {
				return;
			}
			Intent chat = new YWIMKit(ImCoreWrapper.this).getChattingActivityIntent(contact.getUserId(), contact.getAppKey());
			Intent intent = advice.getCustomNotificationIntent(chat, conversation, message, getAllUnreadCount());
			NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel("openim", "IM", NotificationManager.IMPORTANCE_DEFAULT));
			}
			manager.notify(contact.getUserId().hashCode(), new NotificationCompat.Builder(application, "openim")
					.setSmallIcon(advice.getNotificationIconResID()).setContentTitle(advice.getAppName())
					.setContentText(message.getContent()).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.build());
		}

		void onUnreadChange() {
			for (IYWConversationUnreadChangeListener listener : new ArrayList<IYWConversationUnreadChangeListener>(unreadListeners)) {
				listener.onUnreadChange();
			}
		}
	}

	public class ContactService {
		private final Map<String, IYWContact> contacts = new HashMap<String, IYWContact>();

		/** Adds the users as contacts under the kit's app key. */
		public void addContacts(List<String> userIds, final IWxCallback callback) {
			for (String id : userIds) {
				contacts.put(id, new P2PConversation(id, appKey).getContact());
			}
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}

		/** The contact with that id, or null when it is not one. */
		public IYWContact getContact(String userId, String appKey) {
			return contacts.get(userId);
		}
	}

	public class TribeService {
		public YWTribe getTribe(long tribeId) {
			return TRIBES.get(tribeId);
		}

		/** Receives the tribe's messages again. */
		public void unblockTribe(YWTribe tribe, final IWxCallback callback) {
			tribe.setMsgRecType(2);
			post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}
}
