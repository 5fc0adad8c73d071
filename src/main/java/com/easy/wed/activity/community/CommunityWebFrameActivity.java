/*
 * Shows a titled web page, taken from the intent's title and detailUrl, in the base class's
 * WebView. Scheme links from that page open new screens: type 3 opens a topic detail, and type 5
 * opens another instance of this activity. The back button and the back key both just finish.
 */
package com.easy.wed.activity.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

import unnamed.Logger;
import unnamed.LogTagUtil;

public class CommunityWebFrameActivity extends AbstractSwipeBackWebBaseActivity {

	private static final String LOGTAG = LogTagUtil.makeLogTag(CommunityWebFrameActivity.class);

	private TextView btnBack = null;
	private TextView txtTitle = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_community_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		
		btnBack.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// The title goes to the navigation bar, and detailUrl is loaded into the WebView whose id
		// findViewByIdForWebView returns.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String detailUrl = b.getString("detailUrl");

		txtTitle.setText(title);
		loadWebViewUrl(detailUrl);

	}

	@Override
	protected void onUIButtonClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.navigation_btn_back:
			finish();
			break;
		
		}

	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommunityWebFrameActivity.this.finish();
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
	protected void shouldOverrideUrl(SchemeParamsBean bean) throws Exception {
		Logger.debug(LOGTAG, "SchemeParamsBean:"+bean);
		// Each bean is logged before dispatch, and other types are ignored. The topic detail
		// opened for type 3 receives no isAllow extra, so its send button shows.
		switch(bean.getType()){
		case 3:
			onIntent(CommunityTopicDetailActivity.class,bean);
			break;
		case 5:
			onIntent(CommunityWebFrameActivity.class,bean);
			break;
		}
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {
		
	}
	
	
	/**
	 * Passes title, postId, detailUrl and topicId, so one method serves both targets: a topic
	 * detail reads topicId and detailUrl, while a new web frame reads title and detailUrl.
	 */
	private void onIntent(Class<? extends Activity> clazz,SchemeParamsBean bean){
		Intent intent = new Intent(this, clazz);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("postId", bean.getPostId());
		intent.putExtra("detailUrl", bean.getDetailUrl());
		intent.putExtra("topicId", bean.getTopicId());
		startActivity(intent);
	}

}
