/*
 * Shows a reward page in a web view: initData appends the intent's "url" extra to a fixed host,
 * loads it and sets the header title from the "type" extra. The back button and a scheme callback
 * of type 14 both close the screen. The base web activity drives these hooks and finds its views
 * by the ids returned here.
 */
package com.easy.wed.activity.diary;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

/**
 * web容器，加载领取奖励页面
 */
public class DiaryAwardActivity extends AbstractSwipeBackWebBaseActivity {

	/** 返回按钮 **/
	private TextView btnBack = null;
	/** 头部布局文字 **/
	private TextView txtTitle = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_diary_award);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) this.findViewById(R.id.navigation_txt_title);

		btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle b = getIntent().getExtras();
		// Type 1 and 2 each pick a title; any other value, including the 0 that getInt returns
		// when the extra is missing, leaves the title from the layout.
		int type = b.getInt("type");
		String url = b.getString("url");
		loadWebViewUrl("http://app.bridal.example/" + url);
		switch (type) {
		case 1:
			txtTitle.setText("领取奖金");
			break;
		case 2:
			txtTitle.setText("写日记领奖金");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void dealloc() {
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
	protected void onPageFinishedCallback(WebView view, String url) throws Exception {
		
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean p) throws Exception {
		switch (p.getType()) {
		case 14://返回
			finish();
			break;

		default:
			break;
		}
	}
}
