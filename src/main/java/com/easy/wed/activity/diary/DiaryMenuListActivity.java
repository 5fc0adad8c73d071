/*
 * Lists diary categories fetched from the server for the signed-in user and opens the editor
 * screen that matches the tapped category. initData makes the first request with a loading
 * indicator, and pull-to-refresh repeats it without one. Both go through doRequest, whose success
 * path refills listData in place and notifies mAdapter, which was built on the same list. Tapping
 * a locked category shows its lock tip through ErrorHandler instead of navigating, and the rule
 * row opens DiaryAwardActivity.
 */
package com.easy.wed.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.DiaryMenuListAdapter;
import com.easy.wed.activity.bean.DiaryCategoryBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class DiaryMenuListActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{

	private TextView btnBack = null;
	private TextView txtTitle = null;
	private PullToRefreshListView pullListView = null;
	private DiaryMenuListAdapter mAdapter = null;
	private List<DiaryCategoryInfoBean> listData = null;
	private LinearLayout layoutRule = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_diary_menu_list);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) this.findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_home_menu_write_diary));
		btnBack.setOnClickListener(this);
		layoutRule = (LinearLayout) this.findViewById(R.id.activity_diary_menu_rule_layout);
		layoutRule.setOnClickListener(this);
		
		
		pullListView = (PullToRefreshListView) this.findViewById(R.id.activity_diary_menu_pullListView);
		// The adapter holds this same list object, so initListData must change its contents rather
		// than assign a new list.
		listData = new ArrayList<DiaryCategoryInfoBean>();
		mAdapter = new DiaryMenuListAdapter(this, listData);
		pullListView.setAdapter(mAdapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView) {
				// The user id is read again on every pull, so the request uses whoever is signed
				// in at that moment.
				String userId = UserSessionManager.getInstance(getBaseContext()).getUserId();
				doRequest(userId,LoadingType.UNSHOW);
				
			}
		});
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		String userId = UserSessionManager.getInstance(this).getUserId();
		doRequest(userId,LoadingType.SHOW);
	}

//	1: 场地，2：咨询顾问，3：备婚资料，4：婚礼分析
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list counts a header row first, so positions above zero are shifted
		// down by one; for example, position 3 reads listData index 2, while position 0 is left as
		// is.
		if ( position > 0 ){
			position -= 1;
		}
		DiaryCategoryInfoBean bean= listData.get(position);
		try{
			// A lock value of 1 is turned into a ServerFailedException carrying code "201" and the
			// lock tip, so ErrorHandler shows the tip and onIntent is never reached.
			if ( bean.getLock() == 1){
				throw new ServerFailedException("201", bean.getLockTips());
			}
			onIntent(bean);
		}catch(Exception ex){
			ErrorHandler.handleException(this, ex);
		}
	}
	
	private void onIntent(DiaryCategoryInfoBean bean){

		Class<? extends Activity> clazz = null;
		// Category 1 picks its screen by the contract flag: 0 opens DiaryEditSiteInfoActivity and
		// 1 opens DiaryWeddingVenueActivity.
		switch (bean.getCid()) {
		case 1:
			if ( bean.getHasContract() == 0){
				clazz = DiaryEditSiteInfoActivity.class;
				break;
			}
			if ( bean.getHasContract() == 1){
				clazz = DiaryWeddingVenueActivity.class;
				break;
			}
			break;
		case 2:
			clazz = DiaryWeddingConsultingActivity.class;
			break;
		case 3:
			clazz = DiaryWeddingPrepareActivity.class;
			break;
		case 4:
			clazz = DiaryWeddingEndingActivity.class;
			break;
		}
	
		Intent intent = new Intent(this,clazz);
		// The whole bean travels under the key "diaryInfo", the same key DiaryTagsDetailActivity
		// reads back with getParcelable.
		intent.putExtra("diaryInfo", bean);
		startActivity(intent);
	}
	
	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()){
		case R.id.navigation_btn_back:
			this.finish();
			break;
		case R.id.activity_diary_menu_rule_layout:
			onIntent();
			break;
		}
	}

	/**
	 * Opens the rules page by sending type 2 and the relative path "diary/regulation" to
	 * DiaryAwardActivity.
	 */
	private void onIntent() {
		Intent intent = new Intent(this, DiaryAwardActivity.class);
		intent.putExtra("type",2);
		intent.putExtra("url","diary/regulation");
		startActivity(intent);
	}
	
	@Override
	protected void dealloc() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//响应键盘
		boolean result = false;
		switch (keyCode) {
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

	private void initListData(DiaryCategoryBean rspData) {
		// The refresh indicator is stopped first, so it ends even when the response brings no
		// categories.
		pullListView.onRefreshComplete();
		if ( listData !=null && !listData.isEmpty()){
			listData.clear();
		}
		
		// Old rows are cleared and the server's list is copied in, so an empty response leaves an
		// empty list on screen.
		listData.addAll(rspData.getCategoryList());
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * POSTs the user parameters to /diary/find-category without reading the cache; type decides
	 * whether a loading indicator is shown (SHOW on the first load, UNSHOW on pull-to-refresh).
	 */
	private void doRequest(String userId,LoadingType type) {
		HttpRequestTask<DiaryCategoryBean> req = new HttpRequestTask<DiaryCategoryBean>(new HttpHandlerCoreListener<DiaryCategoryBean>() {

			@Override
			public void onSuccess(DiaryCategoryBean rspData) {
				handleCategoryData(rspData);
			}

			private void handleCategoryData(DiaryCategoryBean rspData) {
				initListData(rspData);
			}

			@Override
			public void onFailure(String errorMsg) {
				// The error message is wrapped in a ServerFailedException with code "201" and
				// caught at once, so failures reach ErrorHandler the same way as locked categories
				// do, after the refresh indicator is stopped.
				try {
					pullListView.onRefreshComplete();
					throw new ServerFailedException("201", errorMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, DiaryCategoryBean.class);
		req.setLoadingType(type);
		req.execute(this, "http://app.service.example","/diary/find-category", 
				RequestParams2.userInfoParams(userId), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	
}
