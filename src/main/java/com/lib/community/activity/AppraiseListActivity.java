/*
 * Lists replies addressed to a user and opens the post behind a tapped reply. initData reads
 * userId from the launching intent and requests the first page. Each pull from the bottom requests
 * again and appends the results, while curIndex takes the page number the server returns. Tapping
 * an item first posts a read-status update; only on success is the item marked read locally and
 * the post detail screen opened. Closing the screen broadcasts ACTION_HAS_NEW_MESSAGE.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.adapter.AppraiseListAdapter;
import com.lib.community.bean.IllegalArgumentBean;
import com.lib.community.bean.ReviewBean;
import com.lib.community.bean.ReviewInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams3;

/**
 * 
 * 类描述：评论列表
 * 
 */
public class AppraiseListActivity extends AbstractSwipeBackBaseActivity implements
		AdapterView.OnItemClickListener {
	private static final int pageSize = 10;
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private AppraiseListAdapter mAdapter = null;
	private PullToRefreshListView pullListView = null;
	private List<ReviewInfoBean> listData = null;
	/**
	 * One-based page number sent with each request. It is replaced only by the page value of a
	 * non-empty response and is never incremented here.
	 */
	private int curIndex = 1;
	private String userId;

	@Override
	protected void setContentView() {

		setContentView(R.layout.cy_activity_appraise_list);
	}

	@Override
	protected void initView() {
		this.btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		this.txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		this.txtTitle.setText("评论");

		pullListView = (PullToRefreshListView) findViewById(R.id.cy_activity_appraise_pullListView);
		listData = new ArrayList<ReviewInfoBean>();
		mAdapter = new AppraiseListAdapter(AppraiseListActivity.this, listData);
		pullListView.setAdapter(mAdapter);

		// Only pulling up at the end triggers a refresh, so the pull acts as load-more; results
		// are appended and nothing is cleared.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 设置可以加载更多
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull loads run without the loading animation; the first load in initData
						// shows it.
						onRefreshData(LoadingType.UNSHOW);
					}
				});
		this.btnBack.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras returns null when it has none.
		this.userId = bundle.getString("userId");
		onRefreshData(LoadingType.SHOW);
	}

	private void onRefreshData(LoadingType loadingType) {
		doRequest(userId, "" + curIndex, "" + pageSize, loadingType);
	}

	@Override
	protected void onUIButtonClick(View v) {
		int i = v.getId();
		if (i == R.id.navigation_btn_back) {
			finish();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int pos = position;
		// Positions above 0 are shifted by one to skip the list's leading row, so position 3 reads
		// listData index 2; position 0 is used as is.
		if (pos > 0) {
			pos -= 1;
		}
		ReviewInfoBean info = listData.get(pos);
		doRequestStatus(userId, info.getReplyId(), info);
	}

	/**
	 * 
	 * 方法描述：跳转
	 * 
	 * @param clazz
	 */
	private void onIntent(final Class<? extends Activity> clazz, ReviewInfoBean info) {
		// The item is marked read locally so the adapter redraws it before navigating; postId is
		// sent as a string.
		info.setReadStatus(1);
		mAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, clazz);
		intent.putExtra("userId", this.userId);
		intent.putExtra("postsId", info.getPostId() + "");
		startActivity(intent);
	}

	private void initListData(ReviewBean rb) {
		// Called first so the pull indicator stops even when the response is empty; a null or
		// empty list leaves listData and curIndex untouched.
		pullListView.onRefreshComplete();
		if (rb.getList() != null && !rb.getList().isEmpty()) {
			this.curIndex = rb.getPage();
			listData.addAll(rb.getList());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * 方法描述：请求网络获取数据
	 * 
	 * @param page
	 * @param rows
	 */
	private void doRequest(String userId, String page, String rows,
			LoadingType loadingType) {
		HttpHandlerCoreListener l = new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object t) {
				handleReviews((ReviewBean) t);
			}

			@Override
			public void onFailure(String error) {
				try {
					pullListView.onRefreshComplete();
					// The error text is wrapped in a ServerFailedException with code "201" only so
					// that ErrorHandler can report it.
					throw new ServerFailedException("201", error);
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			public void handleReviews(ReviewBean rb) {
				initListData(rb);
			}
		};
		HttpRequestTask<ReviewBean> t = new HttpRequestTask<ReviewBean>(l,
				ReviewBean.class);
		/* 设置是否显示加载动画 */
		t.setLoadingType(loadingType);
		// A GET with user and paging parameters that does not read from cache.
		t.execute(this, ApiConfig.serverUrl, "/community/community-reply-to-me",
				RequestParams3.pageParams(userId, page, rows),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	private void doRequestStatus(String userId, String replyId,
			final ReviewInfoBean info) {
		// A POST that marks the reply read. The response body is ignored: success only triggers
		// navigation, while failure is reported and leaves the item unread on this screen.
		HttpRequestTask<IllegalArgumentBean> t = new HttpRequestTask<IllegalArgumentBean>(
				new HttpHandlerCoreListener() {
					@Override
					public void onSuccess(Object t) {
						openPostDetail((IllegalArgumentBean) t);
					}

					@Override
					public void onFailure(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (ServerFailedException e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}

					public void openPostDetail(IllegalArgumentBean bean) {
						onIntent(PostsDetailActivity.class, info);
					}
				}, IllegalArgumentBean.class);
		t.execute(this, ApiConfig.serverUrl, "/community/update-community-reply-read-status",
				RequestParams3.replyIdParams(userId, replyId), TaskType.POST,
				TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {
		// Sent on teardown, after replies on this screen may have been marked read.
		Intent intent = new Intent("ACTION_HAS_NEW_MESSAGE");
		sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back finishes the screen directly instead of passing the key to the superclass.
		 if (keyCode == KeyEvent.KEYCODE_BACK ) {
			 finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
