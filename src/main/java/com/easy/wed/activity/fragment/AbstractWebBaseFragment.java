/*
 * Base for fragments that host a WebView and route custom-scheme links back into app code.
 * onCreate creates the cookie sync manager, and onResume and onPause start and stop it.
 * onViewCreated calls the subclass initView and, if enableInitWebView allows it, setWebConfig,
 * which binds the subclass-chosen WebView and ProgressWheel and installs WebClient. WebClient
 * shows the wheel while a page loads, sends links whose scheme matches `scheme` to
 * shouldOverrideUrl as a parsed SchemeParamsBean, and loads every other link itself.
 * loadWebViewUrl writes login cookies before loading a page.
 */
package com.easy.wed.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easy.wed.activity.bean.SchemeParamsBean;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.net.URLEncoder;

import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.LogTagUtil;
import com.google.gson.GsonBuilder;

public  abstract class AbstractWebBaseFragment extends AbstractBaseFragment {

    /**
     * Null until setWebConfig runs, so loadWebViewUrl and reloadWebView need that call to have
     * happened first.
     */
    public WebView pullWebView = null;
    protected ProgressWheel loadingView = null;
    protected String userAgent = "";
    /**
     * Each key ends with "=", so setCookies appends the value directly, e.g. "phone=" + phone.
     */
    protected String cookiePlatformKey = "platform=";
    protected String cookiePhonemKey = "phone=";
    protected String cookieNickNameKey = "nick_name=";
    protected String cookieUserIdKey = "user_id=";
    protected String cookieShopperAliasIdKey = "shopper_aliasId=";
    protected String cookieShopperUidKey = "shopper_uid=";
    /**
     * Only links whose scheme equals this string exactly, case included, go to shouldOverrideUrl.
     */
    protected String scheme = "easywed";
    private static final String LOGTAG = LogTagUtil.makeLogTag(AbstractWebBaseFragment.class);
    protected String webUrl;
    protected boolean isLoad = false;


    /**
     * 加载WEBVIEW
     */
    protected void loadWebViewUrl(Context context, String url, String userId, String nickName, String phone) {
        this.webUrl = url;
        // Cookies are written and synced before loadUrl, so the first request for url already
        // carries them.
        setCookies(context, url, userId, nickName, phone);
        pullWebView.loadUrl(url);
    }

    protected void reloadWebView() {
        pullWebView.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager has to exist before onResume, onPause and setCookies call getInstance.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing runs only while resumed, on the manager onCreate made.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before setWebConfig, so a subclass cannot use pullWebView or loadingView
        // inside initView.
        initView(view);

        if (enableInitWebView()) {
            setWebConfig(view);
        }

    }

    protected abstract void initView(View view);

    protected abstract boolean enableInitWebView();


    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebConfig(View view) {

        loadingView = (ProgressWheel) view.findViewById(findViewByIdForLoadding());
        pullWebView = (WebView) view.findViewById(findViewByIdForWebView());

        pullWebView.getSettings().setJavaScriptEnabled(true);

        // Without this client, page events and link taps would not reach the wheel or
        // shouldOverrideUrl.
        pullWebView.setWebViewClient(new WebClient());

    }


    protected abstract int findViewByIdForWebView();

    protected abstract int findViewByIdForLoadding();


    /**
     * 设置WEBVIEW COOKIES
     */
    private void setCookies(Context context, String url, String userId, String nickName, String phone) {
        try {

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Every cookie is set for the same url. URLEncoder.encode throws on a null nickName;
            // the catch then prints the trace, and the later cookies and the sync are skipped.
            cookieManager.setCookie(url, cookiePlatformKey
                    + "app");//客户端
            cookieManager.setCookie(url, cookieUserIdKey
                    + userId);
            cookieManager.setCookie(url, cookieNickNameKey
                    + URLEncoder.encode(nickName, "UTF-8"));
            cookieManager.setCookie(url, cookieShopperAliasIdKey
                    + "Wedplanners");
            cookieManager.setCookie(url, ""
                    + cookieShopperUidKey);
            cookieManager.setCookie(url, cookiePhonemKey
                    + phone);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0f);
        // Whenever the wheel reaches an end, the target flips between 0 and 1, so it keeps
        // sweeping while visible.
        loadingView.setCallback(new ProgressWheel.ProgressCallback() {//监听进度
            @Override
            public void onProgressUpdate(float progress) {

                if (progress == 0f) {
                    loadingView.setProgress(1f);
                } else if (progress == 1f) {
                    loadingView.setProgress(0f);
                }
            }
        });
    }

    private void unShowLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }


    protected abstract void shouldOverrideUrl(SchemeParamsBean param) throws Exception;

    protected abstract void loadingFinish();

    public class WebClient extends WebViewClient {

        protected WebClient() {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log(LOGTAG, "onPageStarted..." + url);
            super.onPageStarted(view, url, favicon);
            AbstractWebBaseFragment.this.showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url).buildUpon().build();
            Logger.log(LOGTAG, "shouldOverrideUrlLoading:" + uri);
            // A string with no scheme has a null scheme and is loaded as is by the else branch.
            if (uri.getScheme() != null && uri.getScheme().equals(scheme)) {
                try {
                    Logger.log(LOGTAG, "uri.getQueryParameter():" + uri.getQueryParameter("params"));
                    // Malformed JSON in the params value makes Gson throw, and the subclass
                    // handler may throw too. Both are caught here and go to ErrorHandler instead
                    // of leaving the WebView callback.
                    SchemeParamsBean bean = new GsonBuilder().create().fromJson(uri.getQueryParameter("params"), SchemeParamsBean.class);
                    shouldOverrideUrl(bean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            } else {
                view.loadUrl(url);
            }

            // Returning true for every URL means the WebView never navigates on its own. Ordinary
            // links are loaded explicitly by the else branch.
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.log(LOGTAG, "onPageFinished..." + url);
            super.onPageFinished(view, url);
            AbstractWebBaseFragment.this.unShowLoading();
            // Called at the end of every page, the bundled error page included.
            loadingFinish();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Logger.log(LOGTAG, "errorCode:" + errorCode);
            Logger.log(LOGTAG, "description:" + description);
            Logger.log(LOGTAG, "failingUrl:" + failingUrl);
            // The bundled error page replaces the failed one. Its own load starts and finishes, so
            // it shows and hides the wheel again.
            view.loadUrl("file:///android_asset/www/error.html");
        }
    }

}
