/*
 * Shows a wedding case's detail page in a WebView. initData reads the caseId extra and posts it to
 * the server; the HTML fragment that comes back is wrapped in a mobile page template and loaded
 * straight into the WebView. A WebViewClient shows the progress wheel while a page loads and keeps
 * link navigation inside the same WebView. It replaces failed pages with a bundled error page,
 * which is also what a failed request shows.
 */
package com.easy.wed.activity.wedcase;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.WeddingCaseDetailBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

public class WeddingCaseDetailActivity extends
		AbstractSwipeBackBaseActivity {
	
	private static final String LOGTAG = LogTagUtil.getTag(WeddingCaseDetailActivity.class);
	
	private TextView btnBack = null;	
	private WebView webView = null;
	private ProgressWheel loadingView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_wedding_case_detail);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.activity_wedding_case_detail_btn_back);	
		loadingView = (ProgressWheel) findViewById(R.id.activity_web_loadingview);	
		webView = (WebView) findViewById(R.id.activity_wedding_case_detail_webview);		
		
		// Set before any load so that every page start, finish and error goes through myWebClient.
		webView.setWebViewClient(new myWebClient());	
		//启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		btnBack.setOnClickListener(this);	
		
		// Default text encoding for content the WebView decodes without a declared charset.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	@Override
	protected void initData() {
		// The starting intent must carry extras that include a caseId string; without extras,
		// getExtras returns null and this line throws.
		String caseId = this.getIntent().getExtras().getString("caseId");
		doRequest(caseId);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// The callback switches the target between 0 and 1 each time one end is reached, so the
		// wheel keeps moving until unShowLoading hides it.
		loadingView.setProgress(0.0f);
		loadingView.setCallback(new ProgressWheel.ProgressCallback() {
			@Override
			public void onProgressUpdate(float progress) {
		          if (progress == 0.0f) {
		        	  loadingView.setProgress(1.0f);
		          } else if(progress==1.0f){
		        	  loadingView.setProgress(0.0f);
		          }
			}
		});
	}
	
	private void unShowLoading() {
		// INVISIBLE keeps the wheel's layout space, so the views around it do not shift when
		// loading ends.
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	
	@Override
	protected void onUIButtonClick(View view) {
		
		switch (view.getId()) {
		case R.id.activity_wedding_case_detail_btn_back:
			finish();
			break;
		default:
			break;			
		}
	}
	
	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true stops the system from
			// opening another app for it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			unShowLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed load is replaced with the bundled error page, whose own load starts and
			// finishes, so the wheel is shown and hidden again.
			view.loadUrl("file:///android_asset/www/error.html");
		}
	}
	
	private void initWebData(WeddingCaseDetailBean result) throws Exception {	
		// The server's fragment goes into the body unchanged; the template's viewport fixes the
		// scale at 1.0, and the styles stretch tables and images to the page width with a 2%
		// margin on each side.
		String htmlString = "<html lang=\"en\"><head><meta charset=\"UTF-8\"><title>主页</title><meta name=\"viewport\" " +
                "content=\"width=device-width, user-scalable=no, initial-scale=1.0, " +
                "maximum-scale=1.0, minimum-scale=1.0,minimal-ui\" /><style>" +
                "*{padding:0;margin:0;}" +
                "html,body{width:96%;padding:2% 2%;}" +
                "table{width:100%;}" +
                "img{width:100%;display:block;height:initial;}" +
                "</style></head>" +
                "<body \">" + result.getCaseDetail() + "</body>" + "</html>";
		
		// The charset in the MIME type makes the Chinese title and the content decode as UTF-8;
		// with a null encoding the data is read as plain text rather than base64.
		webView.loadData(htmlString, "text/html; charset=UTF-8", null);
	}
	
	private void doRequest(String caseId) {

		// 数据请求成功回调，将结果展示到UI
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {
            @Override
            public void onSuccess(Object result1) {
            	applyCaseDetail((WeddingCaseDetailBean)result1);
            }
            public void applyCaseDetail(WeddingCaseDetailBean result) {
				try {	
					initWebData(result);
				} catch (Exception ex) {
					ErrorHandler.handleException(WeddingCaseDetailActivity.this.getBaseContext(), ex);
				}
            }
            @Override
            public void onFailure(String error) {
            	try {
            		
            		// The error page is shown before the exception is raised, so the user sees it
            		// even though the handler only reports the error.
            		webView.loadUrl("file:///android_asset/www/error.html");
            	
                 	throw new ServerFailedException("201", error);
 				} catch (Exception ex) {
 					ErrorHandler.handleException(WeddingCaseDetailActivity.this.getBaseContext(), ex);
 				}
            }
        };

        HttpRequestTask<WeddingCaseDetailBean> mTask = new HttpRequestTask<WeddingCaseDetailBean> (listener, WeddingCaseDetailBean.class); 
        
        // POST with cached data allowed, so a detail fetched earlier can be shown.
        mTask.execute(WeddingCaseDetailActivity.this, "http://app.bridal.example", "/wedding/weddingCaseDetail", RequestParams2.caseParams(caseId), TaskType.POST, TaskCacheType.READ_CACHE); //使用缓存数据 
    }
	
	
	@Override
	protected void dealloc() {
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of stepping back through the WebView
        // history.
        if((keyCode == KeyEvent.KEYCODE_BACK)){
        	finish();
            return true;
        }
        
        return super.onKeyDown(keyCode,event);
    }
}
