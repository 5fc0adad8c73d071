/*
 * Shows a shop's user reviews in a scrollable list inside a host activity. onCreateView reads the
 * shop uid from the arguments and initView binds the views. setmAdapter then attaches an adapter
 * over listData and starts the first request through initData. The network callback appends the
 * returned reviews to that same list, and showView switches between the loading wheel, the error
 * child of the animator and the content. Views and the adapter must exist before doRequest runs,
 * because its callbacks touch them.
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
import com.easy.wed.activity.adapter.UserAppraisaAdapter;
import com.easy.wed.activity.bean.UserAppraisalBean;
import com.easy.wed.activity.bean.UserAppraisalInfoBean;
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
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

/**
 * 用户评价
 */
@SuppressLint("ValidFragment")
public class UserAppraisalFragment extends BaseFragment{
	
	private static final String LOGTAG = LogTagUtil.makeTag(UserAppraisalFragment.class);
	
	private ViewAnimator viewAnimator;
	
	private UserAppraisaAdapter mAdapter = null;
	
	/**
	 * Shared by reference with mAdapter; results are added into this list rather than replacing
	 * it, so the adapter sees them after notifyDataSetChanged.
	 */
	private List<UserAppraisalInfoBean> listData = null;
	
	private LinearLayout loading_lin,detail_lin;
	
	private ProgressWheel loadingView = null;
	
	private ObservableListView listView = null;
	
	private String shopperUid;
	
	public UserAppraisalFragment() {
	}

	/**
	 * The shop uid is also kept in the fragment arguments, so a fragment that the system recreates
	 * through the no-argument constructor reads it back.
	 */
	public UserAppraisalFragment(String shopperUid) {
		super();
		this.shopperUid = shopperUid;
		Bundle args = new Bundle();
		args.putString("shopperUid", shopperUid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments to be set, as the one-argument constructor does; this read is what
		// restores the uid for a fragment rebuilt through the no-argument constructor.
		shopperUid = getArguments().getString("shopperUid");
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		if(null != view){
			initView(view);
		}
		return view;
	}
	
	/**
	 * 初始化view
	 * @param view
	 */
	private void initView(View view){
		Activity parentActivity = getActivity();
		listView = (ObservableListView)view.findViewById(R.id.scroll);
		viewAnimator = (ViewAnimator)view.findViewById(R.id.empty_view_bar_viewanimator);
		loading_lin = (LinearLayout)view.findViewById(R.id.loading_lin);
		detail_lin = (LinearLayout)view.findViewById(R.id.detail_lin);
		loadingView = (ProgressWheel)view.findViewById(R.id.empty_view_bar_loadingview);
		// Needs the host activity's layout to contain R.id.container; getActivity() is non-null
		// here because onCreateView runs while the fragment is attached.
		listView.setTouchInterceptionViewGroup((ViewGroup)parentActivity.findViewById(R.id.container));
		// Scroll events reach the host only when it implements ObservableScrollViewCallbacks;
		// otherwise the list scrolls without reporting.
		if(parentActivity instanceof ObservableScrollViewCallbacks){
			listView.setScrollViewCallbacks((ObservableScrollViewCallbacks)parentActivity);
		}
		Logger.info(LOGTAG, "initView...");
		setmAdapter(listView);
	}
	
	/**
	 * 设置数据适配器
	 * @param view
	 */
	private void setmAdapter(ListView view){
		listData = new ArrayList<UserAppraisalInfoBean>();
		mAdapter = new UserAppraisaAdapter(getActivity(), listData, getChildFragmentManager());
		view.setAdapter(mAdapter);
		// The request starts last, so the adapter, listData and the status views all exist when
		// its callbacks run.
		initData();
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		//显示加载动画
		showView(0);
		// First page: "0" for both the last review id and the last review date.
		doRequest(shopperUid,"0","0");
	}
	
	/**
	 * 赋值填充
	 * @param bean
	 */
	private void initListViewData(UserAppraisalBean bean){
		List<UserAppraisalInfoBean> aList = bean.getJudgeList();
		if(aList != null && !aList.isEmpty()){
			// Appends, so a later page keeps earlier reviews; a null or empty list shows the error
			// child instead and leaves the current rows alone.
			listData.addAll(aList);
			mAdapter.notifyDataSetChanged();
			showView(2);
		}else{
			showView(1);
		}
	}
	
	/**
	 * 网络请求
	 * @param shopperUid  商家uid
	 * @param lastJudgeId 最近的评价id=0为默认值，分页使用
	 * @param lastJudgeDate 最近的评价时间
	 */
	private void doRequest(String shopperUid,String lastJudgeId,String lastJudgeDate){
		HttpRequestTask<UserAppraisalBean> task = new HttpRequestTask<>(new HttpHandlerCoreListener<UserAppraisalBean>(){

			@Override
			public void onSuccess(UserAppraisalBean userAppraisalBean) {
				handleResult(userAppraisalBean);
			}

			public void handleResult(UserAppraisalBean bean) {
				try {
					//填充数据
					initListViewData(bean);
				} catch (Exception e) {	
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String msg) {
				try {
					showView(1);
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}				
			}}, UserAppraisalBean.class);

		// UNSHOW keeps the task from showing its own loading UI, since the fragment draws its own
		// wheel through showView(0).
		task.setLoadingType(LoadingType.UNSHOW);
		
		// Page size is fixed at "100".
		Map<String, String> paramsPath = RequestParams2.judgeListParams(shopperUid, lastJudgeId,lastJudgeDate,"100");

		task.execute(this.getActivity(), "http://app.service.example", "/member/getJudgeList",
				paramsPath, TaskType.POST, TaskCacheType.READ_CACHE);
	}
	
	/**
	 * 重新加载
	 */
	private void loadingData(){
		if(listData != null && !listData.isEmpty()){
			UserAppraisalInfoBean cinemaBean = listData.get(listData.size()-1);
			//分页
			doRequest(shopperUid,"" + cinemaBean.getJudgeId(),"1");
		}
	}
	
	/**
	 * 显示view
	 * @param position
	 */
	public void showView(int position){
		switch (position) {
		case 0:	//loading动画
			loading_lin.setVisibility(View.VISIBLE);
			detail_lin.setVisibility(View.GONE);
			showLoading();
			break;
		case 1: //错误提示
			// Only switches the animator to child 1; loading_lin and detail_lin keep whatever
			// visibility they had.
			viewAnimator.setDisplayedChild(position);
			break;
		case 2:	//显示内容
			loading_lin.setVisibility(View.GONE);
			detail_lin.setVisibility(View.VISIBLE);
			unShowLoading();
			break;
		default:
			break;
		}
	}
	
	private void unShowLoading(){
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	private void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setProgress(0.0F);
		// The callback jumps the wheel to 1.0 when it reaches 0.0 and back to 0.0 when it reaches
		// 1.0, so the progress keeps animating until unShowLoading hides it.
		loadingView.setCallback(new ProgressWheel.ProgressCallback()
		{

			@Override
			public void onProgressUpdate(float progress) {
				if(progress == 0.0F){
					loadingView.setProgress(1.0F);
				}else if (progress == 1.0F){
					loadingView.setProgress(0.0F);
				}
			}
		
		});
	}

}
