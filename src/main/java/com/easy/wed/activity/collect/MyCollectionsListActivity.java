/*
 * Shows the signed-in user's favorite counts in four categories and opens a detail list for
 * whichever category is tapped. initView binds the four rows, their count labels and the
 * navigation bar, and registers this activity as their click listener. initData then issues one
 * GET for the counts, using the session user's uid, and the success callback writes each count
 * into its label. A row click goes through onUIButtonClick to jumptoActivity, which passes a
 * category key and a page title to CollectDetailListActivity.
 */
package com.easy.wed.activity.collect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.CollectListBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class MyCollectionsListActivity extends AbstractSwipeBackBaseActivity {

    /**
     * Each row view below pairs with the count label of the same category, in the order opus,
     * planner, hotel and post.
     */
    private RelativeLayout collectlist_rela_wedworks;
    private RelativeLayout collectlist_rela_planner;
    private RelativeLayout collectlist_rela_hotels;
    private RelativeLayout collectlist_rela_community;
    private TextView collectlist_tv_wedworksnums;
    private TextView collectlist_tv_plannernums;
    private TextView collectlist_tv_hotelsnums;
    private TextView collectlist_tv_communitynums;
    private TextView btn_back;
    private TextView txt_title;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_collectlist);
    }

    @Override
    protected void initView() {
        collectlist_rela_wedworks = (RelativeLayout) findViewById(R.id.collectlist_rela_wedworks);
        collectlist_rela_planner = (RelativeLayout) findViewById(R.id.collectlist_rela_planner);
        collectlist_rela_hotels = (RelativeLayout) findViewById(R.id.collectlist_rela_hotels);
        collectlist_rela_community = (RelativeLayout) findViewById(R.id.collectlist_rela_community);
        collectlist_tv_wedworksnums = (TextView) findViewById(R.id.collectlist_tv_wedworksnums);
        collectlist_tv_plannernums = (TextView) findViewById(R.id.collectlist_tv_plannernums);
        collectlist_tv_hotelsnums = (TextView) findViewById(R.id.collectlist_tv_hotelsnums);
        collectlist_tv_communitynums = (TextView) findViewById(R.id.collectlist_tv_communitynums);
        btn_back = (TextView) findViewById(R.id.navigation_btn_back);
        txt_title = (TextView) findViewById(R.id.navigation_txt_title);
        // The switch in onUIButtonClick handles these five view ids; the back button and all four
        // rows share that one handler.
        btn_back.setOnClickListener(this);
        collectlist_rela_wedworks.setOnClickListener(this);
        collectlist_rela_planner.setOnClickListener(this);
        collectlist_rela_hotels.setOnClickListener(this);
        collectlist_rela_community.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        txt_title.setText("我的收藏");
        // The uid is read from the session's current user, so this screen expects a logged-in
        // session. The count labels must already be bound, because the response callback writes
        // into them.
        this.getCollectNumRequest(UserSessionManager.getInstance(this).getUserInfo().getUid());
    }


    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()) {
            // Each row maps to a category key sent as the "type" extra: opus, planner, hotel or
            // post. These match the getters read in bindCollectList. A view id not listed falls
            // through with no action.
            case R.id.collectlist_rela_wedworks:
                jumptoActivity(CollectDetailListActivity.class, "opus", "我收藏的婚礼作品");
                break;
            case R.id.collectlist_rela_planner:
                jumptoActivity(CollectDetailListActivity.class, "planner", "我收藏的婚礼策划商家");
                break;
            case R.id.collectlist_rela_hotels:
                jumptoActivity(CollectDetailListActivity.class, "hotel", "我收藏的婚宴酒店");
                break;
            case R.id.collectlist_rela_community:
                jumptoActivity(CollectDetailListActivity.class, "post", "我收藏的社区帖子");
                break;
            case R.id.navigation_btn_back:
                finish();
                break;
        }
    }

    /**
     * Builds an explicit intent carrying two string extras, "type" and "title", for the target
     * screen to read. It accepts any Activity class, but this class only ever passes
     * CollectDetailListActivity.
     */
    public void jumptoActivity(Class<? extends Activity> target, String type, String title) {
        Intent i = new Intent(this, target);
        i.putExtra("type", type);
        i.putExtra("title", title);
        startActivity(i);

    }

    @Override
    protected void dealloc() {

    }


    public void getCollectNumRequest(String uid) {

        // The task parses the response into the CollectListBean class given as its last argument
        // before onSuccess receives it.
        HttpRequestTask<CollectListBean> request = new HttpRequestTask<CollectListBean>(
                new HttpHandlerCoreListener<CollectListBean>() {
                    @Override
                    public void onSuccess(CollectListBean responseEntity) {
                        bindCollectList(responseEntity);
                    }

                    // getData() is read once per label, and each category value is passed straight
                    // to setText in the same order as the row fields.
                    public void bindCollectList(CollectListBean responseEntity) {
                        Logger.log("info", "responseEntity==>" + responseEntity.toString());
                        collectlist_tv_wedworksnums.setText(responseEntity.getData().getOpus());
                        collectlist_tv_plannernums.setText(responseEntity.getData().getPlanner());
                        collectlist_tv_hotelsnums.setText(responseEntity.getData().getHotel());
                        collectlist_tv_communitynums.setText(responseEntity.getData().getPost());
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            // The error text is wrapped in a ServerFailedException with code
                            // "201", then thrown and caught at once. This way ErrorHandler
                            // receives it as an ordinary exception, with this activity as context.
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            ErrorHandler.handleException(MyCollectionsListActivity.this, e);
                        }
                    }

                }, CollectListBean.class);

        request.setLoadingType(LoadingType.SHOW);
        // A GET to the favorite-list path, with request parameters built from the uid by
        // RequestParams2.userTokenParams.
        request.execute(
                MyCollectionsListActivity.this,
                "http://app.service.example",
                "/favorite/getFavoriteList",
                RequestParams2.userTokenParams(uid),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);

    }

}
