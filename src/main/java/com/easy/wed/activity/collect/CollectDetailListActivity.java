/*
 * Shows one category of the user's favorites (works, planners, hotels or community posts) in a
 * paged pull-to-refresh list, chosen by the "type" extra. initData reads that type, builds only
 * that category's list and adapter, and asks the favorites endpoint for page 1. The refresh
 * listener in initView either clears and reloads from page 1 or fetches the next page, always
 * dispatching on the same type string. Each success handler stops the refresh animation, appends
 * the returned rows to the shared list and shows or hides the empty-state view by the total row
 * count. Row taps and adapter callbacks turn the tapped bean into an Intent for the matching
 * detail screen.
 */
package com.easy.wed.activity.collect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ShopperListAdapter;
import com.easy.wed.activity.adapter.WeddingCaseListAdapter;
import com.easy.wed.activity.adapter.WeddingHotelAdapter;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.HomeBean;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.ShopperListBean;
import com.easy.wed.activity.bean.ShopperListInfoBean;
import com.easy.wed.activity.bean.WeddingHotelListBean;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.activity.PostsDetailActivity;
import com.lib.community.adapter.CommunityNewAdapter;
import com.lib.community.bean.CommunityNewInfoBean;
import com.lib.community.bean.Cy_CollectCommunityBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.HttpRequestTask;
import unnamed.ErrorHandler;
import unnamed.ApiConfig;

/**
 * Description:我收藏的各类收藏详情
 */
public class CollectDetailListActivity extends AbstractSwipeBackBaseActivity {

    private TextView navigation_btn_back;
    private TextView navigation_txt_title;
    /**
     * Shown only while the current category's list holds no rows after a response; each init*Data
     * method hides it as soon as at least one row is held.
     */
    private LinearLayout collect_detail_lin_nodate;//无数据View
    private PullToRefreshListView listview;

    /**
     * Rows requested per page; sent as a decimal string, so every list request passes "10".
     */
    private static final int defaultPageSize = 10;
    /**
     * 1-based page of the next list request. It is reset to 1 on pull down and incremented before
     * each pull-up request, so after the initial load the first pull up asks for page 2 with size
     * 10.
     */
    private int pageNum=1;
	/**
	 * Category key read once in initData; "opus", "planner", "hotel" or "post" decides which list,
	 * adapter, request method and click route are in use. Every listener below switches on it
	 * again.
	 */
	private String type;

    //作品
	List<HomeInfoBean> opuslistData = null;
    /**
     * Of the four list and adapter pairs, only the one matching type is created in initData; the
     * others stay null, which is why every access to them sits inside a switch on type.
     */
    private WeddingCaseListAdapter opusAdapter = null;


    //策划师
    private List<ShopperListInfoBean> plannerlistData = null;
    private ShopperListAdapter plannerAdapter = null;

    //酒店
    private List<WeddingHotelListInfoBean> hotelListData = null;
    private WeddingHotelAdapter hotelAdapter = null;

    //社区贴子
    private List<CommunityNewInfoBean> postlistData = null;
    private CommunityNewAdapter postAdapter = null;

