/*
 * Acts as the process-wide client for the IM backend's HTTP services. init builds a shared
 * User-Agent, stores the connect timeout and picks one set of static base URLs for the chosen
 * environment; the singleton then builds parameter maps with the account's token and encoded ids
 * and hands requests to the shared HTTP executor. Most public methods validate the account first:
 * they throw IllegalArgumentException when IMChannel.a is set, and otherwise report code 6 to the
 * callback and return. Most posts go through a SignedRequest or SignedPostTask built with the same
 * url and params, which receives the HTTP result before the caller's callback does. init or
 * configureEnvironment must run before any request, because every URL field stays null until then.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.thread.priority.WxDefaultExecutor;
import com.alibaba.wxlib.thread.priority.WxDefaultExecutorService;
import com.alibaba.wxlib.thread.priority.WxExecutorService;
import com.alibaba.wxlib.thread.threadpool.ExecutedTask;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.http.HttpRequest;
import com.alibaba.wxlib.util.http.HttpRequestGet;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网盘、云相关接口
 */
public class WxCloudApi {
    /**
     * Log tag prefix. Public request methods append ".api" to it so their entry logs can be
     * filtered apart from internal warnings.
     */
    private static final String TAG = WxCloudApi.class.getSimpleName();

    public static final String USER_ID = "user_id";
    public static final String VERSION = "version";

    /**
     * Holds the lazily created singleton. getInstance creates it under the class lock, and release
     * clears it so that the next getInstance builds a fresh instance with a newly fetched
     * executor.
     */
    private volatile static WxCloudApi instance;

    /**
     * Written only through setAppName. buildUserAgent works from its own argument and does not
     * read this field.
     */
    private static String appName;
    /**
     * Built once by init through buildUserAgent and handed to HttpRequest.prepareHttpRequest. It
     * stays null until init runs.
     */
    private static String userAgent;

    /**
     * Written only by configureEnvironment and the private setters near the end of the class.
     * Concatenating a null base in Java yields the text "null", so any request made before
     * configuration targets a URL that starts with "null".
     */
    private static String wxApiUrl;//wxapi
    private static String pluginUrl;//插件下载
    private static String imInterfaceUrl;
    private static String addrBookUrl;//通讯录地址主域名
    private static String opsUrl;
    private static String ftsProxyUrl;
    private static String imCloudUrl;
    private static String cardListUrl;
    private static String opUrl;
    private static String hotpatchUrl;
    private static String restApiUrl;
    private static String amosUrl;
    private static String myPageUrl;
    private static String shopUrl;
    private static String shortLinkUrl;
    private static String wxConfigUrl;
    private static String searchUrl;
    private static String h5Url;
    private static String loginUrl;
    private static String appKey;

    /**
     * The sandbox branch assigns uploadUrl but not this field or tjbUrl, so after a sandbox switch
     * these keep whatever an earlier call set, or null.
     */
    private static String batchOrderStatusUrl;
    private static String uploadUrl;
    private static String tjbUrl;
    /**
     * Fixed for every environment. The track* methods append their endpoint name to it, and
     * configureEnvironment never changes it.
     */
    private static final String trackBaseUrl = "http://track.im.example/track/";
    /**
     * Base for the group-subscription endpoints used by getTribeTypeList, subscribeTribe and
     * unsubscribeTribe.
     */
    private static String msgCenterUrl;
    private static String loginQueryUrl;
    private static String tcmsUrl;
    private static String realCidUrl;
    /**
     * Base for the device-token register and unregister calls. Every full environment branch
     * assigns it, and so does the sandbox branch.
     */
    private static String tokenUrl;

    /**
     * Fetched in the constructor and set to null by shutdownExecutor. Only asyncGetRequest checks
     * it; the other request paths submit straight to WxDefaultExecutor.getInstance() whatever this
     * field holds.
     */
    private WxExecutorService executorService;
    /**
     * Volatile so that a value set on one thread is seen by others. It starts as commu_null and
     * changes only through setCommuType.
     */
    private volatile WXType.WXCommuType commuType = WXType.WXCommuType.commu_null;

    /**
     * Connect timeout stored by init. The sync and contact task constructors receive it, and it
     * stays 0 if init is never called.
     */
    private static int timeout;

    /***
     * 获取HTTP请求User Agent头信息
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * HTTP请求头信息中的User Agent信息，参考浏览器的UA信息进行设置。
     *
     * @param appName 透传给wx服务端参数。为空时默认为wangxin
     */
    private static void buildUserAgent(String appName) {

        if (!TextUtils.isEmpty(appName)) {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String os = "android";
            String sysVersion = Build.VERSION.RELEASE;
            int sdk = Build.VERSION.SDK_INT;

            StringBuilder ua = new StringBuilder();
            ua.append(appName).append("(");
            ua.append(model + ";").append(brand + ";").append(os + ";")
                    .append(sysVersion + ";").append(sdk).append(")");

            userAgent = ua.toString();
        } else {
            // An empty or null appName skips every device field and uses this fixed agent instead.
            userAgent = "wangxin(wangxin;android;0)";
        }
        // Runs after both branches, so the SDK tag is present whether or not an appName was given.
        userAgent += "  " + getSdkAgent();
    }

    /**
     * 获取userAgent参数中SDK版本标识
     */
    public static String getSdkAgent() {
        return "AliApp(WX/" + IMChannel.b() + ")";
    }

    /***
     * 初始化
     *
     * @param appName         透传给wx服务端参数。为空时默认为wangxin
     * @param appDomainFlag   后台环境
     * @param connectTimeout  连接超时时间
     */
    public static void init(String appName, WXType.WXEnvType appDomainFlag, int connectTimeout) {
        try {
            timeout = connectTimeout;//连接超时时间

            buildUserAgent(appName);//初始化userAgent

            // 环境切换
            configureEnvironment(appDomainFlag);

            HttpRequest.prepareHttpRequest(userAgent, connectTimeout);
        } catch (Throwable throwable) {
        }
    }

