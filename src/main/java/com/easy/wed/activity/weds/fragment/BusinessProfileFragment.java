/*
 * Shows a shopper's "about" text and address. onCreateView reads the uid from the arguments and
 * inflates the layout. initView links the scroll view to the parent activity, shows the loading
 * state and POSTs a shopper-info request. On success the text decides between the detail state and
 * the empty state; on failure the empty state is shown and the error goes to ErrorHandler.
 */
package com.easy.wed.activity.weds.fragment;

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
import com.easy.wed.activity.bean.ShopperInfoBean;
import com.easy.wed.activity.business.fragment.BaseFragment;
import com.easy.wed.common.ex.ServerFailedException;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.HttpRequestTask;

/**
 * The shopper uid arrives through the constructor, hence the lint suppression. The constructor
 * also keeps it in the arguments, so a fragment that the system recreates through the no-argument
 * constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class BusinessProfileFragment extends BaseFragment {
	private TextView txtAbout = null;
	private ProgressWheel loadingView = null;
	private String shopperUid;
	private TextView txtAddress = null;
	private ViewAnimator viewAnimator;
	private LinearLayout loading_lin;
	private LinearLayout detail_lin;

	public BusinessProfileFragment() {
	}

	public BusinessProfileFragment(String shoperUid) {
		this.shopperUid = shoperUid;
		Bundle args = new Bundle();
		args.putString("shopperUid", shoperUid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The uid is read from the arguments rather than the field, so an instance recreated
		// through the no-argument constructor still gets it.
		shopperUid = getArguments().getString("shopperUid");
		View contentView = inflater.inflate(R.layout.fragment_business_profile, container, false);
		initView(contentView);
		return contentView;
	}

	private void initView(View view) {
		ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
		Activity parentActivity = getActivity();
		// Touches are intercepted for the parent's view with id container, and scroll callbacks go
		// to the activity only when it implements ObservableScrollViewCallbacks.
		scrollView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.container));
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
		}
		txtAbout = (TextView) view.findViewById(R.id.fragment_shopper_info_about);
		viewAnimator = (ViewAnimator) view.findViewById(R.id.empty_view_bar_viewanimator);
		loading_lin = (LinearLayout) view.findViewById(R.id.loading_lin);
		detail_lin = (LinearLayout) view.findViewById(R.id.detail_lin);
		loadingView = (ProgressWheel) view.findViewById(R.id.empty_view_bar_loadingview);
		txtAddress = (TextView) view.findViewById(R.id.fragment_business_profile_address);
		// The loading state is shown before the request, so the wheel runs until a callback
		// switches the state.
		showView(0);

		doRequest(shopperUid);

	}

	/**
	 * 初始化试图Bean
	 * 
	 * @param shopperInfo
	 */
	private void initViewData(ShopperInfoBean shopperInfo) {
		// Only the about text picks the state: non-empty text is shown with state 2, while null or
		// "" hides the view with state 1. The address is handled on its own.
		if (shopperInfo.getAboutmeDetail() != null && !shopperInfo.getAboutmeDetail().equals("")) {
			txtAbout.setVisibility(View.VISIBLE);
			txtAbout.setText(shopperInfo.getAboutmeDetail());
			showView(2);
		} else {
			txtAbout.setVisibility(View.GONE);
			showView(1);
		}

		if (shopperInfo.getAddressDetail() != null && !shopperInfo.getAddressDetail().equals("")) {
			txtAddress.setVisibility(View.VISIBLE);
			txtAddress.setText("地址：" + shopperInfo.getAddressDetail());
		} else {
			txtAddress.setVisibility(View.GONE);
		}

	}

	private void doRequest(String providerUid) {
		HttpRequestTask<ShopperInfoBean> asyn = new HttpRequestTask<ShopperInfoBean>(new HttpHandlerCoreListener<ShopperInfoBean>() {
			@Override
			public void onSuccess(ShopperInfoBean result) {
				applyShopperInfo(result);
			}

			public void applyShopperInfo(ShopperInfoBean result) {
				try {
					initViewData(result);
				} catch (Exception e) {
					// An exception while filling the views is passed to ErrorHandler instead of
					// escaping the callback.
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String strMsg) {
				try {
					// The empty state is set before the exception is created, so every failure
					// leaves the empty child showing.
					showView(1);
					throw new ServerFailedException("201", strMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

		}, ShopperInfoBean.class);
		// The loading indicator here is the fragment's own wheel from showView(0), and the task
		// uses LoadingType.UNSHOW.
		asyn.setLoadingType(LoadingType.UNSHOW);
		// POST with parameters built from the uid by RequestParams2.userParams, using
		// TaskCacheType.READ_CACHE.
		asyn.sendRequest(getActivity(), "http://app.shop-service.example", "/shopper/getshopperInfo", RequestParams2.userParams(providerUid),
				TaskType.POST, TaskCacheType.READ_CACHE);

	}

	/**
	 * States: 0 shows the loading panel and wheel, 2 shows details and hides the wheel, and 1 only
	 * switches the ViewAnimator to child 1, leaving both panels as they were. Any other value does
	 * nothing.
	 */
	public void showView(int type) {
		switch (type) {
		case 0:// 加载数据
			loading_lin.setVisibility(View.VISIBLE);
			detail_lin.setVisibility(View.GONE);
			showLoading();
			break;
		case 1:// show Empty
			viewAnimator.setDisplayedChild(1);
			break;
		case 2:
			loading_lin.setVisibility(View.GONE);
			detail_lin.setVisibility(View.VISIBLE);
			unShowLoading();
			break;

		default:
			break;
		}
	}

	private void unShowLoading() {
		// INVISIBLE keeps the wheel's layout space while hiding it.
		loadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts the wheel at 0. Whenever the reported progress reaches 0 or 1, the callback sets the
	 * opposite end, so the wheel keeps sweeping back and forth until it is hidden.
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);

		loadingView.setProgress(0.0f);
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
