/*
 * Shows a single tab of community posts for one post type and lets a logged-in user start a new
 * post. initData reads postType, userId and a title from the launching intent. Each time the tab
 * host reports a fragment change, postType is passed to that fragment as its arguments. The right
 * navigation button checks login, then shows a popup whose experience and question entries open
 * posting screens with request code 1000. When such a screen returns result 100, the current
 * CommunityNewFragment is reloaded for the user.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.framework.greendroid.widget.MyFragmentTabHost;
import com.lib.community.R;
import com.lib.community.activity.fragment.CommunityNewFragment;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.views.HomeCyMenuPopup;

import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.ErrorHandler;
import unnamed.ValueCache;

public class CommunityListActivityback extends AbstractSwipeBackBaseActivity implements MyFragmentTabHost.OnFragmentChangedListener {
	private static String LOGTAG = LogTagUtil.tagOf(CommunityListActivityback.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnPosts = null;
	private MyFragmentTabHost mTabHost;
	private String postType = null;

	/**
	 * Starts empty; initData sets it from the extras and checkLogin overwrites it from ValueCache.
	 */
	private String userId = "";

	@Override
	protected void setContentView() {

		setContentView(R.layout.cy_activity_community_list);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnPosts = (TextView) findViewById(R.id.navigation_txt_right_btn);

		mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setChanagedListener(this);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// One tab with an empty label and image id 0, which leaves the tab icon without a
		// background.
		addCustomTab(this, "", "cyCommunityList", 0, CommunityNewFragment.class, mTabHost);
		btnBack.setOnClickListener(this);
		btnPosts.setOnClickListener(this);
		int cid = R.drawable.navgation_btn_cy_community_selector;
		Drawable drawable = getResources().getDrawable(cid);
		// Places the selector drawable to the left of the right button's text.
		btnPosts.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		postType = bundle.getString("postType");
		userId = bundle.getString("userId");
		String name = bundle.getString("typeTitle");
		if (name != null) {
			// Removes every '#', so "#tips#" becomes "tips"; a missing title stays null.
			name = name.replace("#", "");
		}
		txtTitle.setText(name);
	}

	private void addCustomTab(Context context, String tabString, String style, int imageId, Class<?> objClass,
			MyFragmentTabHost tabHost) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View tabview = inflater.inflate(R.layout.tab_customtab, null);
		ImageView imageView = (ImageView) tabview.findViewById(R.id.tab_icon);
		TextView textView = (TextView) tabview.findViewById(R.id.tabtitle);
		imageView.setBackgroundResource(imageId);
		textView.setText(tabString);
		tabHost.addTab(tabHost.newTabSpec(style).setIndicator(tabview), objClass, null);
	}

	@Override
	protected void onUIButtonClick(View v) {
		int i = v.getId();
		if (i == R.id.navigation_btn_back) {
			finish();

		}
		if (i == R.id.navigation_txt_right_btn) {
			// If the login check throws, the menu is not shown and ErrorHandler reports the
			// exception instead.
			try {
				this.checkLogin();
				this.showCyMenu();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}

		}
	}

	private void checkLogin() throws Exception {
		ValueCache.getInstance();
		// The login state read from ValueCache replaces the userId taken from the intent.
		this.userId = ValueCache.getValue();
		Logger.log(LOGTAG, "userId:" + this.userId);
		// For a null or empty user id, the broadcast asks for login and the exception (code "201",
		// a login-required message) aborts the caller.
		if (this.userId == null || this.userId.equals("")) {
			Intent intent = new Intent("ACTION_FILTER_LOGIN");
			sendBroadcast(intent);
			throw new ServerFailedException("201", "回复请先登录");
		}
	}

	private void showCyMenu() {
		new HomeCyMenuPopup(CommunityListActivityback.this, new HomeCyMenuPopup.OnMenuListener() {
			@Override
			public void onExp() {
				onIntent(ReleaseExperienceActivity.class);
			}

			@Override
			public void onQuestion() {
				onIntent(AskingQuestionsActivity.class);
			}

			// The review and close entries do nothing.
			@Override
			public void onReview() {
			}

			@Override
			public void onClose() {
			}

		}).show(findViewById(R.id.activity_cy_parentId));
	}

	/**
	 * 
	 * 方法描述：跳转
	 * 
	 * @param activity
	 */
	private void onIntent(Class<? extends Activity> activity) {
		Intent intent = new Intent(this, activity);
		intent.putExtra("userId", this.userId);
		// Request code 1000 is the value onActivityResult matches to reload the list.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void dealloc() {
	}

	@Override
	public void onChanaged(Fragment fragment) {
		// A fresh bundle is built on every change so the newly shown fragment receives the current
		// postType.
		Bundle bundle = new Bundle();
		bundle.putString("postType", postType);
		fragment.setArguments(bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 100 from a screen started with request code 1000 triggers the reload;
		// other results are ignored.
		if (requestCode == 1000 && resultCode == 100) {
			Fragment fragment = mTabHost.getCurFragment();
			if (fragment instanceof CommunityNewFragment) {
				CommunityNewFragment cf = (CommunityNewFragment) fragment;
				// Passes the userId from the most recent login check.
				cf.onTabReload(userId);
			}
		}
	}

}
