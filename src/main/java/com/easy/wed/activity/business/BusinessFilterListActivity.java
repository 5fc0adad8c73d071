/*
 * Hosts a two-page ViewPager holding an organization fragment and a planner fragment, with a
 * SlidingTabLayout strip that shows the page titles. pageIndex tracks the selected page. It is set
 * by the page-change listener, sent to BusinessSearchListActivity when the search button is
 * tapped, and used to pick the fragment to refresh when that search returns. A refresh, either on
 * page selection or after the search result, calls onRefresh on the fragment through
 * OnCityChangeListener. The search button also records an analytics event before starting the
 * search for a result.
 */
package com.easy.wed.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.business.fragment.OrganizationFragment;
import com.easy.wed.activity.business.fragment.PlannersFragment;
import com.easy.wed.activity.itf.OnCityChangeListener;
import com.framework.greendroid.widget.MyFragmentTabHost;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.SlidingTabLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogTagUtil;
import unnamed.Logger;

public class BusinessFilterListActivity  extends FragmentActivity implements View.OnClickListener {
	private static final String LOGTAG = LogTagUtil.getTag(BusinessFilterListActivity.class);
	private TextView btnBack = null;
	private TextView btnFilter = null;
	private ViewPager mPager;
	private static Context mContext = null;
	private LayoutInflater mInflater = null;
	private TextView txtPlan = null;
	private TextView txtPlan2 = null;
	private TextView txtShopperInfo = null;
	private GestureDetector mGestureDetector;
	private MyFragmentTabHost mTabHost;
	private NavigationAdapter mPagerAdapter;
	private View mView = null;
	/**
	 * Index of the selected page, 0 until the first page change. It decides which fragment the
	 * search result refreshes.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_filter_list);
		initView();
		
	}
	
	private void initView(){
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		btnFilter = (TextView)findViewById(R.id.navigation_btn_search);
		
		mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
		
		mPager = (ViewPager)findViewById(R.id.pager);
		// On each selection, records the index and asks the fragment at that index to refresh. The
		// cast assumes both fragment classes implement OnCityChangeListener. If getItemAt returns
		// null, both instanceof checks fail and nothing is refreshed.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				Fragment page = mPagerAdapter.getItemAt(position);
				if(page instanceof OrganizationFragment){
					((OnCityChangeListener)page).onRefresh(BusinessFilterListActivity.this);
				}
				if(page instanceof PlannersFragment){
					((OnCityChangeListener)page).onRefresh(BusinessFilterListActivity.this);
				}
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		mPager.setAdapter(mPagerAdapter);
		
		//设置indicator
        SlidingTabLayout indicator = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Each tab is inflated from a custom layout, with android.R.id.text1 as the view that
        // receives the title from getPageTitle.
        indicator.setCustomTabView(R.layout.tab_planner_indicator, android.R.id.text1);
        indicator.setSelectedIndicatorColors(getResources().getColor(R.color.layout_service_price_color));
        indicator.setDistributeEvenly(true);

        // Attach the view pager to the tab strip
        indicator.setViewPager(mPager);
                
        btnBack.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    case R.id.navigation_btn_back:
			    finish();
			    break;
		    // Sends one analytics event with a single property naming the page. If putting that
		    // property fails, the exception is only printed and the event is still sent.
		    case R.id.navigation_btn_search:{
		    	/* 诸葛统计分析 */
				JSONObject analysisJson = new JSONObject();
				try {
					analysisJson.put("发生页面", "策划列表页");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(null != analysisJson)
					ZhugeSDK.getInstance().track(this, "搜索", analysisJson);
				Intent intent = new Intent(this, BusinessSearchListActivity.class);
				intent.putExtra("pageIndex",pageIndex);				
				// Request code 1000 is the one onActivityResult checks for.
				startActivityForResult(intent, 1000);	
			    break;
		    }
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info(LOGTAG, "requestCode=" + requestCode + "   resultCode=" + resultCode);
		
		// Only result code 1 for request 1000 refreshes the current page. Any other result is just
		// logged.
		if (requestCode == 1000 && resultCode == 1) {
			Fragment page = mPagerAdapter.getItemAt(pageIndex);
			if(page instanceof OrganizationFragment){
				((OnCityChangeListener)page).onRefresh(BusinessFilterListActivity.this);
			}
			if(page instanceof PlannersFragment){
				((OnCityChangeListener)page).onRefresh(BusinessFilterListActivity.this);
			}
		}
	}
	
	/**
	 * Serves two pages, because getCount returns the length of TITLES. createItem maps position 0
	 * to OrganizationFragment and position 1 to PlannersFragment, and any other position falls
	 * back to OrganizationFragment.
	 */
	class NavigationAdapter extends CacheFragmentStatePagerAdapter {
		private final String[] TITLES = {"策划机构", "策划师" };

		public NavigationAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		protected android.support.v4.app.Fragment createItem(int position) {
			Fragment f;
			final int pattern = position % 1;
			switch (position) {
			case 0:
				f = new OrganizationFragment();
				break;
			case 1:
				f = new PlannersFragment();
				break;
			default:
				f = new OrganizationFragment();
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are indexed directly by position, so only 0 and 1 are valid.
			return TITLES[position];
		}
	}
}
