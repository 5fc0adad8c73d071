package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.DegradeStrategyMgr;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ASRTextAnalysisReq;
import com.alibaba.mobileim.channel.itf.mimsc.ASRTextAnalysisRsp;
import com.alibaba.mobileim.channel.itf.mimsc.AuthCodeReq;
import com.alibaba.mobileim.channel.itf.mimsc.CardMsg;
import com.alibaba.mobileim.channel.itf.mimsc.CascReqSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.itf.mimsc.ChgContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntReqGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChggroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspGetblack;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpChgSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetContactsFlag;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSearchLatentContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspCommoncmd;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspDelcontact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpChgSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetContactsFlag;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetToken;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSearchLatentContact;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendmulimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MiscReqGetRequest;
import com.alibaba.mobileim.channel.itf.mimsc.MiscRspGetRequest;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.ReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqCreateroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqExitroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqGetroominfo;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqInviteroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqRoomidlist;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsReqSendMsg;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspCreateroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspExitroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspGetroominfo;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspInviteroom;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspRoomidlist;
import com.alibaba.mobileim.channel.itf.mpcsc.MpcsRspSendMsg;
import com.alibaba.mobileim.channel.itf.mpcsc.RoomUserInfo;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.ITribeImageMsg;
import com.alibaba.mobileim.channel.message.card.ICardMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.util.Base64Util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton service whose instance methods all read the same static configuration fields below;
 * getInstance creates the one instance lazily and nothing else can construct it.
 */
public class ChannelService {
    /**
     * Base log tag; ".api" is appended for the per-call trace lines that close most request
     * methods.
     */
    private static final String TAG = ChannelService.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ChannelService instance = null;
    /**
     * Prefix that turns a numeric tribe id into a contact string for read-time requests; for
     * example tribe id 42 becomes chntribe42. readP2PMessage maps a leading "tribe" in a string id
     * onto the same prefix.
     */
    private static final String TRIBE_PREFIX = "chntribe";
    /**
     * Numeric environment sent with each login; setEnvironment folds the two reallot environments
     * onto the plain online and daily values before storing it here.
     */
    private static int envValue;
    /**
     * Set only by a successful init, so it stays null until then; it is copied into the login
     * param and printed in the login trace.
     */
    private static String appVersion;
    /**
     * Allot server used by login for every password type except the two free types; setEnvironment
     * chooses it from the environment and, in the fallback case, from appId.
     */
    private static String serverHost;
    /**
     * Allot server used only when the login password type is freeopenim or freeopenimtoken.
     */
    private static String serverHostSecondary;

    /**
     * Biz id from init. It is passed as the app id of most asyncCall calls and also steers several
     * request details: the contact support flag, the contacts flag, the default allot host and
     * whether subtype 66 is sent raw.
     */
    private static int appId;
    /**
     * Device type from init; it goes into the login param and into every ImReqSendimmessage and
     * multi-send request built here.
     */
    private static byte devType;
    /**
     * Starts equal to appId at init but can be changed on its own through setSessionAppId; it is
     * read by sendMessage, which hands it to sendMessageInternal, and by sendInputStatus when
     * constructing the request.
     */
    private static int sessionAppId;

    private ChannelService() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static ChannelService getInstance() {
        if (instance == null) {
            instance = new ChannelService();
        }
        return instance;
    }

    /**
     * Changes only the app id used by the single-message and input-status paths; a later init
     * overwrites it with the biz id again.
     */
    public static void setSessionAppId(int appid) {
        sessionAppId = appid;
    }

    /**
     * Rejects an empty or null version by logging and returning, which leaves every earlier static
     * value as it was. appId is assigned before setEnvironment runs because the fallback host
     * choice reads it; reversing those steps would pick the host from the previous app id.
     */
    public static void init(String version, WXType.WXEnvType env, byte devTYpe, int bizId) {
        if (TextUtils.isEmpty(version)) {
            Logger2.e(TAG, "initApp fail.", new RuntimeException());
            return;
        }

        appVersion = version;
        devType = devTYpe;
        appId = bizId;
        // The session app id is reset here, so an earlier setSessionAppId call does not survive a
        // re-init.
        sessionAppId = bizId;

        setEnvironment(env);
    }

    /**
     * Picks the primary host by environment. Only environments not listed fall through to the
     * appId test, where appId 2 gets one host and any other app id another; this is why init must
     * store appId first. The secondary host assignment yields one value for every environment.
     * Last, envValue is computed from the environment.
     */
    public static void setEnvironment(WXType.WXEnvType env) {
        // set server host
        if (env == WXType.WXEnvType.daily) {
            serverHost = "10.125.5.127:8081";
        } else if (env == WXType.WXEnvType.pre) {
            serverHost = "allot-pre.im.example";
        } else if (env == WXType.WXEnvType.test) {
            serverHost = "10.125.5.127:8081";
        } else if (env == WXType.WXEnvType.onlineReallot) {
            serverHost = "10.232.129.213:8082";
        } else if (env == WXType.WXEnvType.dailyReallot) {
            serverHost = "10.232.136.85:8082";
        } else if (appId == 2) {
            serverHost = "allot.im.example";
        } else {
            serverHost = "sdkallot.im.example";
        }

        // set server host secondary
        if (env == WXType.WXEnvType.daily) {
            serverHostSecondary = "10.125.55.30:8084";
        } else if (env == WXType.WXEnvType.test) {
            serverHostSecondary = "10.125.55.30:8084";
        } else if (env == WXType.WXEnvType.pre) {
            serverHostSecondary = "10.125.55.30:8084";
        } else {
            serverHostSecondary = "10.125.55.30:8084";
        }

        // Worked example: onlineReallot stores online.getValue() and dailyReallot stores
        // daily.getValue(), while every other environment stores its own value. login later
        // narrows this number to a byte.
        envValue = env.getValue();
        if (env == WXType.WXEnvType.onlineReallot)
            envValue = WXType.WXEnvType.online.getValue();
        if (env == WXType.WXEnvType.dailyReallot)
            envValue = WXType.WXEnvType.daily.getValue();
    }

