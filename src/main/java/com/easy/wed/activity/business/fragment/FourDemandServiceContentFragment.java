/*
 * Loads one shopper's service price list from the vendor server and shows it in an observable list
 * inside the host activity. onCreateView restores the shopper uid from the arguments, finds the
 * views and attaches an adapter backed by listData, and only then starts the request. The response
 * appends to listData and notifies the adapter. showView switches between three states: 0 shows
 * the loading wheel, 1 shows the animator's second child after empty data or a failure, and 2
 * shows the list. The views must be found before initData runs, because showView uses them at
 * once.
 */
package com.easy.wed.activity.business.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ForDemandContentAdapter;
import com.easy.wed.activity.bean.FourDemandServiceBean;
import com.easy.wed.activity.bean.FourDemandServiceListBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.HttpRequestTask;

/**
 * ValidFragment is suppressed because shopperUid arrives through the constructor. It also keeps it
 * in the arguments, so a fragment that the system recreates through the no-argument constructor
 * reads it back.
 */
@SuppressLint("ValidFragment")
public class FourDemandServiceContentFragment extends BaseFragment{

	private String shopperUid;

	
    private ForDemandContentAdapter mAdapter = null;
    private List<FourDemandServiceListBean> listData = null;
    private ViewAnimator viewAnimator;
	private LinearLayout loading_lin;
	private LinearLayout detail_lin;
    private ProgressWheel loadingView = null;


	public FourDemandServiceContentFragment(){
	}

	public FourDemandServiceContentFragment(String shopperUid){
		this.shopperUid = shopperUid;
		Bundle args = new Bundle();
		args.putString("shopperUid", shopperUid);
		setArguments(args);
	}
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be built through the
        // one-argument constructor or be given a Bundle with this key.
        shopperUid = getArguments().getString("shopperUid");
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        return view;
    }
    
	private void initView(View view) {
		Activity parentActivity = getActivity();
		final ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
		viewAnimator = (ViewAnimator)view.findViewById(R.id.empty_view_bar_viewanimator);
		
		loading_lin = (LinearLayout)view.findViewById(R.id.loading_lin);
		detail_lin = (LinearLayout)view.findViewById(R.id.detail_lin);
		
		loadingView = (ProgressWheel)view.findViewById(R.id.empty_view_bar_loadingview);
		
		// The touch interception group is looked up in the host activity, so that activity's
		// layout needs a view with id container. Scroll events go to the activity only if it
		// implements the callbacks.
		listView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.container));
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
		}
	    setmAdapter(listView);
	    
	}
	
	
	private void setmAdapter(ListView listView) {
		this.listData = new ArrayList<FourDemandServiceListBean>();
        // The adapter holds listData itself, so later appends to that list appear after
        // notifyDataSetChanged without a new adapter.
        mAdapter = new ForDemandContentAdapter(getActivity(), listData);
        listView.setAdapter(mAdapter);
        initData();
    }	

	private void initData() {
		showView(0);
		doRequest(this.shopperUid);
	}



	/**
	 * 组织数据
	 */
	private void initViewData(FourDemandServiceBean serviceBean) {
		// A null bean, a null list and an empty list all give the empty state. Otherwise the items
		// are appended to whatever listData already holds.
		if(serviceBean==null || (serviceBean.getServiceList()==null || serviceBean.getServiceList().size()==0)){
			showView(1);
		} else{
			listData.addAll(serviceBean.getServiceList());
			mAdapter.notifyDataSetChanged();
			showView(2);
		}
	}



	private void doRequest(String shopperUid) {

		HttpRequestTask<FourDemandServiceBean> task = new HttpRequestTask<FourDemandServiceBean>(new HttpHandlerCoreListener() {
			public void onSuccess(Object data) {
				onServiceBeanLoaded((FourDemandServiceBean) data);
			}

			public void onServiceBeanLoaded(FourDemandServiceBean serviceBean) {
				try {
					// Any exception while filling the list is passed to ErrorHandler with the
					// activity instead of escaping the callback.
					initViewData(serviceBean);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String msg) {
				try {
					// The empty state is shown first. The exception is then thrown only so that
					// the catch below hands the message, tagged with code "201", to ErrorHandler.
					showView(1);
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
		}, FourDemandServiceBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(getActivity(), "http://app.marriage-vendor.example",
				"/vendors/getServicePrice", RequestParams2.shopperParams(shopperUid),
				TaskType.POST, TaskCacheType.READ_CACHE);
	
	}

	

	public void showView(int flag) {
		switch (flag) {
		case 0: {
			this.loading_lin.setVisibility(0);
			this.detail_lin.setVisibility(View.GONE);
			showLoading();
		}
			break;
		case 1: {
			viewAnimator.setDisplayedChild(1);
		}
			break;
		case 2: {
			this.loading_lin.setVisibility(View.GONE);
			// Case 2 has no break and runs into default, which only breaks, so it ends the same
			// way.
			this.detail_lin.setVisibility(0);
			unShowLoading();
		}
		default:
			break;
		}
	}
	
	private void unShowLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}
	private void showLoading() {
		loadingView.setVisibility(0);
		loadingView.setProgress(0.0f);
		// The callback flips the target each time the wheel reports an end value: reaching 0.0
		// sets 1.0, and reaching 1.0 sets 0.0. The wheel keeps cycling until unShowLoading hides
		// it.
		loadingView.setCallback(new ProgressWheel.ProgressCallback() {
			@Override
			public void onProgressUpdate(float progress) {
				if (progress == 0.0f) {
					loadingView.setProgress(1.0f);
				} else if (progress == 1.0f) {
					loadingView.setProgress(0.0f);
				}
			}
		});
	}
	
	
}
