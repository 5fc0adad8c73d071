/*
 * Shows the registration agreement page inside the web view supplied by the swipe-back web base
 * activity. The layout and ids returned by the two lookup hooks tell the base class which web view
 * and loading view to use. initView titles the bar and routes the back button through
 * onUIButtonClick, and initData loads the agreement page. The navigation button and the hardware
 * back key both just finish the activity.
 */
package com.easy.wed.activity.account;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

/**
 * # 用户注册页面协议页面 #
 * */
public class ProtocolActivity extends
		AbstractSwipeBackWebBaseActivity {

	private TextView btnBack = null;
	private TextView txtTitle = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_protocol);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		
		txtTitle.setText("注册协议");
		btnBack.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		loadWebViewUrl("http://app.nuptial-service.example/member/registrationAgreement");
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			this.finish();
			break;
		}
	}

	
	@Override
	protected void dealloc() {

	}
	/**
	 * Returning true consumes the back key before super.onKeyDown sees it, so pressing back always
	 * closes the activity rather than passing the key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {
		
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url) throws Exception {
		
	}
	
}
