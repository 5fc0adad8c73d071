/*
 * Shows a web page for answers. initData takes the "url" and "title" extras, puts the title in the
 * navigation bar and loads the url with device and user parameters added. Links that the page
 * intercepts arrive in shouldOverrideUrl as a parsed SchemeParamsBean and are passed to
 * SchemeRouter together with this activity. The two findViewBy... methods supply the ids of the
 * web view and the loading view.
 */
package com.easy.wed.activity.wedinstitution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

import unnamed.UserSessionManager;
import unnamed.SchemeRouter;
import unnamed.Logger;
import unnamed.LogTagUtil;

public class AllAnswerWebActivity extends AbstractSwipeBackWebBaseActivity {
	private static final String LOGTAG = LogTagUtil.makeLogTag(AllOpusListWebActivity.class);
	private TextView instatitutionauth_btnBack = null;
	private TextView instatitutionauth_title = null;
	private TextView instatitutionauth_btnShare = null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_all_answer_web);
	}

	@Override
	protected void initView() {
		//初始化控件
		instatitutionauth_btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		instatitutionauth_title = (TextView) findViewById(R.id.navigation_txt_title);
		instatitutionauth_btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, and "url" should already contain a query string,
		// because the new parameters are joined with '&'.
		String url = bundle.getString("url");
		String title = bundle.getString("title");
		instatitutionauth_title.setText(title);

		//判断是否登陆
		if(UserSessionManager.getInstance(this).getUserId() != null && !"".equals(UserSessionManager.getInstance(this).getUserId())) {
			// Only a logged-in user, meaning a non-null and non-empty user id, gets uid appended.
			// deviceId takes the value of getAppVersion. Example: "p?a=1" becomes
			// "p?a=1&deviceId=<version>&uid=<id>".
			url = url + "&deviceId=" + UserSessionManager.getInstance(this).getAppVersion() + "&uid=" + UserSessionManager.getInstance(this).getUserId();
		} else {
			url = url + "&deviceId=" + UserSessionManager.getInstance(this).getAppVersion();
		}   
		Logger.log(LOGTAG,"url=" + url);
		loadWebViewUrl(url);
	} 
	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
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
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {

	}
	@Override
	protected void shouldOverrideUrl(SchemeParamsBean paramsBean) throws Exception {
		Logger.log(LOGTAG,"paramsBean=" + paramsBean.toString());
		SchemeRouter.getInstance().route(paramsBean,this);
	}
	/**
	 * Builds an answer-detail intent from a parsed link: the url, the shopper uid turned into a
	 * string, the post id, and the link's title, or a fixed Chinese title when the link has none.
	 */
	private void onIntentAnswerDetails(SchemeParamsBean paramsBean) {
		Intent mIntent = new Intent(this,AnswerDetailsWebActivity.class);
		mIntent.putExtra("url", paramsBean.getUrl());
		mIntent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
		mIntent.putExtra("postId", paramsBean.getPostId());
		if(paramsBean.getTitle() != null)
			mIntent.putExtra("title", paramsBean.getTitle());
		else
			mIntent.putExtra("title","回答详情");
		startActivity(mIntent);
	}
}
