/*
 * Lists the user's signed-contract demands in a pull-to-refresh list, paging by the cid of the
 * first or last loaded item. Pulling down sends direction 0 with the first cid and prepends the
 * results; pulling up sends direction 1 with the last cid and appends them. The isPull, lastId and
 * isNew fields carry this state from the pull handlers into doRequest and initListData. Tapping a
 * row opens DemandDetailActivity for a result, and a return carrying RESULT_CODE clears the list
 * and reloads it from scratch.
 */
package com.easy.wed.activity.demand;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.DemandListAdapter;
import com.easy.wed.activity.bean.DemandListBean;
import com.easy.wed.activity.bean.DemandListInfoBean;
import com.easy.wed.activity.business.BusinessFilterListActivity;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * @ClassName DemandListActivity
 * @Description 需求清单页面
 */
public class DemandListActivity extends AbstractSwipeBackBaseActivity implements
        AdapterView.OnItemClickListener
{
    /**
     * Request code that marks the DemandDetailActivity launch in onActivityResult.
     */
    private static final int REQ_CODE = 2000;
    
    /**
     * Set by DemandDetailActivity when it closes; onActivityResult compares against the literal
     * 2001, so both must change together.
     */
    public static final int RESULT_CODE = 2001;
    
    private TextView btnBack = null;
    private TextView txtTitle = null;
    
    // 列表视图
    private PullToRefreshListView pullListView = null;
    
    /**
     * 上拉下拉是否刷新
     * 0代表下拉,1代表上拉
     */
    private int isPull = 0;
    
    /**
     * 默认取得数量
     */
    private int defaultSize = 10;
    
    /**
     * 列表首条或末条数据的id
     */
    private int lastId = 0;
    
    private List<DemandListInfoBean> listData = null;
    
    private DemandListAdapter mAdapter = null;
    
    /**
     * True makes initListData prepend the response (first load and pull-down), false makes it
     * append (pull-up).
     */
    private boolean isNew = false;
    
    private TextView btnLook = null;
    
    private ViewAnimator viewAnim = null;
    
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.activity_demand_list);
    }
    
    @Override
    protected void initView()
    {
        btnBack = (TextView)findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
        txtTitle.setText(getString(R.string.demand_sigend_message));
        
        pullListView =
            (PullToRefreshListView)findViewById(R.id.activity_demand_list_pullListView);
        
        btnBack.setOnClickListener(this);
        
        // The empty view has two children: child 0 is the initial state and child 1 is shown after
        // an empty or failed response; btnLook in it opens BusinessFilterListActivity.
        View v = LayoutInflater.from(this).inflate(R.layout.empty_view_demand_layout, null);
        
        btnLook = (TextView)v.findViewById(R.id.home_info_item_all_case);
        viewAnim = (ViewAnimator)v.findViewById(R.id.empty_view_viewanimator);
        viewAnim.setDisplayedChild(0);
        
        pullListView.setEmptyView(v);
        
        listData = new ArrayList<DemandListInfoBean>();
        mAdapter = new DemandListAdapter(this, listData);
        pullListView.setAdapter(mAdapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                onPullDown();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                onPullUp();
            }
        });
        pullListView.setOnItemClickListener(this);
        
        btnLook.setOnClickListener(this);
    }
    
    /**
     * @Description 下拉刷新
     */
    private void onPullDown()
    {
        isPull = 0;
        lastId = 0;
        isNew = true;
        // Example: with loaded cids [12, 11, 10] this sends lastId 12 and isPull 0; with an empty
        // list it sends lastId 0.
        if (listData != null && !listData.isEmpty())
        {
            lastId = listData.get(0).getCid();
        }
        
        doRequest(UserSessionManager.getInstance(this).getUserId(),
                  lastId + "",
                  isPull + "",
                  defaultSize + "");
        
    }
    
    /**
     * @Description 上拉刷新
     */
    private void onPullUp()
    {
        isPull = 1;
        lastId = 0;
        isNew = false;
        if (listData != null && !listData.isEmpty())
        {
            // Example: with loaded cids [12, 11, 10] this sends lastId 10 and isPull 1.
            lastId = listData.get(listData.size() - 1).getCid();
        }
        
        doRequest(UserSessionManager.getInstance(this).getUserId(),
                  lastId + "",
                  isPull + "",
                  defaultSize + "");
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions above 0 are shifted down by one, so clicked positions 0 and 1 both open
        // listData item 0.
        if (position > 0)
        {
            position = position - 1;
        }
        demandDetail(listData.get(position));
    }
    
    private void demandDetail(DemandListInfoBean demandListInfoBean)
    {
        Intent i = new Intent(DemandListActivity.this, DemandDetailActivity.class);
        i.putExtra("cId", demandListInfoBean.getCid());
        i.putExtra("status", demandListInfoBean.getStatus());
        startActivityForResult(i, REQ_CODE);
    }
    
    @Override
    protected void initData()
    {
        // The first load uses the field defaults, lastId 0 and isPull 0, and its rows are inserted
        // at the front of the empty list.
        isNew = true;
        doRequest(UserSessionManager.getInstance(this).getUserId(),
                  lastId + "",
                  isPull + "",
                  defaultSize + "");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        return;
    }
    
    @Override
    protected void dealloc()
    {
        
    }
    
    @Override
    protected void onUIButtonClick(View v)
    {
        switch (v.getId())
        {
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.home_info_item_all_case:
                onInten();
                break;
        }
    }
    
    private void onInten()
    {
        
        Intent i = new Intent(this, BusinessFilterListActivity.class);
        startActivity(i);
        
    }
    
    private void initListData(DemandListBean b)
    {
        
        // Inserting at index 0 keeps the response's own order ahead of the rows already loaded;
        // the adapter is notified on both branches because it wraps listData directly.
        if (b.getLists() != null && !b.getLists().isEmpty())
        {
            if (isNew)
            {
                listData.addAll(0, b.getLists());
            }
            else
            {
                listData.addAll(b.getLists());
            }
            mAdapter.notifyDataSetChanged();
            viewAnim.setDisplayedChild(0);
        }
        else
        {
            // Only switches the empty view's panel; rows already loaded stay in the list, so this
            // panel shows only while the list is empty.
            viewAnim.setDisplayedChild(1);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    private void doRequest(String uId, String lastId, String isPull, String num)
    {
        new HttpRequestTask<DemandListBean>(new HttpHandlerCoreListener()
        {
            @Override
            public void onSuccess(Object data)
            {
                handleList((DemandListBean)data);
            }
            
            public void handleList(DemandListBean bean)
            {
                try
                {
                    // Stops the refresh indicator before the data is applied; any exception thrown
                    // here is swallowed without a message.
                    pullListView.onRefreshComplete();
                    initListData(bean);
                }
                catch (Exception e)
                {
                }
            }
            
            @Override
            public void onFailure(String msg)
            {
                try
                {
                    // A failure also switches the empty view to child 1 and stops the refresh
                    // indicator before the error is reported with code "201".
                    viewAnim.setDisplayedChild(1);
                    pullListView.onRefreshComplete();
                    throw new ServerFailedException("201", msg);
                }
                catch (Exception e)
                {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, DemandListBean.class).execute(this,
                                         "https://app.xiyuan.example",
                                         "/signcontract/getSignContractList",
                                         RequestParams2.categoryListParams(uId,
                                                                           lastId,
                                                                           isPull,
                                                                           num),
                                         TaskType.POST,
                                         TaskCacheType.UN_READ_CACHE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE)
        {
            // DemandDetailActivity sets this code on its back paths, so returning from any detail
            // screen clears the list and reloads it with the cursor and direction reset, as on
            // first load.
            if (resultCode == 2001)
            {
                if (listData != null)
                {
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                
                isNew = true;
                isPull = 0;
                lastId = 0;
                doRequest(UserSessionManager.getInstance(this).getUserId(),
                          lastId + "",
                          isPull + "",
                          defaultSize + "");
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Finishes without setting a result, unlike DemandDetailActivity's back handling.
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
}
