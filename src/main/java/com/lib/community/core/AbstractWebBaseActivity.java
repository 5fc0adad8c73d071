/*
 * Base activity for screens that host a WebView. onCreate runs a fixed template: setContentView,
 * initView, an optional setWebConfig, then initData. A subclass calls loadWebViewUrl from
 * initData, which writes the user's session cookies for that URL before loading it. WebClient
 * keeps every link inside the same WebView. The lifecycle hooks register the activity with
 * ActivityStack, start and stop cookie syncing, and report resume and pause to StatService and
 * ZhugeSDK.
 */
package com.lib.community.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.framework.greendroid.swipebacklayout.app.SwipeBackActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.net.URLEncoder;

import unnamed.ActivityStack;
import unnamed.LogTagUtil;
import unnamed.Logger;

/**
 * 
 * web页面临时处理的类
 */
public abstract class AbstractWebBaseActivity extends SwipeBackActivity implements View.OnClickListener {
	/*[Web页面COOKIES KEY]*/
	protected String cookiePlatformKey = "platform=";
	/**
	 * Each key ends in "=", so setCookies builds a cookie by appending the raw value, e.g.
	 * "user_id=" plus "42" gives "user_id=42".
	 */
	protected String cookiePhonemKey = "phone=";
	protected String cookieNickNameKey = "nick_name=";
	protected String cookieUserIdKey = "user_id=";
	protected String cookieShopperAliasIdKey = "shopper_aliasId=";
	protected String cookieShopperUidKey = "shopper_uid=";
	private static final String LOGTAG = LogTagUtil.makeLogTag(AbstractWebBaseActivity.class);
	/**
	 * Stays null until setWebConfig runs, so loadWebViewUrl needs enableInitWebView to return true
	 * first.
	 */
	protected WebView mWebView = null;

	/**
	 * Returning false never consumes the touch, so the view still handles it normally.
	 */
	protected View.OnTouchListener ontouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	public class WebClient extends WebViewClient {
		protected WebClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loads every requested URL in this same WebView and returns true, so links never leave
		 * the activity for a browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug(LOGTAG, "shouldOverrideUrlLoading:" + url);
			
			//非嵌入式WEBview
			view.loadUrl(url);
			return true;
		}

		// 复写页面加载加时的处理
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.debug(LOGTAG, "onPageFinished-url:" + url);
		}
	}

	// 什么时候要加载web要在 initData 中调用 loadWebViewUrl
	protected void loadWebViewUrl(String url,String userIdCookies,String nickNameCookies,String shopperUidCookies
			,String shopperAliasIdCookies,String userPhone) {
		// Cookies are written before loadUrl so the very first request already carries them.
		setCookies(getBaseContext(), url,userIdCookies,nickNameCookies,shopperUidCookies
				,shopperAliasIdCookies,userPhone);
		this.mWebView.loadUrl(url);
	}

	/**
	 * Each setCookie call adds one name=value pair for the URL. Only the nickname is URL-encoded
	 * as UTF-8; the other values go in raw. An exception, such as URLEncoder rejecting a null
	 * nickname, skips the remaining cookies and is only printed, so the page still loads
	 * afterwards.
	 */
	private void setCookies(Context context, String url,String userIdCookies,String nickNameCookies,String shopperUidCookies,String shopperAliasIdCookies,String userPhone) {

		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url,cookiePlatformKey + "app");
			cookieManager.setCookie(url,cookieUserIdKey + userIdCookies);
			cookieManager.setCookie(url,cookieNickNameKey + URLEncoder.encode(nickNameCookies,"UTF-8"));
			cookieManager.setCookie(url,cookieShopperAliasIdKey + shopperAliasIdCookies);
			cookieManager.setCookie(url,cookieShopperUidKey + shopperUidCookies);
			cookieManager.setCookie(url,cookiePhonemKey + userPhone);
			// Flushes the cookies just written so the WebView can see them before loadUrl.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Activity创建时候执行 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到当前窗口堆栈中去
		ActivityStack.getInstance().addActivity(this);
		// Order matters: the layout must exist before initView and setWebConfig look up views, and
		// initData runs last so it can load a URL into a configured WebView.
		setContentView();
		initView();
		if (this.enableInitWebView()){
			this.setWebConfig();
		}
		initData();
	}

	protected abstract void setContentView();

	protected abstract void initView();
	
	protected abstract boolean enableInitWebView();

	protected abstract void initData();

	@Override
	public void onClick(final View v) {
		onUIButtonClick(v);

	};

	/** 界面上的一些按钮事件. */
	protected abstract void onUIButtonClick(View v);

	@Override
	protected void onResume() {
		super.onResume();
		// Cookie syncing runs only while the activity is in the foreground and is stopped again in
		// onPause.
		CookieSyncManager.getInstance().startSync();
		StatService.onResume(this);
		// The analytics SDK is initialised again on every resume, not only once.
		ZhugeSDK.getInstance().init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		StatService.onPause(this);
	}

	/**
	 * 界面销毁对象.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the activity stack before the subclass releases its own resources in dealloc.
		ActivityStack.getInstance().removeActivity(this);
		
		this.dealloc();
	}
	
	protected abstract void dealloc();
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void setWebConfig(){
		// The subclass supplies the layout id of its WebView, and it must be present in the
		// content view set in onCreate.
		this.mWebView =  (WebView) findViewById(this.findViewByIdForWebView());
		this.mWebView.getSettings().setJavaScriptEnabled(true); // 支持js
		// LOAD_NO_CACHE makes every page load go to the network.
		this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存;
		this.mWebView.getSettings().setDomStorageEnabled(true); // 设置js可以存储数据
		this.mWebView.setWebViewClient(new WebClient());
	}
	
	protected abstract int findViewByIdForWebView();

}
