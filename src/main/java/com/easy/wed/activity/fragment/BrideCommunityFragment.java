/*
 * Shows the community web page in the base class's WebView, loaded without user data, and opens
 * native screens for links the base class parses into SchemeParamsBean. Type 1 opens the web frame
 * activity with a fixed topic-group title, type 3 opens the topic detail and type 5 opens the post
 * detail; other types are ignored. It reuses the booking layout and its view ids. showImage
 * displays a list of image URLs in the previewer built in onCreate.
 */
package com.easy.wed.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.community.CommunityPostsDetailActivity;
import com.easy.wed.activity.community.CommunityTopicDetailActivity;
import com.easy.wed.activity.community.CommunityWebFrameActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.LogTagUtil;

/**
 * 社区
 * 
 */
public class BrideCommunityFragment extends AbstractWebBaseFragment implements
		OnTabRefreshListener {

	private final static String LOGTAG = LogTagUtil
			.getLogTag(BrideCommunityFragment.class);


	/**
	 * Inflated once, so later onCreateView calls return the same view.
	 */
	private View mView = null;
	private ArrayList<ImageItem> mModelsList;

	/**
	 * Created in onCreate with the child fragment manager; showImage needs it.
	 */
	private ImagePreviewer preview = null;



	public BrideCommunityFragment() {

		// Keeps this instance, and the cached view, across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		preview = new ImagePreviewer(getActivity(), getChildFragmentManager());

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mView == null) {
			// Reuses the booking layout, which is why the WebView and loading ids below are the
			// booking ones.
			mView = inflater.inflate(R.layout.fragment_booking_service, null);
		}

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// User id, nickname and phone are always passed as empty strings.
		loadWebViewUrl(getActivity(), getWebUrl(), "", "", "");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private String getWebUrl() {


		return "https://app.bridal-service.example/topic/index";

	}

	@Override
	protected int findViewByIdForWebView() {
		return R.id.fragment_booking_service_webview;
	}

	@Override
	protected void initView(View view) {


	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void loadingFinish() {

	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean paramsBean)
			throws Exception {
		// Types 1, 3 and 5 open activities, and every other type falls through without action.
		switch (paramsBean.getType()) {
			case 1:
				// Uses a fixed title and sends no isAllow extra, unlike onIntent.
				this.onIntentTopicInfo(CommunityWebFrameActivity.class, paramsBean);
				break;

			case 3:
				this.onIntent(CommunityTopicDetailActivity.class, paramsBean);
				break;
			case 5:
				this.onIntent(CommunityPostsDetailActivity.class, paramsBean);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one ImageItem per URL in order and opens the preview at curIndex; for example, three
	 * URLs with curIndex 1 start at the second image.
	 */
	private void showImage(SchemeParamsBean paramsBean){
		mModelsList = new ArrayList<ImageItem>();
		for (int i = 0; i < paramsBean.getImgUrls().size(); i++) {
			String url = paramsBean.getImgUrls().get(i);
			ImageItem item = new ImageItem();
			item.url = url;
			mModelsList.add(item);
		}
		preview.show(mModelsList, paramsBean.getCurIndex());
	}

	private void onIntentTopicInfo(Class<? extends Activity> ac ,SchemeParamsBean paramsBean) {
		Intent intent = new Intent(getActivity(), ac);
		intent.putExtra("title", "话题小组");
		intent.putExtra("postId", paramsBean.getPostId());
		intent.putExtra("detailUrl", paramsBean.getDetailUrl());
		intent.putExtra("topicId", paramsBean.getTopicId());
		startActivity(intent);
	}

	/**
	 * Copies the page's own title and the isAllow flag along with the post, detail URL and topic
	 * extras.
	 */
	private void onIntent(Class<? extends Activity> ac ,SchemeParamsBean paramsBean) {
		Intent intent = new Intent(getActivity(), ac);
		intent.putExtra("title", paramsBean.getTitle());
		intent.putExtra("postId", paramsBean.getPostId());
		intent.putExtra("detailUrl", paramsBean.getDetailUrl());
		intent.putExtra("topicId", paramsBean.getTopicId());
		intent.putExtra("isAllow", paramsBean.getIsAllow());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected int findViewByIdForLoadding() {
		return R.id.activity_web_loadingview;
	}



}
