/*
 * Owns the app's single IM kit and routes IM tasks through it. getInstance creates the instance on
 * the first call. init stores the application, reads the environment, builds a kit when stored
 * credentials exist, and starts the SDK for the online or pre environment. createImKit replaces
 * the kit, initializes the profile helper, and registers the connection logger and a push listener
 * on it; loginUser always builds a fresh kit before logging in. The listener helpers skip their
 * work without a kit, while logout, contacts, chat opening and pinning call the kit directly and
 * need one.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.easy.wed.activity.chatting.uicore.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

public class WxImManager {
    /**
     * Starts as ONLINE and is replaced by the stored environment in init.
     */
    private static YWEnvType envType;
    private Application application;
    private YWIMKit imKit;
    private static WxImManager instance;
    private WxImManager(){}
    /**
     * One logger per manager, so the remove-then-add in registerListeners leaves a single
     * registration on a reused core.
     */
    private ConnectionLogger connectionListener = new ConnectionLogger();
    public Application getApplication() {
        return application;
    }
    static {
        envType = YWEnvType.ONLINE;
    }
    /**
     * 单例模式，获取WxImManager
     */
    public static WxImManager getInstance() {
        // The first call creates the instance; later calls return it.
        if(WxImManager.instance == null) {
            WxImManager.instance = new WxImManager();
        }
        return WxImManager.instance;
    }
    /**
     * 初始化sdk
     */
    public void init(final Application application) {
        this.application = application;
        envType = YWEnvManager.getEnv(application);
        String appKey = UserCredentials.getAppKey();
        String userId = UserCredentials.getUserId();
        //若存在appKey与userId，则创建YWIMKit
        if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(userId)){
            this.createImKit(appKey, userId);
        }
        TcmsEnvType currentEnv = EnvManager.getInstance().getCurrentEnvType(this.application);
        // SDK services start with the default app key only in the online or pre environment.
        if(currentEnv == TcmsEnvType.ONLINE || currentEnv == TcmsEnvType.PRE) {
            //默认的appKey初始化sdk服务环境
            ImSdkFacade.initSdk(this.application, AppConstants.APP_KEY);
        }
    }
    /**
     * 创建imKit并注册监听器
     */
    public void createImKit(final String appKey, final String userId) {
        //创建YWIMKit
        this.imKit = ImSdkFacade.createKit(appKey.toString(), userId);
        // The profile helper and listeners are set up again for every new kit, because listeners
        // are registered on that kit's core.
        UserProfileHelper.init();
        this.registerListeners();
    }
    public YWIMKit getImKit() {
        return this.imKit;
    }
    private void registerListeners() {
        if(this.imKit == null) {
            return;
        }
        //连接状态监听器
        ImCoreWrapper imCore = this.imKit.getIMCore();
        // Removed first so that a repeated registration does not add the listener twice.
        imCore.removeConnectionListener(connectionListener);
        imCore.addConnectionListener(connectionListener);
        //收消息监听器
        registerPushListener(imCore);
    }
    /**
     * A fresh kit is built before every login. The userId goes to the kit; the login uses userId
     * and password.
     */
    public void loginUser(final String userId, final String appKey, final String password, final IWxCallback cb) {
        //创建YWIMKit
        this.createImKit(appKey, userId);
        //登录,callback为登录完成后的回调
        this.imKit.getIMCore().getLoginService().login(LoginInfoFactory.create(userId, password), cb);
    }
    /**
     * 登出
     */
    public void logout(IWxCallback cb) {
        // Needs a kit created by init, createImKit or loginUser.
        this.getImKit().getLoginService().logout(cb);
    }
    /**
     * 添加连接状态监听器
     */
    public void addConnectionListener(IYWConnectionListener listener) {
        // Same remove-then-add pattern, so passing one listener twice registers it once.
        if(this.getImKit() != null) {
            ImCoreWrapper imCore = this.getImKit().getIMCore();
            imCore.removeConnectionListener(listener);
            imCore.addConnectionListener(listener);
        }
    }
    /**
     * 移除连接状态监听器
     */
    public void removeConnectionListener(IYWConnectionListener listener) {
        if(this.getImKit() != null) {
            this.getImKit().getIMCore().removeConnectionListener(listener);
        }
    }
    /**
     * 添加消息未读数变化监听器
     */
    public void addUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        if(this.getImKit() != null) {
            this.getImKit().getConversationService().addTotalUnreadChangeListener(listener);
        }
    }
    private void registerPushListener(ImCoreWrapper imCore) {
        IYWPushListener listener = new IYWPushListener() {
            @Override
            public void onPushMessage(IYWContact iywContact, YWMessage ywMessage) {
                // Each one-to-one push broadcasts ACTION_HAS_NEW_MESSAGE with no extras through
                // the application stored by init; tribe pushes below do nothing.
                Intent broadCastIntent = new Intent("ACTION_HAS_NEW_MESSAGE");
                application.sendBroadcast(broadCastIntent);
            }

            @Override
            public void onPushMessage(YWTribe ywTribe, YWMessage ywMessage) {
            }
        };
        IYWConversationService conversationService = imCore.getConversationService();
        conversationService.removePushListener(listener);
        conversationService.addPushListener(listener);
    }
    /*
    * 添加联系人
    * userId 用来添加好友的id
    * */
    public void addContact(String userId, String other) {
        List<String> ids = new ArrayList<>();
        // The contact service takes a list, and here it holds only userId.
        ids.add(userId);
        imKit.getContactService().addContacts(ids, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
            }
        });
    }
    /**
     * 打开聊天窗口
     */
    public void openChatting(Context context, String userId) {
        // Opens a chat with a user under the default app key.
        Intent intent = this.getImKit().getChattingActivityIntent(userId, AppConstants.APP_KEY);
        context.startActivity(intent);
    }
    /*
     * 打开聊天窗口
     * @param context
     * @param userId 对方的userId
     * @param appkey 对方账号所属appkey
     */
    public void openChattingWithSeller(Context context, String userId, String appkey) {
        // Uses the peer's own app key, for accounts outside the default app.
        Intent intent = this.getImKit().getChattingActivityIntent(userId, appkey);
        context.startActivity(intent);
    }
    /**
     * 打开与客服人员（系统中的预置账号）的聊天窗口
     */
    public void openEServiceChat(Context context) {
        // Customer-service contact with group id 0.
        EServiceContact eServiceContact = new EServiceContact(AppConstants.SERVICE_USER_ID,
                0);
        Intent intent = this.getImKit().getChattingActivityIntent(eServiceContact);
        context.startActivity(intent);
    }
    /**
     * 与客服人员的会话置顶
     */
    public void pinEServiceConversation(){
        //获取与客服人员（系统中预置的虚拟帐号）的聊天会话
        ChattingConversation topConversation = WxImManager.getInstance().getImKit().getIMCore().getConversationService().getConversationByUserId(AppConstants.SERVICE_USER_ID);
        // Shows the conversation id and the service id in a short toast before pinning.
        Toast.makeText(WxImManager.getInstance().getApplication(),topConversation.getConversationId()+"   "+AppConstants.SERVICE_USER_ID,Toast.LENGTH_SHORT).show();
        //设置该会话为置顶会话
        WxImManager.getInstance().getImKit().getConversationService().setTopConversation(topConversation);

    }
    /**
     * Logs connection changes to standard output only.
     */
    class ConnectionLogger implements IYWConnectionListener {
        @Override
        public void onReConnecting() {
            //正在重连...
            System.out.println("onReConnecting...");
        }
        @Override
        public void onReConnected() {
            //重连成功
            System.out.println("onReConnected...");
        }
        @Override
        public void onDisconnect(int code, String info) {
            //连接断开
            System.out.println("onDisconnect-code:" + code);
        }
    }
}
