/*
 * Base for swipe-back activities whose web view loads pages with the signed-in user's details set
 * as cookies. onCreate sets up CookieSyncManager before anything else, registers the activity,
 * builds views, configures the web view when enableInitWebView allows, and then runs initData.
 * loadWebViewUrl writes platform, user and shopper cookies for the target URL and only then loads
 * it, so the first request already carries them. The inner WebClient keeps every navigation inside
 * this web view and shows no progress.
 */
package com.easy.wed.activity.core;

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
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.framework.greendroid.swipebacklayout.app.SwipeBackActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.net.URLEncoder;

import unnamed.ActivityStack;
import unnamed.LogTagUtil;
import unnamed.Logger;

public abstract class AbstractWebBaseActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private static final String LOGTAG =  LogTagUtil.getTag(AbstractWebBaseActivity.class);
	
	/**
	 * Each key already ends in '=', so setCookies only appends the value.
	 */
	protected String cookiePlatformKey = "platform=";
	protected String cookiePhonemKey = "phone=";
	protected String cookieNickNameKey =  "nick_name=";
	protected String cookieUserIdKey = "user_id=";
	protected String cookieShopperAliasIdKey = "shopper_aliasId=";
	protected String cookieShopperUidKey = "shopper_uid=";

	 
	
	
	protected abstract void setContentView();
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void onUIButtonClick(View v);
	protected abstract void dealloc();
	protected abstract int findViewByIdForWebView();
	protected abstract boolean enableInitWebView();
	protected abstract void shouldOverrideUrl(SchemeParamsBean params) throws Exception;

	protected View.OnTouchListener ontouch = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }};
        
	public WebView mWebView = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CookieSyncManager.getInstance is used in onResume, onPause and setCookies, and it fails
		// unless createInstance has run, so the manager is created first.
		CookieSyncManager.createInstance(this);
		ActivityStack.getInstance().add(this);
		setContentView();
		initView();
		if(enableInitWebView()){
			setWebConfig();
		}
		initData();
	}
    
    @Override
	public void onClick(View v) {
		onUIButtonClick(v);
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        // Cookie syncing runs only while the activity is in the foreground; onPause stops it.
        CookieSyncManager.getInstance().startSync();
        StatService.onResume(this);
        
    }
    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        StatService.onPause(this);
        ZhugeSDK.getInstance().init(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
		dealloc();
	}
	
	 @SuppressLint("SetJavaScriptEnabled")
	    protected void setWebConfig() {
	        mWebView = (WebView) findViewById(findViewByIdForWebView());
	        mWebView.getSettings().setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        mWebView.getSettings().setDomStorageEnabled(true);
	        mWebView.setSaveEnabled(false);
	        mWebView.setWebViewClient(new WebClient());
	    
	    }
	 
	 
	 /**
	  * mWebView exists only if setWebConfig ran, so this needs enableInitWebView to be true.
	  */
	 public void loadWebViewUrl(String url,String userId,String nickName,String shopperUid,String shopperAliasId,String phone){
		setCookies(getBaseContext(), url,userId,nickName,shopperUid,shopperAliasId,phone);
		mWebView.loadUrl(url);
	 }
	 
	 private void setCookies(Context context, String url, String userId, String nickName,String shopperUid,String shopperAliasId,String phone) {
		 try {
			 
			 CookieManager cookieManager = CookieManager.getInstance();
			 cookieManager.setAcceptCookie(true);
			 cookieManager.setCookie(url, cookiePlatformKey+"app");
			 cookieManager.setCookie(url, cookieUserIdKey+userId);
			 // Only the nickname is URL-encoded in UTF-8, so spaces or non-ASCII text cannot break
			 // the cookie; a space becomes '+'. A null nickname throws here, which leaves only
			 // platform and user_id set, and the exception is just printed.
			 cookieManager.setCookie(url, cookieNickNameKey+ URLEncoder.encode(nickName, "UTF-8"));
			 cookieManager.setCookie(url, cookieShopperAliasIdKey+ shopperAliasId);
			 cookieManager.setCookie(url, cookieShopperUidKey+ shopperUid);
			 cookieManager.setCookie(url, cookiePhonemKey+ phone);

			 // sync flushes the stored cookies so the loadUrl that follows can send them.
			 CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public class WebClient extends WebViewClient {
		protected WebClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.d(LOGTAG, "shouldOverrideUrlLoading:"+ url);
			// Every link is loaded in this same web view, and returning true tells the web view
			// not to handle the navigation itself.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.d(LOGTAG, "onPageFinished-url:"+ url);
		}
		
	}

}
