/*
 * Shows the planners returned for the signed-in user and returns the tapped one to the caller.
 * initData and every pull-to-refresh send the same request with the session's user id through
 * doRequest. A successful response goes to initListData, which replaces the whole list, so there
 * is no paging. Tapping a row ends the screen with result code 2001, carrying the planner's uid
 * and nickname.
 */
package com.easy.wed.activity.diary;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SelectPlannerAdapter;
import com.easy.wed.activity.bean.PlannerShopperBean;
import com.easy.wed.activity.bean.PlannerShopperListBean;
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
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.HttpRequestTask;

/**
 * 所有策划师
 * @ClassName: SelectShopperListActivity
 *
 */
public class SelectShopperListActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{

	private TextView btnBack = null;
	/**标题**/
	private TextView txtTitle = null;
	
	/**列表控件**/
	private PullToRefreshListView pullListView = null;
	private SelectPlannerAdapter mAdapter = null;
	
	/**列表数据**/
	private List<PlannerShopperListBean> listData = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_diary_planner_list);
	}

	@Override
	protected void initView() {
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_home_menu_select_planner));
		btnBack.setOnClickListener(this);
		
		// The pull mode is left at the widget's default, and any pull that triggers onRefresh
		// reloads the full list rather than a next page.
		pullListView = (PullToRefreshListView)findViewById(R.id.activity_diary_planner_pullListView);
		listData = new ArrayList<PlannerShopperListBean>();
		mAdapter = new SelectPlannerAdapter(this,listData);
		pullListView.setAdapter(mAdapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh uses the same user id as initData, read again from the session at
				// pull time.
				doRequest(UserSessionManager.getInstance(getBaseContext()).getUserId(), LoadingType.UNSHOW);
			}
		});
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		doRequest(UserSessionManager.getInstance(this).getUserId(), LoadingType.SHOW);
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions include the list's header row, so they are shifted down by one to index
		// listData; position 0 stays 0.
		position = position > 0 ? position - 1 : position;
		PlannerShopperListBean item = listData.get(position);
		callback(item);
	}
	
	private void callback(PlannerShopperListBean item) {
		Intent intent = new Intent();
		intent.putExtra("uid", item.getUid());
		intent.putExtra("nickName", item.getNickname());
		// The caller receives the planner under the extras "uid" and "nickName"; closing by back
		// sends no result.
		setResult(2001, intent);
		finish();
	}
	
	private void initListData(PlannerShopperBean bean) {
		// The refresh indicator is stopped here rather than in the success callback. The old rows
		// are then cleared, so each response replaces the list instead of appending to it.
		pullListView.onRefreshComplete();
		if(listData != null && !listData.isEmpty()) {
			listData.clear();
		}
		listData.addAll(bean.getPlannerList());
		mAdapter.notifyDataSetChanged();
	}

	private void doRequest(String uid,LoadingType loadingType) {
		HttpRequestTask<PlannerShopperBean> task = new HttpRequestTask<PlannerShopperBean>(new HttpHandlerCoreListener<PlannerShopperBean>() {
			
			@Override
			public void onSuccess(PlannerShopperBean t) {
				handleResult(t);
			}
			
			private void handleResult(PlannerShopperBean t) {
				initListData(t);
			}
			
			@Override
			public void onFailure(String strMsg) {
				try {
					// On failure the indicator is stopped and the list keeps its previous rows.
					// The message is wrapped as a ServerFailedException with code "201" for
					// ErrorHandler to report.
					pullListView.onRefreshComplete();
					throw new ServerFailedException("201", strMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(SelectShopperListActivity.this.getBaseContext(), e);
				}
			}
		}, PlannerShopperBean.class);
		task.setLoadingType(loadingType);
		task.execute(this, "http://app.nuptial.example", "/diary/find-planner", RequestParams2.userSettingsParams(uid), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch(keyCode) {
			// Back closes the screen without a result and consumes the key.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}
	

}
