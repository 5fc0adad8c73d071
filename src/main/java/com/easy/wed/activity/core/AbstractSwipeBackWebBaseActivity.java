/*
 * Base for swipe-back activities hosting a web view in which links with the easywed scheme become
 * native commands. onCreate registers the activity and builds its views. It configures the web
 * view only when enableInitWebView is true, then runs initData, which may load the first page
 * through loadWebViewUrl. The inner WebClient shows a progress dialog while a page loads. It
 * decodes easywed links into a SchemeParamsBean for the subclass's shouldOverrideUrl, wraps
 * mailto, geo and tel links the same way, and loads all other links in place. onDestroy tears the
 * web view down before unregistering and calling dealloc.
 */
package com.easy.wed.activity.core;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.sybelix.library.ProgressHUD;
import com.framework.greendroid.swipebacklayout.app.SwipeBackActivity;
import com.framework.greendroid.widget.ObservableWebView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.ActivityStack;
import com.google.gson.GsonBuilder;
import unnamed.LogTagUtil;
import unnamed.Logger;

public abstract class AbstractSwipeBackWebBaseActivity extends SwipeBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	private static final String LOGTAG =  LogTagUtil.getTag(AbstractSwipeBackWebBaseActivity.class);
	protected abstract void setContentView();
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void dealloc();
	protected abstract int findViewByIdForWebView();
	protected abstract int findViewByIdForLoaddingView();
	protected abstract boolean enableInitWebView();
	protected abstract void onUIButtonClick(View v);
	protected abstract void shouldOverrideUrl(SchemeParamsBean params) throws Exception;
	
	/** 页面加载完成后调用，子类按需覆盖 */
	protected void onPageFinishedCallback(WebView view, String url) throws Exception {
	}

	protected String scheme="easywed";
	public ObservableWebView mWebView;
	/**
	 * mWebView is only assigned by setWebConfig, so this requires enableInitWebView to have
	 * returned true.
	 */
	public void loadWebViewUrl(String url){
		mWebView.loadUrl(url);
	}
	
	protected void setWebConfig() {
		mWebView = (ObservableWebView) findViewById(findViewByIdForWebView());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setSaveEnabled(false);
		mWebView.setWebViewClient(new WebClient());
		
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小，8M
		String appCacheDir = this.getApplicationContext()
				.getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCacheDir);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
        StatService.onResume(this);
        ZhugeSDK.getInstance().init(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
	@Override
	protected void onDestroy() {
		// The web view is detached and destroyed before super.onDestroy, so it is out of the view
		// tree when released.
		if (mWebView != null) {
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
		dealloc();
	}
	
	
	private ProgressHUD mProgressHUD;

	private void showLoading() {
		// Passing this as the cancel listener routes a cancelled dialog to onCancel. Each page
		// start shows a new dialog and keeps only the latest one in mProgressHUD.
		mProgressHUD = ProgressHUD.show(this, "加载中...", true, true,this);
	}

	private void onDismiss() {
		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
		}
	}

	private void setProgress(String pro) {
		if (mProgressHUD != null) {
			mProgressHUD.setMessage(pro);
		}
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		Logger.d(LOGTAG, "onCancel...");
		if (mProgressHUD != null){
			mProgressHUD.dismiss();
		}
	}

	public class WebClient extends WebViewClient {
		protected WebClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showLoading();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Logger.d(LOGTAG, "url==>" + url);
			Uri uri = Uri.parse(url);
			Uri uriParse = uri.buildUpon().build();

			if(uriParse.getScheme()!=null && uriParse.getScheme().equals(scheme))
			{
				try {
					// A % not followed by two hex digits would make URLDecoder throw, so it is
					// escaped first: 50%} becomes 50%25} and decodes back to 50%}.
					url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
					String urla =  URLDecoder.decode(url,"UTF-8");
					Logger.d(LOGTAG, "urla:" + urla);
					// Everything after the first params= is treated as JSON. If the URL has none,
					// the lookup throws; that error, like a JSON or handler failure, is swallowed,
					// and the link is simply not acted on.
					String params = urla.split("params=")[1];
					Logger.d(LOGTAG, "paeams:" + params);
					SchemeParamsBean spb = new GsonBuilder().create().fromJson(params, SchemeParamsBean.class);
					shouldOverrideUrl(spb);
					
				} catch (UnsupportedEncodingException e) {
				} catch (Exception e) {
				}
			}else if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")){
				try {
					// Type 0 with the whole URL in callTel lets the subclass handle mailto, geo
					// and tel links through the same shouldOverrideUrl path.
					SchemeParamsBean spb = new SchemeParamsBean();
					spb.setType(0);
					spb.setCallTel(url);
					shouldOverrideUrl(spb);
				} catch (Exception e) {
				}
			}else{
				view.loadUrl(url);  
			}
			// Every branch returns true, so the web view never navigates on its own; ordinary
			// links reach it only through the loadUrl above.
			return true;
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The dialog is closed before the subclass callback runs, and callback failures are
			// only printed.
			onDismiss();
			try {
				onPageFinishedCallback(view, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the page with the bundled error.html asset.
			view.loadUrl("file:///android_asset/www/error.html");
		}
	
	}
	
	
	protected View.OnTouchListener ontouch = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }};
        
}
