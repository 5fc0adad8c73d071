/*
 * Fans out channel events (logins, P2P, tribe, room, public, plugin, contact, read-time and order
 * notices) to sets of registered callbacks, adjusting the notify flag through the account's mute
 * settings. P2P and public message pushes can be held in dispatchQueue for
 * DispatchConfig.getDispatchTimeout() milliseconds and then released by checkTimeout on a
 * HandlerThread that is started only when first needed. Before delivering a push, the listener
 * sends a broadcast carrying the message identifier and its own hashCode. Another listener that
 * receives it either delivers its matching queued copy without ringing, or remembers the
 * identifier in pendingMessages so that a later push with that identifier is delivered at once
 * with the notify flag off. After login it also syncs status, quits tribes and pulls offline
 * messages, and it turns login timing records into tracking strings.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.DegradeStrategyMgr;
import com.alibaba.mobileim.channel.IDispatchMsg;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.IRoomMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods run on several threads: the channel's calling thread, the timeout HandlerThread and the
 * main thread for the broadcast receiver. For that reason dispatchQueue is guarded by its own lock
 * and pendingMessages is a synchronized map, while the callback sets are plain HashSets.
 */
public class ImChannelListener implements IChannelListener {
	/**
	 * Action shared by every instance. broadcastNotified sends it, and every registered instance
	 * receives it, the sender included, which recognises its own broadcast by
	 * PARAM_SENDER_HASH_CODE.
	 */
	private static final String ACTION_BROADCAST_NOTIFYED = "com.alibaba.mobileim.action_broadcast_notifyed2";
	private static final String PARAM_BROADCAST_MSGID = "param_broadcast_msgid";
	/**
	 * Extra holding the sender's hashCode(). onReceiveBroadcast ignores a broadcast whose value
	 * equals its own, and treats a missing value (read as 0) as coming from another listener.
	 */
	private static final String PARAM_SENDER_HASH_CODE = "param_sender_hash_code";
	private static final String TAG = ImChannelListener.class.getSimpleName();
	//========底层回调
	private Set<ILoginCallback> loginCallbacks = new HashSet<ILoginCallback>();//登录，包括登录成功、失败、重登录动作等
	/**
	 * Every callback set here is a HashSet, so registering the same object twice keeps one entry,
	 * and it is notified once per event in no defined order.
	 */
	private Set<ITribeMessageCallback> tribeCallbacks = new HashSet<ITribeMessageCallback>();//各类群消息
	private Set<IRoomMessageCallback> roomCallbacks = new HashSet<IRoomMessageCallback>();//房间相关
	private Set<IContactCallback> contactCallbacks = new HashSet<IContactCallback>();//联系人相关
	private Set<IP2PMessageCallback> p2pCallbacks = new HashSet<IP2PMessageCallback>();//各类单聊消息
	private Set<IPluginCallback> pluginCallbacks = new HashSet<IPluginCallback>();//插件相关
	private Set<IPublicMessageCallback> publicCallbacks = new HashSet<IPublicMessageCallback>();//公共消息
	private Set<IMessgaeReadedCallback> readedCallbacks = new HashSet<IMessgaeReadedCallback>();//消息已读相关
	private Set<ITradeInfoCallback> tradeInfoCallbacks = new HashSet<ITradeInfoCallback>();//交易状态改变回调
	/**
	 * Pushes waiting out the aggregation delay, in arrival order. Every access locks on the list
	 * itself, because checkTimeout and onReceiveBroadcast touch it from different threads.
	 */
	private ArrayList<IDispatchMsg> dispatchQueue = new ArrayList<IDispatchMsg>();
	/**
	 * Identifiers announced by another listener's broadcast before this listener received the
	 * push. isNotified looks here, and an entry is removed once the matching push is delivered.
	 */
	private Map<String, IDispatchMsg> pendingMessages = Collections.synchronizedMap(new HashMap<String, IDispatchMsg>());
	/**
	 * Login timing records keyed like "consume_dns". Each value is a list of "millis|true" or
	 * "millis|false" strings added by callers through getConsumeData() and summarised by
	 * getConsumeData(int).
	 */
	private Map<String, List<String>> consumeData = new HashMap<String, List<String>>();
	/**
	 * Created together with timeoutThread by scheduleTimeoutCheck the first time it is needed, and
	 * dropped by stopTimeoutThread. Null means no check thread is running.
	 */
	private Handler timeoutHandler;
	private HandlerThread timeoutThread;
	private Account account;
	private Context context;
	/**
	 * elapsedRealtime at the start of the last offline pull, used to report how long the pull
	 * took.
	 */
	private long lastPullTime;
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered in the constructor without a handler, so this runs on the main thread.
			onReceiveBroadcast(context, intent);
		}
	};

	//Eservice最新的状态时间戳
	private long eServiceTimeStamp = 0;

	/**
	 * Quitting the looper discards checks that were posted but have not run yet. The next
	 * scheduleTimeoutCheck then starts a fresh thread.
	 */
	private void stopTimeoutThread() {
		if(timeoutThread != null) {
			timeoutThread.quit();
			timeoutThread = null;
		}
		timeoutHandler = null;
	}


	public ImChannelListener(Account account, Context context) {
		this.account = account;
		this.context = context;
		// Registering here means this instance reacts to other listeners' notifications as soon as
		// it is built.
		this.context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_BROADCAST_NOTIFYED));
	}
	
	/**
	 * 对方正在键盘输入
	 */
	@Override
	public void onInputStatus(byte status, String fromid) {
		for(IP2PMessageCallback cb : p2pCallbacks) {
			cb.onInputStatus(status, fromid);
		}
	}

	@Override
	public boolean onPushMessage(String fromId, List<MessageItem> messages,
			int msgCollectionType,String msgIdentify,boolean dingdong) {
		// When IMChannel.a is true, logs the identifier, the notify flag, the IMChannel.b_3 value
		// and the collection type.
		if(IMChannel.a) {
			String contents = "onPushMessage uuid="+msgIdentify+" dingdong="+dingdong+ " appid="+ IMChannel.b_3;
			contents = contents + " msgCollectionType="+msgCollectionType;
			Logger2.d(TAG, contents);
		}
		//这些appid下的几类子类型消息不在此处理
        if((IMChannel.b_3 == 3 || IMChannel.b_3 == 8) && messages != null && messages.size()>0){
            // For IMChannel.b_3 equal to 3 or 8, only the first message's sub type is checked. A
            // batch whose first item has sub type 20, 8 or 52 is refused with false, and nothing
            // is broadcast or dispatched.
            int subType = messages.get(0).getSubType();
            if(subType == 20 || subType == 8 || subType == 52){
                return false;
            }
        }
        
        boolean bHandled = false;
		// A timeout of 0 turns aggregation off, so the push is announced and delivered straight
		// away.
		if(DispatchConfig.getDispatchTimeout() == 0) {//不需要消息聚合
			//直接回调
			if(p2pCallbacks != null && p2pCallbacks.size() > 0){
			    //发广播
                if(messages != null && messages.size() > 0){
                    // Announcing before delivery lets other listeners silence or skip their copy
                    // with this identifier. An empty list sends no broadcast.
                    DispatchMessage msg = new DispatchMessage();
                    msg.setMsgIdentify(msgIdentify);
                    broadcastNotified(msg);
                }
                
				for(IP2PMessageCallback cb : p2pCallbacks) {
					// Each callback gets its own copy of the list. The incoming dingdong isn't
					// read on this path: the flag is true unless applyDingdongPolicy mutes it. The
					// result is the OR of all answers, and the order of the OR still calls every
					// callback.
					bHandled = cb.onPushMessage(fromId, new ArrayList<MessageItem>(messages),applyDingdongPolicy(true)) || bHandled;
					Logger2.d(TAG, "onPushMessage, "+cb+" is notified, dingdong=true.");
				}
			}
		}
		else {//需要消息聚合
			// In aggregation mode a null or empty list is dropped, and the method returns false.
			if(messages!= null && messages.size()>0){
				IDispatchMsg msg = new DispatchMessage();
	            msg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.P2P_Online_Msg);
	            msg.setMsgIdentify(msgIdentify);
	            // The deadline is wall-clock. With a 3000 ms timeout and a push at 1000000 ms,
	            // checkTimeout releases it once currentTimeMillis reaches 1003000.
	            msg.setTimeToNotify(DispatchConfig.getDispatchTimeout()+System.currentTimeMillis());
	            // dispatchDelayedMsg reads the params back by position: index 0 is fromId and
	            // index 1 is the message list.
	            msg.addParam(fromId);
	            msg.addParam(messages);
	        	// True when another listener already announced this identifier. The push is then
	        	// delivered now without ringing, and the remembered identifier is cleared so that
	        	// a later repeat of it is aggregated afresh.
	        	if(isNotified(msg)) {
	        		if(IMChannel.a) {
		                String contents = "hasNotifyed uuid="+msgIdentify;
		                Logger2.d(TAG, contents);
		            }
	                uncacheDispatchMsg(msg);
					bHandled = false;//若提前被通知，承接后续业务的handled为false
					for(IP2PMessageCallback cb : p2pCallbacks) {
						bHandled = cb.onPushMessage(fromId, new ArrayList<MessageItem>(messages),applyDingdongPolicy(false)) || bHandled;
						Logger2.d(TAG, "onPushMessage, "+cb+" is notified, dingdong=false.");
					}
	            }else {
	            	if(IMChannel.a) {
		                String contents = "addMsgToDispatchingQueue uuid="+msgIdentify+" timeOut="+DispatchConfig.getDispatchTimeout();
		                Logger2.d(TAG, contents);
		            }
	                // A held push counts as handled. Each held push posts its own check one
	                // timeout from now.
	                enqueueDispatchMsg(msg);
	                bHandled = true;
	        		scheduleTimeoutCheck(DispatchConfig.getDispatchTimeout());
	            }
			}
			
		}
		// When IMChannel.a is true and no P2P callback is registered, this throws, after any
		// queuing above has already happened.
		if(IMChannel.a && (p2pCallbacks == null || p2pCallbacks.size() == 0)){
            throw new IllegalStateException("messageCallbacks is empty");
        }
		Logger2.d(TAG, "onPushMessage bHandled"+bHandled);
        return bHandled;
	}

    @Override
    public boolean onPushPlugin(final NotifyPlugin plugin, int type,String msgIdentify ,boolean dingdong) {
        boolean bHandled = false;
        for(IPluginCallback c: pluginCallbacks){
            // applyPluginDingdong changes the flag only for plugin id 2. The result is the OR of
            // all callback answers.
            bHandled = c.onPushPlugin(plugin, type,applyPluginDingdong(plugin,dingdong)) || bHandled;
        }
        return bHandled;
    }
    
    @Override
    public boolean onPushPlugins(List<NotifyPlugin> plugins, int type,String msgIdentify ,boolean dingdong) {
        boolean bHandled = false;
        for(IPluginCallback c: pluginCallbacks){
            // The flag for the whole batch comes from all plugins combined, as worked out in
            // applyPluginsDingdong.
            bHandled = c.onPushPlugin(plugins, type,applyPluginsDingdong(plugins,dingdong)) || bHandled;
        }
        return bHandled;
    }

	@Override
	public boolean onContactNotify(byte type, String uid, String champ,
			String opcontent, String remark,boolean dingdong) {
		boolean bHandled = false;
		for (IContactCallback cb : contactCallbacks) {
			// Handled becomes true as soon as one contact callback exists; the callbacks' own
			// outcome isn't returned.
			cb.onContactOperate(type, uid, champ, opcontent,applyDingdongPolicy(dingdong));
			bHandled = true;
		}	
		return bHandled;
	}

	@Override
	public void onRecommendFriend(List<FriendRecommendItem> above,String msgIdentify,boolean dingdong) {
		for (IContactCallback cb : contactCallbacks) {
			// The recommendation list itself is passed to every callback, not a copy.
			cb.onRecommendFriend(above,applyDingdongPolicy(dingdong));
		}		
	}

	@Override
	public boolean onCreateRoom(String conversationId, String roomId, long createTime, long ownerId, List<RoomUserInfo> listMember) {
		//标志调用业务是否真正响应查询
		boolean bHandled = false;
		for (IRoomMessageCallback rmc : roomCallbacks) {
			// As with contacts, handled only means at least one room callback was called.
			rmc.onCreateRoom(conversationId, roomId, createTime, ownerId, listMember);
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public void onRoomMessageNotify(String conversationId, String roomId,String msgIdentify ,boolean dingdong){
		for (IRoomMessageCallback rmc : roomCallbacks) {
			// Only the conversation id is forwarded; roomId, the identifier and the notify flag
			// are not used.
			rmc.onRoomMessageNotify(conversationId);
		}
	}
	

	@Override
    public boolean onRoomsMessageNotify(List<String> roomIds,String msgIdentify ,boolean dingdong){
        boolean bHandled = false;
        for (IRoomMessageCallback rmc : roomCallbacks) {
            rmc.onRoomsMessageNotify(roomIds);
            bHandled = true;
        }
        return bHandled;
    }
	
	@Override
	public void onRoomMemberChange(String conversationId, String roomId,
			String nick, String msg, byte type, long time, String userid,boolean dingdong) {
		for (IRoomMessageCallback rmc : roomCallbacks) {
			// The raw dingdong is passed here, without applyDingdongPolicy.
			rmc.onRoomMemberChange(conversationId, roomId, nick, msg, type, time,dingdong);
		}
	}
	
	@Override
	public void onOfflineMessageMore(int count, long lastMsgTime) {
		// Requests count more offline messages starting from lastMsgTime. The callback given here
		// ignores success, error and progress.
		ChannelService.getInstance().getOfflineMsgs(account, new IWxCallback(){
			@Override
			public void onSuccess(Object... result) {}
			@Override
			public void onError(int code, String info) {}
			@Override
			public void onProgress(int progress) {}},lastMsgTime, count, 10);
	}

	@Override
	public boolean onTribeInvite(long groupId, String tribeName, int type, String inviterNick, String inviterUid, String icon, String groupLink,boolean dingdong) {
		for(ITribeMessageCallback callback:tribeCallbacks){
			callback.onTribeInvite(groupId, tribeName, type, inviterNick, inviterUid, icon, applyDingdongPolicy(dingdong));
		}
		// True whenever any tribe callback is registered, whatever those callbacks did.
		return (tribeCallbacks.size()>0);
	}


	@Override
	public boolean onTribeMessage(long groupId, List<MessageItem> message, String msgIdentify,boolean dingdong) {
		// message must be non-null here. An empty list notifies nobody but still returns true when
		// callbacks exist.
		if(message.size()>0){
			for(ITribeMessageCallback callback:tribeCallbacks){
				callback.onTribeMessage(groupId, new ArrayList<MessageItem>(message), applyDingdongPolicy(dingdong));
			}
		}	
		return (tribeCallbacks.size()>0);
	}

	@Override
	public boolean onTribeSysMessage(long groupId, List<MessageItem> message, String msgIdentify,boolean dingdong) {
		// Same shape as onTribeMessage: a copy per callback, the flag filtered by account policy,
		// and the result reflects only whether callbacks exist.
		if(message.size()>0){
			for(ITribeMessageCallback callback:tribeCallbacks){
				callback.onTribeSysMessage(groupId, new ArrayList<MessageItem>(message), applyDingdongPolicy(dingdong));
			}
		}			
		return (tribeCallbacks.size()>0);
	}

	@Override
	public void onOtherPlatformLoginStateChange(int appId, int devType,
			int status) {
		Logger2.d(TAG, "onOtherPlatformLoginStateChange appId:" + appId + " devType:"
				+ devType + " status:" + status);
		// Only the combination appId 6 with devType 0 updates the account's other-platform-online
		// flag. Every combination is still passed on to the login callbacks.
		if (appId == 6 && devType == 0) {
			account.setOtherPlatformOnline(status == WXType.WXOnlineState.online
					.getValue());
		}
		
		for(ILoginCallback callback:loginCallbacks){
			callback.onOtherPlatformLoginStateChange(appId, devType, status);
			Logger2.d(TAG, "onOtherPlatformLoginStateChange "+callback+" is notified.");
		}
	}

	@Override
	public void loginSuccess(String avatarPath, String nickName, String[] sids,
			String sid, String caPublicKey, String appKey, String userId,
			String musId, long loginCosumeTime) {
		AlarmReceiver.b();
		Logger2.d(TAG, "loginSuccess, loginNotifys.size="+loginCallbacks.size());
		for (ILoginCallback cb : loginCallbacks) {
			// For each callback the order is server notice, then version notice, then login
			// success.
			cb.onServerAddressNotify(caPublicKey);//sync服务器地址
			cb.onVersionNotify(appKey, musId);
			cb.onLoginSuccess(nickName, userId);
			Logger2.d(TAG, "loginSuccess "+cb+" is notified.");
		}
		
		DegradeStrategyMgr.a().a(0);
		
		LoginLogger.log("WxLogin_INFO", "loginSuccess");
        if(account != null) {
        	if(IMChannel.b_3 == 2 || IMChannel.b_3 == 3) {
        		
        	}else if(IMChannel.b_3 == 8) {
        	}
        }

		// Runs after every login callback has been told, so the status change, tribe cleanup and
		// offline pull start only after that.
		syncAfterLogin();
	}
	
	/**
	 * Builds a comma-separated summary from consumeData. Most steps read only the first
	 * "millis|flag" record, and a flag of "true" or "false" becomes status 1 or 2. Example:
	 * consume_dns ["120|true"], consume_connect ["80|false","40|true"] and eceptionCode 5 give
	 * "dns=120,dnsStatus=1,ct=120,ctStatus=1,ec=5". Keys with no records add nothing.
	 */
	public String getConsumeData(int eceptionCode){
		StringBuilder sb = new StringBuilder();
		//统计dns耗时
		List<String> temp = consumeData.get("consume_dns");
		if(temp != null && temp.size()>0){
			String dns = temp.get(0);
			if(dns != null){
				// The pipe is escaped because split takes a regex. A time that isn't a number
				// throws before anything is appended, so that key adds neither a time nor a
				// status.
				String[] ds = dns.split("\\|");
				if(ds != null && ds.length>=1){
					String t = ds[0];
					try{
						sb.append("dns="+Long.parseLong(t)+",");
						if(ds.length == 2){
							String dnsStatus = ds[1];
							// Only an exact "true" or "false" produces a status. Any other second
							// field, or a record with more than two fields, adds no status.
							if(!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("true")){
								sb.append("dnsStatus=1,");
							}else if(!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("false")){
								sb.append("dnsStatus=2,");
							}
						}
					}catch(Exception e){
						if(IMChannel.a){
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		//统计allot耗时
		temp = consumeData.get("consume_allot");
		if(temp != null && temp.size()>0){
			String allot = temp.get(0);
			String[] ds = allot.split("\\|");
			if(ds != null && ds.length>=1){
				String t = ds[0];
				try{
					sb.append("allot="+Long.parseLong(t)+",");
					if(ds.length == 2){
						String allotStatus = ds[1];
						if(!TextUtils.isEmpty(allotStatus) && allotStatus.equals("true")){
							sb.append("allotStatus=1,");
						}else if(!TextUtils.isEmpty(allotStatus) && allotStatus.equals("false")){
							sb.append("allotStatus=2,");
						}
					}
				}catch(Exception e){
					if(IMChannel.a){
						e.printStackTrace();
					}
				}
			}
		}
		
		//统计connect耗时,累加所有记录
		temp = consumeData.get("consume_connect");
		if(temp != null && temp.size()>0){
			// Connect adds up every record instead of taking the first. A record whose time isn't
			// a number adds nothing to the sum.
			long t = 0;
			String[] originDatas = null;
			for(String con:temp){
				originDatas = con.split("\\|");
				if(originDatas != null && originDatas.length>=1){
					String s = originDatas[0];
					try{
						long tLong = Long.parseLong(s);
						t = t+ tLong;
					}catch(Exception e){
						if(IMChannel.a){
							e.printStackTrace();
						}
					}
				}
			}
			sb.append("ct="+t+",");
			// originDatas still holds the last record's fields, so the connect status comes from
			// the final record only.
			if(originDatas != null && originDatas.length==2){
				String connectStatus = originDatas[1];
				if(!TextUtils.isEmpty(connectStatus) && connectStatus.equals("true")){
					sb.append("ctStatus=1,");
				}else if(!TextUtils.isEmpty(connectStatus) && connectStatus.equals("false")){
					sb.append("ctStatus=2,");
				}
			}
		}
		
		//统计checkversion耗时
		temp = consumeData.get("consume_checkversion");
		if(temp != null && temp.size()>0){
			String checkversion = temp.get(0);
			String[] ds = checkversion.split("\\|");
			if(ds != null && ds.length>=1){
				String t = ds[0];
				try{
					sb.append("cv="+Long.parseLong(t)+",");
					if(ds.length == 2){
						String checkversionStatus = ds[1];
						if(!TextUtils.isEmpty(checkversionStatus) && checkversionStatus.equals("true")){
							sb.append("cvStatus=1,");
						}else if(!TextUtils.isEmpty(checkversionStatus) && checkversionStatus.equals("false")){
							sb.append("cvStatus=2,");
						}
					}
				}catch(Exception e){
					if(IMChannel.a){
						e.printStackTrace();
					}
				}
			}
		}
		
		//统计登录http请求的耗时
		temp = consumeData.get("consume_login");
		if(temp != null && temp.size()>0){
			String login = temp.get(0);
			String[] ds = login.split("\\|");
			if(ds != null && ds.length>=1){
				String t = ds[0];
				try{
					sb.append("login="+Long.parseLong(t)+",");
					if(ds.length == 2){
						String loginStatus = ds[1];
						if(!TextUtils.isEmpty(loginStatus) && loginStatus.equals("true")){
							sb.append("loginStatus=1,");
						}else if(!TextUtils.isEmpty(loginStatus) && loginStatus.equals("false")){
							sb.append("loginStatus=2,");
						}
					}
				}catch(Exception e){
					if(IMChannel.a){
						e.printStackTrace();
					}
				}
			}
		}
		
		//统计renewal的耗时
		temp = consumeData.get("consume_renewal");
		if(temp != null && temp.size()>0){
			String renewal = temp.get(0);
			String[] ds = renewal.split("\\|");
			if(ds != null && ds.length>=1){
				String t = ds[0];
				try{
					sb.append("renewal="+Long.parseLong(t)+",");
					if(ds.length == 2){
						String renewalStatus = ds[1];
						if(!TextUtils.isEmpty(renewalStatus) && renewalStatus.equals("true")){
							sb.append("renewalStatus=1,");
						}else if(!TextUtils.isEmpty(renewalStatus) && renewalStatus.equals("false")){
							sb.append("renewalStatus=2,");
						}
					}
				}catch(Exception e){
					if(IMChannel.a){
						e.printStackTrace();
					}
				}
			}
		}
		// A code of 0 means no exception and adds no ec field.
		if(eceptionCode != 0){
			sb.append("ec="+eceptionCode+",");
		}
		// Removes the trailing comma. An empty builder stays empty, so the result can be "".
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	private void syncAfterLogin() {
		// In online status mode 0, an account that isn't online has its status resent with reason
		// 10. Offline is first switched to online and stored; any other state is resent unchanged.
		if(account.getAccountInfo().getOnlineStatusMode()==0){
			WXType.WXOnlineState onlineState = account.getOnlineState();
			if (onlineState != WXType.WXOnlineState.online) {
				final int reason = 10;
				if (onlineState == WXType.WXOnlineState.offline) {
					onlineState = WXType.WXOnlineState.online;
					account.setOnlineState(onlineState);
				}
				ChannelService.getInstance().changeStatus(account, onlineState, reason);
			}
		}
		ChannelService.getInstance().closeTribe(account, null, 10);
		final long startTime = SystemClock.elapsedRealtime();
		// Offline messages are pulled only from this callback, after quitTribe finishes, whether
		// it succeeded or failed. Both paths first track the elapsed time with a success or
		// failure flag.
		ChannelService.getInstance().quitTribe(account, new IWxCallback(){
			@Override
			public void onSuccess(Object... arg0) {
				UsageTracker.trackEvent("Page_SessionList",
								65116, false, null,
								"1", String.valueOf(SystemClock
										.elapsedRealtime() - startTime),null);

				pullOfflineMessages();
			}
			@Override
			public void onError(int arg0, String arg1) {
				UsageTracker.trackEvent("Page_SessionList",
								65116, true, null,
								"0", String.valueOf(SystemClock
										.elapsedRealtime() - startTime),null);
				
				pullOfflineMessages();
			}
				
			@Override
			public void onProgress(int arg0) {}
				}, 10);
		// updateEServiceStatus runs only when IMChannel.l() returns 1.
		final int state = IMChannel.l();
		if (state == 1) {
			ChannelService.getInstance().updateEServiceStatus(account);
		}
	}

	private void pullOfflineMessages() {
		// This stamp is read by onFinishPushOfflineMsg and onOfflinePullError to report the pull
		// duration.
		lastPullTime = SystemClock.elapsedRealtime();
		// Pulls from time 0 with count 50. Success and progress are ignored here; only failure is
		// acted on.
		ChannelService.getInstance().getOfflineMsgs(account, new IWxCallback() {

			@Override
			public void onProgress(int progress) {
			}
			@Override
			public void onSuccess(Object... result) {
			}

			@Override
			public void onError(int code, String info) {
				// On failure, each P2P and public callback receives an empty map with the notify
				// flag true. Loading is then ended through onOfflinePullError, and any exception
				// from it is only logged.
				for(IP2PMessageCallback cb : p2pCallbacks) {
					cb.onPushMessages(new HashMap(), true);
				}
				for(IPublicMessageCallback cb : publicCallbacks) {
					cb.onPushPublicMessages(new HashMap(), true);
				}
				try{
					onOfflinePullError(code);
				}catch(Exception e){
					Logger2.e("WxException", e.getMessage(), e);
				}
			}
		}, 0L, 50, 10);
	}

	@Override
	public void loginFail(String uid, int errcode, String errMsg, String appKey, String musId) {
		Logger2.d(TAG, "loginFail, uid="+uid+" errcode="+errcode);
		AlarmReceiver.b();
		//这些错误码下清除非密码、非授权方式保存的登录凭据
		if((errcode == 1 || errcode == 2 || errcode == 35 || errcode == 37 || errcode == 3 || errcode == 254
				|| errcode == 38 || errcode == 32 || errcode == -3 || errcode == 128)
				&& account.getAccountInfo().getPwdType() != WXType.WXPwdType.password
				&& account.getAccountInfo().getPwdType() != WXType.WXPwdType.auth) {
			account.getAccountInfo().setPassword(null);
			account.getAccountInfo().setToken(null);
		}
		// Callbacks hear the version notice and then the failure. ChannelService's fail handling,
		// logging and the DegradeStrategyMgr call run after all of them.
		for (ILoginCallback cb : loginCallbacks) {
			cb.onVersionNotify(appKey, musId);
			cb.onFail(errcode);
			Logger2.d(TAG, "loginFail, "+cb+" is notified.");
		}
		ChannelService.getInstance().handleLoginFail(account);
		LoginLogger.log("WxLogin_INFO", "loginFail errcode="+errcode);
		DegradeStrategyMgr.a().a(errcode);
	}

	@Override
	public void logonKickedOff(byte type, String info, String remark) {
		Logger2.d(TAG, "logonKickedOff, type="+(int)type+" remark="+remark);
		for (ILoginCallback cb : loginCallbacks) {
			// The type, info and remark are passed to every login callback unchanged; no local
			// state is touched.
			cb.onForceDisconnect(type, info, remark);
			Logger2.d(TAG, "logonKickedOff, "+cb);
		}
	}

	public void addLoginNotify(ILoginCallback cb) {
		Logger2.d(TAG, "addLoginNotify "+cb);
		// Registration only adds to the matching set; the same object added twice is kept once.
		loginCallbacks.add(cb);
	}

	public void addTribeCallback(ITribeMessageCallback cb) {
		tribeCallbacks.add(cb);
	}

	public void addRoomCallback(IRoomMessageCallback cb) {
		roomCallbacks.add(cb);
	}

	public void addContactCallback(IContactCallback cb) {
		contactCallbacks.add(cb);
	}

	public void addMessageCallback(IP2PMessageCallback cb) {
		Logger2.d(TAG, "addMessageCallback "+cb);
		p2pCallbacks.add(cb);
	}

	public void addTradeInfoCallback(ITradeInfoCallback cb) {
		tradeInfoCallbacks.add(cb);
	}

	public void addReadedCallback(IMessgaeReadedCallback cb) {
		readedCallbacks.add(cb);
	}

	public void addPluginCallback(IPluginCallback cb) {
		pluginCallbacks.add(cb);
	}

	@Override
	public void reconnLoginSuccess() {
		Logger2.d(TAG, "reconnLoginSuccess.");
		AlarmReceiver.b();
		// Same post-login sync as loginSuccess, but callbacks get onReLoginSuccess and no server
		// or version notice.
		for (ILoginCallback cb : loginCallbacks) {
			cb.onReLoginSuccess();
			Logger2.d(TAG, "reconnLoginSuccess. "+cb+" is notified.");
		}
		syncAfterLogin();
	}

	@Override
	public void doLogining() {
		Logger2.d(TAG, "doLogining.");
		AlarmReceiver.a();
		for (ILoginCallback cb : loginCallbacks) {
			cb.onLogining();
			Logger2.d(TAG, "doLogining, "+cb+" is notified.");
		}
	}

	@Override
	public void logout() {
		Logger2.d(TAG, "logout notifyed.");
		for (ILoginCallback cb : loginCallbacks) {
			cb.onLogout();
			Logger2.d(TAG, "logout "+cb+" is notified.");
		}
		// Stops the check thread after callbacks hear the logout. dispatchQueue isn't cleared, so
		// held pushes stay there until a later check or broadcast reaches them.
		stopTimeoutThread();
	}

	@Override
	public boolean onPushMessages(Map messages, int msgVersion,String msgIdentify, boolean dingdong) {
		boolean bHandled = false;
		// A null or empty map, or a missing identifier, returns false. Any other input returns
		// true, whether or not a callback exists or the batch is held.
		if(messages==null||messages.isEmpty()||TextUtils.isEmpty(msgIdentify)){
			return bHandled;			
		}
		bHandled = true;
		if(IMChannel.a) {
			String contents = "onPushMessages offlineMsg uuid="+msgIdentify+" dingdong="+dingdong+ " appid="+ IMChannel.b_3;
			contents = contents + " msgCollectionType="+msgVersion;
			Logger2.d(TAG, contents);
		}
		
		//判断模式，如果是0，那么不聚合
		if(DispatchConfig.getDispatchTimeout() == 0) {//不需要消息聚合
			//直接回调
			if(p2pCallbacks != null && p2pCallbacks.size() > 0){
			    //发广播
                DispatchMessage msg = new DispatchMessage();
                msg.setMsgIdentify(msgIdentify);
                broadcastNotified(msg);
				for(IP2PMessageCallback cb : p2pCallbacks) {
					// Unlike the online path, the incoming dingdong is kept here, filtered only by
					// the account policy.
					cb.onPushMessages(new HashMap(messages),applyDingdongPolicy(dingdong));
					Logger2.d(TAG, "onPushMessages offlineMsg, IP2PMessageCallback "+cb+" uuid:"+msgIdentify+" notified, dingdong="+dingdong);
				}
			}
		} else {//需要消息聚合
			//都是用IDispatch这样的对象来统一管理
			IDispatchMsg msg = new DispatchMessage();
            msg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.P2P_Offline_Msg);
            msg.setMsgIdentify(msgIdentify);
            msg.setTimeToNotify(DispatchConfig.getDispatchTimeout()+System.currentTimeMillis());
            // Only the map is stored; dispatchDelayedMsg reads it at index 0.
            msg.addParam(messages);
        	if(isNotified(msg)) {
        		if(IMChannel.a) {
	                String contents = "offlineMsg hasNotifyed uuid="+msgIdentify;
	                Logger2.d(TAG, contents);
	            }
                uncacheDispatchMsg(msg);
				for(IP2PMessageCallback cb : p2pCallbacks) {
					// When the identifier was already announced, false is passed directly instead
					// of going through applyDingdongPolicy.
					cb.onPushMessages(new HashMap(messages),false);
					Logger2.d(TAG, "onPushMessages offlineMsg, IP2PMessageCallback "+cb+" uuid:"+msgIdentify+" notified, dingdong=false");
				}
            }else {
            	if(IMChannel.a) {
	                String contents = "addMsgToDispatchingQueue offlineMsg uuid="+msgIdentify+" timeOut="+DispatchConfig.getDispatchTimeout();
	                Logger2.d(TAG, contents);
	            }
                enqueueDispatchMsg(msg);
        		scheduleTimeoutCheck(DispatchConfig.getDispatchTimeout());
            }
		}
		Logger2.d(TAG, "onPushMessages bHandled"+bHandled);
		return bHandled;
	}

	@Override
	public boolean onPushPublicMessage(String origId, List<MessageItem> message,String msgIdentify ,boolean dingdong) 
	{
		boolean bHandled = false;
		if(IMChannel.a) {
			String contents = "onPushPublicMessage uuid="+msgIdentify+" dingdong="+dingdong+ " appid="+ IMChannel.b_3;
			Logger2.d(TAG, contents);
		}
		
		// Public pushes choose their path by dingdong, not by the DispatchConfig timeout. A
		// ringing push is announced and delivered at once, and a silent one is aggregated. With a
		// timeout of 0, the silent one is due immediately and its check is posted with no delay.
		if(dingdong){
		    if(publicCallbacks.size()>0 && message != null && message.size()>0){
    		    //发广播
                DispatchMessage msg = new DispatchMessage();
                msg.setMsgIdentify(msgIdentify);
                broadcastNotified(msg);
		    }
			for(IPublicMessageCallback cb : publicCallbacks) {
				// message must be non-null here even when the broadcast was skipped, because a
				// copy is made for each callback.
				bHandled =  cb.onPushPublicMessage(origId, new ArrayList<MessageItem>(message),dingdong) || bHandled;
			}
			Logger2.d(TAG, "onPushPublicMessage, "+publicCallbacks+" is notified, dingdong=true.");
		}else {
			//都是用IDispatch这样的对象来统一管理
		    if(message!= null && message.size()>0){
		        IDispatchMsg msg = new DispatchMessage();
	            msg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg);
	            msg.setMsgIdentify(msgIdentify);
	            msg.setTimeToNotify(DispatchConfig.getDispatchTimeout()+System.currentTimeMillis());
	            // Stored as [origId, list], matching what dispatchDelayedMsg reads for
	            // PubPrivate_Online_Msg.
	            msg.addParam(origId);
	            msg.addParam(message);
	            if(isNotified(msg)) {
	                if(IMChannel.a) {
	                    String contents = "hasNotifyed uuid="+msgIdentify;
	                    Logger2.d(TAG, contents);
	                }
	                bHandled = false;
	                for(IPublicMessageCallback cb : publicCallbacks) {
	                    bHandled =  cb.onPushPublicMessage(origId, new ArrayList<MessageItem>(message),dingdong) || bHandled;
	                }
	                Logger2.d(TAG, "onPushPublicMessage, "+publicCallbacks+" is notified, dingdong=false.");
	            }else {
	                if(IMChannel.a) {
	                    String contents = "addMsgToDispatchingQueue pubMsg uuid="+msgIdentify+" timeOut="+DispatchConfig.getDispatchTimeout();
	                    Logger2.d(TAG, contents);
	                }
	                enqueueDispatchMsg(msg);
	                bHandled = true;
	                scheduleTimeoutCheck(DispatchConfig.getDispatchTimeout());
	            }
		    }
		}
		return bHandled;
		
	}

	@Override
	public boolean onPushPublicMessages(Map messages,String msgIdentify, boolean dingdong) 
	{
		boolean bHandled = false;
		
		// When IMChannel.b_3 is 2 or 3, the result starts as true, so those values report handled
		// even with no callbacks. The emptiness check below still returns false first.
		if(IMChannel.b_3==2 || IMChannel.b_3==3){
			bHandled = true;
		}		
		if(messages==null||messages.isEmpty()||TextUtils.isEmpty(msgIdentify)){
			return false;			
		}
		if(IMChannel.a) {
			String contents = "onPushPublicMessages offlineMsg uuid="+msgIdentify+" dingdong="+dingdong+ " appid="+ IMChannel.b_3;
			Logger2.d(TAG, contents);
		}
		

		{
			if(dingdong){
			    if(publicCallbacks.size()>0){
			        //发广播
	                DispatchMessage msg = new DispatchMessage();
	                msg.setMsgIdentify(msgIdentify);
	                broadcastNotified(msg);
			    }
			    
				for(IPublicMessageCallback cb : publicCallbacks) {
					bHandled =  cb.onPushPublicMessages(new HashMap(messages),dingdong) || bHandled;
				}
				Logger2.d(TAG, "onPushPublicMessages offlineMsg, mPublicCallbacks "+publicCallbacks+" uuid:"+msgIdentify+" notified, dingdong="+dingdong);
			}else {
				//都是用IDispatch这样的对象来统一管理
			    DispatchMessage msg = new DispatchMessage();
	            msg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg);
	            msg.setMsgIdentify(msgIdentify);
	            msg.setTimeToNotify(DispatchConfig.getDispatchTimeout()+System.currentTimeMillis());
	            // Only the map is stored; dispatchDelayedMsg reads it at index 0 for
	            // PubPrivate_Offline_Msg.
	            msg.addParam(messages);
	        	if(isNotified(msg)) {
	        		if(IMChannel.a) {
		                String contents = "offlinePubMsg hasNotifyed uuid="+msgIdentify;
		                Logger2.d(TAG, contents);
		            }
					for(IPublicMessageCallback cb : publicCallbacks) {
						bHandled =  cb.onPushPublicMessages(new HashMap(messages),false) || bHandled;
					}
					Logger2.d(TAG, "onPushPublicMessages offlineMsg, mPublicCallbacks "+publicCallbacks+" uuid:"+msgIdentify+" notified, dingdong="+dingdong);
	            }else {
	            	if(IMChannel.a) {
		                String contents = "addMsgToDispatchingQueue offlinePublicMsg uuid="+msgIdentify+" timeOut="+DispatchConfig.getDispatchTimeout();
		                Logger2.d(TAG, contents);
		            }
	                // A held offline public batch leaves bHandled at its starting value.
	                enqueueDispatchMsg(msg);
	                scheduleTimeoutCheck(DispatchConfig.getDispatchTimeout());
	            }
			}
		}
		Logger2.d(TAG, "onPushPublicMessages bHandled"+bHandled);
		return bHandled;
	}

	public void addPublicCallback(IPublicMessageCallback cb) {
		publicCallbacks.add(cb);
	}

	@Override
	public void onMessageReadTimeNotify(ReadTimeItem p2pMsg) {
		// Null entries in readedCallbacks are skipped.
		HashSet<IMessgaeReadedCallback> readedCall = (HashSet<IMessgaeReadedCallback>) readedCallbacks;
		Iterator nit = readedCall.iterator();
		while(nit != null && nit.hasNext()) {
			IMessgaeReadedCallback cb = (IMessgaeReadedCallback)nit.next();
			if(cb != null) {
				cb.onReadTimesNotify(p2pMsg);
			}
		}
	}

	@Override
	public void onMessageReadTimeRsp(List<ReadTimeItem> p2pMsgs, int code) {
		HashSet<IMessgaeReadedCallback> readedCall = (HashSet<IMessgaeReadedCallback>) readedCallbacks;
		Iterator nit = readedCall.iterator();
		while(nit != null && nit.hasNext()) {
			IMessgaeReadedCallback cb = (IMessgaeReadedCallback)nit.next();
			if(cb != null) {
				cb.onReadTimesRsp(p2pMsgs,code);
			}
		}
	}
	
	@Override
	public void onFinishPushOfflineMsg(){
		HashSet<IMessgaeReadedCallback> readedCall = (HashSet<IMessgaeReadedCallback>) readedCallbacks;
		Iterator nit = readedCall.iterator();
		while (nit != null && nit.hasNext()) {
			IMessgaeReadedCallback cb = (IMessgaeReadedCallback) nit.next();
			if (cb != null) {
				cb.onFinishPushOfflineMsg();
			}
		}
		final long now = SystemClock
				.elapsedRealtime();
		// Reports the time since pullOfflineMessages started, as a success event.
		UsageTracker.trackEvent("Page_SessionList",
				65120,
				false, null, "1",
				String.valueOf(now - lastPullTime), null);
	}
	
	
	public void onOfflinePullError(int code){
		// Ends loading on the readed callbacks just as a finished pull would, then tracks the
		// failure with the error code and the elapsed time.
		for (IMessgaeReadedCallback cb : readedCallbacks) {
			if (cb != null) {
				cb.onFinishPushOfflineMsg();//错误时也需要通知上层关闭loading
			}
		}
		final long now = SystemClock
				.elapsedRealtime();
		Map<String,String> params = new HashMap<String,String>();
		params.put("code", String.valueOf(code));
		UsageTracker.trackEvent("Page_SessionList",
				65120, true,
				null, "0",
				String.valueOf(now - lastPullTime),params);
	}

    @Override
    public void onMessageReadTime(String uid, int time) {
        for(IP2PMessageCallback cb : p2pCallbacks){
            cb.onReadTime(uid,time);
        }
    }

    @Override
    public void onTribeMessageReadTime(long tid, int time) {
        for(ITribeMessageCallback cb : tribeCallbacks){
            cb.onTribeReadTime(tid,time);
        }
    }

    @Override
    public void onMessageReadTimes(List<ReadTimeItem> items, boolean isNtf) {
        for(IP2PMessageCallback cb : p2pCallbacks){
            // Each callback receives its own copy of the read-time list.
            cb.onReadTimes(new ArrayList<ReadTimeItem>(items),isNtf);
        }
    }

    @Override
    public void onTribeMessageReadTimes(List<ReadTimeItem> items, boolean isNtf) {
        for(ITribeMessageCallback cb : tribeCallbacks){
            cb.onTribeReadTimes(new  ArrayList<ReadTimeItem>(items),isNtf);
        }
    }

    @Override
    public void onPubMessageReadTime(String uid, int time) {
        for(IPublicMessageCallback cb : publicCallbacks){
            cb.onPublicReadTime(uid, time);
        }
    }

    @Override
    public void onPubMessageReadTimes(List<ReadTimeItem> items, boolean isNtf) {
        for(IPublicMessageCallback cb : publicCallbacks){
            cb.onPublicReadTimes(new ArrayList<ReadTimeItem>(items),isNtf);
        }
    }
    //==============================代码块==================================
	private synchronized void enqueueDispatchMsg(IDispatchMsg msg) {
        if(msg != null){
            synchronized(dispatchQueue) {
                dispatchQueue.add(msg);
            }
        }
    }
    
    private void cacheDispatchMsg(IDispatchMsg msg) {
        if(msg != null){
            // Keyed by identifier, so a second announcement with the same id replaces the first.
            pendingMessages.put(msg.getMsgIdentify(), msg);
        }
    }
    
    private void uncacheDispatchMsg(IDispatchMsg msg) {
        if(msg != null){
            pendingMessages.remove(msg.getMsgIdentify());
        }
    }
    
    //发送广播，避免重复回调
    private void broadcastNotified(IDispatchMsg msg){
        if(msg != null){
            if(IMChannel.a) {
                String contents = "broadCastMsgNotifyed msgid="+msg.getMsgIdentify();
                contents = contents + " appid="+IMChannel.b_3;
                Logger2.d(TAG, contents);
            }
            //发送广播
            Intent intent = new Intent(ACTION_BROADCAST_NOTIFYED);
            intent.putExtra(PARAM_BROADCAST_MSGID, msg.getMsgIdentify());
            intent.putExtra(PARAM_SENDER_HASH_CODE, hashCode());
            context.sendBroadcast(intent);
        }
    }

    private void scheduleTimeoutCheck(long timeout){
        // The thread is created once and reused. Every call posts one more check, so several
        // checks can be pending at once, and each scans the whole queue.
        if(timeoutHandler == null){
            timeoutThread = new HandlerThread("dispatchTimeOutCheckThread");
            timeoutThread.start();
            timeoutHandler = new Handler(timeoutThread.getLooper());
        }
        timeoutHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                checkTimeout();
            }
        }, timeout);
    }

    /**
     * Looks only at pendingMessages, not at dispatchQueue, so it answers whether another listener
     * announced this identifier first.
     */
    private boolean isNotified(IDispatchMsg msg){
        if(msg == null) {
            return false;
        }else {
            return pendingMessages.containsKey(msg.getMsgIdentify());
        }
    }

    private void checkTimeout(){
        boolean queueEmpty = true;
        synchronized(dispatchQueue) {
            // queueEmpty starts as whether the queue was empty on entry, and is set to true
            // whenever a due message is released. A follow-up check is posted only if it stays
            // false, meaning something was queued and nothing was due on this pass.
            queueEmpty = dispatchQueue.size()>0?false:true;
            Iterator<IDispatchMsg> it = dispatchQueue.iterator();
            while(it.hasNext()){
                IDispatchMsg msg = it.next();
                long current = System.currentTimeMillis();
                // Due once the wall-clock deadline set at enqueue time has passed.
                if(msg.getTimeToNotify() <= current){
                    // The steps run in order: announce, deliver, forget, remove. Broadcasting
                    // first lets other listeners silence their copy. The notify flag is true
                    // unless this identifier was already announced by another listener.
                    broadcastNotified(msg);
                    dispatchDelayedMsg(msg, (!isNotified(msg)));
                    uncacheDispatchMsg(msg);
                    it.remove();
                    queueEmpty =true;
                }
            }
        }
        if(!queueEmpty){
            scheduleTimeoutCheck(DispatchConfig.getDispatchTimeout());
        }
    }
    
    private void dispatchDelayedMsg(IDispatchMsg msg, boolean dingdong){
        if(msg != null && p2pCallbacks != null){
            // Param layout by type: P2P online is [fromId, list], P2P offline is [map], public
            // online is [origId, list], public offline is [map]. The casts below depend on it.
            List paramList = msg.getParamList();
            IDispatchMsg.DispatchMsgType dispatchMsgType = msg.getMsgType();
            if(dispatchMsgType == IDispatchMsg.DispatchMsgType.P2P_Online_Msg){
                for(IP2PMessageCallback cb : p2pCallbacks) {
                    String fromId = (String)paramList.get(0);
                    List<MessageItem> lst = (List<MessageItem>)paramList.get(1);
                    // P2P deliveries go through applyDingdongPolicy; the public branches below
                    // pass the flag unchanged.
                    cb.onPushMessage(fromId, new ArrayList<MessageItem>(lst),applyDingdongPolicy(dingdong));
                    Logger2.d(TAG, "dispatchDelayedMsg, "+cb+" notified. dingdong="+dingdong);
                }
            }else if(dispatchMsgType == IDispatchMsg.DispatchMsgType.P2P_Offline_Msg){
                for(IP2PMessageCallback cb : p2pCallbacks) {
                    cb.onPushMessages(new HashMap((Map)paramList.get(0)),applyDingdongPolicy(dingdong));
                    Logger2.d(TAG, "dispatchDelayedMsg offlineMsg, "+cb+" notified. dingdong="+dingdong);
                }
            }else if(dispatchMsgType == IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg){
                String orgId = (String)paramList.get(0);
                List<MessageItem> lst = (List<MessageItem>)paramList.get(1);
                for(IPublicMessageCallback cb : publicCallbacks) {
                    cb.onPushPublicMessage(orgId, new ArrayList<MessageItem>(lst),dingdong);
                    Logger2.d(TAG, "dispatchDelayedMsg publicMsg, "+publicCallbacks+" notified. dingdong="+dingdong);
                }
            }else if(dispatchMsgType == IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg){
                for(IPublicMessageCallback cb : publicCallbacks) {
                    cb.onPushPublicMessages(new HashMap((Map)paramList.get(0)),dingdong);
                    Logger2.d(TAG, "dispatchDelayedMsg offlinePublicMsg, "+publicCallbacks+" notified. dingdong="+dingdong);
                }
            }else {
                // An unknown type throws only when IMChannel.a is true; otherwise it is dropped
                // without delivery.
                if(IMChannel.a) {
                    throw new RuntimeException("should deal with new msgType="+dispatchMsgType);
                }
            }
        }
    }
    
    
    /**
     * Runs for every broadcast of the action. If this listener holds a queued push with the
     * announced identifier, it is removed and delivered now without ringing. If not, the
     * identifier is remembered so that the push, when it arrives, is delivered at once without
     * ringing.
     */
    private void onReceiveBroadcast(Context context, Intent intent){
        if(context == null || intent == null) {
            return;
        }
        int hashCode = intent.getIntExtra(PARAM_SENDER_HASH_CODE, 0);
        // A missing sender extra reads as 0 and is treated as coming from another listener. A
        // broadcast carrying this instance's own hashCode is ignored.
        if(hashCode==0 || hashCode != hashCode()){
            String msgId = intent.getStringExtra(PARAM_BROADCAST_MSGID);
            if(TextUtils.isEmpty(msgId)){
                Logger2.e(TAG, "handleReceiveBroadCast msgId is null");
                return;
            }
            IDispatchMsg msg = null;
            synchronized(dispatchQueue) {
                // Linear search under the queue lock; only the first match is removed. msg is
                // reset to null on each miss, so after the loop it is non-null only for a match.
                for(int i=0;i<dispatchQueue.size();i++){
                    msg = dispatchQueue.get(i);
                    if(msgId.equals(msg.getMsgIdentify())){
                        dispatchQueue.remove(i);
                        break;
                    }else{
                        msg = null;
                    }
                }
            }
            
            if(msg != null){
                // Delivery and uncaching happen outside the queue lock, so callbacks don't run
                // while holding it.
                dispatchDelayedMsg(msg, false);
                uncacheDispatchMsg(msg);
            }else{
                IDispatchMsg newMsg = new DispatchMessage();
                newMsg.setMsgIdentify(msgId);
                cacheDispatchMsg(newMsg);
            }
        }
    }
    
    
    /**
     * Muting needs both conditions: notifications off and mute mode on. Example: receiveNotify
     * false with muteMode true gives false, while receiveNotify false with muteMode false keeps
     * the caller's flag. It never turns false into true.
     */
    private boolean applyDingdongPolicy(boolean dingdong){
        if (!account.isReceiveNotify() && account.isMuteMode()) {
            return false;
        } else {
            return dingdong;
        }
    }
    
    private boolean applyPluginDingdong(final NotifyPlugin plugin,boolean dingdong){
        // Only plugin id 2 is subject to the account mute policy; other plugins keep the incoming
        // flag.
        final int PLUGIN_VCARD = 2;
        if(plugin.getPluginid() == PLUGIN_VCARD){
            return applyDingdongPolicy(dingdong);
        }
        return dingdong;
    }
    
    /**
     * The flag is threaded through the list. Once a plugin with id 2 turns it false under the mute
     * policy, every later plugin sees false too, because none can turn it back on. An empty list
     * returns the incoming flag.
     */
    private boolean applyPluginsDingdong(final List<NotifyPlugin> plugins,boolean dingdong){
        for(NotifyPlugin p: plugins){
            dingdong = applyPluginDingdong(p, dingdong);
        }
        return dingdong;
    }
    
    @Override
    public void onMsgFilter(long msgId, String user) {
        // The prefix is removed before forwarding, so callbacks get the bare user id.
        if(UserIdUtil.hasPrefix(user)){
        	user = UserIdUtil.removePrefix(user);
        }
        for(IP2PMessageCallback c: p2pCallbacks){
            c.onMsgFilter(msgId, user);
        }
    }
    
	/**
	 * Retrying callback for a device-token reset. clearDeviceToken posts a signed request with an
	 * empty device_token, and this same object receives the response, so every retry goes through
	 * it again.
	 */
	class DeviceTokenClearCallback implements IWxCallback {
		private static final int MAX_RETRY_COUNT = 3;
		private int retryCount = 0;

		private DeviceTokenClearCallback() {
		}
	
		@Override
		public void onError(int errorCode, String desc) {
			Logger2.d(TAG, "clear deviceToken onError" + errorCode);
			// At most 3 retries, so at most four requests counting the first; after that an error
			// is only logged. retryCount lives on this object, so the limit applies per callback
			// instance.
			if (retryCount < MAX_RETRY_COUNT) {
				retryCount++;
				clearDeviceToken();
			}
		}					
		@Override
		public void onProgress(int progress) {

		}
		@Override
		public void onSuccess(Object... obj) {
			Logger2.d(TAG, "clear deviceToken" + obj);
			// Success needs exactly one result string that parses as JSON with a boolean "data" of
			// true. Anything else, including a parse error, a missing field or data false, falls
			// through to onError with code 6 and counts as a retry.
			if (obj != null && obj.length == 1) {
				try {
					JSONObject jo = new JSONObject((String) obj[0]);
					if (jo.getBoolean("data")) {
						return;
					}
				} catch (JSONException e) {
					Logger2.e("WxException", e.getMessage(), e);
				}
			}
			onError(6, "");
		}
		private void clearDeviceToken() {
			// Without an account nothing is sent, and the retry chain stops.
			if (account == null) {
				return;
			}
			StringBuilder urlSb = new StringBuilder(128);
			
			// The endpoint depends on IMChannel.l(): the TEST value uses the tcms URL with
			// "setdt?", and any other value uses the API URL with the device token path.
			if (IMChannel.l() == ChannelConstants.Env.TEST) {
				urlSb.append(WxCloudApi.getTcmsUrl())
						.append("setdt?");
			} else {
				urlSb.append(WxCloudApi.getWxApiUrl())
						.append("api/v2/account/device_token.json?");
			}
			
			Map<String, String> param = new HashMap<String, String>();

			// The request is built from the encoded user id, the web token from TokenProvider and
			// an empty device_token.
			param.put("userId", Base64Util.fetchEcodeLongUserId(account.getUserId()));
			param.put("wx_web_token", TokenProvider.getInstance().getWebToken(account));
			param.put("device_token", "");

			WxCloudApi.getInstance().asyncPostRequest(
					urlSb.toString(), param,
					new SignedRequest(account, urlSb.toString(),
							param, this));
		}
	}

	/**
	 * Returns the live map, not a copy, so entries callers add here feed getConsumeData(int).
	 */
	public Map<String, List<String>> getConsumeData(){
		return consumeData;
	}

	@Override
	public void onNtfEsSysMsg(final int type,final Bundle bundle) {
		if (bundle == null) {
			Logger2.e(TAG, "onNtfEsSysMsg bundle is null");
			return;
		}
		// Type 0 carries an e-service status and type 2 a conversation account change; any other
		// type is ignored.
		if (type == 0) {
			final String onService = bundle.getString("onService");
			final String newTimeStamp = bundle.getString("timestamp");
			// Both fields are required even for the normal status, although its timestamp isn't
			// used.
			if(TextUtils.isEmpty(onService)||TextUtils.isEmpty(newTimeStamp)){
				Logger2.e(TAG, "onNtfEsSysMsg bundle value err onService="+onService+" timestamp="+newTimeStamp);
				return;
			}
			try {
				// A status that isn't a byte, or a timestamp that isn't a long, throws
				// NumberFormatException, which drops the notice without logging.
				final byte status = Byte.valueOf(onService);
				//正常状态不过滤，其余状态按时间戳过滤旧通知
				if(status!=ChannelConstants.EServiceStatus.NORMAL){
					final long newTimeStampLong = Long.valueOf(newTimeStamp);
					if(newTimeStampLong<=eServiceTimeStamp){
						Logger2.w(TAG, "eServiceStatusTimeStamp="+eServiceTimeStamp+" newTimeStamp="+newTimeStampLong);
						return;
					}
					eServiceTimeStamp = newTimeStampLong;
				}
				for(ILoginCallback callback:loginCallbacks){
			        if(callback != null) {
			        	callback.onEServiceStatusUpdate(status);
			        	Logger2.d(TAG, "onEServiceStatusUpdate "+callback+" is notified.");
			        }
				}
			} catch (NumberFormatException e) {
			}

		} else if (type == 2) {
			final String toId = bundle.getString("toId");
			if(TextUtils.isEmpty(toId)){
				Logger2.e(TAG, "onNtfEsSysMsg bundle value err toId is empty");
				return;
			}
			for (IP2PMessageCallback cb:p2pCallbacks) {
				if(cb != null){
					// Only the non-empty toId is forwarded, to every non-null P2P callback.
					cb.onConversationAccountChanged(toId);
				}
			}
		}
	}

	@Override
	public void onNtfGroupOperate(int actionType, List<UserChggroup> chggroups,long timestamp){
		for(IContactCallback cb:contactCallbacks){
			cb.onGroupInfoChanged(actionType, chggroups, timestamp);
		}
	}

	@Override
	public boolean onOtherTribeMsg(String msgContent, String senderNick,
								   int subType, int viewType, String sender, boolean dingdong) {
		for(ITribeMessageCallback callback:tribeCallbacks){
			callback.onOtherTribeMsg(msgContent, senderNick, subType, viewType, sender, applyDingdongPolicy(dingdong));
		}
		// True whenever any tribe callback exists, as in the other tribe handlers.
		return (tribeCallbacks.size()>0);
	}

	@Override
	public void onMsgSecurity(long msgId, String user, List<String> list, int level) {
		// As in onMsgFilter, the prefix is removed so callbacks get the bare user id.
		if(UserIdUtil.hasPrefix(user))
			user = UserIdUtil.removePrefix(user);
		for(IP2PMessageCallback ip2Pcallback : p2pCallbacks){
			ip2Pcallback.onMsgSecurity(msgId, user, list, level);
		}
	}

	@Override
	public void onOrderStatusChange(long orderId, String orderNo, int orderStatus) {
		for (ITradeInfoCallback cb:tradeInfoCallbacks) {
			cb.onOrderStatusChange(orderId, orderNo, WXType.WxOrderStatus.valueOf(orderStatus));
		}
	}
	@Override
	public boolean onPushSyncContactMsg(String fromId, MessageItem message, boolean dingdong){
		for(IP2PMessageCallback cb : p2pCallbacks) {
			// The raw dingdong is passed on. The result is always true, even with no callbacks.
			cb.onPushSyncContactMsg(fromId,message,dingdong);
			Logger2.d(TAG, "onPushSyncContactMsg, "+cb+" is notified, dingdong=true.");
		}
		return true;
	}
	@Override
	public void onNeedAuthCheck(long msgId, String user, String link) {
		for(IP2PMessageCallback ip2Pcallback : p2pCallbacks){
			ip2Pcallback.onNeedAuthCheck(msgId, user, link);
		}
		
	}

	@Override
	public void onUpdateData(String id, String srcId, String cmd, String data) {
		Logger2.v(TAG, "onUpdateData:" + cmd);
		// Events without an id are ignored, whatever the command.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		if ("renewal_session".equals(cmd)) {
			Logger2.i(TAG, "onUpdateData");
			try {
				JSONObject jo = new JSONObject(data);
				// Both fields are read before anything is stored, so if either is missing a
				// JSONException stores nothing. Keys are prefixed with srcId, so each source keeps
				// its own pair.
				final String sessionId = jo.getString("id");
				final String secret = jo.getString("secret");
				PreferenceStore.put(srcId + "_sessionId",
						sessionId);
				PreferenceStore.put(srcId + "_secret", secret);
			} catch (JSONException e) {
				Logger2.w(TAG, e);
			}
		}else if("track".equals(cmd)){
			try{
				JSONObject track = new JSONObject(data);
				String name = track.optString("name");
				// Only tracks named "login" are reported, and only when a steps array is present.
				// Missing numbers read as 0 through optInt.
				if("login".equals(name)){
					int comsume = track.optInt("comsume");
					int result = track.optInt("result");
					Map<String,String> timeConsumed = new HashMap<String,String>();
					JSONArray steps = track.optJSONArray("steps");
					if(steps != null){
						Map<String,Integer[]> m = new HashMap<String,Integer[]>();
						String stepName;
						for(int i=0; i<steps.length(); i++){
							JSONObject step = steps.optJSONObject(i);
							if(step != null){
								stepName = step.optString("name");
								int temp = step.optInt("comsume");
								int r = step.optInt("result");
								Integer[] rt = new Integer[2];
								rt[0] = r; rt[1] = temp;
								// rt holds the step result at index 0 and its time at index 1. A
								// repeated step name overwrites the earlier entry.
								m.put(stepName, rt);
							}
						}
						if(m.size()>0){
							Set<Map.Entry<String,Integer[]>> setEntry = m.entrySet();
							for(Map.Entry<String,Integer[]> en:setEntry){
								String key = en.getKey();
								Integer[] value = en.getValue();
								
								// Step names map to the same field names getConsumeData(int)
								// produces; a result of 0 becomes status "1" and any other result
								// "2". Example: {"name":"allot","comsume":35,"result":0} gives
								// allot=35 and allotStatus=1. Unknown step names are skipped.
								if("allot_dns".equals(key)){
									timeConsumed.put("dns", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("dnsStatus", "1");
									}else{
										timeConsumed.put("dnsStatus", "2");
									}
								}else if("allot".equals(key)){
									timeConsumed.put("allot", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("allotStatus", "1");
									}else{
										timeConsumed.put("allotStatus", "2");
									}
								}else if("connect2ims".equals(key)){
									timeConsumed.put("ct", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("ctStatus", "1");
									}else{
										timeConsumed.put("ctStatus", "2");
									}
								}else if("exchangekey".equals(key)){
									timeConsumed.put("cv", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("cvStatus", "1");
									}else{
										timeConsumed.put("cvStatus", "2");
									}
								}else if("loginstep".equals(key)){
									timeConsumed.put("login", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("loginStatus", "1");
									}else{
										timeConsumed.put("loginStatus", "2");
									}
								}else if("renewal".equals(key)){
									timeConsumed.put("renewal", String.valueOf(value[1]));
									if(value[0] == 0){
										timeConsumed.put("renewalStatus", "1");
									}else{
										timeConsumed.put("renewalStatus", "2");
									}
								}
							}
						}
						
						Logger2.d("onUpdateData", timeConsumed.toString());

						// An overall result of 0 is reported as success and anything else as
						// failure, each with the total time from "comsume".
						if(result == 0){
							UsageTracker.trackEvent("Page_Login", 65101, false, "1", "1", String.valueOf(comsume), timeConsumed);
						}else{
							UsageTracker.trackEvent("Page_Login", 65101, true, "0", "0", String.valueOf(comsume), timeConsumed);
						}
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMsgReallyReaded(List<IMsg> msgs, String conversationId) {
		for(IP2PMessageCallback cb : p2pCallbacks) {
			// The message list itself, not a copy, is passed to every P2P callback.
			cb.onMsgReallyReaded(msgs, conversationId);
			Logger2.d(TAG, "onMsgReallyReaded, "+cb);
		}
	}
	
}