    /**
     * Validates the account and the credentials its password type needs, reporting any gap through
     * notifyLoginFail, then fills the login param from the static configuration and posts it to
     * ChannelDispatcher. The result arrives later on the listener, not as a return value. After
     * posting it calls DegradeStrategyMgr and then initialises and starts DispatchConfig with
     * appId.
     */
    public void login(final Account ego, final ImChannelListener listener, final String version) {
        // Null checks on the account run before the listener check, so these failures go through
        // notifyLoginFail even when the listener is null.
        if (ego == null) {
            notifyLoginFail("ego = null", listener);
            return;
        }

        if (ego.getAccount() == null) {
            notifyLoginFail("ego.account = null", listener);
            return;
        }

        // A null listener only throws when IMChannel.a is true; otherwise login continues, and any
        // later validation failure is simply not reported.
        if (listener == null && IMChannel.a) {
            throw new IllegalArgumentException("listener = null");
        }

        // Each password type requires a different set of non-empty fields. A type with no branch
        // below, such as freeopenim, passes through without any credential check.
        WXType.WXPwdType pwdType = ego.getLoginParam().getPwdType();

        if (pwdType == WXType.WXPwdType.password) {
            if (TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword())) {
                Logger2.d(TAG, "account:" + ego.getAccount() + " password empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getPassword()));
                notifyLoginFail("pwdtype password with empty account or password", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.auth) {
            if (TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword()) ||
                    TextUtils.isEmpty(ego.getLoginParam().getAuthCode()) ||
                    TextUtils.isEmpty(ego.getLoginParam().getAuthUrl())) {
                Logger2.d(TAG, "account:" + ego.getAccount() + " password empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getPassword()) + " authCode empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getAuthCode()) + " authUrl:"
                        + ego.getLoginParam().getAuthUrl());
                notifyLoginFail("pwdtype auth with empty account or password " +
                        "or auth code or auth url", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.token || pwdType == WXType.WXPwdType.openimToken) {
            if (TextUtils.isEmpty(ego.getId())
                    || TextUtils.isEmpty(ego.getLoginParam().getToken())) {
                Logger2.d(TAG, "id:" + ego.getId() + " token empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getToken()));
                notifyLoginFail("pwdtype token with empty id or token", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.ssoToken) {
            if (TextUtils.isEmpty(ego.getId())
                    || TextUtils.isEmpty(ego.getLoginParam().getSsoParam())) {
                Logger2.d(TAG, "id:" + ego.getId() + " sso Param empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getSsoParam()));
                notifyLoginFail("pwdtype ssoToken with empty id or ssoParam", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.openimToken) {
            if (TextUtils.isEmpty(ego.getAccount()) || TextUtils.isEmpty(ego.getLoginParam().getPassword())) {
                Logger2.d(TAG, "account:" + ego.getAccount() + " password empty:"
                        + TextUtils.isEmpty(ego.getLoginParam().getPassword()));
                notifyLoginFail("pwdtype openimToken with empty account or password", listener);
                return;
            }
        } else if (pwdType == WXType.WXPwdType.trust_token) {
            // Either the id or the account is enough here, but the sso param is required in every
            // case; the detail string is also appended to the failure text.
            if ((TextUtils.isEmpty(ego.getId()) && TextUtils.isEmpty(ego.getAccount()))
                    || TextUtils.isEmpty(ego.getLoginParam().getSsoParam())) {
                String detail = "id:" + ego.getId() + " account:" + ego.getAccount()
                        + " sso Param empty:" + TextUtils.isEmpty(ego.getLoginParam().getSsoParam());
                Logger2.d(TAG, detail);
                notifyLoginFail("pwdtype trustToken with empty id or ssoParam,detail=" + detail,
                        listener);
                return;
            }
        }
        // 如果自己类型是token类型  去缓存中取出secret和sessionId设置给loginParam
        if (pwdType == WXType.WXPwdType.token) {
            // Cache keys are the account id plus a fixed suffix; for example id u1 reads
            // u1_sessionId and u1_secret. An empty cached value leaves whatever the param already
            // holds.
            String sessionId = LoginCache.get(ego.getId() + "_sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                ego.getLoginParam().setSessionId(sessionId);
            }

            String secret = LoginCache.get(ego.getId() + "_secret");
            if (!TextUtils.isEmpty(secret)) {
                ego.getLoginParam().setSecret(secret);
            }
        }

        // These values come from init, so a login before a successful init sends a null app
        // version and app id 0.
        ego.getLoginParam().setAppId(appId);
        ego.getLoginParam().setAppVersion(appVersion);

        // Only the two free password types use the secondary host; all others use the primary host
        // chosen by setEnvironment.
        if (pwdType == WXType.WXPwdType.freeopenim || pwdType == WXType.WXPwdType.freeopenimtoken) {
            ego.getLoginParam().setAllotServer(serverHostSecondary);
        } else {
            ego.getLoginParam().setAllotServer(serverHost);
        }

        ego.getLoginParam().setEnvType((byte) envValue);
        ego.getLoginParam().setOsType("android");
        // Build.VERSION.SDK is the platform API level as a string.
        ego.getLoginParam().setOsVersion(Build.VERSION.SDK);
        ego.getLoginParam().setDevType(devType);
        // The client version comes from the caller, separate from the app version stored by init.
        ego.getLoginParam().setClientVersion(version);

        // When IMChannel.a is true and IMChannel.a(IMChannel.e()) yields one of the reallot
        // environments, the client version just set is cleared to null.
        if (IMChannel.a) {
            WXType.WXEnvType envType = IMChannel.a(IMChannel.e());
            if (envType == WXType.WXEnvType.dailyReallot || envType == WXType.WXEnvType.onlineReallot)
                ego.getLoginParam().setClientVersion((String) null);
        }

        ego.getLoginParam().setListener(listener);
        ego.getLoginParam().setPwdType(pwdType);

        // The push key is never left null: it takes IMChannel.d when that is non-empty, and an
        // empty string otherwise.
        if (!TextUtils.isEmpty(IMChannel.d))
            ego.getLoginParam().xpushKey = IMChannel.d;
        else
            ego.getLoginParam().xpushKey = "";

        // The key is then cleared unless the network is up and bit 0 of the inet mode config is
        // set. Example: a config of 2 has bit 0 clear, so the key is always sent empty; a config
        // of 3 keeps it when the network is available.
        boolean bNetAvailable = Md5Util.isNetworkAvailable();
        boolean bUseXPush = (InetIO.getInstance().getInetModeConfig() & 1) != 0;
        if (!bUseXPush || !bNetAvailable) {
            ego.getLoginParam().xpushKey = "";
        }

        // The login is posted before the dispatch configuration is started; the listener stored in
        // the param receives the outcome.
        ChannelDispatcher.getInstance().postLogin(ego.getConnectionKey(), ego.getLoginParam());
        DegradeStrategyMgr.a().b();
        DispatchConfig.getInstance().init(appId, IMChannel.e());
        DispatchConfig.getInstance().start(IMChannel.e());

        Logger2.i(TAG + ".api", "nlogin start_login version=" + appVersion);
    }

    /**
     * When IMChannel.a is true, each validation failure throws IllegalArgumentException carrying
     * the message. Otherwise the message is only used by that throw, and the listener gets
     * loginFail with code -6 and null details. Exceptions thrown by the listener are logged so
     * they do not escape login.
     */
    private void notifyLoginFail(String info, IChannelListener listener) {
        if (IMChannel.a) {
            throw new IllegalArgumentException(info);
        }
        if (listener != null) {
            try {
                listener.loginFail(null, -6, null, null, null);
            } catch (Exception e) {
                Logger2.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * The local online state is updated only after the login check passes and before the request
     * is sent, so the account reports the new state even when sending fails. No ResponseCallback
     * is passed, so the caller never hears the server's answer.
     */
    public void changeStatus(Account account, WXType.WXOnlineState state, int timeoutMillis) {
        if (!isLoginValid(account)) {
            Logger2.w(TAG, "ego null");
            return;
        }
        ImReqChgstatus imReqChgstatus = new ImReqChgstatus();
        imReqChgstatus.setBasicStatus(state.getValue());
        imReqChgstatus.setPredefStatus((byte) 2);

        account.setOnlineState(state);

        // Exception and UnsatisfiedLinkError sit in separate hierarchies, so a missing native
        // packer is caught only by the second clause. That path sends the unpacked request object
        // through dispatchCall and does not record the command in CmdStats.
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777244, imReqChgstatus.packData(), timeoutMillis, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, null);
            CmdStats.record(16777244);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            // 本地库不可用时直接传递请求对象
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 16777244, imReqChgstatus, timeoutMillis, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, null);
        }

        Logger2.i(TAG + ".api", "reqChgStatus");
    }

    /**
     * The request is built before the login check. The contact id is encoded with
     * Base64Util.fetchEcodeLongUserId, and the md5 phone is set only when it is non-null. The
     * support flag is 9 when appId is 2 and 1 for any other app id.
     */
    public void addContact(Account account, IWxCallback cb, String ucId, String nickName, String md5Phone, WXType.WXAddContactType type, String message, int timeOut) {
        if (cb != null) {
            cb.onProgress(0);
        }

        ImReqAddcontactNew contactNew = new ImReqAddcontactNew();
        ContactInfo contactInfo = new ContactInfo();

        contactInfo.setContactId(Base64Util.fetchEcodeLongUserId(ucId));
        contactInfo.setNickName(nickName);
        if (md5Phone != null) {
            contactInfo.setMd5Phone(md5Phone);
        }

        contactNew.setContact(contactInfo);
        contactNew.setType(type.getValue());
        contactNew.setMessage(message);
        if (appId ==2){
            contactNew.setSupportFlag(9);
        }else {
            contactNew.setSupportFlag(1);
        }

        // Error code 2 with empty text is the "not logged in" signal that many methods in this
        // class return through the callback.
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqAddContactNew invalid");
            return;
        }
        // ResponseCallback ties the user callback to the command code and response class, so the
        // reply can be unpacked into ImRspAddcontactNew before it reaches cb.
        ResponseCallback callback = new ResponseCallback(cb, 33554434, ImRspAddcontactNew.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554434, contactNew.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554434);
            // The full request is only dumped to the log when IMChannel.a is true.
            if (IMChannel.a) {
                Logger2.d(TAG + "@contact", "imReqAddcontactNew = " + contactNew.toString());
            }
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqAddContactNew");
    }

    /**
     * This method has no isLoginValid check, so account must be non-null because getConnectionKey
     * is called on it directly. jsonStr is passed through unchanged as client-use data.
     */
    public void getToken(Account account, IWxCallback cb, WXType.WXAppTokenType type, int timeOut, String jsonStr) {
        if (cb != null) {
            cb.onProgress(0);
        }

        ImReqGetToken getToken = new ImReqGetToken();
        getToken.setType(type.getValue());
        getToken.setClientusedata(jsonStr);

        ResponseCallback callback = new ResponseCallback(cb, 16777222, ImRspGetToken.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777222, getToken.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(16777222);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqGetToken");
    }

    /**
     * Agreeing sends opcode 0 and refusing sends opcode 1; the contact id is sent as given,
     * without encoding.
     */
    public void ackContact(Account account, IWxCallback cb, boolean bAgree, String contactId, String nickName, String message, int timeOut) {
        if (cb != null) {
            cb.onProgress(0);
        }

        ImReqAddcntackNew addcntackNew = new ImReqAddcntackNew();
        addcntackNew.setOpcode(bAgree ? (byte) 0 : (byte) 1);
        addcntackNew.setContactId(contactId);
        addcntackNew.setNickName(nickName);
        addcntackNew.setMessage(message);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqAckContacts invalid");
            return;
        }
        ResponseCallback callback = new ResponseCallback(cb, 33554437, ImRspAddcntackNew.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554437, addcntackNew.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554437);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqAckContacts");
    }

    /**
     * The id list is placed in the request as given, with no per-id encoding; login is checked
     * after the request is built.
     */
    public void deleteContacts(Account account, IWxCallback cb, ArrayList<String> list, int timeOut) {
        if (cb != null) {
            cb.onProgress(0);
        }

        ImReqDelcontact delcontact = new ImReqDelcontact();
        delcontact.setContactList(list);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqDelContact invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 33554436, ImRspDelcontact.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554436, delcontact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554436);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqDelContact");
    }

    /**
     * Passes sessionAppId down, which then becomes both the request's app id and the dispatch app
     * id in sendMessageInternal.
     */
    public void sendMessage(Account account, IWxCallback cb, IMsg msg, String targetId, int timeOut) {
        sendMessageInternal(account, cb, msg, targetId, sessionAppId, timeOut);
    }

    /**
     * The appId parameter shadows the static field, so in this method everything except
     * buildMessageBody uses the caller's value. The collection type follows the subtype: Ww types
     * get Biz_WW_P2P, Wx types get Biz_WX_P2P, and anything else keeps Biz_WX_OTHER. There is no
     * login check, so account must be non-null.
     */
    private void sendMessageInternal(Account account, IWxCallback cb, IMsg msg, String targetId, int appId, int timeOut) {
        WXType.MsgCollectionType bizId = WXType.MsgCollectionType.Biz_WX_OTHER;
        // The Ww test runs first, so a subtype that satisfies both tests is sent as Biz_WW_P2P.
        if (MsgTypeUtil.isWwType(msg.getSubType())) {
            bizId = WXType.MsgCollectionType.Biz_WW_P2P;
        } else if (MsgTypeUtil.isWxType(msg.getSubType())) {
            bizId = WXType.MsgCollectionType.Biz_WX_P2P;
        }

        if (cb != null)
            cb.onProgress(0);

        // The target is converted to channel form and then encoded; buildMessageBody receives the
        // encoded id when it tests the target.
        targetId = UserIdUtil.toChannelId(targetId);
        targetId = Base64Util.fetchEcodeLongUserId(targetId);
        ImReqSendimmessage sendMessage = new ImReqSendimmessage(appId);
        sendMessage.setMsgId(msg.getMsgId());
        sendMessage.setTargetId(targetId);
        sendMessage.setNickName(msg.getAuthorName());
        sendMessage.setType((byte) 1);
        sendMessage.setMsgType((byte) 0);
        sendMessage.setMessage(buildMessageBody(msg, targetId));
        sendMessage.setDevtype(devType);
        // A null ext-info map is replaced by an empty HashMap, so the packer always receives a
        // map.
        if (msg.getMsgExInfo() == null) {
            sendMessage.setMsgExInfo(new HashMap<String, String>());
        } else {
            sendMessage.setMsgExInfo(msg.getMsgExInfo());
        }
        ResponseCallback callback = new ResponseCallback(cb, 16777249, ImRspSendimmessage.class);

        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777249, sendMessage.packData(), timeOut, appId, bizId.getValue(), 0, callback);
            CmdStats.record(16777249);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
        // The probe state is reset to 0 after every send attempt, including one where packing
        // threw; logout sets it to Integer.MAX_VALUE.
        DispatchConfig.getInstance().setProbeState(0);

        Logger2.i(TAG + ".api", "reqSendMessage targetID=" + targetId + " extInfo=" + String.valueOf(msg.getMsgExInfo()));
    }

    /**
     * Each target id is encoded on its own; a null list produces an empty target list rather than
     * failing. The body is built with a null target, so the reflective wrapper in buildMessageBody
     * never applies. Only a null account is rejected, with no login-state check, and the caller's
     * type chooses the collection type.
     */
    public void sendMultiMessage(Account account, IWxCallback cb, IMsg msg, ArrayList<String> targetIds, WXType.MsgCollectionType type, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        ArrayList<String> list = new ArrayList<String>();
        if (targetIds != null) {
            for (String targetId : targetIds) {
                list.add(Base64Util.fetchEcodeLongUserId(targetId));
            }
        }

        ImReqSendmulimmessage multiImMessage = new ImReqSendmulimmessage();
        multiImMessage.setMsgId(msg.getMsgId());
        multiImMessage.setTargetidList(list);
        multiImMessage.setType((byte) 1);
        multiImMessage.setMsgType((byte) 0);
        multiImMessage.setMessage(buildMessageBody(msg, null));
        multiImMessage.setAppId(appId);
        multiImMessage.setDevtype(devType);

        if (account == null) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "sendMultiImMessage invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777344, ImRspSendmulimmessage.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777344, multiImMessage.packData(), timeOut, appId, type.getValue(), 0, callback);
            CmdStats.record(16777344);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.d(TAG + ".api", "sendMultiImMessage");
    }

    /**
     * Serializes one IMsg into a MessageBody holding a single MsgItem, choosing the payload by
     * subtype: 8 geo text, 1 and 4 image URLs, 2 audio, 20 card, 55 share, 52 profile card, and
     * otherwise the content bytes or the blob. For subtype 66 with an app id accepted by
     * UserIdUtil.isRawContentApp, the raw content bytes are returned directly, without ext data or
     * a MessageBody. The image and audio branches throw IllegalArgumentException on empty content,
     * and every cast assumes the IMsg implements the matching interface.
     */
    private byte[] buildMessageBody(IMsg msg, String targetId) {
        if (targetId != null && targetId.contains("旺信团队")) {
            // 特定目标的消息交给反射加载的包装类处理，失败时沿用原消息
            try {
                // Catching Throwable also covers ClassNotFoundException and linkage errors, so
                // sending still works when the wrapper class is missing. The wrapper must expose a
                // public constructor that takes a single IMsg.
                Class cms = Class.forName("com.alibaba.mobileim.channel.WXTuanDuiMsgWrapper");
                Class[] params = new Class[]{IMsg.class};
                Constructor ctors = cms.getConstructor(params);
                Object[] imsg = new Object[]{msg};
                msg = (IMsg) ctors.newInstance(imsg);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        MsgItem msgItem = new MsgItem();
        msgItem.setSubType((byte) msg.getSubType());

        // Worked example: longitude 120.5, latitude 30.25 and content "home" give the bytes of
        // "120.5,30.25,home". getBytes uses the platform default charset.
        if (msgItem.getSubType() == 8) {
            IGeoMsg geoMsg = (IGeoMsg) msg;
            String longitude = "" + geoMsg.getLongitude();
            String latitude = "" + geoMsg.getLatitude();
            //格式： 经度（,）纬度（,）文本
            String content = longitude + "," + latitude + "," + geoMsg.getContent();
            msgItem.setData(content.getBytes());
        } else if (msgItem.getSubType() == 1 || msgItem.getSubType() == 4) {
            if (TextUtils.isEmpty(msg.getContent())) {
                throw new IllegalArgumentException("图片消息应该包含图片的url: IMsg#getContent()");
            }
            IImageMsg iimage = (IImageMsg) msg;
            msgItem.setUrl(Md5Util.convertUrl(iimage.getImagePreUrl()));
            msgItem.setFileSize(iimage.getFileSize());
            msgItem.setData(Md5Util.convertUrl(msg.getContent()).getBytes());
        } else if (msgItem.getSubType() == 2) {
            if (TextUtils.isEmpty(msg.getContent())) {
                throw new IllegalArgumentException("语音消息应该包含语音的url:IMsg#getContent()");
            }
            // The cast to IAudioMsg happens only after the content check, so an empty-content
            // audio message fails with IllegalArgumentException rather than a cast error.
            IAudioMsg iaudio = (IAudioMsg) msg;
            msgItem.setPlayTime(iaudio.getPlayTime());
            msgItem.setFileSize(iaudio.getFileSize());
            msgItem.setData(Md5Util.convertUrl(msg.getContent()).getBytes());
        } else if (msgItem.getSubType() == 20) {
            // The card fields are packed into a CardMsg whose bytes become the item data; its
            // head, audio and image URLs are converted first.
            ICardMsg icard = (ICardMsg) msg;
            CardMsg msgcard = new CardMsg();
            msgcard.setCardId(icard.getCardID());
            msgcard.setHeadUrl(Md5Util.convertUrl(icard.getCardHeadUrl()));
            msgcard.setAudioTime(icard.getCardAudioTime());
            msgcard.setAudioUrl(Md5Util.convertUrl(icard.getCardAudioUrl()));
            msgcard.setMessage(icard.getCardMessage());
            msgcard.setImageUrl(Md5Util.convertUrl(icard.getCardImageUrl()));
            msgItem.setData(msgcard.packData());
        } else if (msgItem.getSubType() == 55) {
            // The packer is used only when the message actually implements ISharePackerMsg;
            // otherwise the plain content is sent. A null result from either source leaves the
            // item data unset rather than failing.
            if (ISharePackerMsg.class.isAssignableFrom(msg.getClass())) {
                ISharePackerMsg shareImiMsg = (ISharePackerMsg) msg;
                ShareMsgPacker shareMsgPacker = new ShareMsgPacker(shareImiMsg);
                String content = shareMsgPacker.packData();
                if (content != null) {
                    msgItem.setData(content.getBytes());
                }
            } else {
                String content = msg.getContent();
                if (content != null) {
                    msgItem.setData(content.getBytes());
                }
            }

        } else if (msgItem.getSubType() == 52) {
            // Same rule as the share case: the profile-card packer runs only for
            // IProfileCardPackerMessage instances, and a null result leaves the data unset.
            if (IProfileCardPackerMessage.class.isAssignableFrom(msg.getClass())) {
                IProfileCardPackerMessage myself = (IProfileCardPackerMessage) msg;
                ProfileCardMsgPacker myselfPacker = new ProfileCardMsgPacker(myself);
                String content = myselfPacker.packData();
                if (content != null) {
                    msgItem.setData(content.getBytes());
                }
            } else {
                String content = msg.getContent();
                if (content != null) {
                    msgItem.setData(content.getBytes());
                }
            }

        } else if (msgItem.getSubType() == 66 && UserIdUtil.isRawContentApp(appId)) {
            // 该类型直接发送原始内容，不包装为消息体
            return msg.getContent().getBytes();

        } else if (!TextUtils.isEmpty(msg.getContent())) {
            // Fallback for every other subtype: non-empty content wins, and only empty content
            // falls back to the binary blob.
            msgItem.setData(msg.getContent().getBytes());
        } else {
            msgItem.setData(msg.getBlob());
        }

        // Ext data is computed after the payload and attached whenever buildExtInfo returns
        // non-empty text; the raw subtype-66 return above skips this step.
        String cliExtData = buildExtInfo(msg);
        if (!TextUtils.isEmpty(cliExtData)) {
            msgItem.setCliExtData(cliExtData);
        }

        // Each body holds exactly one item, even though MessageBody takes a list.
        ArrayList<MsgItem> list = new ArrayList<MsgItem>();
        list.add(msgItem);

        MessageBody body = new MessageBody();
        body.setMessageList(list);

        return body.packData();
    }

    //构建扩展信息
    private String buildExtInfo(IMsg msg) {
        // Collects "from", the original-image tags written by OriginalImageRelatedBasicProcesser,
        // cstmMsgTrans, and a non-empty xpush entry into one JSON object. An empty JSONObject
        // prints as "{}", so the non-empty test passes whenever no JSONException occurs; callers
        // get "{}" for a message with nothing to add, and null only after a JSONException.
        String cliExtData = null;
        Map<String, String> msgExInfo = msg.getMsgExInfo();
        try {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(msg.getFrom())) {
                object.put("from", msg.getFrom());
            }
            OriginalImageRelatedBasicProcesser.generateExtDataToTagOriginalPicMessage(msg, object);

            if (msgExInfo != null) {
                if (msgExInfo.containsKey("cstmMsgTrans"))
                    object.put("cstmMsgTrans", msgExInfo.get("cstmMsgTrans"));

                // xpush is copied only when its value is non-empty, while cstmMsgTrans is copied
                // whenever the key is present.
                if (msgExInfo.containsKey("xpush") && !TextUtils.isEmpty(msgExInfo.get("xpush")))
                    object.put("xpush", msgExInfo.get("xpush"));
            }
            cliExtData = object.toString();
            if (!TextUtils.isEmpty(cliExtData)) {
                return cliExtData;
            }
        } catch (JSONException e) {
            Logger2.e("WxException", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Sends the typing state on the ordinary send-message command: message id 0, type 0, message
     * type 1, and a packed Inputstatus as the body instead of a MessageBody. The request is built
     * with sessionAppId but dispatched with the static appId, and the target is encoded without
     * the toChannelId conversion used by sendMessageInternal.
     */
    public void sendInputStatus(Account account, IWxCallback cb, WXType.WXInpuState wxInputState, String targetId, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        Inputstatus inputstatus = new Inputstatus();
        inputstatus.setInputStatus((byte) wxInputState.getValue());
        byte[] inputData = inputstatus.packData();

        ImReqSendimmessage sendMessage = new ImReqSendimmessage(sessionAppId);
        sendMessage.setMsgId(0L);
        sendMessage.setTargetId(Base64Util.fetchEcodeLongUserId(targetId));
        sendMessage.setType((byte) 0);
        sendMessage.setMsgType((byte) 1);
        sendMessage.setMessage(inputData);
        sendMessage.setDevtype(devType);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqSendInputStatus invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777249, ImRspSendimmessage.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777249, sendMessage.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            Logger2.i(TAG, "reqSendInputStatus" + wxInputState.getValue());
            CmdStats.record(16777249);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqSendInputStatus" + targetId + "state" + wxInputState);
    }

    /**
     * The logout is posted first, then the probe state is set to Integer.MAX_VALUE. Unregistering
     * the device token happens only for login type 2 when bit 0 of the inet mode config is set,
     * the same bit login checks for the push key; its callback only logs. account must be
     * non-null.
     */
    public void logout(Account account) {
        Logger2.i(TAG + ".api", "socketmanagerLogout");
        ChannelDispatcher.getInstance().postLogout(account, appId);

        DispatchConfig.getInstance().setProbeState(Integer.MAX_VALUE);
        // 反注册云推送
        if (account.getLoginParam().getLoginType() == 2
                && (InetIO.getInstance().getInetModeConfig() & 1) != 0) {
            WxCloudApi.getInstance().unregisterDeviceToken(account, new IWxCallback() {

                @Override
                public void onSuccess(Object... args) {
                    Logger2.d(TAG, "unset xpush's clientid success:");
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errCode, String info) {
                    Logger2.d(TAG, "unset xpush's clientid failed, code:" + errCode);
                }
            });
        }
    }

    // 创建聊天室
    public void createRoom(Account account, IWxCallback cb, String name, ArrayList<RoomUserInfo> roomUser, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MpcsReqCreateroom reqCreateRoom = new MpcsReqCreateroom();
        reqCreateRoom.setRoomName(name);
        reqCreateRoom.setContactList(roomUser);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqCreateRoom invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103809, MpcsRspCreateroom.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103809, reqCreateRoom.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103809);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqCreateRoom");
    }

    /**
     * Only the room id is sent; login is checked after the request is built.
     */
    public void exitRoom(Account account, IWxCallback cb, String roomId, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MpcsReqExitroom reqExitRoom = new MpcsReqExitroom();
        reqExitRoom.setRoomId(roomId);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqExitRoom invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103811, MpcsRspExitroom.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103811, reqExitRoom.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103811);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqExitRoom");
    }

    /**
     * Builds its own MessageBody instead of calling buildMessageBody, so there is no URL
     * conversion, no ext data and no wrapper, and only subtype 1 is treated as an image. The room
     * id is used as both room id and target id, and only a null account is rejected.
     */
    public void sendRoomMessage(Account account, IWxCallback cb, IMsg msg, String roomId, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MsgItem msgItem = new MsgItem();
        msgItem.setSubType((byte) msg.getSubType());

        // The geo concatenation turns null content into the text "null"; the branches below all
        // call methods on the content and need it non-null.
        if (msgItem.getSubType() == 8) {
            IGeoMsg autoGeo = (IGeoMsg) msg;
            String longitude = "" + autoGeo.getLongitude();
            String latitude = "" + autoGeo.getLatitude();
            String content = longitude + "," + latitude + "," + msg.getContent();
            msgItem.setData(content.getBytes());
        } else if (msgItem.getSubType() == 2) {
            IAudioMsg autoAudio = (IAudioMsg) msg;
            msgItem.setPlayTime(autoAudio.getPlayTime());
            msgItem.setFileSize(autoAudio.getFileSize());
            msgItem.setData(msg.getContent().toString().getBytes());
        } else if (msgItem.getSubType() == 1) {
            IImageMsg autoImage = (IImageMsg) msg;
            msgItem.setUrl(autoImage.getImagePreUrl());
            msgItem.setFileSize(autoImage.getFileSize());
            msgItem.setData(msg.getContent().toString().getBytes());
        } else {
            msgItem.setData(msg.getContent().getBytes());
        }

        ArrayList<MsgItem> list = new ArrayList<MsgItem>();
        list.add(msgItem);

        MessageBody msgBody = new MessageBody();
        msgBody.setMessageList(list);

        // The packed body becomes the message bytes of the room send request.
        byte[] msgData = msgBody.packData();

        MpcsReqSendMsg sendMsg = new MpcsReqSendMsg();
        sendMsg.setRoomId(roomId);
        sendMsg.setMsgType((byte) 0);
        sendMsg.setMessage(msgData);
        sendMsg.setTargetId(roomId);
        sendMsg.setMsgId(msg.getMsgId());

        if (account == null) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqSendRoomMessage invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103813, MpcsRspSendMsg.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103813, sendMsg.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103813);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqSendRoomMessage");
    }

    /**
     * The user list goes into the request as given; login is checked after the request is built.
     */
    public void inviteToRoom(Account account, IWxCallback cb, String roomId, ArrayList<RoomUserInfo> list, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MpcsReqInviteroom inviteRoom = new MpcsReqInviteroom();
        inviteRoom.setRoomId(roomId);
        inviteRoom.setUserIds(list);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqInviterRoom invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103815, MpcsRspInviteroom.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103815, inviteRoom.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103815);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqInviterRoom");
    }

    /**
     * The two timestamps are passed through unchanged; login is checked after the request is
     * built.
     */
    public void getRoomInfo(Account account, IWxCallback cb, String roomId, long msgTimes, long memberTimes, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MpcsReqGetroominfo reqRoomInfo = new MpcsReqGetroominfo();
        reqRoomInfo.setRoomId(roomId);
        reqRoomInfo.setMsgTimes(msgTimes);
        reqRoomInfo.setMemberTimes(memberTimes);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqGetRoomInfo invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103812, MpcsRspGetroominfo.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103812, reqRoomInfo.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103812);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqGetRoomInfo");
    }

    /**
     * The request carries no fields; only the command itself and the login check matter.
     */
    public void getRoomIdList(Account account, IWxCallback cb, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        MpcsReqRoomidlist roomidlist = new MpcsReqRoomidlist();

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqRoomidlist invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 218103816, MpcsRspRoomidlist.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 218103816, roomidlist.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(218103816);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG, "reqRoomidlist");
    }

    /**
     * The enum value chooses the search action, and the coordinates are passed through as doubles.
     */
    public void searchLatentContact(Account account, IWxCallback cb, WXType.WXLatentContactType wxSearchLatentContactType, double latitude, double longitude, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        ImReqSearchLatentContact reqSearchLatentContact = new ImReqSearchLatentContact();
        reqSearchLatentContact.setAction(wxSearchLatentContactType.getValue());
        reqSearchLatentContact.setLatitude(latitude);
        reqSearchLatentContact.setLongitude(longitude);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqSearchLatentContact invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777313, ImRspSearchLatentContact.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777313, reqSearchLatentContact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(16777313);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqSearchLatentContact");
    }

    /**
     * Plain contact fetch: flag 0.
     */
    public void getContacts(Account account, IWxCallback cb, int timestamp, int count, int timeOut) {
        requestUnionContacts(account, cb, timestamp, count, 0, timeOut);
    }

    /**
     * Example: appId 1 sends flag 3, while appId 2 or any other app id sends flag 1.
     */
    public void getContactsFlag(Account account, IWxCallback cb, int timestamp, int count, int timeOut) {
        requestUnionContacts(account, cb, timestamp, count, appId == 1 ? 3 : 1, timeOut);
    }

    /**
     * Shared by both contact fetches; only the flag differs. Like changeStatus, an
     * UnsatisfiedLinkError during packing falls back to dispatchCall with the unpacked object, but
     * here the callback is kept.
     */
    private void requestUnionContacts(Account account, IWxCallback cb, int timestamp, int count, int flag, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        ImReqGetUnionContact imReqGetUnionContact = new ImReqGetUnionContact();
        imReqGetUnionContact.setTimestamp(timestamp);
        imReqGetUnionContact.setCount(count);
        imReqGetUnionContact.setFlag(flag);

        if (!isLoginValid(account)) {
            if (cb != null)
                cb.onError(2, "");

            Logger2.d(TAG, "reqGetContact invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 33554433, ImRspGetUnionContact.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554433, imReqGetUnionContact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554433);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 33554433, imReqGetUnionContact, timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        }

        Logger2.i(TAG + ".api", "reqGetContact");
    }

    /**
     * Fetches groups changed since the timestamp; it uses the same native-fallback pattern as the
     * contact fetch.
     */
    public void getGroups(Account account, IWxCallback cb, int timestamp, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        ImReqGetWwGroup imReqGetUnionContact = new ImReqGetWwGroup();
        imReqGetUnionContact.setTimestamp(timestamp);

        if (!isLoginValid(account)) {
            if (cb != null)
                cb.onError(2, "");

            Logger2.d(TAG, "reqGetGroup invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 33554438, ImRspGetWwGroup.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554438, imReqGetUnionContact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554438);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 33554438, imReqGetUnionContact, timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        }

        Logger2.i(TAG + ".api", "reqGetGroup");
    }

    /**
     * Login is checked before the request is built. An UnsatisfiedLinkError sends the unpacked
     * request through dispatchCall with the same callback.
     */
    public void addGroup(Account account, IWxCallback cb, int parentId, String name, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqAddGroup invalid");
            return;
        }

        CntReqAddgroup reqAddGroup = new CntReqAddgroup();

        reqAddGroup.setParentId(parentId);
        reqAddGroup.setGroupName(name);

        ResponseCallback callback = new ResponseCallback(cb, 33554443, CntRspAddgroup.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554443, reqAddGroup.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554443);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 33554443, reqAddGroup, timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        }

        Logger2.i(TAG + ".api", "reqAddGroup");
    }

    /**
     * The caller's list of group changes is sent as one request; the native fallback is the same
     * as addGroup's.
     */
    public void changeGroup(Account account, IWxCallback cb, List<UserChggroup> groupInfo, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqChangeGroup invalid");
            return;
        }

        CntReqChggroup reqChgGroup = new CntReqChggroup();

        reqChgGroup.setGroupInfo(groupInfo);

        ResponseCallback callback = new ResponseCallback(cb, 33554444, CntRspChggroup.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554444, reqChgGroup.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554444);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 33554444, reqChgGroup, timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        }

        Logger2.i(TAG + ".api", "reqChangeGroup");
    }

    /**
     * All listed group ids are deleted in one request; the native fallback is the same as
     * addGroup's.
     */
    public void deleteGroup(Account account, IWxCallback cb, List<Long> groupId, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqDelGroup invalid");
            return;
        }

        CntReqDelgroup reqDelGroup = new CntReqDelgroup();
        reqDelGroup.setGroupId(groupId);

        ResponseCallback callback = new ResponseCallback(cb, 33554445, CntRspDelgroup.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554445, reqDelGroup.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554445);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 33554445, reqDelGroup, timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        }

        Logger2.i(TAG + ".api", "reqDelGroup");
    }

    /**
     * Wraps an ASRTextAnalysisReq in a generic MiscReqGetRequest addressed by server name,
     * interface and method, then installs an intermediate callback that unpacks the nested result
     * before cb sees it. cb is captured by the anonymous class, so it must not be reassigned in
     * this method.
     */
    public void getAsrTextAnalysis(Account account, IWxCallback cb, String text, long timestamp, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "getASRTextAnalysis invalid");
            return;
        }

