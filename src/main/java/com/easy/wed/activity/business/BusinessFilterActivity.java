/*
 * Shows a screen of six category buttons and opens a list screen for the category that is tapped.
 * initData posts a request for the filter data, and a successful response is stored in filterBean.
 * Each button maps to a fixed index into that bean's data list, and the element at that index is
 * handed to BusinessFilterListActivity. Tapping a button before the response has arrived raises a
 * ServerFailedException, which goes through ErrorHandler like every other failure. The back button
 * and the back key both close the screen.
 */
package com.easy.wed.activity.business;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.FindPartnerFilterBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;

public class BusinessFilterActivity extends AbstractSwipeBackBaseActivity {
	
	/**
	 * Holds the response of the request started in initData. It stays null until onSuccess stores
	 * it, and onIntent refuses to navigate while it is null.
	 */
	private FindPartnerFilterBean filterBean = null;	
	
	private TextView btnBack = null;
	private TextView txtTitle = null;
	
	@Override
	protected void setContentView() {
          setContentView(R.layout.activity_business_filter);
	}

	@Override
	protected void initView() {		
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_business_find_business));
		
		findViewById(R.id.activity_business_filter_btn_paln).setOnClickListener(this);
		findViewById(R.id.activity_business_filter_btn_master).setOnClickListener(this);
		findViewById(R.id.activity_business_filter_btn_makeup).setOnClickListener(this);
		findViewById(R.id.activity_business_filter_btn_photo).setOnClickListener(this);
		findViewById(R.id.activity_business_filter_btn_video).setOnClickListener(this);
		findViewById(R.id.activity_business_filter_btn_site).setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		doRequest();
	}

	/**
	 * Maps the six category buttons to the indexes 0 through 5. Any exception thrown while
	 * building or starting the intent, including the not-yet-loaded case, is passed to
	 * ErrorHandler instead of escaping the click handler.
	 */
	@Override
	protected void onUIButtonClick(View v) {
		try{
			switch(v.getId()){
			    case R.id.activity_business_filter_btn_paln:			    	
			    	onIntent(0);
			    	break;
			    case R.id.activity_business_filter_btn_master:			    	
			    	onIntent(1);
				    break;
			    case R.id.activity_business_filter_btn_makeup:			    	
			    	onIntent(2);
				    break;
			    case R.id.activity_business_filter_btn_photo:			    	
			    	onIntent(3);
			    	break;
			    case R.id.activity_business_filter_btn_video:			    	
			    	onIntent(4);
				    break;
			    case R.id.activity_business_filter_btn_site:			    	
			    	onIntent(5);
				    break;
                case R.id.navigation_btn_back:{
    			    finish();
    			    break;
                }
                default:
                	break;
			}
		} catch(Exception e){
			ErrorHandler.handleException(this, e);
		}
	}

	/**
	 * Passes the element at this position of the bean's data list under the "shopper" extra.
	 * Because of this, the button-to-index mapping in onUIButtonClick depends on the order of the
	 * list the server returns.
	 */
	private void onIntent(int position) throws Exception{
		if(null == this.getFilterBean()){
			throw new ServerFailedException("201","商家信息初始化失败！");
		}
		Intent i = new Intent(this,BusinessFilterListActivity.class);	
		i.putExtra("shopper",this.getFilterBean().getData().get(position));
    	this.startActivity(i);
	}
	
	@Override
	protected void dealloc() {
		
	}
	
	/**
	 * Posts to the shopper-select endpoint with no parameters and the READ_CACHE cache type. A
	 * success only stores the bean, so no view changes when data arrives.
	 */
	private void doRequest() {
		HttpHandlerCoreListener<FindPartnerFilterBean> listener = new HttpHandlerCoreListener<FindPartnerFilterBean>() {
			@Override
			public void onSuccess(FindPartnerFilterBean response) {
				applyFilterBean(response);
			}

			@Override
			public void onFailure(String failureMsg) {
				try{
					// Wraps the failure message in a ServerFailedException with code "201". This
					// sends network failures through the same ErrorHandler path as the click
					// errors.
					throw new ServerFailedException("201",failureMsg);
				} catch (Exception e){
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
			
			private void applyFilterBean(FindPartnerFilterBean response){
				try{
					setFilterBean(response);
				} catch(Exception e){
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		};
		HttpRequestTask<FindPartnerFilterBean> httprequesttask = new HttpRequestTask<FindPartnerFilterBean>(listener, FindPartnerFilterBean.class);
		httprequesttask.execute(this, "http://app.example", "/vendors/getShopperSelect", null, TaskType.POST, TaskCacheType.READ_CACHE);
	}

	/**
	 * The back key finishes the activity and reports the event as handled. Every other key is left
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			onKeyDown = true;
			break;
		default:
			onKeyDown = super.onKeyDown(keyCode, event);
			break;
		}
		return onKeyDown;
	}

	public FindPartnerFilterBean getFilterBean() {
		return filterBean;
	}

	public void setFilterBean(FindPartnerFilterBean filterBean) {
		this.filterBean = filterBean;
	}
}