    // 控制后台环境设置接口
    public static void configureEnvironment(WXType.WXEnvType appDomainFlag) {
        Logger2.debug(TAG, "appDomainFlag=" + appDomainFlag);
        // Production branch. Together with the daily, test and pre branches it is one of the four
        // that assign every URL field and the app key.
        if (appDomainFlag == WXType.WXEnvType.online || appDomainFlag == WXType.WXEnvType.onlineReallot) {//online
            setImInterfaceUrl("http://interface.im.example/");
            setPluginUrl("http://plugin.im.example/");
            setOpsUrl("http://ops.im.example/");
            setWxApiUrl("http://api.im.example/");
            setFtsProxyUrl("http://ftsproxy.im.example/");
            setImCloudUrl("http://cloud.im.example/");
            setCardListUrl("http://download.cdn.example/wxfiles/cardlist.txt");
            setOpUrl("http://op.im.example/");
            setHotpatchUrl("http://hotpatch.im.example/patch?");
            setRestApiUrl("http://api.m.shop.example/rest/api3.do");
            setAmosUrl("http://status.cdn.example/");
            setMyPageUrl("http://my.m.shop.example/myHome.htm?");
            setShopUrl("http://store.m.shop.example/shop/shop_index.htm?shop_nick=");
            setShortLinkUrl("http://a.m.shop.example/i");
            addrBookUrl = "http://addrbook.im.example/";
            wxConfigUrl = "http://download.cdn.example/wxfiles/wxconfig.json";
            searchUrl = "http://s.m.shop.example/search.htm?";
            h5Url = "http://h5.m.shop.example/we/index.htm?";
            setLoginUrl("http://login.m.shop.example/");
            setAppKey("YOUR_APP_KEY");
            setUploadUrl("https://interface.im.example/ul");
            setBatchOrderStatusUrl("http://logistics.im.example/batchOrderStatus.json");
            setTjbUrl("http://h5.m.shop.example/wx/tjb.html");
            setMsgCenterUrl("http://msgcenter.im.example/");
            loginQueryUrl = "http://10.125.200.77/openim/loginquery?";
            tcmsUrl = "http://tcms.im.example/";
            setRealCidUrl("http://status.cdn.example/getRealCid.aw?charset=utf-8&");
            tokenUrl = "http://token.im.example/";
        } else if (appDomainFlag == WXType.WXEnvType.daily || appDomainFlag == WXType.WXEnvType.dailyReallot) {
            setImInterfaceUrl("http://interface.im.daily.example/");
            setPluginUrl("http://10.189.232.45/");
            setOpsUrl("http://ops.im.daily.example/");
            setWxApiUrl("http://api.im.daily.example/");
            setFtsProxyUrl("http://ftsproxy.im.test.example/");
            setImCloudUrl("http://cloud.im.daily.example:8080/");
            setCardListUrl("http://10.232.129.217/cardList.txt");
            setOpUrl("http://10.125.200.77/");
            setHotpatchUrl("http://10.125.200.77:8090/patch?");
            setRestApiUrl("http://api.waptest.shop.example/rest/api3.do");
            setAmosUrl("http://status.cdn.daily.example/");
            setMyPageUrl("http://my.waptest.shop.example/myHome.htm?");
            setShopUrl("http://store.waptest.shop.example/shop/shop_index.htm?shop_nick=");
            setShortLinkUrl("http://a.waptest.shop.example/i");
            addrBookUrl = "http://addrbook.im.daily.example/";
            wxConfigUrl = "http://10.125.55.30:8081/wxconfig.json";
            searchUrl = "http://s.waptest.shop.example/search.htm?";
            h5Url = "http://h5.waptest.shop.example/we/index.htm?";
            setLoginUrl("http://login.waptest.shop.example/");
            setAppKey("YOUR_TEST_APP_KEY");
            setUploadUrl("http://slice.im.test.example/ul");
            setBatchOrderStatusUrl("http://10.125.195.73/batchOrderStatus.json");
            setTjbUrl("http://wapp.waptest.shop.example/wx/tjb.html");
            setMsgCenterUrl("http://10.125.197.109/");
            loginQueryUrl = "http://10.125.200.77/openim/loginquery?";
            tcmsUrl = "http://10.125.198.31:7011/";
            setRealCidUrl("http://status.cdn.example/getRealCid.aw?charset=utf-8&");
            tokenUrl = "http://100.69.169.243/";
        } else if (appDomainFlag == WXType.WXEnvType.test) {
            setImInterfaceUrl("http://10.232.17.139:8080/");
            setPluginUrl("http://10.189.232.45/");
            setOpsUrl("http://10.125.200.79:8080/");
            setWxApiUrl("http://api.im.daily.example/");
            setFtsProxyUrl("http://ftsproxy.im.test.example/");
            setImCloudUrl("http://cloud.im.daily.example:8080/");
            setCardListUrl("http://10.232.129.217/cardList.txt");
            setOpUrl("http://10.125.200.77/");
            setHotpatchUrl("http://10.125.200.77:8090/patch?");
            setRestApiUrl("http://api.waptest.shop.example/rest/api3.do");
            setAmosUrl("http://status.cdn.daily.example/");
            setMyPageUrl("http://my.waptest.shop.example/myHome.htm?");
            setShopUrl("http://store.waptest.shop.example/shop/shop_index.htm?shop_nick=");
            setShortLinkUrl("http://a.waptest.shop.example/i");
            addrBookUrl = "http://addrbook.im.daily.example/";
            wxConfigUrl = "http://10.125.55.30:8081/wxconfig.json";
            searchUrl = "http://s.waptest.shop.example/search.htm?";
            h5Url = "http://h5.waptest.shop.example/we/index.htm?";
            setLoginUrl("http://login.waptest.shop.example/");
            setAppKey("YOUR_TEST_APP_KEY");
            setUploadUrl("http://slice.im.test.example/ul");
            setBatchOrderStatusUrl("http://10.125.195.73/batchOrderStatus.json");
            setTjbUrl("http://wapp.waptest.shop.example/wx/tjb.html");
            setMsgCenterUrl("http://10.125.197.109/");
            loginQueryUrl = "http://10.125.200.77/openim/loginquery?";
            tcmsUrl = "http://10.125.58.107:7011/";
            setRealCidUrl("http://status.cdn.daily.example/getRealCid.aw?charset=utf-8&");
            tokenUrl = "http://100.69.169.243/";
        } else if (appDomainFlag == WXType.WXEnvType.pre) {//pre
            setImInterfaceUrl("http://interface.im.pre.example/");
            setPluginUrl("http://203.0.113.1/");
            setOpsUrl("http://pre.ops.im.example/");
            setWxApiUrl("http://pre.api.im.example/");
            setFtsProxyUrl("http://interface.im.pre.example/");
            setImCloudUrl("http://cloud.im.example/");
            setCardListUrl("http://10.232.129.217/cardList.txt");
            setOpUrl("http://op.im.example/");
            setHotpatchUrl("http://hotpatch.im.example/patch?");
            setRestApiUrl("http://api.wapa.shop.example/rest/api3.do");
            setAmosUrl("http://status.cdn.example/");
            setMyPageUrl("http://my.wapa.shop.example/myHome.htm?");
            setShopUrl("http://store.wapa.shop.example/shop/shop_index.htm?shop_nick=");
            setShortLinkUrl("http://a.wapa.shop.example/i");
            addrBookUrl = "http://203.0.113.2/";
            wxConfigUrl = "http://10.125.55.30:8081/wxconfig_pre.json";
            searchUrl = "http://s.wapa.shop.example/search.htm?";
            h5Url = "http://h5.wapa.shop.example/we/index.htm?";
            setLoginUrl("http://login.wapa.shop.example/");
            setAppKey("YOUR_APP_KEY");
            setUploadUrl("http://interface.im.pre.example/ul");
            setBatchOrderStatusUrl("http://logistics.pre.im.example/batchOrderStatus.json");
            setTjbUrl("http://wapp.wapa.shop.example/wx/tjb.html");
            setMsgCenterUrl("http://172.21.91.52/");
            loginQueryUrl = "http://10.125.200.77/openim/loginquery?";
            tcmsUrl = "http://tcms.im.example/";
            setRealCidUrl("http://203.0.113.3/getRealCid.aw?charset=utf-8&");
            tokenUrl = "http://100.69.169.243/";
        } else if (appDomainFlag == WXType.WXEnvType.sandbox) {//沙箱
            setUploadUrl("http://203.0.113.4/");
            tcmsUrl = "http://203.0.113.5/";
            setRealCidUrl("http://status.cdn.example/getRealCid.aw?charset=utf-8&");
            tokenUrl = "http://100.69.169.243/";
        }

    }
    /**
     * Takes the shared WxDefaultExecutorService singleton. asyncGetRequest calls it again when the
     * field has been cleared by shutdownExecutor.
     */
    private void initExecutor() {
        executorService = WxDefaultExecutorService.getInstance();
    }

    /**
     * Private constructor, so instances come only from getInstance, which always holds the class
     * lock here.
     */
    private WxCloudApi() {
        initExecutor();
    }

    /**
     * 获取WxCloudApi的实例
     */
    public synchronized static WxCloudApi getInstance() {
        if (null == instance) {
            instance = new WxCloudApi();
        }
        return instance;
    }

    /***
     * 释放
     */
    public static void release() {
        if (null != instance) {
            instance.shutdownExecutor();
        }
        instance = null;
    }

