/*
 * Lets the user pick a service site from a list fetched from the server, then hands the choice
 * back to the caller. initData takes the city name from the intent, or from the session if it is
 * absent, picks the header suffix, and starts the GET request with a loading indicator;
 * pull-to-refresh repeats the request silently. On success the shared list is rebuilt with a
 * header row and the entry matching the city pre-checked, and the raw list is cached as JSON in
 * shared preferences. When the adapter reports a selection, the entry is stored and the activity
 * finishes with result code 2002 carrying its name and site id.
 */
package com.easy.wed.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SettingSubstationAdapter;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.env.EnvSharedPred;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.GsonBuilder;

/**
 * 服务网点的选择
 *
 */
public class SettingSubstationActivity extends AbstractSwipeBackBaseActivity implements SettingSubstationAdapter.OnSettingSubstaionListener {
	
	private static final String LOGTAG = LogTagUtil.getTag(SettingSubstationActivity.class);
	private TextView btnBack							  = null;
	private TextView txtTitle		  				      = null;
	private PullToRefreshListView pullListView            = null;
	private SettingSubstationAdapter mAdapter 			  = null;
	private List<SubstationDicInfoBean> listData   		  = null;
	private String serviceDes                             = null;
	private String cityName;
	/**
	 * Currently chosen entry, set either by the pre-check in initListData or by onSelect; callback
	 * reads it, so it must be set before callback runs.
	 */
	private SubstationDicInfoBean substationDic           = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting_substation);
	}

	@Override
	protected void initView() {
		btnBack 			= (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle			= (TextView)findViewById(R.id.navigation_txt_title);
		btnBack.setOnClickListener(this);
		
		txtTitle.setText(getString(R.string.text_select_site_city));
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_setting_substation_pull_listview);
		listData = new ArrayList<SubstationDicInfoBean>();
		mAdapter = new SettingSubstationAdapter(this, listData,this);
		pullListView.setAdapter(mAdapter);
		// A pull reloads without the loading dialog; both request handlers call onRefreshComplete
		// so the spinner always stops.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				doRequest(LoadingType.UNSHOW);
			}
		});
	}

	@Override
	protected void initData() {
	    // The launching intent is expected to carry an extras bundle; only a missing "cityName"
	    // key is tolerated, via the session fallback below.
	    cityName     = getIntent().getExtras().getString("cityName");
	    cityName = cityName==null?UserSessionManager.getInstance(this).getCityName():cityName;
	    Logger.debug(LOGTAG, "cityName:"+cityName);
	    // Suffix appended to the header row's name; it is cleared when the session reports a
	    // matched substation.
	    serviceDes = "(暂未开通该服务)";
	    if(UserSessionManager.getInstance(this).isSubstationMatched()){
	    	serviceDes = "";
	    }
		doRequest(LoadingType.SHOW);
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
	public void onSelect(SubstationDicInfoBean bean) {
		setSubstationDic(bean);
	    callback();
	}
	
	private void callback(){
		Intent data=new Intent();
	    // The caller receives the entry name as "cityName" and its site id as a string "cityCode",
	    // e.g. site id 12 becomes "12".
	    data.putExtra("cityName", getSubstationDic().getName()); 
	    data.putExtra("cityCode", getSubstationDic().getSiteId()+""); 
	    setResult(2002, data);   
	    finish();
	}
	
	/**
	 * The list is refilled in place because the adapter holds this same instance, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private void initListData(SubstationDicBean bean) {
		listData.clear();
		listData.addAll(bean.getList());
		for(SubstationDicInfoBean data:listData){
			// Substring test against the requested city: with cityName "北京市", an entry named "北京"
			// matches. The loop stops at the first match, so at most one row is checked.
			if(cityName.contains(data.getName())){
				Logger.debug(LOGTAG, "cityName:"+data.getName());
				setSubstationDic(data);
			    data.setIsChecked(1);
			    break;
			}
		}
		// The header row (view type 1) is inserted at index 0, shifting every server entry down by
		// one; it shows the session city, not cityName, plus the suffix.
		SubstationDicInfoBean infoBean = new SubstationDicInfoBean();
		infoBean.setViewType(1);
		infoBean.setName(UserSessionManager.getInstance(this).getCityName()+serviceDes);
		listData.add(0, infoBean);
		mAdapter.notifyDataSetChanged();
	}

	private void doRequest(LoadingType type){
		HttpRequestTask<SubstationDicBean> task = new HttpRequestTask<SubstationDicBean>(new HttpHandlerCoreListener<SubstationDicBean>() {

			@Override
			public void onSuccess(SubstationDicBean object) {
				onBeanReceived(object);
			}

			public void onBeanReceived(SubstationDicBean response) {
				// Order: stop the refresh spinner, rebuild the list, then cache the response.
				pullListView.onRefreshComplete();
				initListData(response);
				cacheSubstationDic(response);
			}

			@Override
			public void onFailure(String strReason) {
				try {
					pullListView.onRefreshComplete();
					// The failure reason is wrapped in a ServerFailedException with code "201" and
					// caught at once, only so ErrorHandler can report it.
					throw new ServerFailedException("201", strReason);
				} catch (ServerFailedException e) {
				    ErrorHandler.handleException(getBaseContext(), e);
				}
			}
			
		}, SubstationDicBean.class);
		task.setLoadingType(type);
		task.execute(this, "http://app.service.example", "/hotel/site-list", RequestParams2.commonParams(), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	
	private void cacheSubstationDic(final SubstationDicBean response){
		// Only the entry list is serialized, not the whole response bean.
		final String json = new GsonBuilder().create().toJson(response.getList());
		new EnvSharedPred(this, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {
			@Override
			public void addAttribute(SharedPreferences.Editor editor) {
				// Removing and then putting the key replaces any earlier cached list under
				// "subsation_dic" in "easywed_config".
				editor.remove("subsation_dic");
				editor.putString("subsation_dic", json);
			}
		});
	}

	@Override
	protected void dealloc() {}

	public SubstationDicInfoBean getSubstationDic() {
		return substationDic;
	}

	public void setSubstationDic(SubstationDicInfoBean substationDic) {
		this.substationDic = substationDic;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isPlay = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    finish();
			return true;
		}
		isPlay = super.onKeyDown(keyCode, event);
		return isPlay;
	}
}
