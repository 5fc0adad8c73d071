/*
 * Shows the current user's own community posts in a web view and turns links tapped in that page
 * into native actions. initData builds the page address from the session user id and loads it. The
 * web base class then hands parsed link parameters to shouldOverrideUrl. That method either opens
 * an image previewer over the link's image list or starts a topic or post detail screen with the
 * link's ids.
 */
package com.easy.wed.activity.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.UserSessionManager;

public class CommunityAccountActivity extends AbstractSwipeBackWebBaseActivity {

	private static final String LOGTAG = LogTagUtil.getTag(CommunityAccountActivity.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnMessage = null;

	private ArrayList<ImageItem> mModelsList;
	private ImagePreviewer preview = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_community_account);

		// Created once here, so that showImage reuses the same previewer for every image link.
		preview = new ImagePreviewer(this, getSupportFragmentManager());
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {

		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnMessage = (TextView) findViewById(R.id.navigation_txt_right_btn);

		btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The title is fixed; the page content varies only with the session user id placed in the
		// query.
		String url = "http://app.service.example/topic/personalpost?uid=" + UserSessionManager.getInstance(this).getUserId();
		Logger.log(LOGTAG, "URL:" + url);
		txtTitle.setText("我");
		loadWebViewUrl(url);

	}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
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
		// Consumes the back key and closes the activity, so a back press never reaches the
		// superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
		Logger.log(LOGTAG, "SchemeParamsBean:" + bean);
		// Link types other than 2, 3 and 5 are only logged and otherwise ignored.
		switch (bean.getType()) {
		case 2:
			this.showImage(bean);
			break;
		case 3:
			this.onIntent(CommunityTopicDetailActivity.class, bean);
			break;
		case 5:
			this.onIntent(CommunityPostsDetailActivity.class, bean);
			break;
		}
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {
	}

	/**
	 * Rebuilds the list on each call, with one ImageItem per URL in the link's order. The preview
	 * opens at the link's current index, which is expected to fall within that list.
	 */
	private void showImage(SchemeParamsBean bean) {
		mModelsList = new ArrayList<ImageItem>();

		for (int i = 0; i < bean.getImgUrls().size(); i++) {
			String url =  bean.getImgUrls().get(i);
			ImageItem model = new ImageItem();
			model.url = url;
			mModelsList.add(model);
		}

		preview.show(mModelsList, bean.getCurIndex());
	}

	/**
	 * Both detail screens receive the same four extras straight from the bean, whichever of them
	 * the link actually filled.
	 */
	private void onIntent(Class<? extends Activity> targetClass,
			SchemeParamsBean bean) {
		Intent i = new Intent(this, targetClass);
		i.putExtra("title", bean.getTitle());
		i.putExtra("postId", bean.getPostId());
		i.putExtra("detailUrl", bean.getDetailUrl());
		i.putExtra("topicId", bean.getTopicId());
		startActivity(i);
	}
}
