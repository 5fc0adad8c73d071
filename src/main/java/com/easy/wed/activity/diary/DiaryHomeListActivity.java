/*
 * Shows diary lists in two fragment tabs, switched by a radio group in the navigation bar.
 * initView builds a tab host holding two DiaryListFragment tabs tagged "new" and "recommend", and
 * initData sets the base detail address that url starts from. Checking a radio button first sets
 * url and then switches the tab. The tab host reports the newly shown fragment to onChanaged,
 * which hands it the current url, so url has to be assigned before setCurrentTab.
 */
package com.easy.wed.activity.diary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.diary.fragment.DiaryListFragment;
import com.easy.wed.activity.itf.OnCommunityTabListener;
import com.framework.greendroid.widget.MyFragmentTabHost;

/**
 * 
 * @说明: 日志列表
 */
public class DiaryHomeListActivity extends AbstractSwipeBackBaseActivity implements RadioGroup.OnCheckedChangeListener,MyFragmentTabHost.OnFragmentChangedListener{

	private TextView btnBack = null;
	private RadioGroup radiogroup = null;
	private MyFragmentTabHost mTabHost;
	
	private String detailUrl = null;
	/**
	 * Address handed to the next fragment shown; null until initData runs, then either detailUrl
	 * or detailUrl with the recommend query.
	 */
	private String url;
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_diary_home_list);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
		btnBack.setOnClickListener(this);
		radiogroup = (RadioGroup) this.findViewById(R.id.navigation_tab_radiogroup);
		
		mTabHost = (MyFragmentTabHost) this.findViewById(R.id.tabhost);
		// Registered before any tab switch happens, so every switch made from the radio group
		// reaches onChanaged.
		mTabHost.setChanagedListener(this);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// Both tabs use the same fragment class with an empty title and icon 0; they differ only
		// by tag and by the url pushed to them in onChanaged.
		addCustomTab(this, "", "new",0, DiaryListFragment.class, mTabHost);
		addCustomTab(this, "", "recommend",0, DiaryListFragment.class, mTabHost);
		
		radiogroup.setOnCheckedChangeListener(this);
	}

	/**
	 * The url parameter is used only as the tab tag passed to newTabSpec, not as a web address.
	 */
	private void addCustomTab(Context context,String title, String url,int iconId,Class<?> menuClss, MyFragmentTabHost tabHost) {
		LayoutInflater inflate = LayoutInflater.from(context);  
		View tabCell = inflate.inflate(R.layout.tab_customtab, null);  
		((ImageView) tabCell.findViewById(R.id.tab_icon)).setBackgroundResource(iconId);
		((TextView) tabCell.findViewById(R.id.tabtitle)).setText(title);
		TabHost.TabSpec setIndicator = tabHost.newTabSpec(url).setIndicator(tabCell);
		tabHost.addTab(setIndicator,menuClss,null);
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch (checkedId) {
		case R.id.navigation_tab_all:
			findViewById(R.id.navigation_tab_all).setBackgroundResource(R.drawable.tab_community_all_selector);
			findViewById(R.id.navigation_tab_marrow).setBackgroundResource(R.drawable.tab_community_marror_selector);
			// url is set before setCurrentTab so that onChanaged passes the address matching the
			// tab.
			url = detailUrl;
			mTabHost.setCurrentTab(0);
			break;
		case R.id.navigation_tab_marrow:
			findViewById(R.id.navigation_tab_all).setBackgroundResource(R.drawable.tab_community_all_selector);
			findViewById(R.id.navigation_tab_marrow).setBackgroundResource(R.drawable.tab_community_marror_selector);
			// For example, with the address from initData the recommend tab receives
			// ".../diaryview/info/index?recommend=1".
			url = detailUrl+"?recommend=1";
			mTabHost.setCurrentTab(1);
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void initData() {
		detailUrl = "http://app.service.example/diaryview/info/index";
		url = detailUrl;
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()){
		case R.id.navigation_btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void dealloc() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//响应键盘
		boolean result = false;
		switch (keyCode) {
		// Back finishes the screen and returns true so the event is consumed; other keys go to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:// 后退事件
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onChanaged(Fragment newFragment) {
		// Fragments that do not implement OnCommunityTabListener receive no address.
		if ( newFragment instanceof OnCommunityTabListener){ 
			((OnCommunityTabListener)newFragment).onCommunityTab(url);
		}
	}

}
