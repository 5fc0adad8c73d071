/*
 * Shows an invitation card page in the WebView supplied by the base class, configured by the
 * launching intent's extras. initData chooses the URL and the share fields from the type extra. In
 * the 预览 case it also reads the share data and shows the start button, which opens a share board.
 * Lifecycle methods pause and resume both the WebView and the page's audio through its audioCtrl
 * JavaScript function. shouldOverrideUrl handles two scheme types sent by the page: map navigation
 * and audioCtrl().
 */
package com.easy.wed.activity.invcard;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.map.NewNaviMapActivity;
import com.sybelix.library.CustomShareBoard;

import unnamed.LogTagUtil;

public class MyPreviewWebViewActiviity extends AbstractSwipeBackWebBaseActivity {

	private final static String LOGTAG = LogTagUtil.makeLogTag(MyPreviewWebViewActiviity.class);
	/**
	 * 返回按钮、标题标签
	 */
	private TextView btnBack = null;
	private TextView txtTitle = null;
	/**
	 * 预览视图组件
	 */
	private Button start_bt;
	private View titleView;
	/**
	 * 预览视图Activity逻辑参数
	 */
	private String showUrl = "";
	private String incardStyle = "";
	private String titleName = "";
	/**
	 * 需要分享的参数
	 */
	private String shareContent = "",shareTitle="",shareLinkUrl="",shareImgUrl="",sharedContent="";
	/**
	 * 资源文件
	 */
	private Resources resources = null;

	private PopupWindow pop_share = null;
	private View share_pop_view = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_my_preview_webview);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		start_bt = (Button) findViewById(R.id.activity_preview_webview_start);
		titleView = findViewById(R.id.title);
	
		btnBack.setOnClickListener(this);
		start_bt.setOnClickListener(this);
		
		resources = this.getResources();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent(); 
		final String type = intent.getStringExtra("type");
		// Only the 预览 type reads the image, title and content used for sharing. Every other type
		// leaves these as their empty defaults.
		if ("预览".equals(type)) {
			this.showUrl = intent.getStringExtra("previewurl");
			incardStyle = intent.getStringExtra("incardstyle");
			titleName = intent.getStringExtra("incardname");
			shareImgUrl = intent.getStringExtra("imgurl");
			shareTitle = intent.getStringExtra("title");
			shareLinkUrl = intent.getStringExtra("sharedlink");
			sharedContent = intent.getStringExtra("sharedcontent");
			start_bt.setVisibility(View.VISIBLE);
		}else {
			showUrl = intent.getStringExtra("previewurl");
			titleName = intent.getStringExtra("incardname");
			// The suffix starts with &, so previewurl is expected to already contain a query
			// string. A missing extra would produce the text "null&isshare=1".
			shareLinkUrl=showUrl+"&isshare=1";
			start_bt.setVisibility(View.INVISIBLE);
		}
		// The title is always 请柬预览, whatever incardname held.
		titleName="请柬预览";
		txtTitle.setText(titleName);
		mWebView.loadUrl(showUrl);
	}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {	
	        case R.id.navigation_btn_back:
				finish();
				break;
	        case R.id.activity_preview_webview_start:
	        	showShared(shareTitle,  sharedContent, shareLinkUrl, shareImgUrl);
				break;
			default:
				break;
		}
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 退出关闭音乐播放
		mWebView.loadUrl("javascript:audioCtrl(\"pause\")");
		mWebView.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the base class's own teardown.
		mWebView.destroy();
	}

	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_preview_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_preview_webview_loadingview;
	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean bean) throws Exception {
		switch (bean.getType()) {
		case 10:
			// 打开地图导航
			Intent atent = new Intent(this, NewNaviMapActivity.class);
			// Null coordinates and address are sent as empty strings, so the map activity always
			// receives all three extras as strings, together with maptype 1.
			if (bean.getLatitude() == null){
				atent.putExtra("latitude", "");
			}else{
				atent.putExtra("latitude", bean.getLatitude());
			}
			if (bean.getLongitude() == null){
				atent.putExtra("longitude", "");
			}else{
				atent.putExtra("longitude", bean.getLongitude());
			}
			if (bean.getAddress() == null){
				atent.putExtra("address", "");
			}else{
				atent.putExtra("address", bean.getAddress());
			}
			atent.putExtra("maptype", "1");
			startActivity(atent);
			break;
		case 38:
			// 点击播放语音
			mWebView.loadUrl("javascript:audioCtrl()");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPageFinishedCallback(WebView webView, String url)
			throws Exception {
		// 进入页面播放语音
		 mWebView.loadUrl("javascript:audioCtrl()");
	}

	private void showShared(String title, String content, String linkUrl, String imgUrl) {
	    // content is passed both as the share content and as the last argument, with an empty
	    // string between them.
	    CustomShareBoard board  = new CustomShareBoard(this, onShareListener,"分享", title, content,linkUrl,imgUrl,"",content);
		board.show(findViewById(R.id.activity_my_preview_parentId));
	}

	/**
	 * Choosing a share target does nothing here; only a successful share shows a toast.
	 */
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {

		@Override
		public void onShare(int shareType) {

		}

		@Override
		public void onSuccess() {

			Toast.makeText(MyPreviewWebViewActiviity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}
	};
	
}