        MiscReqGetRequest reqGetRequest = new MiscReqGetRequest();

        reqGetRequest.setCallType(0);
        reqGetRequest.setInterface("text_analysis");
        reqGetRequest.setMethod("split_word");
        reqGetRequest.setServerName("text_analysis");
        reqGetRequest.setServerType(0);
        reqGetRequest.setTimestamp(timestamp);

        ASRTextAnalysisReq reqText = new ASRTextAnalysisReq();
        reqText.setText(text);

        reqGetRequest.setData(reqText.packData());

        // Success needs exactly one argument, a MiscRspGetRequest with retcode 0 whose result
        // unpacks with status 0; cb then receives the candidate map. An unpack failure reports 255
        // with the exception description, a nonzero retcode is forwarded as the error code, and
        // any other argument shape reports 0.
        IWxCallback cbTmp = new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (arg0 != null && arg0.length == 1) {
                    MiscRspGetRequest rspGet = (MiscRspGetRequest) arg0[0];
                    if (rspGet.getRetcode() == 0) {
                        ASRTextAnalysisRsp rspText = new ASRTextAnalysisRsp();
                        if (rspText.unpackData(rspGet.getResult()) == 0) {
                            if (cb != null)
                                cb.onSuccess(rspText.getCandidateMap());
                        } else {
                            if (cb != null)
                                cb.onError(255, rspText.getExceptionDesc());
                        }
                    } else {
                        // Errors are routed through this object's onError, so a null cb is handled
                        // in one place.
                        this.onError(rspGet.getRetcode(), "");
                    }
                } else {
                    this.onError(0, "");
                }
            }

            @Override
            public void onProgress(int progress) {
                if (cb != null)
                    cb.onProgress(progress);
            }

            @Override
            public void onError(int code, String info) {
                if (cb != null)
                    cb.onError(code, info);
            }
        };

        // cbTmp is always non-null, so the ResponseCallback has a callback even when the caller
        // passed null.
        ResponseCallback callback = new ResponseCallback(cbTmp, 50331649, MiscRspGetRequest.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 50331649, reqGetRequest.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(50331649);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
    }

    /**
     * Always uses the "get" operation with no service id, so the request goes out as Biz_WX_OTHER
     * and carries no bizIds key.
     */
    protected void getOfflineMsgs(Account account, IWxCallback cb, long lastMsgTime, int count, int timeOut) {
        requestOfflineMsgs(account, cb, "get", lastMsgTime, count, null, timeOut);
    }

    /**
     * The JSON is built first; if the operation or the JSON is empty, the method returns after a
     * warning without notifying cb at all. All values are sent as strings: for example lastMsgTime
     * 1000 and count 20 become "1000" and "20", next to a fixed domain list.
     */
    private void requestOfflineMsgs(Account account, IWxCallback cb, String operation, long lastMsgTime, int count, WXType.MsgCollectionType wxServiceId, int timeOut) {
        JSONObject object = new JSONObject();
        String reqData = "";
        try {
            object.put("lastMsgTime", String.valueOf(lastMsgTime));
            object.put("count", String.valueOf(count));
            if (wxServiceId != null) {
                object.put("bizIds", String.valueOf(wxServiceId.getValue()));
            }
            object.put("domain", "tb,cn,en");

            reqData = object.toString();
        } catch (Exception e) {
            reqData = "";
            Logger2.e("WxException", e.getMessage(), e);
        }

        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(reqData)) {
            Logger2.w(TAG, "reqOfflineMsg oprete or reqdata invalid", new RuntimeException());
            return;
        }

        if (cb != null)
            cb.onProgress(0);

        ImReqOfflinemsg imReqOfflinemsg = new ImReqOfflinemsg();
        imReqOfflinemsg.setReqData(reqData);
        imReqOfflinemsg.setOperation(operation);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqOfflineMsg invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777245, ImRspOfflinemsg.class);
        // The default collection type is applied only after the JSON is built, so a null service
        // id adds no bizIds key yet still sends as Biz_WX_OTHER.
        if (wxServiceId == null) {
            wxServiceId = WXType.MsgCollectionType.Biz_WX_OTHER;
        }
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777245, imReqOfflinemsg.packData(), timeOut, appId, wxServiceId.getValue(), 0, callback);
            CmdStats.record(16777245);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqOfflineMsg");
    }

    /**
     * Requests flags for the listed users with type 0.
     */
    public void getContactsFlagList(Account account, IWxCallback cb, ArrayList<String> targetIds, int timeout) {
        requestContactsFlag(account, cb, targetIds, 0, timeout);
    }

    /**
     * A null or empty list logs a warning and returns without calling cb, not even onProgress. Ids
     * are encoded one by one before the request is built.
     */
    private void requestContactsFlag(Account account, IWxCallback cb, ArrayList<String> targetIds, int type, int timeOut) {
        if (targetIds == null || targetIds.size() <= 0) {
            Logger2.w(TAG, "reqGetContactsFlag userList invalid", new RuntimeException());
            return;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (String targetId : targetIds) {
            list.add(Base64Util.fetchEcodeLongUserId(targetId));
        }

        if (cb != null)
            cb.onProgress(0);

        ImReqGetContactsFlag reqContactsFlag = new ImReqGetContactsFlag();
        reqContactsFlag.setContactList(list);
        reqContactsFlag.setType(type);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqGetContactsFlag invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777299, ImRspGetContactsFlag.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777299, reqContactsFlag.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(16777299);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqGetContactsFlag");
    }

    /**
     * Only WXLoginState.success counts. A null account or any other state, for example while a
     * login is still pending, fails. Calling equals on the constant means a null state simply
     * gives false.
     */
    private boolean isLoginValid(Account account) {
        if (account != null && WXType.WXLoginState.success.equals(account.getLoginState())) {
            return true;
        }
        Logger2.i(TAG, "valid req fail");
        return false;
    }

    /**
     * Packs the timestamp and type list through TribeListRequest and sends them through
     * doTribeOperation, which needs a non-null callback and checks login again.
     */
    public void getTribeList(final Account account, final IWxCallback cb, int timestamp, int[] bType) {
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "getTribeList invalid");
            return;
        }
        TribeListRequest getTribeListReq = new TribeListRequest();
        getTribeListReq.setTimestamp(timestamp);
        getTribeListReq.setTypes(bType);
        doTribeOperation(account, cb, WXType.WXTribeOperation.getTribeList.name(), getTribeListReq.packData(), null);
        Logger2.i(TAG + ".api", "reqGetTribeList");
    }

    /**
     * Wraps the tribe id and minimum level in a TribeInfo inside a TribeInfoRequest.
     * requestTribeOperation does no login check, so the check here is the only one on this path.
     */
    public void getTribeInfo(final Account account, final IWxCallback cb, long tribeId, int minLevel, int version) {
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "getTribeInfo invalid");
            return;
        }
        TribeInfoRequest data = new TribeInfoRequest();
        TribeInfo tribeInfo = new TribeInfo();
        tribeInfo.setTribeId(tribeId);
        tribeInfo.setMinLevel(minLevel);
        data.setTribeInfo(tribeInfo);
        requestTribeOperation(account, cb, WXType.WXTribeOperation.getTribeInfo, data.packData(), version);
        Logger2.i(TAG + ".api", "reqGetTribeInfo");
    }

    /**
     * Packs the version and tribe id into a TribeMemberListRequest and sends it through
     * requestTribeOperation after its own login check.
     */
    public void getTribeMemberList(final Account account, final IWxCallback cb, long tribeId, int version, int minLevel) {
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "getTribeMemberList invalid");
            return;
        }
        TribeMemberListRequest getTribeMemberReq = new TribeMemberListRequest();
        getTribeMemberReq.setVersion(version);
        getTribeMemberReq.setTribeId(tribeId);
        requestTribeOperation(account, cb, WXType.WXTribeOperation.getMembers, getTribeMemberReq.packData(), minLevel);
        Logger2.i(TAG + ".api", "reqGetTribeMemberList");
    }

    /**
     * Fills the tribe request from the message, adds ext data when buildExtInfo returns non-empty
     * text, converts the content with buildTribeContent, and sends the packed string through
     * requestTribeOperation. This path has no login check.
     */
    public void sendTribeMsg(Account account, IWxCallback cb, long tribeId, IMsg msg, int timeOutInMills) {
        TribeMsgRequest sendTribe = new TribeMsgRequest();
        sendTribe.setTribeId(tribeId);
        sendTribe.setMsgId(msg.getMsgId());
        sendTribe.setSubType(msg.getSubType());
        sendTribe.setTime(msg.getTime());
        String cliExtData = buildExtInfo(msg);
        if (!TextUtils.isEmpty(cliExtData))
            sendTribe.setCliExtData(cliExtData);

        // 构建消息内容
        sendTribe.setContent(buildTribeContent(msg));
        requestTribeOperation(account, cb, WXType.WXTribeOperation.sendTribeMsg, sendTribe.packData(), timeOutInMills);
        Logger2.i(TAG + ".api", "reqSendTribeMsg");
    }

    /**
     * The at-flag is the caller's isAtAll value, and the user list is attached only when that
     * value is 1; any other value sends no list.
     */
    public void sendTribeAtMsg(Account account, IWxCallback cb, long tribeId, IMsg msg, int isAtAll, List<String> atedList, int timeOutInMills) {
        TribeMsgRequest sendTribe = new TribeMsgRequest();
        sendTribe.setTribeId(tribeId);
        sendTribe.setMsgId(msg.getMsgId());
        sendTribe.setSubType(msg.getSubType());
        sendTribe.setTime(msg.getTime());

        // @信息
        sendTribe.setAtFlag(isAtAll);
        if (isAtAll == 1) {
            sendTribe.setAtUserIds(atedList);
        }

        // 扩展信息
        String cliExtData = buildExtInfo(msg);
        if (!TextUtils.isEmpty(cliExtData))
            sendTribe.setCliExtData(cliExtData);

        // 构建消息内容
        sendTribe.setContent(buildTribeContent(msg));

        requestTribeOperation(account, cb, WXType.WXTribeOperation.sendTribeMsg, sendTribe.packData(), timeOutInMills);
        Logger2.i(TAG + ".api", "reqSendTribeAtMsg");
    }

    /**
     * Same as sendTribeAtMsg, except that the mentioned users are maps attached through
     * setAtUsers, again only when atType is 1.
     */
    public void sendTribeAtMsgWithExt(Account account, IWxCallback cb, long tribeId, IMsg msg, int atType, List<HashMap<String, String>> atedList, int timeOutInMills) {
        TribeMsgRequest sendTribe = new TribeMsgRequest();
        sendTribe.setTribeId(tribeId);
        sendTribe.setMsgId(msg.getMsgId());
        sendTribe.setSubType(msg.getSubType());
        sendTribe.setTime(msg.getTime());

        // @信息
        sendTribe.setAtFlag(atType);
        if (atType == 1) {
            sendTribe.setAtUsers(atedList);
        }

        // 扩展信息
        String cliExtData = buildExtInfo(msg);
        if (!TextUtils.isEmpty(cliExtData))
            sendTribe.setCliExtData(cliExtData);

        // 构建消息内容
        sendTribe.setContent(buildTribeContent(msg));

        requestTribeOperation(account, cb, WXType.WXTribeOperation.sendTribeMsg, sendTribe.packData(), timeOutInMills);
        Logger2.i(TAG + ".api", "reqSendTribeAtMsg");
    }

    /**
     * Converts message content into the tribe wire format by subtype; unhandled subtypes return
     * the raw content. Example for subtype 6: content "hi" becomes [["P","hi"]].
     */
    private String buildTribeContent(IMsg msg) {
        String msgContent = msg.getContent();
        if (msg.getSubType() == 6) {
            JSONArray tribeContentTextArray = new JSONArray();
            JSONArray tribeContentSubTextArray = new JSONArray();
            tribeContentSubTextArray.put("P");
            tribeContentSubTextArray.put(msg.getContent());
            tribeContentTextArray.put(tribeContentSubTextArray);
            msgContent = tribeContentTextArray.toString();
        } else if (msg.getSubType() == 1 || msg.getSubType() == 4) {
            ITribeImageMsg imiMsg = (ITribeImageMsg) msg;
            JSONObject contentImageObject = new JSONObject();
            try {
                contentImageObject.put("filelen", imiMsg.getFileSize());
                String fileextend = imiMsg.getMimeType();
                if (TextUtils.isEmpty(fileextend)) {
                    if (msg.getSubType() == 1) {
                        fileextend = "jpg";
                    } else if (msg.getSubType() == 4) {
                        fileextend = "gif";
                    }
                }
                contentImageObject.put("fileextend", "." + fileextend);
                contentImageObject.put("ssession", imiMsg.getSsession());
                contentImageObject.put("csession", String.valueOf(imiMsg.getMsgId()));
                contentImageObject.put("ftsip", imiMsg.getFtsip());
                contentImageObject.put("filehash", imiMsg.getFileHash());
                contentImageObject.put("ftsport", imiMsg.getFtsport());
                contentImageObject.put("width", imiMsg.getWidth());
                contentImageObject.put("height", imiMsg.getHeight());
            } catch (JSONException e) {
                Logger2.e("WxException", e.getMessage(), e);
            }
            msgContent = contentImageObject.toString();

        } else if (msg.getSubType() == 8) {
            IGeoMsg geoMsg = (IGeoMsg) msg;
            String longitude = "" + geoMsg.getLongitude();
            String latitude = "" + geoMsg.getLatitude();
            msgContent = longitude + "," + latitude + "," + msg.getContent();
        } else if (msg.getSubType() == 55) {
            ShareMsgPacker wangxinmsg = new ShareMsgPacker((ISharePackerMsg) msg);
            JSONObject wangxinMsgPack = new JSONObject();
            try {
                wangxinMsgPack.put("type", msg.getSubType());
                wangxinMsgPack.put("content", wangxinmsg.packData());
                msgContent = wangxinMsgPack.toString();
            } catch (JSONException e) {
                Logger2.e("WxException", e.getMessage(), e);
            }
        } else if (msg.getSubType() == 52) {
            IProfileCardPackerMessage myself = (IProfileCardPackerMessage) msg;
            TribeProfileCardMsgPacker myselfPacker = new TribeProfileCardMsgPacker(myself);
            JSONObject wangxinMsgPack = new JSONObject();
            try {
                wangxinMsgPack.put("type", msg.getSubType());
                wangxinMsgPack.put("content", myselfPacker.packData());
                msgContent = wangxinMsgPack.toString();
            } catch (JSONException e) {
                Logger2.e("WxException", e.getMessage(), e);
            }
        } else if (msg.getSubType() == 2) {
            // Audio is sent as a JSON object holding size, URL and play time; unlike
            // buildMessageBody, the URL is not passed through convertUrl.
            JSONObject audioObj = new JSONObject();
            try {
                IAudioMsg iaudio = (IAudioMsg) msg;
                audioObj.put("fileSize", iaudio.getFileSize());
                audioObj.put("url", iaudio.getContent());
                audioObj.put("duration", iaudio.getPlayTime());
            } catch (JSONException e) {
                Logger2.e("WxException", e.getMessage(), e);
            }

            msgContent = audioObj.toString();
        }

        return msgContent;
    }

    /**
     * AtAckCallback wraps cb, so doTribeOperation always receives a non-null callback here even
     * when cb is null. The request goes through doTribeOperation, which supplies its own timeout.
     */
    public void sendTribeAtAck(Account account, IWxCallback cb, long tribeId, List<IMsg> ackList, int timeOutInMills) {
        TribeAtAckRequest sendTribeAckMessage = new TribeAtAckRequest();
        sendTribeAckMessage.setTribeId(tribeId);
        sendTribeAckMessage.setMessages(ackList);

        IWxCallback callback = new AtAckCallback(cb);
        doTribeOperation(account, callback, WXType.WXTribeOperation.atReadAck.name(), sendTribeAckMessage.packData(), null);

        Logger2.i(TAG + ".api", "sendTribeAtAck");
    }

    /**
     * Delegates to sendTribeAtAck with a new empty message list.
     */
    public void sendTribeAtAckEmpty(Account account, IWxCallback cb, long tribeId, IMsg msg, int timeOutInMills) {
        List<IMsg> list = new ArrayList<IMsg>();
        sendTribeAtAck(account, cb, tribeId, list, timeOutInMills);
    }

    /**
     * Both ids are converted to channel form before packing; opCode is sent as given.
     */
    public void onInviteTribe(Account account, IWxCallback cb, long tribeId, String fromcntId, String tocntId, String msg, int opCode, int timeOutInMills) {
        TribeInviteAckRequest inviteTribeMsg = new TribeInviteAckRequest();
        inviteTribeMsg.setTribeId(tribeId);
        inviteTribeMsg.setFromId(UserIdUtil.toChannelId(fromcntId));
        inviteTribeMsg.setToId(UserIdUtil.toChannelId(tocntId));
        inviteTribeMsg.setMessage(msg);
        inviteTribeMsg.setOpCode(opCode);

        requestTribeOperation(account, cb, WXType.WXTribeOperation.onInviteTribe, inviteTribeMsg.packData(), timeOutInMills);
        Logger2.i(TAG + ".api", "reqOnInviteTribe");
    }

    /**
     * Lower-level tribe send used by the message, info and invite calls: no login check and no
     * client data. With a null cb the request is sent without a ResponseCallback and outside any
     * try, so packing or dispatch exceptions reach the caller. With a cb they are logged instead.
     */
    private void requestTribeOperation(Account account, IWxCallback cb, WXType.WXTribeOperation id, String data, int timeOutInMills) {
        ImReqTribe imImTribe = new ImReqTribe();
        imImTribe.setOperation(id.name());
        imImTribe.setReqData(data);

        if (cb == null) {
            Logger2.d(TAG, "internalReqTribe cb null");
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777473, imImTribe.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, null);
            CmdStats.record(16777473);
        } else {
            Logger2.d(TAG, "internalReqTribe cb unnull");
            ResponseCallback callback = new ResponseCallback(cb, 16777473, ImRspTribe.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777473, imImTribe.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(16777473);
            } catch (Exception e) {
                Logger2.w(TAG, e);
                Logger2.e("WxException", e.getMessage(), e);
            }
        }

        Logger2.i(TAG + ".api", "internalReqTribe");
    }

    /**
     * Sends a one-element change list; the enum value becomes the change mask, and the group id is
     * included.
     */
    public void changeContact(Account account, IWxCallback cb, String ucId, String nickName, long groupId, WXType.WxContactOperate wxContactOperate, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        CntReqChgContact reqChgContact = new CntReqChgContact();
        ChgContactInfo chgContactInfo = new ChgContactInfo();
        chgContactInfo.setContactId(ucId);
        chgContactInfo.setNickName(nickName);
        chgContactInfo.setMask(wxContactOperate.getValue());
        chgContactInfo.setGroupId(groupId);
        ArrayList<ChgContactInfo> listContact = new ArrayList<ChgContactInfo>();
        listContact.add(chgContactInfo);

        reqChgContact.setContactList(listContact);
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "chgContact invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 33554435, CntRspChgContact.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554435, reqChgContact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554435);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "chgContact");
    }

    /**
     * Same request as changeContact, but the group id is left unset.
     */
    public void changeContactNoGroup(Account account, IWxCallback cb, String ucId, String nickName, WXType.WxContactOperate wxContactOperate, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        CntReqChgContact reqChgContact = new CntReqChgContact();
        ChgContactInfo chgContactInfo = new ChgContactInfo();
        chgContactInfo.setContactId(ucId);
        chgContactInfo.setNickName(nickName);
        chgContactInfo.setMask(wxContactOperate.getValue());
        ArrayList<ChgContactInfo> listContact = new ArrayList<ChgContactInfo>();
        listContact.add(chgContactInfo);

        reqChgContact.setContactList(listContact);
        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "chgContact invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 33554435, CntRspChgContact.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554435, reqChgContact.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554435);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "chgContact");
    }

    /**
     * Login is checked before the request is built; the three ints are copied into CntReqGetblack.
     */
    public void getBlackList(Account account, IWxCallback cb, int timeStamp, int flag, int count, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null)
                cb.onError(2, "");

            Logger2.d(TAG, "reqGetContact invalid");
            return;
        }

        CntReqGetblack cntReqGetblack = new CntReqGetblack();
        cntReqGetblack.setCount(flag);
        cntReqGetblack.setTimestamp(timeStamp);
        cntReqGetblack.setReqCount(count);

        ResponseCallback callback = new ResponseCallback(cb, 33554440, CntRspGetblack.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554440, cntReqGetblack.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554440);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.d(TAG + ".api", "getBlackList valid");
    }

    /**
     * Login is checked first; the blacklist id, flag and message are sent as given.
     */
    public void addBlack(Account account, IWxCallback cb, String blackId, byte flag, String msg, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqGetContact invalid");
            return;
        }

        CntReqAddblack cntReqAddblack = new CntReqAddblack();
        cntReqAddblack.setBlackId(blackId);
        cntReqAddblack.setFlag(flag);
        cntReqAddblack.setMsg(msg);

        ResponseCallback callback = new ResponseCallback(cb, 33554441, CntRspAddblack.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554441, cntReqAddblack.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554441);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.d(TAG + ".api", "reqAddBlack invalid");
    }

    /**
     * Mirror of addBlack, using the delete request and response classes.
     */
    public void deleteBlack(Account account, IWxCallback cb, String blackId, byte flag, String msg, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqGetContact invalid");
            return;
        }

        CntReqDelblack cntReqDelblack = new CntReqDelblack();
        cntReqDelblack.setBlackId(blackId);
        cntReqDelblack.setFlag(flag);
        cntReqDelblack.setMsg(msg);

        ResponseCallback callback = new ResponseCallback(cb, 33554442, CntRspDelblack.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 33554442, cntReqDelblack.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(33554442);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqAddBlack invalid");
    }

    /**
     * Sends the auth code through the generic misc request with server type 1. The server time is
     * multiplied by 1000 in long arithmetic, so there is no int overflow; for example 1500 becomes
     * 1500000. Unlike getAsrTextAnalysis, cb receives the raw MiscRspGetRequest without unpacking.
     */
    public void verifyCheckCode(Account account, IWxCallback cb, String session, String checkCode, int timeOutInMills) {
        if (cb != null)
            cb.onProgress(0);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "verifyCheckCode invalid");
            return;
        }

        AuthCodeReq requestContent = new AuthCodeReq();
        requestContent.setAuthCode(checkCode);
        requestContent.setSessionId(session);

        MiscReqGetRequest reqGetRequest = new MiscReqGetRequest();
        reqGetRequest.setCallType(0);
        reqGetRequest.setInterface("wangxin_security");
        reqGetRequest.setMethod("authcode_check");
        reqGetRequest.setServerName("wangxin_security");
        reqGetRequest.setServerType(1);
        reqGetRequest.setTimestamp(account.getServerTime() * 1000L);
        reqGetRequest.setData(requestContent.packData());

        ResponseCallback callback = new ResponseCallback(cb, 50331649, MiscRspGetRequest.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 50331649, reqGetRequest.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(50331649);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
    }

    /**
     * Only a null account or an empty fromId is rejected; login state is not checked. Convertible
     * ids are put into channel form. Ids starting with "tribe" have that first occurrence
     * replaced, so tribe42 becomes chntribe42. Anything else is sent as is. The response class is
     * null.
     */
    public void readP2PMessage(Account account, IWxCallback callback, String fromId, int version, int timeOutInMills) {
        if (callback != null) {
            callback.onProgress(0);
        }
        if (account == null || TextUtils.isEmpty(fromId)) {
            if (callback != null) {
                callback.onError(2, "");
            }
            Logger2.d(TAG, "reqConfirmMessage invalid");
            return;
        }

        if (UserIdUtil.isConvertibleId(fromId))
            fromId = UserIdUtil.toChannelId(fromId);
        else if (fromId.startsWith("tribe"))
            fromId = fromId.replaceFirst("tribe", "chntribe");

        ReadTimes reqP2PMessage = new ReadTimes();
        reqP2PMessage.setContact(fromId);
        reqP2PMessage.setTimestamp(version);

        ImReqMessageRead request = new ImReqMessageRead();
        request.setReadTimes(reqP2PMessage);

        ResponseCallback callbackWrapper = new ResponseCallback(callback, 16777746, null);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777746, request.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callbackWrapper);
            CmdStats.record(16777746);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
        Logger2.i(TAG + ".api", "readP2PMessage invalid");
    }

    /**
     * The contact is TRIBE_PREFIX plus the id, so tribe 42 becomes chntribe42; version becomes the
     * read timestamp. Only a null account is rejected.
     */
    public void readTribeMessage(Account account, IWxCallback callback, long tribeId, int version, int timeOutInMills) {
        if (callback != null) {
            callback.onProgress(0);
        }
        if (account == null) {
            if (callback != null) {
                callback.onError(2, "");
            }
            Logger2.d(TAG, "reqConfirmMessage invalid");
            return;
        }

        ReadTimes reqTribeMessage = new ReadTimes();
        reqTribeMessage.setContact(TRIBE_PREFIX + tribeId);
        reqTribeMessage.setTimestamp(version);

        ImReqMessageRead request = new ImReqMessageRead();
        request.setReadTimes(reqTribeMessage);

        ResponseCallback callbackWrapper = new ResponseCallback(callback, 16777746, null);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777746, request.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callbackWrapper);
            CmdStats.record(16777746);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
        Logger2.i(TAG + ".api", "readP2PMessage invalid");
    }

    /**
     * Asks for read times with flag 2 after the login check.
     */
    protected void getReadTimes(Account account, IWxCallback callback, int timeOutInMills) {
        if (callback != null) {
            callback.onProgress(0);
        }
        if (!isLoginValid(account)) {
            if (callback != null) {
                callback.onError(2, "");
            }
            Logger2.d(TAG, "reqConfirmMessage invalid");
            return;
        }

        ImReqReadTimes request = new ImReqReadTimes();
        request.setFlag(2);

        ResponseCallback callbackWrapper = new ResponseCallback(callback, 16777745, ImRspReadTimes.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777745, request.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callbackWrapper);
            CmdStats.record(16777745);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }
    }

    /**
     * The request carries no fields; like the contact fetch, it falls back to dispatchCall with
     * the unpacked object on UnsatisfiedLinkError.
     */
    protected void getLogonSessionInfo(Account account, IWxCallback callback, int timeOutInMills) {
        if (callback != null)
            callback.onProgress(0);

        if (!isLoginValid(account)) {
            if (callback != null)
                callback.onError(2, "");

            Logger2.d(TAG, "reqConfirmMessage invalid");
            return;
        }

        Logger2.i(TAG, "start getLogonSessionInfo");
        ImReqGetLogonInfo reqLogonInfo = new ImReqGetLogonInfo();
        ResponseCallback callback2 = new ResponseCallback(callback, 67108865, ImRspGetLogonInfo.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 67108865, reqLogonInfo.packData(), timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback2);
            CmdStats.record(67108865);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            ChannelDispatcher.getInstance().dispatchCall(account.getConnectionKey(), 67108865, reqLogonInfo, timeOutInMills, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback2);
        }
    }

    /**
     * Wraps the single message in a one-element list.
     */
    public void setMessageReaded(Account account, IMsg imMessage, IWxCallback cb) {
        List<IMsg> list = new ArrayList<IMsg>(1);
        list.add(imMessage);
        setMessagesReaded(account, list, cb);
    }

    /**
     * Builds a JSON read receipt whose fromid is the author of the first message, so every message
     * is expected to come from that author; each entry carries time and message id. An empty list
     * makes get(0) throw IndexOutOfBoundsException. The request goes out with a fixed timeout of
     * 120, and only a null account is rejected.
     */
    public void setMessagesReaded(Account account, List<IMsg> messages, IWxCallback cb) {
        if (cb != null)
            cb.onProgress(0);

        if (account == null) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqSetMsgReaded invalid");
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("fromid", messages.get(0).getAuthorId());
            obj.put("toid", account.getId());
            JSONArray array = new JSONArray();
            for (IMsg message : messages) {
                JSONObject tmp = new JSONObject();
                tmp.put("time", message.getTime());
                tmp.put("uuid", message.getMsgId());
                array.put(tmp);
            }
            obj.put("msgs", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setAppid("private_chat_readflag");
        cascReqSiteApp.setReqData(obj.toString());
        cascReqSiteApp.setSite("openim");

        ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), 120, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(301991425);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqSetMsgReaded data=" + obj.toString());
    }

    /**
     * Unlike sendMessageInternal, the target is converted but not encoded, the message type is 17,
     * and no nickname or ext map is set. The dispatch always uses Biz_WW_P2P with the static
     * appId. The body is built before the null-account check.
     */
    public void sendMessageWw(Account account, IWxCallback cb, IMsg msg, String targetId, int timeOut) {
        if (cb != null)
            cb.onProgress(0);

        targetId = UserIdUtil.toChannelId(targetId);

        ImReqSendimmessage sendMessage = new ImReqSendimmessage(appId);
        sendMessage.setMsgId(msg.getMsgId());
        sendMessage.setTargetId(targetId);
        sendMessage.setType((byte) 1);
        sendMessage.setMsgType((byte) 17);
        sendMessage.setMessage(buildMessageBody(msg, targetId));
        sendMessage.setDevtype(devType);

        if (account == null) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqSendMessage invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16777249, ImRspSendimmessage.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777249, sendMessage.packData(), timeOut, appId, WXType.MsgCollectionType.Biz_WW_P2P.getValue(), 0, callback);
            CmdStats.record(16777249);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqSendMessage");
    }

    /**
     * The wire command is always the common-command code with a fixed timeout of 10, but CmdStats
     * records the caller's cmdId, so the statistics are kept per inner command.
     */
    public void sendCommonCmd(Account account, IWxCallback cb, int serviceCode, int cmdId, String reqPara) {
        if (cb != null)
            cb.onProgress(0);

        Logger2.d(TAG, "reqCommonCmd, cmdid = " + cmdId + "reqPara = " + reqPara);
        ImReqCommoncmd reqCommonCmd = new ImReqCommoncmd();
        reqCommonCmd.setServiceCode(serviceCode);
        reqCommonCmd.setCmd(cmdId);
        reqCommonCmd.setReq(reqPara);

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqCommonCmd invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 16778240, ImRspCommoncmd.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16778240, reqCommonCmd.packData(), 10, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(cmdId);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxSdk", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqCommonCmd");
    }

    /**
     * No user callback is given, so the caller never hears the result; the request carries no
     * fields and uses a fixed timeout of 10.
     */
    public void updateEServiceStatus(Account account) {
        ImReqEhelpGetSrvMode req = new ImReqEhelpGetSrvMode();
        if (!isLoginValid(account)) {
            Logger2.d(TAG, "updateEServiceStatus ego is invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(null, 16777345, ImRspEhelpGetSrvMode.class);
        try {

            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777345, req.packData(), 10, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(16777345);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxSdk", e.getMessage(), e);
        }
    }

    /**
     * The uid is the encoded account id, and the fid comes from UserIdUtil.toFid on the raw id; a
     * status byte and a fixed timeout of 10 complete the request.
     */
    public void changeEServiceStatus(Account account, byte status) {
        if (account == null) {
            return;
        }
        if (!isLoginValid(account)) {
            Logger2.d(TAG, "updateEServiceStatus ego is invalid");
            return;
        }
        ImReqEhelpChgSrvMode req = new ImReqEhelpChgSrvMode();
        req.setStatus(status);
        String uid = Base64Util.fetchEcodeLongUserId(account.getId());
        req.setUid(uid);
        req.setFid(UserIdUtil.toFid(account.getId()));

        ResponseCallback callback = new ResponseCallback(null, 16777332, ImRspEhelpChgSrvMode.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 16777332, req.packData(), 10, appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(16777332);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxSdk", e.getMessage(), e);
        }
    }

    /**
     * Plain join with an empty reason and type 0; joinTribeEx is the variant that takes both.
     */
    public void joinTribe(final Account ego, final IWxCallback callback, long tribeId) {
        JoinTribeRequest joinTribe = new JoinTribeRequest();
        joinTribe.setTribeId(tribeId);
        joinTribe.setReason("");
        joinTribe.setType(0);
        doTribeOperation(ego, callback, WXType.WXTribeOperation.join.name(), joinTribe.packData(), null);
    }

    /**
     * A null or empty user list fails with code 0 before anything is built. The invite type is
     * fixed at 1.
     */
    public void inviteToTribe(final Account ego, final IWxCallback pCb, long tribeId, List<String> tribeUserIds) {
        if (tribeUserIds == null || tribeUserIds.isEmpty()) {
            if (pCb != null)
                pCb.onError(0, "user must not be null");
            return;
        }
        InviteTribeRequest reqInviteToJoinTribe = new InviteTribeRequest();
        reqInviteToJoinTribe.setTribeId(tribeId);
        reqInviteToJoinTribe.setUserIds(tribeUserIds);
        reqInviteToJoinTribe.setType(1);
        doTribeOperation(ego, pCb, WXType.WXTribeOperation.invite.name(), reqInviteToJoinTribe.packData(), null);
    }

    /**
     * A null account throws IllegalArgumentException when IMChannel.a is true, and otherwise
     * reports code 6; many tribe and settings methods below repeat this guard.
     */
    public void expelFromTribe(Account ego, IWxCallback cb, long tribeId, String to) {
        if (ego == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        ExpelTribeRequest expelTribe = new ExpelTribeRequest();
        expelTribe.setTribeId(tribeId);
        expelTribe.setUserId(to);
        doTribeOperation(ego, cb, WXType.WXTribeOperation.expel.name(), expelTribe.packData(), null);
    }

    /**
     * No null guard of its own; doTribeOperation rejects a null account or callback.
     */
    public void quitTribe(final Account ego, final IWxCallback cb, long tribeId) {
        QuitTribeRequest reqQuitTribe = new QuitTribeRequest();
        reqQuitTribe.setTribeId(tribeId);
        doTribeOperation(ego, cb, WXType.WXTribeOperation.quitTribe.name(), reqQuitTribe.packData(), null);
    }

    /**
     * At least one of name and announcement must be non-empty; the other is still sent even when
     * empty. The level is fixed at 0, and getInstance() returns this same singleton.
     */
    public void updateTribeInfo(final Account ego, final IWxCallback cb, final long tribeId,
                                final String tribeName, final String announce) {
        if (TextUtils.isEmpty(tribeName) && TextUtils.isEmpty(announce)) {
            if (cb != null) {
                cb.onError(0, "illegal param ,tribeName and announce can't be both null");
            }
            return;
        }
        UpdateTribeInfoRequest updateInfo = new UpdateTribeInfoRequest();
        updateInfo.setTribeId(tribeId);
        updateInfo.setName(tribeName);
        updateInfo.setAnnounce(announce);
        updateInfo.setLevel(0);
        getInstance().doTribeOperation(ego, cb, WXType.WXTribeOperation.updateInfo.name(),
                updateInfo.packData(), null);
    }


    /**
     * the common interface to tribe operation .
     */
    public void doTribeOperation(final Account ego, final IWxCallback callback,
                                 final String operation, final String reqData, String cliData) {
        // Checks run in order. A null account or callback throws NullPointerException when
        // IMChannel.a is true, and otherwise returns without notifying anyone. An empty operation
        // or data reports code 0. A failed login check reports code 0 with a message. Only then is
        // the ImReqTribe packed and sent through requestTribeCmd.
        if (ego == null || callback == null) {
            if (IMChannel.a) {
                throw new NullPointerException("这么大胆！！");
            } else {
                return;
            }
        }
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(reqData)) {
            Logger2.e(TAG, "IllegalArgumentException doTribeOperation operation=" + operation
                    + " reqData=" + reqData);
            callback.onError(0, "IllegalArgumentException");
            return;
        }
        if (!isLoginValid(ego)) {
            Logger2.d(TAG, "doTribeOperation ego is invalid");
            callback.onError(0, "doTribeOperation ego is invalid");
            return;
        }
        ImReqTribe request = new ImReqTribe();
        request.setOperation(operation);
        request.setReqData(reqData);
        request.setCliData(cliData);
        Logger2.d(TAG, "doTribeOperation:::reqData:" + reqData);
        requestTribeCmd(ego, callback, 16777473, request.packData(),
                ImRspTribe.class);
        CmdStats.record(16777473);
    }

    /**
     * Flag 1 is sent through the updateInfo operation, and TribeFlagCallback wraps the caller's
     * callback.
     */
    public void setTribeFlagOn(final Account ego, long tribeId, IWxCallback callback) {
        TribeFlagRequest request = new TribeFlagRequest();
        request.setFlag(1);
        request.setTribeId(tribeId);
        doTribeOperation(ego, new TribeFlagCallback(callback), WXType.WXTribeOperation.updateInfo.name(),
                request.packData(), null);
    }

    /**
     * Same as setTribeFlagOn with flag 0.
     */
    public void setTribeFlagOff(final Account ego, long tribeId, IWxCallback callback) {
        TribeFlagRequest request = new TribeFlagRequest();
        request.setTribeId(tribeId);
        request.setFlag(0);
        doTribeOperation(ego, new TribeFlagCallback(callback), WXType.WXTribeOperation.updateInfo.name(),
                request.packData(), null);
    }

    /**
     * 获取群里自己的信息
     */
    public void getSelfInfoInTribe(final Account ego, long tribeId, IWxCallback cb) {
        // Results pass through SelfInfoCallback before reaching cb, unlike getMySelfInfoInTribe,
        // which hands its callback to doTribeOperation directly.
        SelfInfoInTribeRequest getMySelfInfoInTribe = new SelfInfoInTribeRequest();
        getMySelfInfoInTribe.setTribeId(tribeId);
        doTribeOperation(ego, new SelfInfoCallback(cb), WXType.WXTribeOperation.getMySelfInfoInTribe.name(), getMySelfInfoInTribe.packData(), null);
    }

    /**
     * 创建一个tribe请求的通用接口。
     */
    private void requestTribeCmd(final Account ego, final IWxCallback callback, int id,
                                 byte[] body, Class<? extends ItfPacker> packClass) {
        // The timeout is fixed at 10 whatever the caller wanted. Exceptions are logged and printed
        // but never passed to the callback. The logged body is the byte-array reference, not its
        // contents.
        ResponseCallback pCb = new ResponseCallback(callback, id, packClass);
        try {
            ChannelDispatcher.getInstance().asyncCall(ego.getConnectionKey(), id, body, 10,
                    appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, pCb);
            CmdStats.record(id);
            Logger2.d(TAG + "doAsyncCall", "reqCmdId:" + id + " reqData:" + body + " sAppId:" + appId);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Wraps the caller's data with IMChannel.a(), the from id and the to id into JSON and sends it
     * as a site-app request under a fixed site string; siteAppId selects the target app. The JSON
     * is built before the login check.
     */
    public void reqAutoReply(final Account ego, final IWxCallback cb, String siteAppId, JSONObject data, String fromId, String toId, int timeoutInMills) {
        if (cb != null)
            cb.onProgress(0);

        JSONObject reqData = new JSONObject();
        try {
            reqData.put("version", IMChannel.a());
            reqData.put("data", data);
            reqData.put("fromId", fromId);
            reqData.put("toId", toId);
        } catch (JSONException e) {
            Logger2.e("WXException", e.getMessage(), e);
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("cntaobao");
        cascReqSiteApp.setReqData(reqData.toString());
        cascReqSiteApp.setAppid(siteAppId);
        if (!isLoginValid(ego)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqAutoReply invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(ego.getConnectionKey(), 301991425, cascReqSiteApp.packData(), timeoutInMills, appId,
                    WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
            CmdStats.record(301991425);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqAutoReply");
    }

    /**
     * Like reqAutoReply, but reqData is sent as given without wrapping.
     */
    public void sendCascSiteApp(final Account ego, final IWxCallback cb, String reqData, String siteAppId, int timeoutInMills) {
        if (cb != null)
            cb.onProgress(0);

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("cntaobao");
        cascReqSiteApp.setReqData(reqData);
        cascReqSiteApp.setAppid(siteAppId);
        if (!isLoginValid(ego)) {
            if (cb != null) {
                cb.onError(2, "");
            }
            Logger2.d(TAG, "reqCascSiteApp invalid");
            return;
        }

        ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
        try {
            ChannelDispatcher.getInstance().asyncCall(ego.getConnectionKey(), 301991425, cascReqSiteApp.packData(), timeoutInMills, appId,
                    WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
        } catch (Exception e) {
            Logger2.w(TAG, e);
            Logger2.e("WxException", e.getMessage(), e);
        }

        Logger2.i(TAG + ".api", "reqCascSiteApp");
    }


    /**
     * 修改群成员昵称
     */
    public void updateTribeUserNick(final Account account, long tribeId, String userId, final String newMemNick, IWxCallback cb) {
        // Packs tribe id, new nickname and user id; MemberNickCallback wraps cb before
        // doTribeOperation sees it.
        UpdateMemberNickRequest modifyTribeUserNick = new UpdateMemberNickRequest();
        modifyTribeUserNick.setTribeId(tribeId);
        modifyTribeUserNick.setNick(newMemNick);
        modifyTribeUserNick.setUserId(userId);

        doTribeOperation(account, new MemberNickCallback(cb), WXType.WXTribeOperation.updateMemberNick.name(), modifyTribeUserNick.packData(), null);
        Logger2.d(TAG, " modifyTribeUserNick: tid: " + tribeId + " longUserId:" + userId + "  userNick: " + newMemNick);
    }

    public void examAskJoinTribe(final Account ego, long tribeId, String userId, int opCode, String msg, IWxCallback cb) {
        // The operation code and message are passed through for the join request being examined.
        ExamJoinTribeRequest examAskJoinTribe = new ExamJoinTribeRequest();
        examAskJoinTribe.setTribeId(tribeId);
        examAskJoinTribe.setUserId(userId);
        examAskJoinTribe.setOpCode(opCode);
        examAskJoinTribe.setMessage(msg);

        doTribeOperation(ego, cb, WXType.WXTribeOperation.examAskJoinTribe.name(), examAskJoinTribe.packData(), null);
    }

    /**
     * Writes four values into one "set" object, and the keys differ from the parameter names:
     * isPushPcIfScreenOff goes to pushWwPcOL, receiveMsgAtNight to nonPushAtNight,
     * pushPcIfPcOnline to receiveWwPcOL, and keepAppOnline to keepOnline. A failed login check
     * reports code 2 with a fixed message.
     */
    public void configCommonSettings(final Account account, int pushPcIfPcOnline, int keepAppOnline, int isPushPcIfScreenOff, int receiveMsgAtNight, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONArray arrObj = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keepOnline", keepAppOnline);
            jsonObject.put("pushWwPcOL", isPushPcIfScreenOff);
            jsonObject.put("nonPushAtNight", receiveMsgAtNight);
            jsonObject.put("receiveWwPcOL", pushPcIfPcOnline);
            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configCommonSettings():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configCommonSettings");
        }
    }

    /**
     * Sends only the keepOnline key inside "set", using the same site-app request as
     * configCommonSettings.
     */
    public void configKeepAppOnLine(final Account account, int pushEgoActive, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keepOnline", pushEgoActive);
            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configKeepAppOnLine():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configKeepAppOnLine");
        }
    }

    /**
     * Sends only pushWwPcOL inside "set".
     */
    public void configReceivePushWhenPcOnLine(final Account account, int pushMeSsIfPcSsd, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pushWwPcOL", pushMeSsIfPcSsd);

            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configReceivePushWhenPcOnLine():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configReceivePushWhenPcOnLine");
        }
    }

    /**
     * Sends only nonPushAtNight inside "set".
     */
    public void configReceiveMsgAtNight(final Account account, int receiveMsgAtNgt, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nonPushAtNight", receiveMsgAtNgt);

            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configReceiveMsgAtNight():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configReceiveMsgAtNight");
        }
    }

    /**
     * Sends only receiveWwPcOL inside "set".
     */
    public void configReceiveMsgWhenPcOnLine(final Account account, int receiveMsgPcOl, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("receiveWwPcOL", receiveMsgPcOl);

            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configReceiveMsgWhenPcOnLine():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configReceiveMsgWhenPcOnLine");
        }
    }

    /**
     * The no-disturb window is nested as a JSON string, not an object. Example: type 1, start
     * "2200", end "2400" gives msgRemindNoDisturb = {"type":1,"start":"2200","end":"2359"} as
     * text; an end of 2400 is clamped to 2359. A null end throws NullPointerException, which the
     * JSONException catch does not cover.
     */
    public void configReceiveMsgNoDisturb(final Account account, int type, String start, String end, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject valueType = new JSONObject();
            valueType.put("type", type);
            valueType.put("start", start);
            valueType.put("end", end.equals("2400") ? "2359" : end);

            jsonObject.put("msgRemindNoDisturb", valueType.toString());

            requestValue.put("set", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configReceiveMsgNoDisturb():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configReceiveMsgNoDisturb");
        }
    }

    /**
     * Sends a one-element "peer" array holding the nick and its flag.
     */
    public void configPeerMsgReceiveSettings(final Account account, String nick, int flag, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONArray arrObj = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nick", nick);
            jsonObject.put("flag", flag);

            arrObj.put(jsonObject);

            requestValue.put("peer", arrObj);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configPeerMsgReceiveSettings():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configPeerMsgReceiveSettings");
        }
    }

    /**
     * Sends a one-element "tribe" array holding the tribe id with its flag and at-flag.
     */
    public void configTribeMsgReceiveSettings(final Account account, long tid, int flag, int atFlag, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONArray arrObj = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("flag", flag);
            jsonObject.put("atFlag", atFlag);

            arrObj.put(jsonObject);

            requestValue.put("tribe", arrObj);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configTribeMsgReceiveSettings():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configTribeMsgReceiveSettings");
        }
    }

    /**
     * Copies every map entry into "extra". A null map throws NullPointerException, and an entry
     * with a null value is dropped because JSONObject.put with null removes the key.
     */
    public void configCustomSettings2(final Account account, HashMap<String, String> extra, int entType, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject requestValue = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            requestValue.put("extra", jsonObject);
        } catch (JSONException e) {
            Logger2.e(TAG, "JSONException in configCustomSettings():" + e.getMessage());
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(requestValue.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
            }
            Logger2.d(TAG, ".api configCustomSettings");
        }
    }

    /**
     * Builds {"query":[{"name":name, key:[...]}]}, where the key is tid for "tribe", nick for
     * "peer" and item for "extra"; any other name sends only the name. Example: name "tribe" with
     * params 1 and 2 gives {"query":[{"name":"tribe","tid":[1,2]}]}. A null name throws at equals.
     */
    public void asyncGetSetting(final Account account, IWxCallback cb, String name, List<Object> param, int entType) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JSONObject query = new JSONObject();
        JSONArray item = new JSONArray();
        try {
            JSONObject params = new JSONObject();
            JSONArray paramValue = new JSONArray();
            params.put("name", name);
            if (name.equals("tribe")) {
                if (param != null) {
                    for (Object value : param) {
                        paramValue.put(value);
                    }
                }
                params.put("tid", paramValue);
            }

            if (name.equals("peer")) {
                if (param != null) {
                    for (Object value : param) {
                        paramValue.put(value);
                    }
                }
                params.put("nick", paramValue);
            }
            if (name.equals("extra")) {
                if (param != null) {
                    for (Object value : param) {
                        paramValue.put(value);
                    }
                }
                params.put("item", paramValue);
            }
            item.put(params);
            query.put("query", item);
            Logger2.d(TAG, "query param:" + query.toString());
        } catch (JSONException e) {
            Logger2.e("WXException", e.getMessage(), e);
        }

        CascReqSiteApp cascReqSiteApp = new CascReqSiteApp();
        cascReqSiteApp.setSite("openim");
        cascReqSiteApp.setReqData(query.toString());
        cascReqSiteApp.setAppid("openim_profile");

        if (!isLoginValid(account)) {
            if (cb != null) {
                cb.onError(2, "登录状态出错了，请检查是否掉线！");
            }
        } else {
            ResponseCallback callback = new ResponseCallback(cb, 301991425, CascRspSiteApp.class);
            try {
                ChannelDispatcher.getInstance().asyncCall(account.getConnectionKey(), 301991425, cascReqSiteApp.packData(), entType,
                        appId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0, callback);
                CmdStats.record(301991425);
            } catch (Exception e) {
                Logger2.w(TAG, e);
                Logger2.e("WxException", e.getMessage(), e);
            }
            Logger2.d(TAG, ".api asyncGetSetting");
        }
    }

    /**
     * <p>创建群
     */
    public void createTribeWithLevel(final Account account, final IWxCallback cb, final String name, String desc,
                                     final List<String> userIds, int tribeType, int entType) {
        // Unlike createTribe, this does not check the name or the user list; tribeType and entType
        // go into the request as tribe type and biz type.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }

        CreateTribeRequest createTribeWithExt = new CreateTribeRequest();
        createTribeWithExt.setUserIds(userIds);
        createTribeWithExt.setName(name);
        createTribeWithExt.setDesc(desc);
        createTribeWithExt.setTribeType(tribeType);
        createTribeWithExt.setBizType(entType);
        doTribeOperation(account, cb, WXType.WXTribeOperation.create.name(), createTribeWithExt.packData(), null);

    }

    /**
     * <p>创建群
     */
    public void createTribe(final Account account, final IWxCallback cb, final String name, String desc, final List<String> userIds) {
        // Requires a non-empty name and a non-empty user list and fixes the tribe type at 0; no
        // biz type is set. A null account still reaches doTribeOperation, which throws or returns
        // silently.
        if (TextUtils.isEmpty(name)) {
            if (cb != null) {
                cb.onError(0, "tribe Name must not be null");
            }
            return;
        }
        if (userIds == null || userIds.isEmpty()) {
            if (cb != null) {
                cb.onError(0, "tribe userList must not be null");
            }
            return;
        }

        CreateTribeRequest createTribeWithExt = new CreateTribeRequest();
        createTribeWithExt.setUserIds(userIds);
        createTribeWithExt.setName(name);
        createTribeWithExt.setDesc(desc);
        createTribeWithExt.setTribeType(0);

        doTribeOperation(account, cb, WXType.WXTribeOperation.create.name(), createTribeWithExt.packData(), null);
    }

    /**
     * Unlike onInviteTribe, the ids are sent without channel conversion and no operation code is
     * set; the request goes through doTribeOperation.
     */
    public void inviteTribeMember(final Account account, long tribeId, String fromId, String toId, String message, IWxCallback cb) {
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }

        InviteTribeMemberRequest onInviteTribe = new InviteTribeMemberRequest();
        onInviteTribe.setTribeId(Long.valueOf(tribeId));
        onInviteTribe.setFromId(fromId);
        onInviteTribe.setToId(toId);
        onInviteTribe.setMessage(message);
        doTribeOperation(account, cb, WXType.WXTribeOperation.onInviteTribe.name(), onInviteTribe.packData(), null);

    }


    /**
     * <p>修改群信息
     */
    public void updateTribeMemberInfo(final Account account, final IWxCallback cb, final long tid,
                              final String name, String desc, int level, String extra) {
        // desc is sent in the announce field, together with the caller's level and extra text.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (cb != null) {
                cb.onError(6, "egoAccount object is null.");
            }
            return;
        }
        UpdateTribeInfoRequest updateInfo = new UpdateTribeInfoRequest();
        updateInfo.setTribeId(tid);
        updateInfo.setName(name);
        updateInfo.setAnnounce(desc);
        updateInfo.setLevel(level);
        updateInfo.setExtra(extra);
        this.doTribeOperation(account, cb, WXType.WXTribeOperation.updateInfo.name(),
                updateInfo.packData(), null);
    }

    /**
     * 关闭群
     */
    public void closeTribe(final Account ego, final IWxCallback callback, long tid) {
        // Packs only the tribe id for the close operation.
        if (ego == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }

        CloseTribeRequest req = new CloseTribeRequest();
        req.setTribeId(tid);
        doTribeOperation(ego, callback, WXType.WXTribeOperation.closeTribe.name(), req.packData(), null);
    }

    /**
     * 设置群用户权限
     */
    public void setTribeMemberLevel(final Account ego, long tid, final String userId, int newLevel, IWxCallback callback) {
        // Sends the new level for one user through the setMemberLevel operation.
        if (ego == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        MemberLevelRequest setMemLevelRequest = new MemberLevelRequest();
        setMemLevelRequest.setLevel(newLevel);
        setMemLevelRequest.setTribeId(Long.valueOf(tid));
        setMemLevelRequest.setUserId(userId);
        doTribeOperation(ego, callback, WXType.WXTribeOperation.setMemberLevel.name(), setMemLevelRequest.packData(), null);
    }

    /**
     * <p>获取群里自己信息
     */
    public void getMySelfInfoInTribe(final Account account, long tid, IWxCallback callback) {
        // The callback goes to doTribeOperation unwrapped, unlike getSelfInfoInTribe.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        SelfInfoInTribeRequest getMySelfInfoInTribe = new SelfInfoInTribeRequest();
        getMySelfInfoInTribe.setTribeId(tid);
        getInstance().doTribeOperation(account, callback, WXType.WXTribeOperation.getMySelfInfoInTribe.name(), getMySelfInfoInTribe.packData(), null);
    }

    /**
     * <p>获取群成员昵称
     */
    public void getTribeMemberNick(final Account account, long tid, List<String> requestId, IWxCallback callback) {
        // Asks for nicknames of the listed user ids in one request.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        MemberNickRequest getTribeMemNickRequest = new MemberNickRequest();
        getTribeMemNickRequest.setTribeId(tid);
        getTribeMemNickRequest.setUserIds(requestId);
        doTribeOperation(account, callback, WXType.WXTribeOperation.getMemberNick.name(), getTribeMemNickRequest.packData(), null);
    }

    /**
     * <p>主动申请加入群
     */
    public void joinTribeEx(final Account account, IWxCallback callback, long tid, int userCount, String password) {
        // password is sent in the reason field and userCount as the join type.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        JoinTribeRequest joinTribeReq = new JoinTribeRequest();
        joinTribeReq.setTribeId(tid);
        joinTribeReq.setReason(password);
        joinTribeReq.setType(userCount);
        doTribeOperation(account, callback, WXType.WXTribeOperation.join.name(), joinTribeReq.packData(), null);
    }

    /**
     * <p>邀请用户加入群
     */
    public void inviteToTribeEx(final Account account, IWxCallback callback, int type, long tid, List<String> userId){
        // Unlike inviteToTribe, this has no empty-list check, and the invite type comes from the
        // caller.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }
        InviteTribeRequest inviteToJoinTribe = new InviteTribeRequest();
        inviteToJoinTribe.setTribeId(tid);
        inviteToJoinTribe.setUserIds(userId);
        inviteToJoinTribe.setType(type);
        doTribeOperation(account, callback, WXType.WXTribeOperation.invite.name(), inviteToJoinTribe.packData(), null);
    }

    /**
     * <p>退出群
     */
    public void quitTribeByCid(final Account account, final IWxCallback callback, long tid) {
        // Same request as quitTribe, with the null-account guard added.
        if (account == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            return;
        }

        QuitTribeRequest quitTribeReq = new QuitTribeRequest();
        quitTribeReq.setTribeId(tid);
        getInstance().doTribeOperation(account, callback, WXType.WXTribeOperation.quitTribe.name(), quitTribeReq.packData(), null);
    }

}
