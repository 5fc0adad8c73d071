/*
 * Shows a paged list of questions addressed to the user whose id comes from ValueCache. initData
 * loads the first page, and each pull from the end of the list requests the page held in curIndex
 * and appends the results. curIndex is then replaced with the page number the server returns.
 * Tapping a row opens PostsDetailActivity with that row's post id.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.adapter.QuestionListAdapter;
import com.lib.community.bean.QuestionListBean;
import com.lib.community.bean.QuestionListInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams3;
import unnamed.ValueCache;

/**
 * 提问列表
 */
public class QuestionListActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{

    //回退
    private TextView btnBack = null;
    //标题
    private TextView txtTitle = null;
    //下拉刷新目标
    private PullToRefreshListView pullListView = null;
    //适配器
    private QuestionListAdapter madapter = null;
    //适配器的数据源
    private List<QuestionListInfoBean> listData = null;
    //当前的数据索引
    private int curIndex = 1;
    /**
     * Page size sent with every request.
     */
    private static int defaultIndex = 10;
    
	@Override
	protected void setContentView() {
	    setContentView(R.layout.activity_question_list);
	}
	
	@Override
	protected void initView() {
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_question_list_title));
		pullListView = (PullToRefreshListView)findViewById(R.id.activity_question_list_pullListView);
		listData = new ArrayList<QuestionListInfoBean>();
		madapter = new QuestionListAdapter(this,listData);
		//设置Adapter
		pullListView.setAdapter(madapter);
		btnBack.setOnClickListener(this);
		// Only pulling up from the end triggers a load, so the list grows by appending and is
		// never reloaded from the top.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                doRequest(ValueCache.getValue(), curIndex+"", defaultIndex+"");
            }
        });
		//设置监听器
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
	    doRequest(ValueCache.getValue(), curIndex+"", defaultIndex+"");
	}

	@Override
	protected void dealloc() {

	}

    @Override
    protected void onUIButtonClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.navigation_btn_back) {
            finish();
            return;
        }
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
	    // List view positions above 0 are shifted down by one to index listData; for example,
	    // position 3 opens listData[2], and position 0 also maps to index 0.
	    int newPos = position;
        if (newPos > 0) {
            newPos -= 1;
        } 
        onIntent(PostsDetailActivity.class, listData.get(newPos));
	}
	
    private void onIntent(Class<? extends Activity> cls, QuestionListInfoBean bean) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("userId", ValueCache.getValue());
        intent.putExtra("postsId", bean.getPostId()+"");
        startActivity(intent);
    }
    
    private void initListData(QuestionListBean bean) {
        // An empty or missing page leaves curIndex and the adapter unchanged, so the next pull
        // asks for the same page again.
        if(bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        // The next pull sends this server-reported page number as-is.
        curIndex = bean.getPage();
        listData.addAll(bean.getList());
        madapter.notifyDataSetChanged();
    }
	
	private void doRequest(String userId, String page, String pageSize) {
	    new HttpRequestTask<>(new HttpHandlerCoreListener() {

            @Override
            public void onSuccess(Object datas) {
                handleBean((QuestionListBean)datas);
            }

            public void handleBean(QuestionListBean bean) {
                initListData(bean);
                // Both success and failure end the refresh, so the pull indicator does not stay
                // spinning.
                pullListView.onRefreshComplete();
            }
            
            @Override
            public void onFailure(String msg) {
                pullListView.onRefreshComplete();
                try {
                    // The server message is wrapped with code "201" so ErrorHandler can report it
                    // the same way as other server failures.
                    throw new ServerFailedException("201", msg);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, QuestionListBean.class).execute(this, ApiConfig.serverUrl, "/community/community-post-list-ask-to-me", RequestParams3.pageListParams(userId, page, pageSize), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true ;
        switch (keyCode) {
        // Back is consumed here by finishing the activity; every other key goes to the default
        // handling.
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            flag = super.onKeyDown(keyCode, event) ;
            break ;
        }
        return flag ;
    }

}
