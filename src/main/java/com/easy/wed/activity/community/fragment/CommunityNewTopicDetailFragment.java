/*
 * Shows the posttype=new listing of a community topic in the web view provided by
 * AbstractWebBaseFragment. onCommunityTab records the base URL with the post type added, and
 * onViewCreated loads it, so the URL must be set before the view is created. Unlike its sibling
 * tabs, this fragment ties its ImagePreviewer to the view lifecycle: it is created in onCreate and
 * onCreateView and cleared in onDestroyView. Scheme links are forwarded to the registered
 * CommunityTopicDetailActivity.
 */
package com.easy.wed.activity.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.community.CommunityTopicDetailActivity;
import com.easy.wed.activity.fragment.AbstractWebBaseFragment;
import com.easy.wed.activity.itf.OnCommunityTabListener;
import com.easy.wed.activity.itf.OnSchemeShouldOverrideListener;

import unnamed.ActivityStack;
import unnamed.ImagePreviewer;
import unnamed.LogTagUtil;

public class CommunityNewTopicDetailFragment extends
		AbstractWebBaseFragment implements OnCommunityTabListener {
	
	private static final String LOGTAG = LogTagUtil.getTag(CommunityNewTopicDetailFragment.class);
	
	private View mView = null;
	private String webUrl;
	ImagePreviewer preview = null;
	

	public CommunityNewTopicDetailFragment() {
		super();
		// The retained instance keeps webUrl, so a rebuilt view loads the same tab URL again.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new ImagePreviewer(getActivity(), getChildFragmentManager());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mView == null){
			mView = inflater.inflate(R.layout.fragment_booking_service, null);
		}
		// onDestroyView nulls preview, so each later view cycle rebuilds it here; onCreate covers
		// the first cycle.
		if(preview == null){
			preview = new ImagePreviewer(getActivity(), getChildFragmentManager());
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mView = null;
		// Dropping the previewer together with the view lets the next onCreateView build one
		// against the then-current activity and child fragment manager.
		preview = null;
	}
	

	
	@Override
	protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {
		
		// The params reach CommunityTopicDetailActivity only if ActivityStack holds one that
		// implements OnSchemeShouldOverrideListener. Otherwise nothing happens.
		Activity activity =	ActivityStack.getInstance().find(
				CommunityTopicDetailActivity.class.getName());
		if(activity instanceof OnSchemeShouldOverrideListener){
			if (activity != null){
				((OnSchemeShouldOverrideListener)activity).shouldOverride(params);
			}
		}
	}

	@Override
	protected void loadingFinish() {

	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void initView(View view) {

	}
	
	@Override
	protected int findViewByIdForWebView() {
		return R.id.fragment_booking_service_webview;
	}
	
	@Override
	protected int findViewByIdForLoadding() {
		return R.id.activity_web_loadingview;
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullWebView.loadUrl(webUrl);
	}
	

	@Override
	public void onCommunityTab(String url) {
		// Example: feed?id=9 becomes feed?id=9&posttype=new.
		this.webUrl = url + "&" + "posttype=" + "new";
	}

	@Override
	public void onReload() {
		if (pullWebView != null){
			pullWebView.reload();
		}
	}
	
}