    /**
     * 上传文件
     *
     * @param myProfile   自己的账号信息
     * @param receiverID  文件接收者ID
     * @param message     图片或语音消息
     * @param isShortConn 是否短连接
     */
    public void uploadFile(Account myProfile, String receiverID, IMsg message, boolean isShortConn, IWxCallback iwxCallback) {
        if (myProfile == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                Logger2.warn(TAG + ".api", "egoAccount object is null.");
                return;
            }
        }
        if (TextUtils.isEmpty(myProfile.getId())) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty.");
                Logger2.warn(TAG + ".api", "egoAccount.getID() is empty.");
                return;
            }
        }
        if (TextUtils.isEmpty(receiverID)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("receiveId is empty.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "receiveId is empty.");
                Logger2.warn(TAG + ".api", "receiveId is empty.");
                return;
            }
        }
        if (message == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("message is null");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "message is null");
                Logger2.warn(TAG + ".api", "message is null");
                return;
            }
        }
        if (TextUtils.isEmpty(message.getContent())) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("message content is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "message content is empty");
                Logger2.warn(TAG + ".api", "message content is empty");
                return;
            }
        }
        Map<String, String> params = new HashMap<>();

        try {
            // uid and receiver_id are the CodecUtil encoding of the UTF-8 bytes of each id. Any
            // newline in the encoded text is removed so that each field stays on one line.
            params.put("uid", new String(CodecUtil.encode(myProfile.getUserId().getBytes("UTF-8"),
                    0)).replace("\n", ""));
            params.put("receiver_id", new String(CodecUtil.encode(receiverID.getBytes("UTF-8"),
                    0)).replace("\n", ""));
        } catch (UnsupportedEncodingException e) {
            Logger2.warn(TAG, e);
            Logger2.error("WxException", e.getMessage(), e);
        }
        // TokenProvider supplies the session token for this account. The server receives it as
        // wx_web_token alongside the encoded ids.
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));
        if (isShortConn) {
            params.put("msgType", "1");//0：长连接；1：短连接
        } else {
            params.put("msgType", "0");//0：长连接；1：短连接
        }
        // Subtype 1 is cast to IImageMsg and subtype 2 to IAudioMsg. Any other subtype sends only
        // the common fields plus type and message_id. A missing MIME type in either branch throws
        // whatever IMChannel.a holds, and nothing is posted.
        if (message.getSubType() == 1) {
            IImageMsg image = (IImageMsg) message;
            params.put("mediaSize", String.valueOf(image.getFileSize()));
            // Width and height are sent as decimal text. For example, 640 by 480 becomes "640" and
            // "480".
            params.put("width", "" + image.getWidth());
            params.put("height", "" + image.getHeight());
            if (!TextUtils.isEmpty(image.getMimeType())) {
                params.put("mimetype", image.getMimeType());
            } else {
                throw new IllegalArgumentException("图片消息上传mimeType不能为空， IImageMsg#getMimeType()");
            }
        } else if (message.getSubType() == 2) {
            IAudioMsg audioMessage = (IAudioMsg) message;
            params.put("mediaSize", String.valueOf(audioMessage.getFileSize()));
            params.put("duration", String.valueOf(audioMessage.getPlayTime()));
            if (!TextUtils.isEmpty(audioMessage.getMimeType())) {
                params.put("mimetype", audioMessage.getMimeType());
            } else {
                throw new IllegalArgumentException("语音消息上传mimeType不能为空， IAudioMsg#getMimeType()");
            }
        }

        // Added for every subtype after the branch, so the server always gets the subtype number
        // and message id even when no media fields were set.
        params.put("type", String.valueOf(message.getSubType()));
        params.put("message_id", String.valueOf(message.getMsgId()));

        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("file_data", message.getContent());

        String url = imInterfaceUrl + "mobileimweb/fileupload/uploadPriFile/cnhhupan";
        // SignedRequest receives the same url, params and file map, and wraps a FileUploadCallback
        // around the caller's callback. Passing it as the callback of asyncPostRequest means the
        // post result reaches the SignedRequest first.
        IWxCallback mCallback = new SignedRequest(myProfile, url, params, fileParams, new FileUploadCallback(iwxCallback));
        asyncPostRequest(url, params, fileParams, mCallback);
        Logger2.info(TAG + ".api", "uploadFile");
    }

    /**
     * 群发表情动图上传
     * @param myProfile  自己的账号信息
     * @param message    图片消息
     * @param callback   回调
     */
    public void uploadTribeGif(final Account myProfile, IImageMsg message, long tribeId, final IWxCallback callback) {
        if (myProfile == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        StringBuilder url = new StringBuilder(64);
        url.append(ftsProxyUrl).append("uploadDoll");
        // Uses MD5Util.toMd5Key, whereas uploadTribeImage uses toMd5Name. The filename is the
        // returned key, a dot and the MIME type.
        String md5Key = MD5Util.toMd5Key(message.getContent());
        Map<String, String> params = new HashMap<>();

        // Unlike uploadFile, the ids here go through Base64Util.fetchEcodeLongUserId instead of
        // CodecUtil with newline stripping.
        params.put("uid", Base64Util.fetchEcodeLongUserId(myProfile.getUserId()));
        params.put("tid", String.valueOf(tribeId));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));
        params.put("dollUrl", message.getContent());
        params.put("filename", md5Key + "." + message.getMimeType());

        HashMap<String, String> fileParams = new HashMap<>();

        NamedCallback mCallback = new NamedCallback(callback);
        mCallback.setName(md5Key);

        SignedRequest request = new SignedRequest(myProfile, url.toString(), params, fileParams, mCallback);
        asyncPostRequest(url.toString(), params, fileParams, request);
        Logger2.info(TAG + ".api", "uploadTribeGif");
    }


    /**
     * 群上传图图片（非动图）
     * @param myProfile  自己的账号信息
     * @param message    图片消息
     * @param callback   回调
     */
    public void uploadTribeImage(final Account myProfile, IImageMsg message, long tribeId, final IWxCallback callback) {
        if (myProfile == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        StringBuilder url = new StringBuilder(64);
        url.append(ftsProxyUrl).append("upload");
        String md5Key = MD5Util.toMd5Name(message.getContent());
        Map<String, String> params = new HashMap<>();

        params.put("uid", Base64Util.fetchEcodeLongUserId(myProfile.getUserId()));
        params.put("tid", String.valueOf(tribeId));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));
        params.put("filename", md5Key + "." + message.getMimeType());

        HashMap<String, String> fileParams = new HashMap<>();
        fileParams.put("file_data", message.getContent());

        NamedCallback mCallback = new NamedCallback(callback);
        mCallback.setName(md5Key);
        SignedRequest request = new SignedRequest(myProfile, url.toString(), params, fileParams, mCallback);
        asyncPostRequest(url.toString(), params, fileParams, request);
        Logger2.info(TAG + ".api", "uploadTribeImage");
    }


    /**
     * 转发图片
     * @param myProfile 自己的账号信息
     * @param message   图片消息
     * @param callback  回调
     */
    public void forwardImage(final Account myProfile, IImageMsg message, final IWxCallback callback) {
        StringBuilder url = new StringBuilder(64);
        url.append(ftsProxyUrl).append("forward?");

        Map<String, String> urlParams = new LinkedHashMap<String, String>();
        urlParams.put("uid", Base64Util.fetchEcodeLongUserId(myProfile.getUserId()));
        urlParams.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));
        urlParams.put("picUrl", message.getContent());

        NamedCallback wxCallback = new NamedCallback(callback);
        ImageForwardTask mTask = new ImageForwardTask(myProfile, url.toString(), urlParams, wxCallback);
        asyncGetRequest(url.toString(), urlParams, mTask);
    }

    /**
     * 分片上传
     */
    public void uploadChunkTribeImage(Account myProfile, IImageMsg message, long tribeId, ChunkPosition chunkPosition, IWxCallback callback) {
        if (myProfile == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount object is null.");
                return;
            }
        }

        String md5Key = MD5Util.toMd5Name(message.getContent());

        Map<String, String> postParams = new HashMap<>();
        String uid = Base64Util.fetchEcodeLongUserId(myProfile.getUserId());
        postParams.put("uid", uid);
        postParams.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));
        postParams.put("biztype", "WX_M");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("filename", md5Key + "." + message.getMimeType());
        } catch (JSONException e) {
        }
        postParams.put("args", jsonObject.toString());

        // 原图分片上传
        if (message instanceof IImageMsg) {
            // Lets OriginalImageRelatedBasicProcesser add its own fields to postParams before the
            // upload starts.
            OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage(message, postParams);
        }

        String path = message.getContent();
        File file = new File(path);

        // setFileKey tags the chunk callback with the MD5 name, so its results can be matched to
        // this file.
        ChunkUploadCallback mCallback = new ChunkUploadCallback(callback);
        mCallback.setFileKey(md5Key);

        // The task gets the same url, file, params and position that uploadChunk receives. The
        // task is also the callback handed to the uploader, so every chunk result goes through it.
        ChunkUploadTask task = new ChunkUploadTask(myProfile, uploadUrl, file, postParams, chunkPosition, mCallback);
        uploadChunk(uploadUrl, postParams, file, chunkPosition, task);

        Logger2.info(TAG + ".api", "uploadChunkTribeImage");
    }

    /***
     * 下载文件
     *
     * @param myProfile 自己的账号信息
     * @param url       下载地址
     * @param callback  回调接口
     * @return 返回下载所得字节数组
     */
    public byte[] downloadFile(Account myProfile, String url, IWxCallback callback) {
        byte[] response = null;
        if (TextUtils.isEmpty(url)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("url is empty");
            } else {
                if (callback != null)
                    callback.onError(6, "url is empty");
                return null;
            }
        }

        // Ensures the URL can take appended query parameters. For example, ".../a.jpg" becomes
        // ".../a.jpg?", while ".../a?x=1" is left alone. A '?' found only at index 0 also counts
        // as missing.
        if (url.lastIndexOf("?") <= 0) {
            url += "?";
        }
        Map<String, String> mParms = new LinkedHashMap<String, String>();
        //fts图片兼容扩展参数
        String uid;
        // uid and wx_web_token are added only when the account and its id are non-null. Otherwise
        // the download is sent without identity fields.
        if (myProfile != null && myProfile.getId() != null) {
            try {
                byte[] encode = CodecUtil.encode(myProfile.getUserId().getBytes("UTF-8"), 0);
                uid = new String(encode);
            } catch (UnsupportedEncodingException e) {
                Logger2.warn(TAG, e);
                Logger2.error("WxException", e.getMessage(), e);
                return null;
            }
            String tokenSessionId = TokenProvider.getInstance().getToken(myProfile);
            mParms.put("wx_web_token", tokenSessionId);
            mParms.put("uid", uid);
        }

        Logger2.info(TAG, "downloadFile");
        HttpDownloadTask impl = new HttpDownloadTask(myProfile, url, mParms, callback);
        response = impl.downloadBytes();

        return response;
    }

    /**
     * Downloads with no account, so only the URL normalisation from the main overload applies and
     * no uid or token is sent.
     */
    public byte[] downloadFile(String url, IWxCallback callback) {
        return downloadFile((Account) null, url, callback);
    }

    /**
     * Delegates URL checking, the trailing '?' and the ISV parameter to RequestPreparer. It
     * returns null as soon as preparation fails, and the callback has then already been told.
     */
    public byte[] downloadIsvFile(Account myProfile, String url, String isv, IWxCallback callback) {
        RequestPreparer preparer = new RequestPreparer(url, isv, callback).prepare();
        if (preparer.isFailed()) {
            return null;
        } else {
            url = preparer.getUrl();
            Map<String, String> mParms = preparer.getParams();

            HttpDownloadTask impl = new HttpDownloadTask(myProfile, url, mParms, callback);

            return impl.downloadBytes();
        }
    }

    /**
     * File variant of downloadIsvFile. HttpDownloadTask writes to loadFullPath, and the boolean
     * from downloadToFile is returned. A failed preparation returns false without any I/O.
     */
    public boolean downloadIsvFileTo(Account myProfile, String url, String loadFullPath, String isv, IWxCallback callback) {
        RequestPreparer preparer = new RequestPreparer(url, isv, callback).prepare();
        if (preparer.isFailed()) {
            return false;
        } else {
            url = preparer.getUrl();
            Map<String, String> mParms = preparer.getParams();

            HttpDownloadTask task = new HttpDownloadTask(myProfile, url, loadFullPath, mParms, callback);
            return task.downloadToFile();
        }
    }


    /**
     * 获取用户资料列表
     *
     * @param egoAccount  自己的账号信息
     * @param contactIds  联系人帐号列表
     * @param iwxCallback 回调接口，返回联系人资料列表
     * @throws IllegalArgumentException 自己的账号信息或帐号为空时抛出此异常
     */
    public void asyncGetContactProfileList(Account egoAccount, List<String> contactIds, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        if (egoAccount.getId() == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is null.");
                return;
            }
        }
        try {
            WxDefaultExecutor.getInstance().executeHttp(
                    new ProfileBatchFetcher(egoAccount, contactIds, iwxCallback));
        } catch (RejectedExecutionException e) {
            Logger2.warn(TAG, e);
            if (iwxCallback != null)
                iwxCallback.onError(13, "");
            Logger2.info(TAG + ".api", "asyncGetContactProfileList");
        }
    }

    /**
     * 异步获取联系人资料信息
     *
     * @param egoAccount  自己的账号信息
     * @param contactId   联系人帐号
     * @param iwxCallback 回调
     */
    public void asyncGetContactProfile(Account egoAccount, String contactId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("uid", contactId);
        postSignedRequest(egoAccount, wxApiUrl + "api/profile/getUserInfo.json?", parms,
                new ProfileCallback2(iwxCallback));
        Logger2.info(TAG + ".api", "asyncContactProfile");
    }

    /**
     * 异步获取联系人信息
     *
     * @param egoAccount  自己的账号信息
     * @param contactId   联系人帐号
     * @param iwxCallback 回调
     */
    public void asyncGetUserInfo(Account egoAccount, String contactId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("uid", Base64Util.fetchEcodeLongUserId(contactId));
        postSignedRequest(egoAccount, wxApiUrl + "api/user/getUser.json",
                parms, new UserCallback(iwxCallback));
        Logger2.info(TAG + ".api", "asyncContactProfile");
    }

    /**
     * 查询红包数据接口
     *
     * @param egoAccount  当前账号
     * @param changetId   红包的changetId
     * @param iwxCallback 回调
     */
    public void asyncGetBonusInfo(Account egoAccount, String changetId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> params = new HashMap<>();

        String uid = changetId;
        uid = Base64Util.fetchEcodeLongUserId(uid);
        params.put("uid", uid);
        uid = egoAccount.getUserId();
        uid = Base64Util.fetchEcodeLongUserId(uid);
        params.put("userId", uid);
        String tokenSessionId = TokenProvider.getInstance().getToken(egoAccount);
        params.put("wx_web_token", tokenSessionId);

        String url = wxApiUrl + "api/bonus/getBonus.json";
        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, new BonusCallback(iwxCallback));
        asyncPostRequest(url, params, mCallback);
        Logger2.info(TAG + ".api", "asyncGetBonusInfo");
    }

    /**
     * 领取红包接口
     *
     * @param egoAccount  当前账号
     * @param changetId   红包的changetId
     * @param activityId  红包的activityId
     * @param iwxCallback 回调
     */
    public void asyncApplyBonus(Account egoAccount, String changetId, String activityId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        String uid = changetId;
        uid = Base64Util.fetchEcodeLongUserId(uid);
        params.put("uid", uid);
        uid = egoAccount.getUserId();
        uid = Base64Util.fetchEcodeLongUserId(uid);
        params.put("userId", uid);
        String tokenSessionId = TokenProvider.getInstance().getToken(egoAccount);
        params.put("wx_web_token", tokenSessionId);
        params.put("activity_id", activityId);

        String url = wxApiUrl + "api/bonus/applyBonus.json";
        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, new ApplyBonusCallback(iwxCallback));
        asyncPostRequest(url, params, mCallback);
        Logger2.info(TAG + ".api", "asyncApplyBonus");
    }

    /**
     * 异步获取自己的账号资料
     *
     * @param egoAccount  自己的账号信息
     * @param iwxCallback 回调
     */
    public void asyncGetAccountProfile(Account egoAccount, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        HashMap<String, String> mParms = new HashMap<>();
        postSignedRequest(egoAccount, wxApiUrl + "api/user/getUser.json", mParms,
                new ProfileCallback(iwxCallback, egoAccount));
        Logger2.info(TAG + ".api", "asyncGetAccountProfile");
    }

    /**
     * 获取群订阅列表
     *
     * @param egoAccount  当前账号
     * @param iwxCallback 回调
     */
    public ExecutedTask getTribeTypeList(Account egoAccount, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return null;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(egoAccount));
        params.put("userId", Base64Util.fetchEcodeLongUserId(egoAccount.getUserId()));

        String url = msgCenterUrl + "typelist.json";
        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, new SubMsgCallback(iwxCallback));
        return asyncPostRequest(url, params, mCallback);
    }

    /**
     * String.valueOf on a null Integer yields the text "null", so a null tribeId is sent as that
     * literal instead of failing.
     */
    public ExecutedTask subscribeTribe(Account egoAccount, Integer tribeId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return null;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(egoAccount));
        params.put("id", String.valueOf(tribeId));

        String url = msgCenterUrl + "subscribe.json";
        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, new SubMsgCallback(iwxCallback));
        return asyncPostRequest(url, params, mCallback);
    }

    /**
     * Mirror of subscribeTribe against the unsubscribe endpoint, with the same fields and the same
     * null-return cases.
     */
    public ExecutedTask unsubscribeTribe(Account egoAccount, Integer tribeId, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return null;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(egoAccount));
        params.put("id", String.valueOf(tribeId));

        String url = msgCenterUrl + "unsubscribe.json";
        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, new SubMsgCallback(iwxCallback));
        return asyncPostRequest(url, params, mCallback);
    }

    /**
     * 异步获取联系人在线状态信息
     *
     * @param egoAccount  自己的账号信息
     * @param contactIds  联系人列表，联系人id
     * @param iwxCallback 回调，返回联系人在线状态列表
     */
    public void asyncContactOnlineInfo(Account egoAccount, List<String> contactIds, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        if (egoAccount.getId() == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is null.");
                return;
            }
        }
        try {
            WxDefaultExecutor.getInstance().executeHttp(
                    new OnlineStatusFetcher(contactIds, iwxCallback));
        } catch (RejectedExecutionException e) {
            Logger2.warn(TAG, e);
            if (iwxCallback != null)
                iwxCallback.onError(13, "");
            Logger2.info(TAG + ".api", "asyncContactOnlineInfo");
        }
    }

    /**
     * 通过上传头像url完成头像上传
     *
     * @param egoAccount  自己的账号信息
     * @param avatarUrl   头像URL
     * @param iwxCallback 回调
     */
    public void setProfileAvatar(Account egoAccount, String avatarUrl, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String url = wxApiUrl + "api/profile/uploadAvatar.json?";

        String userId = egoAccount.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("userId", Base64Util.fetchEcodeLongUserId(userId));
        String tokenSessionId = TokenProvider.getInstance().getToken(egoAccount);
        params.put("wx_web_token", tokenSessionId);

        HashMap<String, String> fileParams = new HashMap<>();
        fileParams.put("image", avatarUrl);

        IWxCallback mCallback = new SignedRequest(egoAccount, url, params, fileParams, new UrlCallback(iwxCallback));
        asyncPostRequest(url, params, fileParams, mCallback);
        Logger2.info(TAG + ".api", "setProfileAvatar");
    }

    /**
     * 设置昵称
     *
     * @param egoAccount  自己的账号信息
     * @param nickName    昵称
     * @param iwxCallback 回调
     */
    public void setProfileNickName(Account egoAccount, String nickName, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("name", nickName);
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setProfileNickName");
    }

    /**
     * 设置个性签名
     *
     * @param egoAccount  自己的账号信息
     * @param sig         签名
     * @param iwxCallback 回调
     */
    public void setSignatures(Account egoAccount, String sig, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        if (TextUtils.isEmpty(sig) || TextUtils.isEmpty(sig.trim())) {
            parms.put("clear_signature", "1");
        } else {
            parms.put("signature", sig);
        }
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setSignatures");
    }

    /**
     * 设置性别
     *
     * @param egoAccount  自己的账号信息
     * @param gender      性别 1：男，0：女，其他：保密
     * @param iwxCallback 回调
     */
    public void setGender(Account egoAccount, int gender, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        if (gender == 1) {
            parms.put("gender", "男");
        } else if (gender == 0) {
            parms.put("gender", "女");
        } else
            parms.put("gender", "保密");
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setGender");
    }

    /**
     * 设置地址
     *
     * @param egoAccount  自己的账号信息
     * @param country     国家
     * @param province    省份
     * @param city        城市
     * @param district    区县
     * @param iwxCallback 回调
     */
    public void setAddress(Account egoAccount, String country, String province, String city, String district, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        if (!TextUtils.isEmpty(country)) {
            parms.put("country", country);
        }
        if (!TextUtils.isEmpty(province)) {
            parms.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            parms.put("city", city);
        }
        if (!TextUtils.isEmpty(district)) {
            parms.put("district", district);
        }
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setAddress");
    }

    /**
     * 设置名片背景
     *
     * @param egoAccount  自己的账号信息
     * @param url         名片背景URL
     * @param iwxCallback 回调
     */
    public void setProfileCardBackground(Account egoAccount, String url, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }

        Map<String, String> parms = new HashMap<>();
        parms.put("bg_image", url);
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setProfileCardBackground");
    }

    /**
     * 设置加好友是否需要验证
     *
     * @param egoAccount     自己的账号信息
     * @param isNeedVerify   是否需要验证
     * @param iwxCallback    回调
     */
    public void setContactVerify(Account egoAccount, boolean isNeedVerify, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }

        Map<String, String> parms = new HashMap<>();
        parms.put("verify_flag", isNeedVerify ? "1" : "0");
        updateProfile(egoAccount, parms, iwxCallback);
        Logger2.info(TAG + ".api", "setContactVerify");
    }

    /**
     * 更新头像昵称、签名、性别等
     *
     * @param egoAccount 自己的账号信息
     * @param parms      参数
     * @param iwxCallback       回调
     */
    private void updateProfile(Account egoAccount, Map<String, String> parms, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        postSignedRequest(egoAccount, wxApiUrl + "api/profile/updateProfile.json?",
                parms, iwxCallback);
    }


    /**
     * 获取最近联系人列表
     *
     * @param egoAccount 自己的账号信息
     * @param count      获取数量
     * @param isDiscover 是否是新增的联系人
     * @param lastTime 上次拉取服务器的最后联系人变更时间戳
     * @param iwxCallback 回调
     */
    public void getLatestContacts(Account egoAccount, int count, boolean isDiscover, long lastTime,
                                  IWxCallback iwxCallback) {
        getLatestContacts(egoAccount, count, isDiscover, lastTime, new String[]{"cntaobao"}, iwxCallback);
    }

    /**
     * 获取最近联系人列表
     *
     * @param egoAccount 自己的账号信息
     * @param count      获取数量
     * @param isDiscover 是否是新增的联系人
     * @param lastTime 上次拉取服务器的最后联系人变更时间戳
     * @param prefixes   账号前缀
     * @param iwxCallback 回调
     */
    public void getLatestContacts(Account egoAccount, int count, boolean isDiscover, long lastTime,
                                  String[] prefixes, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        //判空
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        LatestContactsTask task = new LatestContactsTask(egoAccount, count, isDiscover, lastTime, timeout, prefixes, iwxCallback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "getLatestContacts");
    }


    /**
     * 获取最近联系人消息
     *
     * @param myAppInfo 自己的账号信息
     * @param receiverIds 联系人ID列表
     * @param bNeedReceipt 是否需要回执
     * @deprecated
     */
    @Deprecated
    public void getLatestContactMsgs(Account myAppInfo, List<String> receiverIds, boolean bNeedReceipt, IWxCallback iwxCallback) {
        getLatestContactMsgs(myAppInfo, receiverIds, bNeedReceipt, new String[]{"cntaobao"}, iwxCallback);
    }

    /**
     * 获取最近联系人消息
     *
     * @param egoAccount 自己的账号信息
     * @param receiverIds 联系人ID列表
     * @param isDiscover 标记位
     * @param prefixes 账号前缀
     * @deprecated
     */
    @Deprecated
    public void getLatestContactMsgs(Account egoAccount, List<String> receiverIds, boolean isDiscover,
                                     String[] prefixes, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        //判空
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        RecentChatLogRequest task = new RecentChatLogRequest(egoAccount, receiverIds, prefixes, isDiscover, timeout, iwxCallback);
        task.start();
        Logger2.info(TAG + ".api", "getLatestContactMsgs");
    }

    /**
     * 删除联系人
     *
     * @param egoAccount 自己的账号信息
     * @param contacts   联系人列表
     * @param callback   回调
     */
    public void delLatestContact(Account egoAccount, List<String> contacts,IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        //判空
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }

        DelLatestContactTask task = new DelLatestContactTask(egoAccount, contacts, timeout, callback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "delLatestContact");
    }


    /**
     * 删除店铺联系人
     * @param egoAccount  自己的账号信息
     * @param contact     联系人
     * @param callback    回调
     */
    public void delLatestShopContact(Account egoAccount, String contact, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        //判空
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (callback != null) {
                    callback.onError(6, "egoAccount.getID() is empty");
                }
                return;
            }
        }
        DelShopContactTask task = new DelShopContactTask(egoAccount, contact, timeout, callback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "delLatestShopContact");
    }

    /**
     * 消息漫游开关
     *
     * @param egoAccount     自己的账号信息
     * @param iwxCallback    回调
     * @param isNeedSync     是否需要同步
     */
    public void enableMessageCloudSync(Account egoAccount, IWxCallback iwxCallback, boolean isNeedSync) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        MessageCloudSyncTask task = new MessageCloudSyncTask(egoAccount, timeout, isNeedSync, iwxCallback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "enableMessageCloudSync");
    }

    /**
     * 拉取群漫游消息接口
     *
     * @param egoAccount     自己的账号信息
     * @param targetId       群ID
     * @param minTime        最小时间
     * @param maxTime        最大时间
     * @param count          拉取数量
     * @param key            key
     * @param isWxProxyUrl   是否是WXPROXY域名
     * @param iwxCallback    回调
     */
    public void syncTribeMessages(Account egoAccount, long targetId, long minTime,
                                  long maxTime, int count, String key, boolean isWxProxyUrl, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        TribeSyncRequest task = new TribeSyncRequest(egoAccount, timeout, iwxCallback,
                targetId, minTime, maxTime, count, key, isWxProxyUrl);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncTribeMessages");
    }

    /**
     * 获取群的@消息
     */
    public void syncTribeAtMessages(Account egoAccount, long targetId, long subtype, long timestamp, int count, String maxId, boolean flag, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (callback != null) callback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (callback != null)
                    callback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        TribeMessageSyncTask task = new TribeMessageSyncTask(egoAccount, timeout, callback, subtype, timestamp, count, maxId, flag, targetId);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncTribeAtMessages");
    }

    /**
     * 获取群的@消息上下文
     *
     * @param egoAccount             自己的账号信息
     * @param targetId          群ID
     * @param subtype           消息类别子类型
     * @param startMessageId          起始点Id
     * @param startMessageTime  起始点时间
     * @param count             要返回的记录数量
     * @param direction         查看的方向
     * @param isWxProxyUrl      是否走wxproxy接口
     * @param iwxCallback            Callback
     */
    public void syncTribeAtContextMessage(Account egoAccount, long targetId, long subtype,
                                          String startMessageId, long startMessageTime, int count, int direction,
                                          boolean isWxProxyUrl, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        TribeContextSyncTask task = new TribeContextSyncTask(egoAccount, timeout, iwxCallback, subtype,
                startMessageId, startMessageTime, count,
                direction, isWxProxyUrl, targetId);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncTribeAtContextMessage");
    }

    /**
     * Passes the nested tribes list unchanged to ReadMarkRequest, along with the subtype and the
     * init timeout.
     */
    public void syncTribeAtUnreadCount(Account egoAccount, IWxCallback iwxCallback, long subType, List<List<Object>> tribes) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        ReadMarkRequest task = new ReadMarkRequest(egoAccount, timeout, iwxCallback, subType, tribes);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncTribeAtMsgUnReadCount");
    }

    /**
     * ticket and key go to ReadStatusRequest together with the subtype, which runs in auto mode.
     */
    public void syncTribeAtReadList(Account egoAccount, IWxCallback iwxCallback, long subType, String ticket, String key) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        ReadStatusRequest task = new ReadStatusRequest(egoAccount, timeout, iwxCallback, subType, ticket, key);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncTribeAtMsgReadUnReadList");
    }

    /**
     * 拉取消息接口
     *
     * @param egoAccount        自己的账号信息
     * @param receiverId        对方ID
     * @param minTime           开始时间
     * @param maxTime           结束时间
     * @param count             拉取数量
     * @param key               key
     * @param isWxProxyUrl      是否是WXPROXY域名
     * @param iwxCallback       回调
     */
    public void syncP2PMessages(Account egoAccount, String receiverId, long minTime, long maxTime,
                                int count, String key, boolean isWxProxyUrl, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        BinaryP2pSyncTask task = new BinaryP2pSyncTask(egoAccount, timeout, iwxCallback, receiverId,
                minTime, maxTime, count, key, isWxProxyUrl);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncP2PMessages");

    }

    /**
     * Passes the message list and ticket to P2pReadFlagTask with the init timeout, then starts it
     * in auto mode.
     */
    public void syncMessageList(Account egoAccount, List<IMsg> mlist, String ticket, IWxCallback iwxCallback) {
        P2pReadFlagTask task = new P2pReadFlagTask(egoAccount, mlist, timeout, ticket, iwxCallback);
        task.setAutoMode(true);
        task.start();
    }

    /**
     * Account 属性拉取
     *
     * @param egoAccount 自己的账号信息
     * @param properties 属性列表
     * @param iwxCallback 回调
     */
    public void syncOpenIMProfile(Account egoAccount, List<String> properties, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        OpenImProfileSyncTask task = new OpenImProfileSyncTask(egoAccount, timeout, properties, iwxCallback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncOpenIMProfile");
    }

    /**
     * 点对点拉取消息
     */
    public void syncP2PMessages(Account egoAccount, boolean synctag, String receiverId, long minTime, long maxTime,
                                int count, String key, boolean isWxProxyUrl, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }

        P2PMessagesSyncTask task = new P2PMessagesSyncTask(egoAccount, synctag, timeout, iwxCallback, receiverId, minTime, maxTime, count, key, isWxProxyUrl);
        task.start();
        Logger2.info(TAG + ".api", "syncP2PMessages");
    }

    /**
     * 可以批量拉取消息
     *
     * @param contactMap：key-value pair  accountId-timestamp
     */
    public void syncBatchP2PMessages(Account egoAccount, Map<String, Long> contactMap, int size, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }

        BatchP2pSyncTask task =
                new BatchP2pSyncTask(egoAccount, contactMap, timeout, size, iwxCallback);
        task.setAutoMode(true);
        task.start();
        Logger2.info(TAG + ".api", "syncBatchP2PMessages");
    }

    /**
     * 校验消息漫游密码是否正确
     *
     * @param egoAccount 自己的账号信息
     * @param password 密码
     */
    public void verifyMessageSyncPwd(Account egoAccount, String password, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        String id = egoAccount.getId();
        if (TextUtils.isEmpty(id)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount.getID() is empty");
                return;
            }
        }
        AuthQPwdRequest task = new AuthQPwdRequest(egoAccount, timeout, iwxCallback, password);
        task.start();
        Logger2.info(TAG + ".api", "verifyMessageSyncPwd");
    }

    /**
     * 设置群接收消息模式
     *
     * @param egoAccount
     * @param tribeID    群ID。
     * @param flag       @标记位。
     * @param iwxCallback
     */
    public void setTribeRecvFlags(Account egoAccount, long tribeID, int flag,
                                  IWxCallback iwxCallback) {
        updateTribeSetting(egoAccount, tribeID, 0, flag, iwxCallback);
    }


    /**
     * 设置群接收消息模式中的，@提醒模式。
     *
     * @param egoAccount
     * @param tribeID    群ID。
     * @param atFlag     标记位。
     * @param iwxCallback
     */
    public void setTribeRecvFlagsWithAt(Account egoAccount, long tribeID,
                                        int atFlag, IWxCallback iwxCallback) {
        // Sends tribe_value 2 with the given atFlag. setTribeRecvFlagsWithAt2 and setTribeAtFlag
        // below send the same fields.
        updateTribeSetting(egoAccount, tribeID, 2, atFlag, iwxCallback);
    }

    /**
     * 设置群接收消息模式。
     *
     * @param egoAccount
     * @param tribeID   群ID。
     * @param flag      标记位。
     * @param iwxCallback
     */
    public void setTribeRecvFlagsWithAt2(Account egoAccount, long tribeID, int flag, IWxCallback iwxCallback) {
        // Same fields as setTribeRecvFlagsWithAt: tribe_value 2 and flag as atFlag.
        updateTribeSetting(egoAccount, tribeID, 2, flag, iwxCallback);
    }

    /**
     * 设置群的@标志位。
     *
     * @param egoAccount
     * @param tribeID    群ID。
     * @param flag       标记位。
     * @param iwxCallback
     */
    public void setTribeAtFlag(Account egoAccount, long tribeID, int flag, IWxCallback iwxCallback) {
        // Same fields as setTribeRecvFlagsWithAt: tribe_value 2 and flag as atFlag.
        updateTribeSetting(egoAccount, tribeID, 2, flag, iwxCallback);
    }

    /**
     * 设置群的接收和@标志位。
     *
     * @param egoAccount
     * @param tribeID    群ID。
     * @param flag       接收消息标记位。
     * @param atFlag     @标记位。
     * @param iwxCallback
     */
    public void setTribeRecvAndAtFlags(Account egoAccount, long tribeID, int flag, int atFlag, IWxCallback iwxCallback) {
        // The only setter that lets the caller choose both values. flag becomes tribe_value and
        // atFlag is passed through.
        updateTribeSetting(egoAccount, tribeID, flag, atFlag, iwxCallback);
    }

    /**
     * 清除群@标志位。
     *
     * @param egoAccount
     * @param tribeID    群ID。
     * @param flag       接收消息标记。
     * @param iwxCallback
     */
    public void clearTribeAtFlag(Account egoAccount, long tribeID, int flag,
                                 IWxCallback iwxCallback) {
        // Keeps the caller's flag as tribe_value and forces atFlag to 0.
        updateTribeSetting(egoAccount, tribeID, flag, 0, iwxCallback);
    }

    /**
     * For example, tribe 42 with flag 2 and atFlag 1 posts setting_key=tribeRecvFlags,
     * tribe_value=2, tribe_id=42 and atFlag=1. postSignedRequest adds ver, appKey, user_id and
     * appId. No token field is added here.
     */
    private void updateTribeSetting(Account egoAccount, long tribeID, int flag,
                                    int atFlag, IWxCallback iwxCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("setting_key", "tribeRecvFlags");
        params.put("tribe_value", String.valueOf(flag));
        params.put("tribe_id", String.valueOf(tribeID));
        params.put("atFlag", String.valueOf(atFlag));
        String url = getWxApiUrl() + "api/user/updateSetting.json?";

        postSignedRequest(egoAccount, url, params, iwxCallback);
    }

    /**
     * 接收PC在线状态
     */
    public void setReceiveWwPcOnline(final Account myAppInfo, final boolean isReceive,
                                     final IWxCallback callback) {
        StringBuilder url = new StringBuilder();
        url.append(getWxApiUrl()).append("api/user/updateSetting.json?");

        String path = url.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Base64Util.fetchEcodeLongUserId(myAppInfo.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myAppInfo));
        params.put("settingKey", "receiveWwPcOL");
        params.put("settingValue", String.valueOf(isReceive ? 1 : 0));

        SignedRequest request = new SignedRequest(myAppInfo, path, params, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                myAppInfo.setReceiveWwPcOnline(isReceive);
                SettingsStore.getInstance().setReceiveWwPcOnline(isReceive);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onProgress(int arg0) {
                if (callback != null) {
                    callback.onProgress(arg0);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }
        });

        // Posts through the singleton rather than this, so after release it goes through whichever
        // instance getInstance returns.
        WxCloudApi.getInstance().asyncPostRequest(path, params, request);
    }

    /**
     * Posts only user_id, setting_key and setting_value through plain asyncPostRequest. No token
     * is added and the caller's callback receives the raw result.
     */
    public void setHotBuy(final Account myAppInfo, final int rank, final IWxCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", Base64Util.fetchEcodeLongUserId(myAppInfo.getUserId()));
        params.put("setting_key", "hotBuy");
        params.put("setting_value", String.valueOf(rank));

        String url = getWxApiUrl() + "api/user/updateSetting.json?";
        asyncPostRequest(url, params, callback);
    }

    /**
     * 设置推送PC在线状态
     */
    public void setPushWwPcOnline(final Account myAppInfo, final boolean isPush, final IWxCallback callback) {
        StringBuilder url = new StringBuilder();
        url.append(getWxApiUrl()).append("api/user/updateSetting.json?");
        String path = url.toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Base64Util.fetchEcodeLongUserId(myAppInfo.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myAppInfo));
        params.put("settingKey", "pushWwPcOL");
        params.put("settingValue", String.valueOf(isPush ? 1 : 0));

        SignedRequest request = new SignedRequest(myAppInfo, path, params, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                myAppInfo.setPushWwPcOnline(isPush);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onProgress(int arg0) {
                if (callback != null) {
                    callback.onProgress(arg0);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }
        });

        WxCloudApi.getInstance().asyncPostRequest(path, params, request);
    }

    /**
     * 获取用户真实cid
     *
     * @param userId
     * @param iwxCallback
     */
    public void fetchRealCid(final String userId, final IWxCallback iwxCallback) {
        if (TextUtils.isEmpty(userId) || iwxCallback == null) {
            return;
        }

        UrlResultCallback mIwxCallback = new UrlResultCallback(iwxCallback);
        StringBuilder url = new StringBuilder();
        try {
            String fromId = UserIdUtil.encodeUserId(userId);
            url.append("http://status.cdn.example/getRealCid.aw?").append("charset=utf-8&fromId=cntaobaoanonymous").append("&toId=")
                    .append(URLEncoder.encode(fromId, "UTF-8"));

            asyncGetRequest(url.toString(), mIwxCallback); // 放到线程池中跑
        } catch (Exception e) {
            // Any exception while encoding or submitting reports code 6 to the caller's callback,
            // not to the UrlResultCallback wrapper.
            iwxCallback.onError(6, "userId URLEncoder失败");
        }
    }

    /**
     * Adds ver, appKey, the encoded user_id and appId to the caller's own map, so the caller sees
     * those keys afterwards and any earlier values under them are replaced. The map returned by
     * MD5Util.signParams becomes the post body.
     */
    public void postSignedRequest(Account myAppInfo, String url, Map<String, String> params,
                                  IWxCallback callback) {
        String resultValue;
        params.put("ver", IMChannel.a());
        params.put("appKey", "YOUR_APP_KEY");
        params.put("user_id", Base64Util.fetchEcodeLongUserId(myAppInfo.getUserId()));
        params.put("appId", "" + HttpRequest.getAppType());

        Map<String, String> extraHeader = MD5Util.signParams(myAppInfo, params);
        if (IMChannel.a) {
            resultValue = extraHeader.toString();
            Logger2.debug(TAG, resultValue);
        }
        // SignedPostTask receives the signed map as well as the url, and sits between the HTTP
        // result and the caller's callback.
        IWxCallback mCallback = new SignedPostTask(myAppInfo, url, extraHeader, callback);
        asyncPostRequest(url, extraHeader, mCallback);
    }

    /**
     * Like postSignedRequest, but user_id is written without encoding and the app type is sent
     * under both app_id and appId. The device-token calls use this path.
     */
    public void postRequest(Account myAppInfo, String url, Map<String, String> params, IWxCallback callback) {
        String resultValue;
        params.put("ver", IMChannel.a());
        params.put("appKey", "YOUR_APP_KEY");//参数为APP key
        params.put("user_id", myAppInfo.getUserId());
        params.put("app_id", "" + HttpRequest.getAppType());
        params.put("appId", "" + HttpRequest.getAppType());
        Map<String, String> extraHeader = MD5Util.signParams(myAppInfo, params);
        if (IMChannel.a) {
            resultValue = extraHeader.toString();
            Logger2.debug(TAG, resultValue);
        }
        IWxCallback mCallback = new SignedPostTask(myAppInfo, url, extraHeader, callback);
        asyncPostRequest(url, extraHeader, mCallback);
    }

    /**
     * Convenience overload with no file map, so the post carries form fields only.
     */
    public ExecutedTask asyncPostRequest(String urlStr, Map<String, String> params, IWxCallback iwxCallback) {
        return asyncPostRequest(urlStr, params, null, iwxCallback);
    }

    /**
     * submitHttp returns an ExecutedTask handle. If the executor rejects the task, the callback
     * gets code 13 and the method returns null.
     */
    public ExecutedTask asyncPostRequest(String urlStr, Map<String, String> params, Map<String, String> fileParams,
                                 IWxCallback iwxCallback) {
        ExecutedTask task = null;
        try {
            task = WxDefaultExecutor.getInstance().submitHttp(
                    new PostRequestTask(params, fileParams, iwxCallback, urlStr));
        } catch (RejectedExecutionException e) {
            Logger2.warn(TAG, "asyncPostRequest", e);
            if (iwxCallback != null)
                iwxCallback.onError(13, "");
            Logger2.info(TAG, "asyncPostRequest");
        }
        return task;
    }

    /**
     * A missing file reports code 6 on the caller's thread before anything is queued. Otherwise
     * FileChunkUploader.upload runs on an HTTP executor thread, starting from mChunkPosition.
     */
    private void uploadChunk(String url, Map<String, String> postParams, File file, ChunkPosition mChunkPosition, IWxCallback callback) {
        if (!file.exists()) {
            callback.onError(6, "file not exist, please check!");
            return;
        }
        final FileChunkUploader uploader = new FileChunkUploader(url, file, postParams, mChunkPosition, callback);
        WxDefaultExecutor.getInstance().executeHttp(new Runnable() {
            @Override
            public void run() {
                uploader.upload();
            }
        });
    }

    /**
     * Sends biztype WX_S, unlike WX_M for group images. args comes from the MessageArgsFactory
     * builder for the message subtype, given the account, the encoded receiver id, the message and
     * the connection flag.
     */
    public void uploadChunkFile(Account myProfile, String receiverID, IMsg message, boolean isShortConn, ChunkPosition mChunkPosition, IWxCallback iwxCallback) {
        if (myProfile == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                iwxCallback.onError(6, "egoAccount object is null.");
                Logger2.warn(TAG + ".api", "egoAccount object is null.");
                return;
            }
        }
        if (TextUtils.isEmpty(myProfile.getId())) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            } else {
                iwxCallback.onError(6, "egoAccount.getID() is empty.");
                Logger2.warn(TAG + ".api", "egoAccount.getID() is empty.");
                return;
            }
        }
        if (TextUtils.isEmpty(receiverID)) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("receiveId is empty.");
            } else {
                iwxCallback.onError(6, "receiveId is empty.");
                Logger2.warn(TAG + ".api", "receiveId is empty.");
                return;
            }
        }
        if (message == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("message is null");
            } else {
                iwxCallback.onError(6, "message is null");
                Logger2.warn(TAG + ".api", "message is null");
                return;
            }
        }
        if (TextUtils.isEmpty(message.getContent())) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("message content is empty");
            } else {
                iwxCallback.onError(6, "message content is empty");
                Logger2.warn(TAG + ".api", "message content is empty");
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", Base64Util.fetchEcodeLongUserId(myProfile.getUserId()));
        params.put("wx_web_token", TokenProvider.getInstance().getToken(myProfile));

        params.put("biztype", "WX_S");

        String path = message.getContent();
        File file = new File(path);

        params.put("args", MessageArgsFactory.create(message.getSubType())
                .createArgs(myProfile, Base64Util.fetchEcodeLongUserId(receiverID), message, isShortConn).toString());


        // 原图分片上传
        if (message instanceof IImageMsg) {
            OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg) message, params);
        }
        // No file key is set on this callback, unlike uploadChunkTribeImage.
        ChunkUploadCallback mCallback = new ChunkUploadCallback(iwxCallback);

        ChunkUploadTask task = new ChunkUploadTask(myProfile, uploadUrl, file, params, mChunkPosition, mCallback);
        uploadChunk(uploadUrl, params, file, mChunkPosition, task);

        Logger2.info(TAG + ".api", "uploadChunkFile");

    }

    /**
     * Runs the post on the calling thread through execute, so the caller must not be on a thread
     * that may not block.
     */
    public void syncPostRequest(String path, Map<String, String> postParams, Map<String, String> fileParams, IWxCallback callback) {
        new PostRequestTask(postParams, fileParams, callback, path).execute();
        Logger2.debug(TAG, "syncPostRequest");
    }


    /**
     * Synchronous post with no file map or callback. It returns whatever PostRequestTask.execute
     * produces.
     */
    public byte[] syncPostRequestForBytes(String path, Map<String, String> postParams) {
        Logger2.debug(TAG, "syncPostRequest");
        return new PostRequestTask(postParams, path).execute();
    }

    /**
     * GET with no extra parameters. Query text must already be part of path.
     */
    public void asyncGetRequest(String path, IWxCallback iwxCallback) {
        asyncGetRequest(path, null, iwxCallback);
    }

    /**
     * The IllegalStateException is thrown inside the try, so the catch below turns it into
     * onError(13) rather than letting it reach the caller. Without IMChannel.a the executor is
     * fetched again, and if it is still null the callback gets code 0.
     */
    public void asyncGetRequest(String path, Map<String, String> params, IWxCallback iwxCallback) {
        try {
            if (executorService == null) {
                if (IMChannel.a) {
                    throw new IllegalStateException("not call init");
                } else {
                    initExecutor();
                }
            }

            if (executorService == null) {
                if (iwxCallback != null)
                    iwxCallback.onError(0, "");
                return;
            }

            // The request is queued on WxDefaultExecutor; executorService is used only as the
            // readiness check above.
            WxDefaultExecutor.getInstance().executeHttp(
                    new HttpRequestGet(path, params, iwxCallback));
        } catch (Throwable e) {
            Logger2.warn(TAG, "asyncGetRequest", e);
            if (iwxCallback != null)
                iwxCallback.onError(13, "");
        }
    }

    /**
     * Fetches the resource synchronously on the calling thread, with the callback passed to
     * HttpRequestGet.
     */
    public byte[] syncGetResource(String path, IWxCallback iwxCallback) {
        return new HttpRequestGet(path, iwxCallback).requestResource();
    }

    /**
     * Returns silently when either id is empty or the callback is null. Both ids go through
     * encodeUserIdParam and then URL encoding into fromId and toId, and any exception reports code
     * 0.
     */
    public void fetchCidRelation(String myID, String peerID, IWxCallback iwxCallback) {
        if (TextUtils.isEmpty(peerID) || TextUtils.isEmpty(myID) || iwxCallback == null) {
            return;
        }
        UrlResultCallback mIwxCallback = new UrlResultCallback(iwxCallback);
        StringBuilder url = new StringBuilder();
        String item = null;
        String myCid = null;
        try {
            myCid = UserIdUtil.encodeUserIdParam(myID);
            item = UserIdUtil.encodeUserIdParam(peerID);
            url.append("http://status.cdn.example/getRealCid.aw?").append("charset=utf-8&fromId=")
                    .append(URLEncoder.encode(myCid, "UTF-8")).append("&toId=")
                    .append(URLEncoder.encode(item, "UTF-8"));

            asyncGetRequest(url.toString(), mIwxCallback); // 放到线程池中跑
        } catch (Exception e) {
            iwxCallback.onError(0, "");
        }
    }

    /**
     * Synchronous fetch with no callback. It returns whatever requestResource produces.
     */
    public byte[] getResource(String path) {
        return new HttpRequestGet(path).requestResource();
    }

    // 释放线程池
    private void shutdownExecutor() {
        if (executorService != null) {
            executorService.destory();
            executorService = null;
        }
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * Static setter, so the value is shared across instances and survives release.
     */
    public static void setAppName(String appName) {
        WxCloudApi.appName = appName;
    }

    private static void setImCloudUrl(String imCloudUrl) {
        WxCloudApi.imCloudUrl = imCloudUrl;
    }

    public static String getImCloudUrl() {
        return imCloudUrl;
    }

    private static void setFtsProxyUrl(String ftsProxyUrl) {
        WxCloudApi.ftsProxyUrl = ftsProxyUrl;
    }

    private static void setWxApiUrl(String wxapiUrl) {
        WxCloudApi.wxApiUrl = wxapiUrl;
    }

    private static void setOpsUrl(String opsUrl) {
        WxCloudApi.opsUrl = opsUrl;
    }

    private static void setPluginUrl(String pluginUrl) {
        WxCloudApi.pluginUrl = pluginUrl;
    }

    public static String getPluginUrl() {
        return pluginUrl;
    }

    public static String getWxApiUrl() {
        return wxApiUrl;
    }

    private static void setCardListUrl(String cardListUrl) {
        WxCloudApi.cardListUrl = cardListUrl;
    }

    public static String getFtsProxyUrl() {
        return ftsProxyUrl;
    }

    public static String getOpUrl() {
        return opUrl;
    }

    private static void setOpUrl(String opUrl) {
        WxCloudApi.opUrl = opUrl;
    }

    public static String getHotpatchUrl() {
        return hotpatchUrl;
    }

    private static void setHotpatchUrl(String hotpatchUrl) {
        WxCloudApi.hotpatchUrl = hotpatchUrl;
    }

    public static String getRestApiUrl() {
        return restApiUrl;
    }

    private static void setRestApiUrl(String restApiUrl) {
        WxCloudApi.restApiUrl = restApiUrl;
    }

    public static String getAmosUrl() {
        return amosUrl;
    }

    private static void setAmosUrl(String amosUrl) {
        WxCloudApi.amosUrl = amosUrl;
    }

    public static String getOpsUrl() {
        return opsUrl;
    }

    public static String getMyPageUrl() {
        return myPageUrl;
    }

    private static void setMyPageUrl(String myPageUrl) {
        WxCloudApi.myPageUrl = myPageUrl;
    }

    public static String getShopUrl() {
        return shopUrl;
    }

    private static void setShopUrl(String shopUrl) {
        WxCloudApi.shopUrl = shopUrl;
    }

    private static void setShortLinkUrl(String shortLinkUrl) {
        WxCloudApi.shortLinkUrl = shortLinkUrl;
    }

    public static String getWxConfigUrl() {
        return wxConfigUrl;
    }

    public static String getSearchUrl() {
        return searchUrl;
    }

    public static String getH5Url() {
        return h5Url;
    }

    /**
     * Stored per instance, so a value set here is lost when release drops the instance.
     */
    public void setCommuType(WXType.WXCommuType commuType) {
        this.commuType = commuType;
    }

    public WXType.WXCommuType getCommuType() {
        return commuType;
    }

    public static String getAddrBookUrl() {
        return addrBookUrl;
    }

    public static String getLoginUrl() {
        return loginUrl;
    }

    private static void setLoginUrl(String loginUrl) {
        WxCloudApi.loginUrl = loginUrl;
    }

    public static String getBatchOrderStatusUrl() {
        return batchOrderStatusUrl;
    }

    private static void setBatchOrderStatusUrl(String batchOrderStatusUrl) {
        WxCloudApi.batchOrderStatusUrl = batchOrderStatusUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    private static void setAppKey(String appKey) {
        WxCloudApi.appKey = appKey;
    }

    public static String getImInterfaceUrl() {
        return imInterfaceUrl;
    }

    private static void setImInterfaceUrl(String imInterfaceUrl) {
        WxCloudApi.imInterfaceUrl = imInterfaceUrl;
    }

    private static void setUploadUrl(String uploadUrl) {
        WxCloudApi.uploadUrl = uploadUrl;
    }

    private static void setTjbUrl(String tjbUrl) {
        WxCloudApi.tjbUrl = tjbUrl;
    }

    public static String getTjbUrl() {
        return tjbUrl;
    }

    public String syncGetRequest(String path) {
        return new HttpRequestGet(path).simpleHttpRequest();
    }

    private static void setMsgCenterUrl(String msgCenterUrl) {
        WxCloudApi.msgCenterUrl = msgCenterUrl;
    }

    public static String getLoginQueryUrl() {
        return loginQueryUrl;
    }

    public static String getTcmsUrl() {
        return tcmsUrl;
    }

    /**
     * Public, unlike the other URL setters, so callers can replace the realCid base after
     * configureEnvironment has set it.
     */
    public static void setRealCidUrl(String mRealCidUrl) {
        realCidUrl = mRealCidUrl;
    }

    public static String getRealCidUrl() {
        return realCidUrl;
    }

    /***
     * 设置devicetoken到服务器
     *
     * @param myAppInfo
     * @param token
     * @param iwxCallback
     */
    public void registerDeviceToken(Account myAppInfo, String token, IWxCallback iwxCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", myAppInfo.getUserId());
        params.put("platform", "6");
        params.put("device_id", "");
        params.put("device_token", token);
        params.put("cert", "production");

        String url = tokenUrl + "api/token/set?";

        postRequest(myAppInfo, url, params, iwxCallback);
    }

    /**
     * Mirror of registerDeviceToken without device_token or cert, sent to the unset endpoint.
     */
    public void unregisterDeviceToken(Account myAppInfo, IWxCallback iwxCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", myAppInfo.getUserId());
        params.put("platform", "6");
        params.put("device_id", "");

        String url = tokenUrl + "api/token/unset?";

        postRequest(myAppInfo, url, params, iwxCallback);
    }

    /**
     * 上传IM版本号
     *
     * @param egoAccount
     * @param iwxCallback
     */
    public void uploadClientInfo(Account egoAccount, IWxCallback iwxCallback) {
        if (egoAccount == null) {
            if (IMChannel.a) {
                throw new IllegalArgumentException("egoAccount object is null.");
            } else {
                if (iwxCallback != null)
                    iwxCallback.onError(6, "egoAccount object is null.");
                return;
            }
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("user_id", Base64Util.fetchEcodeLongUserId(egoAccount.getUserId()));
        parms.put("version", IMChannel.a());
        parms.put("wx_web_token", TokenProvider.getInstance().getToken(egoAccount));

        String url = getWxApiUrl() + "api/user/uploadClientInfo.json";
        asyncPostRequest(url, parms, new SignedRequest(egoAccount, url, parms, iwxCallback));
    }

    /**
     * Sends os as "Android " plus the release, for example "Android 12", and the brand as device.
     * The remaining client fields are sent as empty strings to the fixed track base.
     */
    public void trackInit(String user_id, IWxCallback iwxCallback) {
        String os = "Android " + android.os.Build.VERSION.RELEASE;
        String device = android.os.Build.BRAND;

        Map<String, String> params = new HashMap<>();
        params.put("uid", user_id);
        params.put("os", os);
        params.put("device", device);
        params.put("browser", "");// client info.
        params.put("referer_url", "");// client info.
        params.put("referer_keyword", "");// client info.
        params.put("from_channel", "");
        params.put("extra_ui", "");
        params.put("extra_param", "");
        String url = trackBaseUrl + "init";

        asyncPostRequest(url, params, iwxCallback);
    }

    /**
     * Sends only uid and the two extra fields to updateinfo. Null values are passed to the map as
     * given.
     */
    public void trackUpdateInfo(String user_id, String extra_ui, String extra_param, IWxCallback iwxCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", user_id);
        params.put("extra_ui", extra_ui);
        params.put("extra_param", extra_param);
        String url = trackBaseUrl + "updateinfo";

        asyncPostRequest(url, params, iwxCallback);
    }

    /**
     * Writes empty referer fields into the caller's own map before posting, replacing any referer
     * values the caller put there.
     */
    public void trackAddTrack(Map<String, String> params, IWxCallback iwxCallback) {
        params.put("referer_url", "");
        params.put("referer_keyword", "");
        String url = trackBaseUrl + "addtrack";

        asyncPostRequest(url, params, iwxCallback);
    }

    /**
     * Posts the caller's map unchanged to reporttracktime.
     */
    public void trackReportTime(Map<String, String> params, IWxCallback iwxCallback) {
        String url = trackBaseUrl + "reporttracktime";

        asyncPostRequest(url, params, iwxCallback);
    }

    /**
     * Non-static inner helper shared by the two ISV download methods. prepare must run before the
     * getters are used: until then getParams returns null and isFailed is false.
     */
    class RequestPreparer {
        private String url;
        private Map<String, String> params;
        private boolean failed;
        private IWxCallback callback;
        private String isv;

        public RequestPreparer(String url, String isv, IWxCallback callback) {
            this.url = url;
            this.isv = isv;
            this.callback = callback;
        }

        boolean isFailed() {
            return failed;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getParams() {
            return params;
        }

        /**
         * Returns this so it can be chained with the constructor. On an empty URL it either throws
         * (IMChannel.a set) or reports code 6, marks itself failed and leaves params null.
         */
        public RequestPreparer prepare() {
            if (TextUtils.isEmpty(url)) {
                if (IMChannel.a) {
                    throw new IllegalArgumentException("url is empty");
                } else {
                    if (callback != null)
                        callback.onError(6, "url is empty");
                    failed = true;
                    return this;
                }
            }

            // Same normalisation as downloadFile: a URL with no '?' past index 0 gets one
            // appended.
            if (url.lastIndexOf("?") <= 0) {
                url += "?";
            }

            params = new LinkedHashMap<>();
            // The only query parameter is ISV, so no uid or token is sent. A null isv is stored as
            // given, since LinkedHashMap accepts null values.
            params.put("ISV", isv);
            Logger2.info(TAG, "downloadFile");
            failed = false;

            return this;
        }
    }
}