    private boolean isShowNodata;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_collectdetaillist);
    }

    @Override
    protected void initView() {
        navigation_btn_back= (TextView) findViewById(R.id.navigation_btn_back);
        navigation_txt_title= (TextView) findViewById(R.id.navigation_txt_title);
        collect_detail_lin_nodate= (LinearLayout) findViewById(R.id.collect_detail_lin_nodate);
        listview= (PullToRefreshListView) findViewById(R.id.collectdetaillist_lv);
        // Mode.BOTH enables both gestures, so the pull-down and pull-up callbacks of the
        // OnRefreshListener2 below are both reachable.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // Back button clicks are handled in onUIButtonClick, which closes the screen.
        navigation_btn_back.setOnClickListener(this);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // init for pull down
                    pageNum = 1;
                    // Pull down restarts paging: the held rows are cleared and the adapter
                    // notified before the request, so stale rows vanish at once, then page 1 is
                    // fetched. Clearing first is required because every success handler appends
                    // with addAll rather than replacing the list.
                    switch (type) {
                        case "opus":
                            opuslistData.clear();
                            opusAdapter.notifyDataSetChanged();
                            requestOpusList(""+pageNum,""+defaultPageSize);
                            break;
                        case "planner":
                            plannerlistData.clear();
                            plannerAdapter.notifyDataSetChanged();
                            requestPlannerList(""+pageNum,""+defaultPageSize);
                            break;
                        case "hotel":
                            hotelListData.clear();
                            hotelAdapter.notifyDataSetChanged();
                            requestHotelList(""+pageNum,""+defaultPageSize);
                            break;
                        case "post":
                            postlistData.clear();
                            postAdapter.notifyDataSetChanged();
                            requestPostRequest(""+pageNum,""+defaultPageSize);
                            break;
                    }

                } catch (Exception e) {
                    // Exceptions raised while resetting or starting the request go to ErrorHandler
                    // instead of escaping the refresh listener.
                    ErrorHandler.handleException(CollectDetailListActivity.this, e);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // Pull up does not clear anything: the next page's rows are appended after
                    // those already held. For example, after pages 1 and 2 of 10 rows each, this
                    // call requests page 3 and the list grows to up to 30 rows.
                    pageNum++;
                    switch (type) {
                        case "opus":
                            requestOpusList(""+pageNum,""+defaultPageSize);
                            break;
                        case "planner":
                            requestPlannerList(""+pageNum,""+defaultPageSize);
                            break;
                        case "hotel":
                            requestHotelList(""+pageNum,""+defaultPageSize);
                            break;
                        case "post":
                            requestPostRequest(""+pageNum,""+defaultPageSize);
                            break;
                    }

                } catch (Exception e) {
                    ErrorHandler.handleException(CollectDetailListActivity.this, e);
                }
            }

        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the wrapped ListView count the refresh header placed ahead of the
                // rows, so any position above 0 is shifted down by one to index the data list;
                // position 0 is used unchanged. Tapping the first data row reports 1 and reads
                // index 0.
                if(position>0){
                    position=position-1;
                }
                switch (type) {
                    case "opus":
                        HomeInfoBean opusitem = opuslistData.get(position);
                        onIntentOpusDetail(opusitem.getUrl(), opusitem.getShopperUid(), opusitem.getTitle());
                        break;
                    case "planner":
                        ShopperListInfoBean plannerListInfoBean = plannerlistData.get(position);
                        // Planner favorites with type 1 open the institution shop screen; any
                        // other type opens the planner shop web screen, which additionally
                        // receives act "1".
                        if (plannerListInfoBean.getType() == 1) {
                            onIntentPlannerShop(plannerListInfoBean);
                        } else {
                            onIntentPlannerView(plannerListInfoBean);
                        }
                        break;
                    case "hotel":
                        WeddingHotelListInfoBean hotelInfo = hotelListData.get(position);
                        onHotelDetials(hotelInfo.getUrl(), hotelInfo.getHotelName());
                        break;
                    case "post":
                        CommunityNewInfoBean commItem = postlistData.get(position);
                        onPostIntent(PostsDetailActivity.class, commItem);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The launching Intent must carry a "type" extra: a switch on a null String throws
        // NullPointerException, and an unrecognised value leaves every list, adapter and request
        // unset. The "title" extra goes straight into the navigation bar.
        type = getIntent().getStringExtra("type");
        navigation_txt_title.setText(getIntent().getStringExtra("title"));
        switch (type) {
            case "opus":
                opuslistData = new ArrayList<HomeInfoBean>();
                // Each adapter is built over the same list instance that the success handlers
                // later addAll into, so notifyDataSetChanged alone refreshes the rows; assigning a
                // new list to the field would detach it from the adapter.
                opusAdapter = new WeddingCaseListAdapter(this,opuslistData);
                requestOpusList(""+pageNum,""+defaultPageSize);
                listview.setAdapter(opusAdapter);
                //刷新赞数
                opusAdapter.setAdapterOnClickListener(new WeddingCaseListAdapter.AdapterOnClickListener() {
                    @Override
                    public void addUpvote(boolean isTrue, String opusId, int position) {
                        //刷新赞数
                        if (isTrue) {
                            // The row is updated locally before the server call. When isTrue,
                            // upvote_num 5 becomes 6 and is_upvote becomes 1; otherwise 5 becomes
                            // 4 and is_upvote becomes 0. The position given by the adapter indexes
                            // opuslistData directly.
                            opuslistData.get(position).setIs_upvote(1);
                            opuslistData.get(position).setUpvote_num(opuslistData.get(position).getUpvote_num() + 1);

                        } else {
                            opuslistData.get(position).setUpvote_num(opuslistData.get(position).getUpvote_num() - 1);
                            opuslistData.get(position).setIs_upvote(0);
                        }
                        opusAdapter.notifyDataSetChanged();
                        // The server toggle sends only the user id, app version and work id, not
                        // the new state; its success result is not used, and a failure is only
                        // reported, leaving the local count as already changed.
                        doRequestDianZan(UserSessionManager.getInstance(CollectDetailListActivity.this).getUserId(),
                                UserSessionManager.getInstance(CollectDetailListActivity.this).getAppVersion(), opusId);
                    }
                });
                break;
            case "planner":
                plannerlistData = new ArrayList<ShopperListInfoBean>();
                plannerAdapter = new ShopperListAdapter(this, plannerlistData);
                requestPlannerList(""+pageNum,""+defaultPageSize);
                listview.setAdapter(plannerAdapter);
                break;
            case "hotel":
                hotelListData = new ArrayList<WeddingHotelListInfoBean>();
                hotelAdapter = new WeddingHotelAdapter(this, hotelListData);
                requestHotelList(""+pageNum,""+defaultPageSize);
                listview.setAdapter(hotelAdapter);
                break;
            case "post":
                postlistData = new ArrayList<CommunityNewInfoBean>();
                // Besides the list and fragment manager, the post adapter takes a listener with
                // two callbacks: onSpecial opens the community list filtered by user and post
                // type, and onCommunityClick reuses onPostIntent exactly as a row tap does.
                postAdapter = new CommunityNewAdapter(this, getSupportFragmentManager(), postlistData,
                        new CommunityNewAdapter.OnCommunityListener() {
                            @Override
                            public void onSpecial(String postType,String typeTitle, String uid) {
                                Intent intent = new Intent();
                                // The target activity is named by its fully qualified class name
                                // within this app, so this file needs no compile-time reference to
                                // that class.
                                intent.setClassName(CollectDetailListActivity.this,"com.easy.wed.activity.community.CommunityListActivity");
                                intent.putExtra("userId", uid);
                                intent.putExtra("postType", postType);
                                intent.putExtra("typeTitle", typeTitle);
                                startActivity(intent);
                            }

                            @Override
                            public void onCommunityClick(CommunityNewInfoBean communityNewInfo) {
                                onPostIntent(PostsDetailActivity.class, communityNewInfo);
                            }
                        }, 1, 1);
                requestPostRequest(""+pageNum,""+defaultPageSize);
                listview.setAdapter(postAdapter);
                break;
        }
    }

    //===============监听开始===============
    @Override
    protected void onUIButtonClick(View v) {
        // Only the back button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void dealloc() {

    }
    //===============监听结束===============




    //===============赞开始===============
    //赞按钮 后台操作
    private void doRequestDianZan(String uid, String appVersion, String opusId) {
        // Posts the upvote toggle without a loading indicator and without reading cache, so the
        // user can keep scrolling while it runs.
        HttpRequestTask<AbstractBaseBean> mTaskNavdata = new HttpRequestTask<AbstractBaseBean>(
                new HttpHandlerCoreListener() {
                    @Override
                    public void onSuccess(Object resoult) {
                        onDianZanResult((AbstractBaseBean) resoult);
                    }

                    public void onDianZanResult(AbstractBaseBean data) {

                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            // The failure text is wrapped in a ServerFailedException with code
                            // "201" and thrown only to be caught right away, so ErrorHandler
                            // always receives an exception object; every list request below uses
                            // the same pattern.
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            ErrorHandler.handleException(CollectDetailListActivity.this, e);
                        }
                    }
                }, AbstractBaseBean.class);
        mTaskNavdata.setLoadingType(LoadingType.UNSHOW);
        mTaskNavdata.execute(this, "http://app.service.example", "/opus/opus-add-or-cancel-upvote",
                RequestParams2.opusDeviceParams(uid, appVersion, opusId),
                TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }
    //===============赞结束===============



    //================跳转开始================
    //跳到作品详情
    private void onIntentOpusDetail(String url, String shopperuid, String title) {
        // Opens the work's web detail page. A null or empty title falls back to a fixed default,
        // so the detail screen always gets a non-empty title.
        Intent intent = new Intent(this, PortfolioWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shopperUid", shopperuid);
        if (title != null && !title.equals("")) {
            intent.putExtra("title", title);
        } else {
            intent.putExtra("title", "作品详情");
        }
        startActivity(intent);
    }

    //跳到酒店详情
    private void onHotelDetials(String url, String hotelname) {
        Intent intent = new Intent(this, WeddingHotelWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", hotelname);
        startActivity(intent);
    }

    //跳到机构店铺
    private void onIntentPlannerShop(ShopperListInfoBean item) {
        Intent intent = new Intent(this, WedInstaitutionShopActivity.class);
        intent.putExtra("url", item.getShopperUrl());
        // The shopper uid is passed as a String by concatenating it with "". A null nickname falls
        // back to a fixed title, but an empty nickname is passed through unchanged.
        intent.putExtra("shopperUid", "" + item.getShopperuid());
        if (item.getNickname() != null) {
            intent.putExtra("title", item.getNickname());
        } else {
            intent.putExtra("title", "店铺详情");
        }
        startActivity(intent);
    }

    //跳到策划师店铺
    private void onIntentPlannerView(ShopperListInfoBean item) {
        // Same extras as the institution shop route plus act "1"; only the target screen differs,
        // chosen by the planner's type at the row tap.
        Intent intent = new Intent(this, PlannerShopWebActivity.class);
        intent.putExtra("url", item.getShopperUrl());
        intent.putExtra("shopperUid", "" + item.getShopperuid());
        intent.putExtra("act", "1");
        if (item.getNickname() != null) {
            intent.putExtra("title", item.getNickname());
        } else {
            intent.putExtra("title", "店铺详情");
        }
        startActivity(intent);
    }

    //跳各class
    public void jumptoActivity(Class<? extends Activity> cls, String param1, String param2,String title) {
        // Generic launcher that passes two values and a title as the "param1", "param2" and
        // "param3" extras of the given activity.
        Intent intent = new Intent(this, cls);
        intent.putExtra("param1", param1);
        intent.putExtra("param2", param2);
        intent.putExtra("param3", title);
        startActivity(intent);
    }

    //跳到帖子
    private void onPostIntent(Class<? extends Activity> cls, CommunityNewInfoBean postsModel) {
        // The viewer's id comes from the session, while the post author's uid, post id and post
        // type are turned into Strings with "" concatenation, so the detail screen reads all of
        // them as String extras.
        Intent intent = new Intent(this, cls);
        intent.putExtra("userId", UserSessionManager.getInstance(this).getUserId());
        intent.putExtra("puserId", "" + postsModel.getUid());
        intent.putExtra("postsId", "" + postsModel.getPostId());
        intent.putExtra("postsType", "" + postsModel.getPostType());
        intent.putExtra("postsUrl", postsModel.getPostUrl());
        intent.putExtra("shareTitle", postsModel.getTitle());
        intent.putExtra("shareContent", postsModel.getContent());
        intent.putExtra("status", postsModel.getStatusstring());
        // Started for a result with request code 1000 so the caller can tell this detail screen's
        // result apart from others.
        startActivityForResult(intent, 1000);
    }
    //================跳转结束================


    //***************************接口请求开始*********************************

    //作品列表网络请求
    private void requestOpusList(String page,String pageSize) {
        // Fetches one page of the signed-in user's favorites of kind "opus" as a GET with the
        // loading indicator shown and the cache not read. All four list requests hit the same
        // endpoint and differ only in the kind string and the result bean.
        HttpRequestTask<HomeBean> mTaskNavdata = new HttpRequestTask<HomeBean>(
                new HttpHandlerCoreListener() {
                    @Override
                    public void onSuccess(Object resoult) {
                        handleOpusList((HomeBean) resoult);
                    }

                    public void handleOpusList(HomeBean data) {
                        // The refresh animation is ended on both the success and failure paths, so
                        // a pull gesture never stays spinning after its request returns.
                        listview.onRefreshComplete();
                        initOpusListData(data);
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            listview.onRefreshComplete();
                            throw new ServerFailedException("201", error);
                        } catch (ServerFailedException e) {
                            ErrorHandler.handleException(CollectDetailListActivity.this, e);
                        }
                    }
                }, HomeBean.class);
        mTaskNavdata.setLoadingType(LoadingType.SHOW);
        mTaskNavdata.execute(this, "http://app.service.example", "/favorite/getFavoriteListByType",
                RequestParams2.deviceListParams(UserSessionManager.getInstance(this).getUserInfo().getUid(),
                        "opus", page,pageSize,UserSessionManager.getInstance(this).getAppVersion()),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    private void initOpusListData(HomeBean data) {
        // Expects a non-null bean with a non-null list; an empty page adds nothing and skips the
        // adapter notification but still re-evaluates the empty-state view.
        if (data.getList().size() > 0) {
            opuslistData.addAll(data.getList());
            opusAdapter.notifyDataSetChanged();
        }

        // The empty-state view follows the total rows held, not the last page, so an empty later
        // page keeps earlier rows visible. For example, 10 rows followed by an empty page 2 leaves
        // the view hidden.
        if (opuslistData.size() > 0 )
            collect_detail_lin_nodate.setVisibility(View.GONE);
        else
            collect_detail_lin_nodate.setVisibility(View.VISIBLE);

    }





    //策划师网络请求
    private void requestPlannerList(String page,String pageSize) {
        HttpRequestTask<ShopperListBean> mTaskNavdata = new HttpRequestTask<ShopperListBean>(
                new HttpHandlerCoreListener() {

                    @Override
                    public void onSuccess(Object resoult) {
                        handlePlannerList((ShopperListBean) resoult);
                    }

                    public void handlePlannerList(ShopperListBean data) {
                        // Unlike the works handler, merging is wrapped so that any exception from
                        // the planner data goes to ErrorHandler instead of escaping the callback.
                        try {
                            listview.onRefreshComplete();
                            initPlannerListData(data);
                        } catch (Exception e) {
                            ErrorHandler.handleException(CollectDetailListActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            listview.onRefreshComplete();
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            ErrorHandler.handleException(CollectDetailListActivity.this, e);
                        }
                    }
                }, ShopperListBean.class);
        mTaskNavdata.setLoadingType(LoadingType.SHOW);
        mTaskNavdata.execute(this, "http://app.service.example", "/favorite/getFavoriteListByType",
                RequestParams2.deviceListParams(UserSessionManager.getInstance(this).getUserInfo().getUid(),
                        "planner", page,pageSize,UserSessionManager.getInstance(this).getAppVersion()),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    private void initPlannerListData(ShopperListBean data) {
        // A null bean skips the append, but the empty-state view is still set from the rows
        // already held, so a failed parse on page 1 shows it.
        if (data != null) {
            plannerlistData.addAll(data.getList());
            plannerAdapter.notifyDataSetChanged();
        }

        if (plannerlistData.size() > 0 )
            collect_detail_lin_nodate.setVisibility(View.GONE);
        else
            collect_detail_lin_nodate.setVisibility(View.VISIBLE);

    }




    //酒店网络请求
    private void requestHotelList(String page,String pageSize) {
        HttpRequestTask<WeddingHotelListBean> mTaskNavdata = new HttpRequestTask<WeddingHotelListBean>(
                new HttpHandlerCoreListener() {

                    @Override
                    public void onSuccess(Object resoult) {
                        handleHotelList((WeddingHotelListBean) resoult);
                    }

                    public void handleHotelList(WeddingHotelListBean data) {
                        // Ends the refresh before merging the hotel page and again after it;
                        // calling it twice has the same visible result as calling it once.
                        listview.onRefreshComplete();
                        initListViewData(data);
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            listview.onRefreshComplete();
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            // Hotel failures are reported with the base context rather than the
                            // activity itself.
                            ErrorHandler.handleException(CollectDetailListActivity.this.getBaseContext(), e);
                        }
                    }
                }, WeddingHotelListBean.class);
        mTaskNavdata.setLoadingType(LoadingType.SHOW);
        mTaskNavdata.execute(this, "http://app.service.example", "/favorite/getFavoriteListByType",
                RequestParams2.deviceListParams(UserSessionManager.getInstance(this).getUserInfo().getUid(),
                        "hotel", page,pageSize,UserSessionManager.getInstance(this).getAppVersion()),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    private void initListViewData(WeddingHotelListBean data) {
        // Same merge rule as the planner list: a non-null page is appended, then the empty-state
        // view is set from the total hotel rows held.
        if (data != null) {
            hotelListData.addAll(data.getList());
            hotelAdapter.notifyDataSetChanged();
        }

        if (hotelListData.size() > 0 )
            collect_detail_lin_nodate.setVisibility(View.GONE);
        else
            collect_detail_lin_nodate.setVisibility(View.VISIBLE);

    }





    //请求帖子列表
    private void requestPostRequest(String page,String pageSize) {

        HttpRequestTask<Cy_CollectCommunityBean> mTaskNavdata = new HttpRequestTask<Cy_CollectCommunityBean>(
                new HttpHandlerCoreListener() {

                    @Override
                    public void onSuccess(Object resoult) {
                        handlePostList((Cy_CollectCommunityBean) resoult);

                    }

                    public void handlePostList(Cy_CollectCommunityBean cy_collectCommunityBean) {
                        listview.onRefreshComplete();
                        initPostListData(cy_collectCommunityBean);
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            listview.onRefreshComplete();
                            throw new com.easy.wed.common.ex.ServerFailedException("201", error);
                        } catch (com.easy.wed.common.ex.ServerFailedException e) {
                            ErrorHandler.handleException(CollectDetailListActivity.this, e);
                        }
                    }
                }, Cy_CollectCommunityBean.class);
        // The post request takes its host from ApiConfig.serverUrl and sets no loading type,
        // unlike the other three list requests.
        mTaskNavdata.execute(this, ApiConfig.serverUrl, "/favorite/getFavoriteListByType",
                RequestParams2.deviceListParams(UserSessionManager.getInstance(this).getUserInfo().getUid(),
                        "post", page,pageSize,UserSessionManager.getInstance(this).getAppVersion()),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    private void initPostListData(Cy_CollectCommunityBean cy_collectCommunityBean) {
        // A non-null bean's rows are appended to the post list, then the empty-state view is set
        // from the total posts held, for example hidden after a first page of 10 posts.
        if (cy_collectCommunityBean != null) {
            postlistData.addAll(cy_collectCommunityBean.getList());
            postAdapter.notifyDataSetChanged();
        }

        if (postlistData.size() > 0 )
            collect_detail_lin_nodate.setVisibility(View.GONE);
        else
            collect_detail_lin_nodate.setVisibility(View.VISIBLE);

    }




    //***************************接口请求结束*********************************








}
