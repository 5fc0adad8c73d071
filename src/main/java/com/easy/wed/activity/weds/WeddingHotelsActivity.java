/*
 * Shows a paged, filterable list of wedding-banquet hotels for one city site, and opens a hotel's
 * web page when a row is tapped. At startup two independent GET requests run: one fetches the city
 * site list and one fetches the filter dictionary. When the dictionary arrives it is stored as
 * weddingHotel, and with refresh set a POST for page defaultIndex follows; its rows replace or
 * extend listData. The popups, the inline filter bar, pull-up loading and returned results all
 * adjust defaultIndex, siteId or the selected filters before calling request, so those fields are
 * the shared state every list request is built from.
 */
package com.easy.wed.activity.weds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.SettingSubstationActivity;
import com.easy.wed.activity.adapter.FilterHListAdapter;
import com.easy.wed.activity.adapter.WeddingHotelAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.bean.WeddingHotelListBean;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;
import com.easy.wed.activity.bean.WeddingHotelsBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.FilterMorePopupWindow;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.greendroid.widget.HorizontalListView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ZoomAnimator;
import com.google.gson.GsonBuilder;

/**
 * 婚宴酒店
 */
public class WeddingHotelsActivity extends AbstractSwipeBackBaseActivity
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Request code for the city picker. onActivityResult pairs it with RESULT_CODE for keyword
     * results and with result code 2002 for a city change.
     */
    private static final int REQ_CODE = 2000;
    private static final int RESULT_CODE = 2001;
    private final static String LOGTAG = LogTagUtil.getTag(WeddingHotelsActivity.class);
    private TextView btnBack = null;
    private TextView txtTitle = null;
    private TextView btnFilter = null;
    private TextView btnSearch = null;
    private PullToRefreshListView pullListView = null;
    private WeddingHotelAdapter mAdapter = null;
    private LinearLayout filterLayout = null;
    private LayoutInflater mInflater = null;
    /**
     * Page size sent as a string with every list request.
     */
    private int defaultPageSize = 10;
    /**
     * Page number sent with the next list request. Filter changes, popups and keyword results
     * reset it to 1, while pull-up refresh copies it from the last loaded row's page.
     */
    private int defaultIndex = 1;
    /**
     * Backing list shared with mAdapter. It is changed in place and followed by
     * notifyDataSetChanged so the adapter sees each change.
     */
    private List<WeddingHotelListInfoBean> listData = null;
    private ProgressWheel loadingView = null;
    private ViewAnimator viewAnimator;
    private LinearLayout btnSwitch = null;
    private TextView txtCurCity = null;
    // 筛选
    private TextView txtCurArea = null;
    private TextView txtCurMore = null;
    private TextView txtCurSort = null;
    private LinearLayout cityLin = null;
    private LinearLayout areaLin = null;
    private LinearLayout moreLin = null;
    private LinearLayout sortLin = null;

    /**
     * Filter dictionary from the last successful dictionary request. It is null until then, and
     * the area, more and sort buttons return early while it is null.
     */
    private WeddingHotelsBean weddingHotel;

    /**
     * When non-null, this overrides the session's site id in getSiteId. It is set from the city
     * label's tag, from the selected entry of the city list, or from the city picker's extras.
     */
    private String siteId = null; //市场ID
    /**
     * When non-null, this overrides the session's substation name in getCityName. It is cleared
     * again in onActivityResult when it no longer starts with the session's selected city name.
     */
    private String cityName = null; //城市名称

    /**
     * One radio popup serves the city, area and sort choices, told apart by the mode number passed
     * to showPopup. onPopViewListener receives its changes.
     */
    private FilterRadioPopupWindow filterRadioPopupWindow = null;
    private FilterMorePopupWindow filterMorePopupWindow = null;

    // 城市
    private List<SubstationDicInfoBean> cityList = new ArrayList<SubstationDicInfoBean>();

    /**
     * Dictionary type sent as cityType with every city-list request.
     */
    private final String siteType = "1437";//字典查询婚宴酒店站点

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wedding_hotels);
        // Kept for inflating one row per filter group in initFilterView.
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        txtTitle.setText(getString(R.string.text_wedding_hotels_title));

        btnFilter = (TextView) findViewById(R.id.navigation_btn_filter);
        btnSearch = (TextView) findViewById(R.id.navigation_btn_search);
        btnSwitch = (LinearLayout) findViewById(R.id.activity_wedding_hotel_btn_switch_site);
        txtCurCity = (TextView) findViewById(R.id.activity_wedding_hotels_cur_city);// 切换城市
        txtCurArea = (TextView) findViewById(R.id.activity_wedding_hotels_area_tv);// 切换区域
        txtCurMore = (TextView) findViewById(R.id.activity_wedding_hotels_more_tv);// 更多
        txtCurSort = (TextView) findViewById(R.id.activity_wedding_hotels_cur_sort);// 排序

        cityLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_city_lin);
        areaLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_area_lin);
        moreLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_more_lin);
        sortLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_sort_lin);

        // The mode is set below to PULL_FROM_END, so the only refresh gesture is pulling past the
        // last row, and that gesture calls refresh() to load further rows.
        pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_hotels_pullListView);
        /*
         * Pull-Down to Refresh
         * Pull-Up to Load More
         * Pull Up & Down to both Refresh & Load More
         * Disabled
         */
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        filterLayout = (LinearLayout) findViewById(R.id.activity_weddinghotels_filter_layout);
        listData = new ArrayList<WeddingHotelListInfoBean>();
        mAdapter = new WeddingHotelAdapter(this, listData);

        // The empty view holds the progress wheel and a ViewAnimator. Child 0 is shown while a
        // request runs and child 1 after an empty or failed list response. The list shows this
        // view only while the adapter has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view_bar_layout, null);
        loadingView = (ProgressWheel) view.findViewById(R.id.empty_view_bar_loadingview);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.empty_view_bar_viewanimator);

        pullListView.setEmptyView(view);
        pullListView.setAdapter(mAdapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        filterRadioPopupWindow = new FilterRadioPopupWindow(this, onPopViewListener);
        filterMorePopupWindow = new FilterMorePopupWindow(this, onMorePopViewListener);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnScrollListener(this);

        // The activity is registered as the click listener for all eight views, and
        // onUIButtonClick below switches on these same ids.
        btnSwitch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        cityLin.setOnClickListener(this);
        areaLin.setOnClickListener(this);
        moreLin.setOnClickListener(this);
        sortLin.setOnClickListener(this);
    }

    /**
     * Reacts to a choice in the radio popup by restarting the list from an empty state at page 1,
     * with the empty view's loading child shown.
     */
    FilterRadioPopupWindow.OnPopViewListener onPopViewListener = new FilterRadioPopupWindow.OnPopViewListener() {

        @Override
        public void onChange(int postiong) {
            Logger.log(LOGTAG, "siteId=" + siteId);
            // siteId changes only when the city label carries a tag; without one, the previous
            // value is kept.
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            defaultIndex = 1;
            listData.clear();
            if (viewAnimator != null) {
                viewAnimator.setDisplayedChild(0);
            }
            mAdapter.notifyDataSetChanged();
            // A value of 0 goes through doRequest, so the dictionary for the new site replaces
            // weddingHotel before page 1 is fetched. Any other value keeps the dictionary and
            // refetches using the current selections.
            if (postiong == 0)
                doRequest(getSiteId(), true);
            else
                request(getWeddingHotel().getSelectedList(), true, "", getSiteId());

        }
    };

    /**
     * Makes the same reset as the radio listener, but always refetches page 1 with the current
     * selections and never reloads the dictionary.
     */
    FilterMorePopupWindow.OnPopViewListener onMorePopViewListener = new FilterMorePopupWindow.OnPopViewListener() {

        @Override
        public void onChange(int postiong) {
            Logger.log(LOGTAG, "siteId=" + siteId);
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            defaultIndex = 1;
            listData.clear();
            if (viewAnimator != null) {
                viewAnimator.setDisplayedChild(0);
            }
            mAdapter.notifyDataSetChanged();
            request(getWeddingHotel().getSelectedList(), true, "", getSiteId());
        }
    };

    private void refresh() {
        // The city list is retried here if an earlier request left it empty, which is also what
        // keeps the city popup from opening.
        if (cityList == null || cityList.size() == 0) {
            doCityListRequest(siteType, getCityName());//请求城市列表
        }
        if (listData != null && !listData.isEmpty()) {
            // The page is taken from the last loaded row rather than counted locally. For example,
            // if that row reports page 2, page 2 is requested with refresh false and the returned
            // rows are added after the existing ones.
            defaultIndex = listData.get(listData.size() - 1).getPage();
        }
        // Without a dictionary, the dictionary is loaded first and its response fetches page
        // defaultIndex with refresh true. Otherwise the list is requested directly in append mode.
        if (getWeddingHotel() == null) {
            doRequest(getSiteId(), true); //婚宴酒店筛选字典查询
        } else {
            request(getWeddingHotel().getSelectedList(), false, "", getSiteId());//加载婚宴酒店列表
        }
    }

    @Override
    protected void initData() {
        // Both requests start with session values here because siteId and cityName are still null.
        // Only the list request is chained, and it is chained to the dictionary response, so the
        // two responses may arrive in either order.
        txtCurCity.setText(getCityName());
        doCityListRequest(siteType, getCityName());//请求城市列表
        doRequest(getSiteId(), true); //婚宴酒店筛选字典查询
    }

    private String getCityName() {
        // Falls back to the session's substation name while cityName is null.
        return cityName != null ? cityName : UserSessionManager.getInstance(this).findSubstation().getName();
    }

    private String getSiteId() {
        // Falls back to the session's site id, converted to a String by concatenation, while
        // siteId is null.
        return siteId != null ? siteId
                : UserSessionManager.getInstance(this).findSubstation().getSiteId() + "";
    }

    @Override
    protected void onUIButtonClick(View v) {
        // Every popup is anchored to the switch-site bar. Each popup branch returns early when its
        // data is missing: an empty city list, or no dictionary yet.
        switch (v.getId()) {
            case R.id.activity_wedding_hotels_cur_city_lin:
            case R.id.activity_wedding_hotels_cur_city:
                if (cityList == null || cityList.size() == 0)
                    return;
                // Mode 0 is passed with the city list. onPopViewListener treats a value of 0 as a
                // site change and reloads the dictionary.
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site),
                        cityList, 0, txtCurCity, cityLin);
                break;
            case R.id.activity_wedding_hotels_cur_sort_lin:
            case R.id.activity_wedding_hotels_cur_sort:

                if (getWeddingHotel() == null)
                    return;
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site),
                        getWeddingHotel().getSelectedList().get(1).getFilterList(), 3, txtCurSort, sortLin);
                break;
            case R.id.navigation_btn_back:
                finish();
                break;
            case R.id.activity_wedding_hotel_btn_switch_site:
                onIntentSite();
                break;
            case R.id.activity_wedding_hotels_cur_area_lin:
            case R.id.activity_wedding_hotels_area_tv:
                if (getWeddingHotel() == null)
                    return;
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site),
                        getWeddingHotel().getSelectedList().get(0).getFilterList(), 2, txtCurArea, areaLin);
                break;
            case R.id.activity_wedding_hotels_cur_more_lin:
            case R.id.activity_wedding_hotels_more_tv:
                if (getWeddingHotel() == null)
                    return;
                // The more popup receives the whole selected filter list rather than a single
                // group.
                filterMorePopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site),
                        getWeddingHotel().getSelectedList(), 2, txtCurMore, moreLin);
                break;
            case R.id.navigation_btn_filter:
                showFilter();
                break;
            case R.id.navigation_btn_search:
                // An analytics event naming the current page is tracked before search opens. A
                // JSONException here is only printed, and tracking still runs with the object as
                // it stands.
                JSONObject json = new JSONObject();
                try {
                    json.put("发生页面",
                            "酒店列表页");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json != null) {
                    ZhugeSDK.getInstance().track(this, "搜索", json);
                }

                // Search is opened for a result with request code 1000. onActivityResult acts on
                // that code only together with result code 1.
                onIntent(WeddingSearchHotelsActivity.class);
                break;
        }

    }

    /**
     * 跳转Activity
     *
     * @param clazz
     */
    private void onIntent(Class<? extends Activity> clazz) {
        // Every activity opened through this method reports back to onActivityResult with request
        // code 1000.
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, 1000);

    }

    private void onIntentSite() {
        // The current city name is passed as the cityName extra. The picker's answer comes back
        // with REQ_CODE.
        Intent intent = new Intent(this, SettingSubstationActivity.class);
        intent.putExtra("cityName", getCityName());
        startActivityForResult(intent, REQ_CODE);
    }

    @Override
    protected void dealloc() {
    }

    /**
     * show HotelFilter
     */
    private void showFilter() {
        // Toggles the inline filter bar by its current visibility with a slide animation.
        // Scrolling and row taps also hide it.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
        } else {
            ZoomAnimator.slideUpIn(this, filterLayout);
        }
    }

    /**
     * 初始化筛选视图
     *
     * @throws Exception
     */
    private void initFilterView(List<FilterListBean> filterInfoList) throws Exception {
        // Clearing the bar first keeps repeated calls from stacking duplicate rows. After that,
        // one row is inflated per filter group, and its FilterHListAdapter is stored as that row's
        // tag.
        filterLayout.removeAllViews();
        for (int i = 0; i < filterInfoList.size(); i++) {
            final FilterListBean filter = filterInfoList.get(i);
            View view = mInflater.inflate(R.layout.filter_layout, null);
            TextView filterName = (TextView) view.findViewById(R.id.filter_layout_filterName);
            HorizontalListView filterhList = (HorizontalListView) view.findViewById(R.id.filter_layout_hlist);

            filterName.setText(filter.getFilterName());
            // This local adapter shadows the mAdapter field. The click listener captures this
            // per-row adapter and this group's option list, so a tap refreshes only its own row.
            final FilterHListAdapter mAdapter = new FilterHListAdapter(this, filter.getFilterList());

            filterhList.setAdapter(mAdapter);
            view.setTag(mAdapter);
            filterhList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setFilterSelect(mAdapter, filter.getFilterList(), position);
                }
            });
            filterLayout.addView(view);
        }

    }

    /**
     * 设置搜索项的选中状态
     *
     * @param mAdapter
     * @param position
     */
    private void setFilterSelect(FilterHListAdapter mAdapter, List<FilterInfoBean> filterList, int position) {
        // Selection is single-choice within a group: the tapped option gets 1 and every other
        // option in the same list gets 0, compared by reference. For example, with options A, B, C
        // where B is selected, tapping C leaves A=0, B=0, C=1.
        FilterInfoBean filterInfo = filterList.get(position);
        filterInfo.setIsSelected(1);
        for (int i = 0; i < filterList.size(); i++) {
            FilterInfoBean _filterInfo = filterList.get(i);
            if (_filterInfo != filterInfo)
                _filterInfo.setIsSelected(0);
        }
        mAdapter.notifyDataSetChanged();
        // Any selection change restarts paging at 1 and refetches with refresh true, so the new
        // rows replace the old ones.
        defaultIndex = 1;
        request(getWeddingHotel().getSelectedList(), true, "", getSiteId());
    }

    private void request(List<FilterListBean> filterList, boolean refresh, String keyWords, String siteId) {
        // The selected filter list is serialized with a default Gson instance into one JSON
        // string, which is sent as the filter parameter.
        String filter = new GsonBuilder().create().toJson(filterList);
        Logger.log(LOGTAG, "filter:" + filter);
        // The loading child and wheel are shown before the request. initListViewData or onFailure
        // hides the wheel again.
        showLoading();//显示加载进度条
        // Both numbers go out as strings. With the defaults, pageSize is "10" and pageNumber is
        // "1".
        doRequestList(defaultPageSize + "", defaultIndex + "", filter, refresh, keyWords, siteId);
    }

    /**
     * 初始化各下拉框的内容
     *
     * @param responseEntity
     */
    private void initFilterViewData(WeddingHotelsBean responseEntity, boolean refresh) {

        try {
            // Stores the new dictionary, then resets the area, more and sort labels to their
            // default text, grey color and down arrow, so the labels no longer show choices from
            // the previous dictionary.
            setWeddingHotel(responseEntity);
            txtCurArea.setText("区域");
            txtCurMore.setText("更多");
            txtCurSort.setText("排序");
            txtCurArea.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurArea.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurMore.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurMore.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurSort.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.down_new_bg), null);
            // The dictionary triggers a list fetch only when refresh is true, and every doRequest
            // call in this class passes true.
            if (refresh) {
                request(getWeddingHotel().getSelectedList(), true, "", getSiteId());
            }
        } catch (Exception e) {
            ErrorHandler.handleException(getBaseContext(), e);
        }
    }

    /**
     * 筛选项请求
     */
    private void doRequest(String siteId, boolean refresh) {
        // Loads the filter dictionary for a site with a GET that does not read the cache. The
        // anonymous listener captures refresh, which is effectively final.
        HttpRequestTask<WeddingHotelsBean> requestTask = new HttpRequestTask<>(new HttpHandlerCoreListener<WeddingHotelsBean>() {

            @Override
            public void onSuccess(WeddingHotelsBean responseEntity) {
                handleBean(responseEntity);
            }

            public void handleBean(WeddingHotelsBean responseEntity) {
                initFilterViewData(responseEntity, refresh);
            }

            @Override
            public void onFailure(String status) {
                try {
                    // A failure is wrapped in a ServerFailedException with code "201" and the
                    // server status, then thrown and caught at once so it goes through
                    // ErrorHandler. The list view is left unchanged.
                    throw new ServerFailedException("201", status);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, WeddingHotelsBean.class);
        requestTask.execute(this, "http://app.example", "/hotel/hotel-select",
                RequestParams2.siteQueryParams(siteId), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * 城市列表请求
     */
    private void doCityListRequest(String cityType, String siteName) {
        // Requests the city sites for the dictionary type and current name. On success,
        // initCityList rebuilds cityList, and exceptions there go to ErrorHandler.
        HttpRequestTask<SubstationDicBean> requestTask = new HttpRequestTask<>(new HttpHandlerCoreListener<SubstationDicBean>() {

            @Override
            public void onSuccess(SubstationDicBean responseEntity) {
                handleBean(responseEntity);
            }

            public void handleBean(SubstationDicBean responseEntity) {
                try {
                    initCityList(responseEntity);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }

            @Override
            public void onFailure(String status) {
                try {
                    throw new ServerFailedException("201", status);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, SubstationDicBean.class);
        requestTask.execute(this, "http://app.example", "/hotel/site-list",
                RequestParams2.siteInfoParams(cityType, siteName), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * 初始化城市列表
     */
    public void initCityList(SubstationDicBean bean) {
        // Clearing before refilling keeps repeated responses from duplicating cities. A null bean
        // leaves the list empty, which blocks the city popup.
        cityList.clear();
        if (bean != null) {
            for (SubstationDicInfoBean sb : bean.getList()) {
                // Each entry flagged is_selected 1 sets siteId, cityName and the label, and is
                // marked checked. If several entries are flagged, the last one wins; if none is,
                // the earlier siteId and cityName stay.
                if (sb.getIs_selected() == 1) {
                    siteId = sb.getSiteId() + "";
                    cityName = sb.getName();
                    txtCurCity.setText(getCityName());
                    sb.setIsChecked(1);
                }
            }
            // The same entry objects are kept, so the checked flags set above stay visible to the
            // city popup.
            cityList.addAll(bean.getList());
        }
    }

    /**
     * 接收返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        //关键字查询
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            // A keyword is applied only for REQ_CODE with RESULT_CODE. In that case rows are
            // cleared, paging restarts at 1, and the keyword is sent with the current filters.
            if (bundle.containsKey("searchData")) {

                String searchData = bundle.getString("searchData");

                if (requestCode == REQ_CODE && resultCode == RESULT_CODE) {
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                    defaultIndex = 1;
                    request(getWeddingHotel().getSelectedList(), true, searchData, getSiteId());
                }
            }


            //切换城市
            if (requestCode == REQ_CODE && resultCode == 2002) {
                Logger.log(LOGTAG, "bundle:" + bundle);
                cityName = bundle.getString("cityName");
                siteId = bundle.getString("cityCode");
                txtCurCity.setText("当前城市:" + getCityName());
            }
            // Result 1 for request 1000 checks whether cityName still starts with the session's
            // selected city name. For example, with cityName "Shanghai City", a session value of
            // "Shanghai" changes nothing, while "Beijing" clears cityName and reloads the city
            // list and the dictionary.
            if (requestCode == 1000 && resultCode == 1) {
                if (cityName != null && !cityName.startsWith(UserSessionManager.getInstance(this).getSelectedCityName())) {
                    cityName = null;
                    txtCurCity.setText(getCityName());
                    doCityListRequest(siteType, getCityName());//请求城市列表
                    doRequest(getSiteId(), true); //婚宴酒店筛选字典查询
                }

            }
        }
    }

    /**
     * 初始化列表数据
     *
     * @param responseEntity
     */
    private void initListViewData(WeddingHotelListBean responseEntity, boolean refresh) {

        // A non-empty response replaces the rows when refresh is true and appends them otherwise.
        // For example, with 10 rows shown, an append that returns 10 rows leaves 20. An empty
        // response with rows already shown only shows a toast and keeps the rows.
        if (responseEntity != null && responseEntity.getList() != null && responseEntity.getList().size() > 0) {
            if (refresh) {
                listData.clear();
            }
            listData.addAll(responseEntity.getList());
            mAdapter.notifyDataSetChanged();
        } else if (listData.size() > 0) {
            Toast.makeText(this, "没有更多内容了…", Toast.LENGTH_SHORT).show();
        }
        // 判断是否数据为空
        if (responseEntity == null || responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            viewAnimator.setDisplayedChild(1);
        }

        // The wheel is hidden on every path, including empty responses.
        unShowLoading();
    }

    /**
     * 婚宴酒店列表请求
     *
     * @param keyword
     */
    private void doRequestList(String pageSize, String pageNumber, String filter, final boolean refresh,
                               String keyword, String siteId) {

        // Posts one page of the hotel list without reading the cache. The captured refresh flag
        // decides in initListViewData whether rows are replaced or appended.
        HttpRequestTask<WeddingHotelListBean> requestTask = new HttpRequestTask<>(
                new HttpHandlerCoreListener<WeddingHotelListBean>() {

                    @Override
                    public void onSuccess(WeddingHotelListBean responseEntity) {
                        handleBean(responseEntity);
                    }

                    public void handleBean(WeddingHotelListBean responseEntity) {
                        Logger.log(LOGTAG, "responseEntity:" + responseEntity);
                        // The pull indicator is ended around the list update, so the footer resets
                        // whether or not rows change.
                        pullListView.onRefreshComplete();
                        initListViewData(responseEntity, refresh);
                        pullListView.onRefreshComplete();

                    }

                    @Override
                    public void onFailure(String status) {
                        try {
                            // A failure shows the empty child, hides the wheel and ends the pull
                            // indicator before reporting, so the screen never stays in the loading
                            // state. Existing rows remain.
                            viewAnimator.setDisplayedChild(1);
                            unShowLoading();
                            pullListView.onRefreshComplete();
                            throw new ServerFailedException("201", status);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }
                }, WeddingHotelListBean.class);
        // Progress for this task is shown through the activity's own wheel, which request()
        // starts, rather than through the task's loading type.
        requestTask.setLoadingType(LoadingType.UNSHOW);
        // searchParams receives the page size, page number, filter JSON, keyword and site id, plus
        // two fixed trailing values, "" and "0".
        requestTask.execute(this,
                "http://app.example",
                "/hotel/hotel-list",
                RequestParams2.searchParams(pageSize, pageNumber, filter, keyword, siteId, "", "0"),
                TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

    // =============== 控制分割线 ===============

    /**
     * 处理返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and reports the key as handled. All other
        // keys go to the superclass.
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    public WeddingHotelsBean getWeddingHotel() {
        // Null until the first dictionary response. Callers such as the popups and the keyword
        // result read the selected filter list from it.
        return weddingHotel;
    }

    public void setWeddingHotel(WeddingHotelsBean weddingHotel) {
        this.weddingHotel = weddingHotel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the filter bar is visible, a tap on a row only hides the bar and opens nothing.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
            return;
        }

        // Positions reported by the list are treated as one ahead of listData, and position 0 maps
        // to index 0 rather than -1. For example, position 3 reads listData index 2.
        int index = position > 0 ? position - 1 : position;
        WeddingHotelListInfoBean info = listData.get(index);
        onHotelDetials(info.getUrl(), info.getHotelName());
    }

    private void onHotelDetials(String url, String hotelName) {
        // Opens the hotel's web page with url and title extras, not for a result.
        Intent intent = new Intent(this, WeddingHotelWebActivity.class);
        intent.putExtra("url", url);
        Logger.log("info", "url=" + url);
        intent.putExtra("title", hotelName);
        startActivity(intent);
    }

    @Deprecated
    private void onHotelDetial(String hotelId) {
        Intent intent = new Intent(this, WeddingHotelDetailActivity.class);
        intent.putExtra("hotelId", hotelId);
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the filter bar if it is showing.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
        }
    }

    private void unShowLoading() {
        // INVISIBLE hides the wheel but keeps its space in the empty view's layout.
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showLoading() {
        // The empty view switches back to its loading child, and the wheel restarts from 0.
        viewAnimator.setDisplayedChild(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0);
        loadingView.setCallback(new ProgressWheel.ProgressCallback() {
            @Override
            public void onProgressUpdate(final float progress) {

                // Whenever progress reaches 0 it is pushed to 1, and whenever it reaches 1 it is
                // reset to 0, so the wheel keeps cycling until unShowLoading hides it.
                if (progress == 0) {
                    loadingView.setProgress(1f);
                } else if (progress == 1) {
                    loadingView.setProgress(0);
                }
            }
        });
    }
}
