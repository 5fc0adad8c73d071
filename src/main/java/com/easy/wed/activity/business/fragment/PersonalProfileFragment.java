/*
 * Shows a shopper's profile: an "about" text and a horizontal list of certificate images, fetched
 * from the server by shopper uid. onCreateView reads the uid from the arguments, inflates the
 * layout and calls initView. initView binds the views, links the scroll view to the host activity,
 * shows the loading state and sends the request. On success, initViewData fills the views and
 * picks the empty or detail state. On failure, the empty state is shown and the error goes to
 * ErrorHandler; showView is the one place that switches between these states.
 */
package com.easy.wed.activity.business.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.CertiAdapter;
import com.easy.wed.activity.bean.ShopperInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.HorizontalListView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.HttpRequestTask;

/**
 * The host passes the uid through the constructor, which also keeps it in the arguments, so a
 * fragment that the system recreates through the no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class PersonalProfileFragment extends BaseFragment {
	private TextView txtAbout=null;
	private LinearLayout LayoutCir=null;
	private HorizontalListView hlistView=null;
	private CertiAdapter mAdapter=null;
	/**
	 * Shared with mAdapter by reference, so certificates added here appear once
	 * notifyDataSetChanged is called.
	 */
	private List<String> listData=null;
	private ViewAnimator viewAnimator;
	private ProgressWheel loadingView;
	private LinearLayout loading_lin,detail_lin;
	private String shopperUid;

	public PersonalProfileFragment() {
	}

	public PersonalProfileFragment(String shopperUid) {
		super();
		this.shopperUid = shopperUid;
		Bundle args = new Bundle();
		args.putString("shopperUid", shopperUid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The uid is read from the arguments, not the field, because a fragment rebuilt through
		// the no-argument constructor has the arguments but not the field value.
		shopperUid = getArguments().getString("shopperUid");
		View view = inflater.inflate(R.layout.fragment_scrollview_noheader, container,false);
		initView(view);
		return view;
	}
    
	private void initView(View view){
		 ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
	        Activity parentActivity = getActivity();
			// Touch interception uses the activity's container, so the host must have a view with
			// that id before this runs.
			scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.container));
	        if (parentActivity instanceof ObservableScrollViewCallbacks) {
	        	scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
	        }
	        
	        txtAbout=(TextView) view.findViewById(R.id.fragment_shopper_info_about);
	        hlistView=(HorizontalListView)view.findViewById(R.id.fragment_cri_hlistview);
	        LayoutCir=(LinearLayout)view.findViewById(R.id.frgment_layout_certi);
	        
	        viewAnimator = (ViewAnimator) view.findViewById(R.id.empty_view_bar_viewanimator);
	        loading_lin = (LinearLayout)view.findViewById(R.id.loading_lin);
			detail_lin = (LinearLayout)view.findViewById(R.id.detail_lin);
	        loadingView = (ProgressWheel)view.findViewById(R.id.empty_view_bar_loadingview);
	        
	        listData=new ArrayList<String>();
	        
	       mAdapter=new CertiAdapter(getActivity(), listData);
	       hlistView.setAdapter(mAdapter);
	        // The loading state is set before the request starts so the wheel is visible while it
	        // runs.
	        showView(0);
	        doRequest(shopperUid);
	}
	
	private void initViewData(ShopperInfoBean bean){
		// The about text decides the state: for example "" or null gives the empty view (1) and
		// hides the text, while any other text gives the detail view (2).
		if(bean.getAboutmeDetail() != null && !bean.getAboutmeDetail().equals("")){
			txtAbout.setVisibility(View.VISIBLE);
			txtAbout.setText(bean.getAboutmeDetail());
			showView(2);
		}
		else {
			txtAbout.setVisibility(View.GONE);
			showView(1);
		}
		// Certificates are handled apart from the about text; images are appended to the shared
		// list and the block is shown even when the empty view was chosen above.
		if(bean.getCertiImg()!=null&&!bean.getCertiImg().isEmpty()){
			LayoutCir.setVisibility(View.VISIBLE);
			listData.addAll(bean.getCertiImg());
		}
		else LayoutCir.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
	}
	private void doRequest(String shopperUid) {
		HttpHandlerCoreListener httpHandlerCoreListener = new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object info) {
				// The result is cast straight to ShopperInfoBean, the class given to the task.
				applyShopperInfo((ShopperInfoBean) info);
			}

			public void applyShopperInfo(ShopperInfoBean bean) {
				try {
					// Any exception while filling the views is caught here and passed to
					// ErrorHandler with the activity.
					initViewData(bean);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String error) {
				try {
					showView(1);
					// The exception is thrown and caught at once, so server failures reach
					// ErrorHandler by the same path as other errors, carrying code "201" and the
					// server message.
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
		};
		HttpRequestTask<ShopperInfoBean> task = new HttpRequestTask<ShopperInfoBean>(httpHandlerCoreListener, ShopperInfoBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		// Sent as a POST built from the uid, with the READ_CACHE cache type.
		task.execute(getActivity(), "http://app.shop-service.example", "/shopper/getshopperInfo", RequestParams2.userParams(shopperUid),TaskType.POST, TaskCacheType.READ_CACHE);
	}
	
	// 0: loading, 1: empty view, 2: details
	public void showView(int type) {
		switch (type) {
		case 0:
			loading_lin.setVisibility(View.VISIBLE);
			detail_lin.setVisibility(View.GONE);
			showLoading();
			break;
		case 1:
			// Only the animator's child changes; the loading and detail containers keep their
			// current visibility.
			viewAnimator.setDisplayedChild(1);
			break;
		case 2:
			loading_lin.setVisibility(View.GONE);
			detail_lin.setVisibility(View.VISIBLE);
			unShowLoading();
			break;
		}
	}
	private void unShowLoading() {
		// INVISIBLE keeps the wheel's space in the layout, unlike GONE.
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// Starting at 0 makes the callback's first bounce go to 1.
		loadingView.setProgress(0.0f);

		// keeps the wheel spinning by bouncing the progress between 0 and 1
		loadingView.setCallback(new ProgressWheel.ProgressCallback() {
			@Override
			public void onProgressUpdate(float progress) {
				if (progress == 0) {
					loadingView.setProgress(1);
				} else if (progress == 1) {
					loadingView.setProgress(0);
				}
			}
		});
	}
}
