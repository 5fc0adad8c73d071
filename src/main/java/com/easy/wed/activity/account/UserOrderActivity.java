/*
 * Lists the user's orders as two fixed rows, a venue row followed by a planner row, and opens a
 * follow-up screen when a row is tapped. initView wires a pull-to-refresh list, with pulling
 * disabled, to an adapter over listData and attaches an inflated empty view. initData fetches the
 * orders for the session user with a loading indicator, and onRefresh repeats the fetch without
 * one. A successful response rebuilds listData, tagging each row with a viewType that switchEnter
 * later uses to choose the target activity and extras.
 */
package com.easy.wed.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.adapter.UserOrderAdapter;
import com.easy.wed.activity.appraise.AppraisePlannersActivity;
import com.easy.wed.activity.appraise.AppraiseViewDetailActivity;
import com.easy.wed.activity.appraise.AppraiseWeddingSiteActivity;
import com.easy.wed.activity.appraise.PerfectWeddingInformationActivity;
import com.easy.wed.activity.bean.UserOrderBean;
import com.easy.wed.activity.bean.UserOrderInfoBean;
import com.easy.wed.activity.bean.UserOrderInfoItemBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * # 用户订单 #
 * 
 */
public class UserOrderActivity extends AbstractSwipeBackBaseActivity implements 
AdapterView.OnItemClickListener, 
OnTabRefreshListener {

	/** UI **/
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private PullToRefreshListView pullListView = null;
	private UserOrderAdapter mAdapter = null;

	/**
	 * Shared with the adapter by reference, so initListData edits this same list and calls
	 * notifyDataSetChanged rather than replacing it.
	 */
	private List<UserOrderInfoBean> listData = null;
	// 空缺页面
	private ViewAnimator emptyViewAnim = null;

	// 加载动画
	private ProgressWheel loadingView = null;
	// 空页面图片
	private ImageView imgMessageIcon = null;
	// 空页面描述
	private TextView txtDes = null;
	private View emptyView = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_user_order);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_user_order));

		btnBack.setOnClickListener(this);

		pullListView = (PullToRefreshListView) findViewById(R.id.activity_user_order_pullListView);

		// Inflated without a parent and handed to setEmptyView, so it shows whenever listData is
		// empty, including before the first response arrives.
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.appraise_empty_view_layout, null);
		emptyViewAnim = (ViewAnimator) emptyView
				.findViewById(R.id.empty_view_bar_viewanimator);
		loadingView = (ProgressWheel) emptyView
				.findViewById(R.id.empty_view_bar_loadingview);
		txtDes = (TextView) emptyView.findViewById(R.id.empty_view_txt_des);

		txtDes.setText("暂无订单内容哦~");

		listData = new ArrayList<>();
		mAdapter = new UserOrderAdapter(this, listData);
		pullListView.setAdapter(mAdapter);
		pullListView.setEmptyView(emptyView);

		// Pull gestures are off, so a refresh happens only when onRefresh is called.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		doRequest(UserSessionManager.getInstance(this).getUserId(),
				LoadingType.SHOW);
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
			case R.id.navigation_btn_back:
				this.finish();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts by one for the list's header row, while keeping position 0 from becoming -1; e.g.
		// tapping the planner row at position 2 reads listData.get(1).
		int pos = (position > 0) ? position - 1 : position;
		UserOrderInfoBean obj = listData.get(pos);
		this.switchEnter(obj);
	}
	
	/**
	 * @see 根据viewType 跳转响应页
	 * @param mBean
	 * @return void
	 * */
	private void switchEnter(UserOrderInfoBean mBean) {
		// Types 1 and 2 are the venue row without and with wedding info, and 3 is the planner row,
		// as set in initListData; 0 opens the rules web page.
		switch(mBean.getViewType()) {
			case 0:
				this.onIntent();
				break;
			case 1:
				this.onIntent(PerfectWeddingInformationActivity.class, 0,
						mBean.getItemInfo().getContractId(),
						mBean.getItemInfo().getObjId(),
						mBean.getItemInfo().getWedPlaceName());
				break;
			case 2:
				// Any judgeId other than "0" opens the appraisal detail for that id. With "0",
				// hasFinished == 0 sends the user to the wedding-information form with type 0, and
				// any other value goes to the venue appraisal.
				if(!mBean.getItemInfo().getJudgeId().equals("0")){
					this.onIntent(AppraiseViewDetailActivity.class, mBean.getItemInfo().getJudgeId());
				}else {
					if(mBean.getItemInfo().getHasFinished() == 0){
						this.onIntent(PerfectWeddingInformationActivity.class, 0,
								mBean.getItemInfo().getContractId(),
								mBean.getItemInfo().getObjId(),
								mBean.getItemInfo().getWedPlaceName());
					}else {
						this.onIntent(AppraiseWeddingSiteActivity.class, 0,
								mBean.getItemInfo().getContractId(),
								mBean.getItemInfo().getObjId(),
								mBean.getItemInfo().getWedPlaceName());
					}
				}
				break;
			case 3:
				if(!mBean.getItemInfo().getJudgeId().equals("0")){
					this.onIntent(AppraiseViewDetailActivity.class, mBean.getItemInfo().getJudgeId());
				}else {
					if(mBean.getItemInfo().getHasFinished() == 0){
						// Same branching as case 2, but it passes type 1 and ends at the planner
						// appraisal screen, so the form receives "1" instead of "0".
						this.onIntent(PerfectWeddingInformationActivity.class, 1,
								mBean.getItemInfo().getContractId(),
								mBean.getItemInfo().getObjId(),
								mBean.getItemInfo().getWedPlaceName());
					}else {
						this.onIntent(AppraisePlannersActivity.class, 1,
								mBean.getItemInfo().getContractId(),
								mBean.getItemInfo().getObjId(),
								mBean.getItemInfo().getWedPlaceName());
					}
				}
				break;
		}
	}
	
	private void onIntent(Class<? extends Activity> cls, String appraiseId){
		Intent mIntent = new Intent(this, cls);
		mIntent.putExtra("appraiseId",  appraiseId);
		startActivity(mIntent);
	}
	
	private void onIntent(Class<? extends Activity> cls, int mView, String contractId, String objId,
			String wedPlaceName){
		Intent mIntent = new Intent(this, cls);
		// The int is sent as a String extra via concatenation, e.g. 1 becomes "1".
		mIntent.putExtra("type", mView + "");
		mIntent.putExtra("contractid", contractId);
		mIntent.putExtra("objid", objId);
		mIntent.putExtra("wedPlaceName", wedPlaceName);
		startActivity(mIntent);
	}
	
	private void onIntent(){
		Intent mIntent = new Intent(this, WebViewActivity.class);
		mIntent.putExtra("title", "活动规则");
		mIntent.putExtra("url", "http://app.nuptial-service.example/diary/regulation?isapp=1");
		startActivity(mIntent);
	}

	/**
	 * @see 初始数据
	 * @param bean
	 * @return void
	 * @throws Exception
	 * */
	private void initListData(UserOrderBean bean) throws Exception {
		// Clearing in place keeps the adapter's reference, so each response replaces the rows
		// rather than appending; a complete rebuild always ends with exactly two entries.
		if (listData != null && !listData.isEmpty()) {
			listData.clear();
		}
		
		UserOrderInfoItemBean hotel = bean.getData().getHotel();
		// hasWedinfo == 0 gives viewType 1 and any other value gives 2; the planner row below is
		// always type 3.
		if(hotel.getHasWedinfo() == 0){
			UserOrderInfoBean uoiBean_01 = new UserOrderInfoBean();
			uoiBean_01.setItemInfo(hotel);
			uoiBean_01.setViewType(1);
			listData.add(uoiBean_01);
		}else {
			UserOrderInfoBean uoiBean_01 = new UserOrderInfoBean();
			uoiBean_01.setViewType(2);
			uoiBean_01.setItemInfo(hotel);
			listData.add(uoiBean_01);
		}
		
		UserOrderInfoItemBean planner = bean.getData().getPlanner();
		UserOrderInfoBean uoiBean_02 = new UserOrderInfoBean();
		uoiBean_02.setViewType(3);
		uoiBean_02.setItemInfo(planner);
		listData.add(uoiBean_02);
		
		// Called once after both rows are added, so the list redraws a single time per response.
		mAdapter.notifyDataSetChanged();
	}

	private void doRequest(String uid, LoadingType mLoadingType) {
		HttpRequestTask<UserOrderBean> mTask = new HttpRequestTask<>(
				new HttpHandlerCoreListener<UserOrderBean>() {
					@Override
					public void onSuccess(UserOrderBean result) {
						onOrderDataLoaded(result);
					}
					public void onOrderDataLoaded(UserOrderBean mData){
						try {
							// An exception while building rows is only printed, which leaves
							// listData as far as it got and skips the adapter notification.
							initListData(mData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
					@Override
					public void onFailure(String error) {
						// Shows child 1 of the empty view's animator; listData is left unchanged.
						emptyViewAnim.setDisplayedChild(1);
					}
				}, UserOrderBean.class);
		// initData passes SHOW and onRefresh passes UNSHOW, so only the first fetch uses the
		// visible loading mode.
		mTask.setLoadingType(mLoadingType);
		mTask.execute(this, "http://app.nuptial-service.example",
				"/judge/my-order", RequestParams2
						.userUidParams(uid),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Re-fetches for the current session user, and the result goes through the same
		// initListData path as the first load.
		doRequest(UserSessionManager.getInstance(this).getUserId(),
				LoadingType.UNSHOW);
	}

}
