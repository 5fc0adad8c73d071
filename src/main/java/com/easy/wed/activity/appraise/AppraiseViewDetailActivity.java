/*
 * Shows the detail of one appraisal, identified by the appraiseId extra, in a ListView whose
 * pull-to-refresh is disabled. initView builds the list, the adapter and the navigation buttons;
 * initData reads the extras and issues a GET request whose success callback rebuilds the rows
 * through initListData. The edit button appears only when the response marks the appraisal
 * editable, and it opens one of two appraisal activities chosen by mode. When the screen was
 * opened with an isAdd extra, or refreshed through onRefresh, dealloc asks the MainActivity on the
 * activity stack to refresh too.
 */
package com.easy.wed.activity.appraise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.adapter.AppraiseViewDetailAdapter;
import com.easy.wed.activity.bean.AppraiseViewDetailBean;
import com.easy.wed.activity.bean.AppraiseViewDetailInfoBean;
import com.easy.wed.activity.bean.ImageInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class AppraiseViewDetailActivity extends AbstractSwipeBackBaseActivity implements OnTabRefreshListener {

    /**
     * Backing list shared with the adapter; initListData clears and refills this same instance, so
     * the adapter sees the change after notifyDataSetChanged.
     */
    private List<AppraiseViewDetailInfoBean> listData;
    private TextView btnBack = null;
    private TextView txtTitle = null;
    private TextView btnEdit = null;
    private PullToRefreshListView pullListView = null;
    private AppraiseViewDetailAdapter mAdapter = null;
    private AppraiseViewDetailInfoBean detailInfo = null;
    /**
     * Set when the screen was opened with isAdd or refreshed; callback reads it to decide whether
     * MainActivity must reload.
     */
    private boolean isRefrsh = false;
    private String appraiseId;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_appraise_view_detail);
    }

    @Override
    protected void initView() {
        btnBack = (TextView)findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
        btnEdit = (TextView)findViewById(R.id.navigation_txt_right_btn);
        
        // Hidden until a response marks the appraisal editable.
        btnEdit.setVisibility(View.GONE);
        
        btnEdit.setText(getString(R.string.text_user_appraise_detail_edit));
        txtTitle.setText(getString(R.string.text_user_appraise_detail));
        
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        
        pullListView = (PullToRefreshListView)findViewById(R.id.activity_appraise_detail_pullListView);
        // DISABLED turns off the pull gestures, so the list is only filled by the request.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listData = new ArrayList<AppraiseViewDetailInfoBean>();
        mAdapter = new AppraiseViewDetailAdapter(this, listData);
        pullListView.setAdapter(mAdapter);
        
    }

    @Override
    protected void initData() {
        final Bundle b = this.getIntent().getExtras();
        appraiseId = b.getString("appraiseId");
        // Only the presence of the isAdd key matters, not its value.
        if (b.containsKey("isAdd")) {
            isRefrsh = true;
        }
        // Relies on initView having run, since the success path writes into listData, mAdapter and
        // btnEdit.
        doRequest(UserSessionManager.getInstance(this).getUserId(), appraiseId);
    }

    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.navigation_txt_right_btn:
                // Ignored until a response has set detailInfo; mode 1 opens
                // AppraisePlannersActivity, and any other mode opens AppraiseWeddingSiteActivity.
                if (detailInfo != null) {
                    if (detailInfo.getMode() == 1) {
                        onIntent(AppraisePlannersActivity.class, appraiseId);
                    } else {
                        onIntent(AppraiseWeddingSiteActivity.class, appraiseId);
                    }
                }
                break;
        }
    }
    
    private void onIntent(Class<? extends Activity> clz, String appraiseId) {
        Intent intent = new Intent(this, clz);
        intent.putExtra("appraiseId", appraiseId);
        startActivity(intent);
    }
    
    private void initListData(final AppraiseViewDetailBean detailBean) throws Exception {
        // Clearing keeps the adapter's list reference, so a reload replaces the rows rather than
        // appending to them.
        if (listData != null && !listData.isEmpty()) {
            listData.clear();
        }
        
        setDetailInfo(detailBean.getData());
        // Only a value of 1 shows the button; nothing here hides it again on a later response.
        if (detailBean.getData().getIsEdit() == 1) {
            btnEdit.setVisibility(View.VISIBLE);
        }
        
        AppraiseViewDetailInfoBean obj = null;
        // Row 0 is a fresh bean holding just the status string, row 1 is the response bean itself
        // tagged as type 1, and each image adds a type 2 row; an appraisal with two images gives
        // four rows.
        obj = new AppraiseViewDetailInfoBean();
        obj.setStatusString(detailBean.getData().getStatusString());
        obj.setViewType(0);
        listData.add(obj);
        
        obj = detailBean.getData();
        obj.setViewType(1);
        listData.add(obj);
        
        // A null images list throws here, after rows 0 and 1 are already in listData, and the
        // exception is reported through handleDetailBean's catch.
        for (ImageInfoBean bean : detailBean.getData().getImages()) {
            obj = new AppraiseViewDetailInfoBean();
            obj.setViewType(2);
            obj.setImgInfo(bean);
            listData.add(obj);
        }
        
        mAdapter.notifyDataSetChanged();
    }
    
    private void doRequest(String uid, String appraiseId) {
        final HttpHandlerCoreListener requestListener = new HttpHandlerCoreListener() {
            
            @Override
            public void onSuccess(Object result) {
                handleDetailBean((AppraiseViewDetailBean)result);
            }
            
            public void handleDetailBean(AppraiseViewDetailBean detailBean) {
                try {
                    // Errors while building the rows are caught here, so a malformed response is
                    // reported instead of being thrown out of the callback.
                    initListData(detailBean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
            
            @Override
            public void onFailure(String errMsg) {
                try {
                    // The failure message is wrapped in a ServerFailedException with code 201, so
                    // it reaches ErrorHandler the same way as binding errors.
                    throw new ServerFailedException("201", errMsg);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        };
        
        final HttpRequestTask<AppraiseViewDetailBean> requestTask = new HttpRequestTask<AppraiseViewDetailBean>(requestListener, AppraiseViewDetailBean.class);
        // A GET request built from the current user id and the appraiseId.
        requestTask.execute(this, "http://api.example", "/judge/judge-detail", 
                                    RequestParams2.judgeUidParams(uid, appraiseId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }
    
    /**
     * @return the detailInfo
     */
    public AppraiseViewDetailInfoBean getDetailInfo() {
        return detailInfo;
    }

    /**
     * @param detailInfo the detailInfo to set
     */
    public void setDetailInfo(AppraiseViewDetailInfoBean detailInfo) {
        this.detailInfo = detailInfo;
    }

    @Override
    protected void dealloc() {
        // Runs the MainActivity refresh when this screen is torn down.
        callback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is Android's KEYCODE_BACK; back finishes the activity and the event is consumed.
        if (keyCode == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void callback() {
        if (isRefrsh) {
            // Looks up MainActivity by class name on the app's activity stack; nothing happens if
            // it is absent or does not implement OnTabRefreshListener.
            Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class.getName());
            if (activity instanceof OnTabRefreshListener) {
                ((OnTabRefreshListener)activity).onRefresh();
            }
        }   
    }

    @Override
    public void onRefresh() {
        // Marks that MainActivity must also refresh when this screen closes, then reloads the same
        // appraisal.
        isRefrsh = true;
        doRequest(UserSessionManager.getInstance(this).getUserId(), appraiseId);
    }
}
