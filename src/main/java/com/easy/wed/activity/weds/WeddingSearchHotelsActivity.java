/*
 * Drives a wedding-hotel search screen that combines keyword search, filter popups for city, area,
 * "more" and sort, a paged result list loaded by pulling from the bottom, and a stored search
 * history. On start it loads the city list and the filter definitions (weddingHotel); keyword
 * submits and filter changes then call request, which turns the selected filters into JSON and
 * posts them through doRequestList, whose results initListViewData adds to listData. defaultIndex,
 * isSearch, searchName and siteId are shared by every list request, so each path sets them before
 * calling request. Keyword search and the area, sort and more filters need weddingHotel to be
 * loaded first; isNull rejects the search and the click handlers do nothing while it is null.
 */
package com.easy.wed.activity.weds;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.SettingSubstationActivity;
import com.easy.wed.activity.adapter.SearchHistroyAdapter;
import com.easy.wed.activity.adapter.WeddingHotelAdapter;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.bean.WeddingHotelListBean;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;
import com.easy.wed.activity.bean.WeddingHotelsBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.FilterMorePopupWindow;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import unnamed.ImageFileUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ZoomAnimator;
import com.google.gson.GsonBuilder;

//酒店搜索界面
public class WeddingSearchHotelsActivity extends AbstractSwipeBackBaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Request code that onIntent and onIntentSite pass to startActivityForResult.
     */
    private static final int REQ_CODE = 2000;
    private static final int RESULT_CODE = 2001;
    private static final String LOGTAG = LogTagUtil.makeTag(WeddingSearchHotelsActivity.class);
    private LinearLayout clearLin; // 清空搜索记录的布局
    /**
     * 历史记录展示列表控件
     */
    private ListView histroyListView;

    private EditText search_et;             //输入框

    /**
     * 空数据提示
     */
    private ViewAnimator viewAnimator;


    @Override
    protected void setContentView() {
        // initView looks up its views in this layout.
        setContentView(R.layout.activity_wedding_search_hotels);
        mInflater = LayoutInflater.from(this);
    }

    // --------------------------------------- 私有成员变量 ---------------------------------------
    private WeddingHotelsBean weddingHotel; //分类搜索对象,可执行修改操作.
    /**
     * Message of the IllegalArgumentException that isNull throws on empty input; callers pass it
     * to ErrorHandler.
     */
    private final String valuse_isNull_Toast = "搜索内容不能为空";    //输入框为空Toast.
    /**
     * Set as the hint of search_et in initView.
     */
    private final String search_hint = "请输入酒店名或路名";

    // --------------------------------------- UI控件 ---------------------------------------
    private TextView btnBack = null;    //返回Button
    private TextView txtTitle = null;   //主题
    private ImageView btnSearch = null; //搜索Button
    private PullToRefreshListView pullListView = null;  //数据列表
    private WeddingHotelAdapter mAdapter = null;    //数据适配器
    private LinearLayout filterLayout = null;       //筛选布局
    private LayoutInflater mInflater = null;        //实例化布局
    /**
     * Sent as the page size of every hotel-list request.
     */
    private int defaultPageSize = 10;        //每页数量
    /**
     * Page number sent with the next list request: new searches and filter changes reset it to 1,
     * and refresh sets it to the page stored on the last loaded item.
     */
    private int defaultIndex = 1;            //默认待加载页码
    /**
     * The same list object is held by mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<WeddingHotelListInfoBean> listData = null;    //数据列表
    private ProgressWheel loadingView = null;       //等待加载中......

    // --------------------------------------- 筛选UI控件 ---------------------------------------
    private LinearLayout btnSwitch = null;
    private TextView txtCurCity = null;        //地区
    private TextView txtCurArea = null;        //区域
    private TextView txtCurMore = null;        //更多
    private TextView txtCurSort = null;        //排序依据
    private LinearLayout cityLin = null;
    private LinearLayout areaLin = null;
    private LinearLayout moreLin = null;
    private LinearLayout sortLin = null;

    /**
     * Stays null until the city-list response marks a selected site or a city pick puts a tag on
     * txtCurCity; until then getSiteId falls back to the session substation.
     */
    private String siteId = null;           //切换分站后的分站ID
    /**
     * Filled by initCityList; while it is null, getCityName falls back to the session substation
     * name.
     */
    private String cityName = null;         //切换分站后的分站名称

    private FilterRadioPopupWindow filterRadioPopupWindow = null;
    private FilterMorePopupWindow filterMorePopupWindow = null;

    /**
     * Filled by initCityList and shown by the city popup as type 0.
     */
    private List<SubstationDicInfoBean> cityList = new ArrayList<>();

    /**
     * Site type sent with the site-list request.
     */
    private final String siteType = "1437";
    /**
     * Sent with each list request: isNull sets it to "1" and both filter listeners set it to "0";
     * refresh resends whichever value was set last.
     */
    private String isSearch = "1";//是否为搜索("1")或筛选("0")
    /**
     * Last submitted keyword; it is sent with filter-driven requests as well, so a filter change
     * keeps the current keyword.
     */
    private String searchName = "";//输入框的内容
    private SearchHistroyAdapter searchHistroyAdapter = null;
    /**
     * 历史记录展示容器
     */
    private List<String> histroyData = new ArrayList<>();
    private LinearLayout btnClear = null;
    private LinearLayout histroyLin = null;
    private LinearLayout detailLin = null;
    /**
     * Used for the text of the clear-history dialog.
     */
    private Resources resources = null;

    /**
     * Binds every view, wires the click, scroll and refresh listeners, and starts with the result
     * panel (detailLin) hidden until a search runs.
     */
    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.base_search_title_layout_back);
        btnSwitch = (LinearLayout) findViewById(R.id.activity_wedding_hotel_btn_switch_site);
        txtCurCity = (TextView) findViewById(R.id.activity_wedding_hotels_cur_city);
        txtCurArea = (TextView) findViewById(R.id.activity_wedding_hotels_area_tv);
        txtCurMore = (TextView) findViewById(R.id.activity_wedding_hotels_more_tv);
        txtCurSort = (TextView) findViewById(R.id.activity_wedding_hotels_cur_sort);
        cityLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_city_lin);
        areaLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_area_lin);
        moreLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_more_lin);
        sortLin = (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_sort_lin);
        btnSearch = (ImageView) findViewById(R.id.base_search_title_layout_bt);
        search_et = (EditText) findViewById(R.id.base_search_title_layout_et);
        histroyListView = (ListView) findViewById(R.id.activity_search_main_search_list);
        btnClear = (LinearLayout) findViewById(R.id.activity_search_main_search_clear);
        histroyLin = (LinearLayout) findViewById(R.id.activity_hotels_search_histroy);
        detailLin = (LinearLayout) findViewById(R.id.activity_hotels_search_detail);
        search_et.setHint(search_hint);

        pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_hotels_pullListView);
        // Only pulling at the bottom triggers refresh, which is how later pages are loaded.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        filterLayout = (LinearLayout) findViewById(R.id.activity_weddinghotels_filter_layout);

        // 初始化数据展示列表
        listData = new ArrayList<>();
        // The adapter is built over listData, which is still empty here.
        mAdapter = new WeddingHotelAdapter(this, listData);

        // The empty view holds the loading wheel and a ViewAnimator: child 0 is shown while
        // loading and child 1 when a response is empty or fails. ListView shows it only while the
        // adapter has no items.
        final View view = LayoutInflater.from(this).inflate(R.layout.empty_view_bar_layout, null);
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
        // Both popups report the user's choice back through the listeners declared further down.
        filterRadioPopupWindow = new FilterRadioPopupWindow<>(this, onPopViewListener);
        filterMorePopupWindow = new FilterMorePopupWindow<>(this, onMorePopViewListener);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnScrollListener(this);
        btnSwitch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        cityLin.setOnClickListener(this);
        areaLin.setOnClickListener(this);
        moreLin.setOnClickListener(this);
        sortLin.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        searchHistroyAdapter = new SearchHistroyAdapter(this, histroyData);
        histroyListView.setAdapter(searchHistroyAdapter);
        histroyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a history entry fills the input and runs the same path as the search
                // button.
                searchName = histroyData.get(i).toString();
                search_et.setText(searchName);
                try {
                    isNull();
                } catch (Exception e) {
                    ErrorHandler.handleException(WeddingSearchHotelsActivity.this, e);
                }
                // The panels switch even when isNull threw and no request was sent.
                histroyLin.setVisibility(View.GONE);
                detailLin.setVisibility(View.VISIBLE);
            }
        });
        resources = getResources();
        // Hidden here so that the history panel is shown first.
        detailLin.setVisibility(View.GONE);
    }

    /**
     * Loads the next page after a bottom pull: the page value comes from the last loaded item and
     * is sent without incrementing. With an empty list, defaultIndex keeps its current value (1
     * after a reset). Because isReset is false, the results are appended.
     */
    private void refresh() {
        if (listData != null && !listData.isEmpty()) {
            defaultIndex = listData.get(listData.size() - 1).getPage();
        }
        request(getWeddingHotel().getSelectedList(), false, searchName, getSiteId(), isSearch);
    }

    @Override
    protected void initData() {
        txtCurCity.setText(getCityName());
        doCityListRequest(siteType, getCityName());
        doRequest(getSiteId(), false);
        showHistroy();
    }

    /*
     * 显示搜索历史记录
     * */
    public void showHistroy() {
        // Clears first so that reloading never duplicates entries.
        histroyData.clear();
        // Reads the history stored under the same key that isNull and the clear dialog write to; a
        // null result leaves the list empty.
        List<String> histroys = ImageFileUtil.loadHistory(this, "histroy_hotel");
        if (histroys != null)
            for (String string : histroys) {
                histroyData.add(string);
            }
        Logger.debug(LOGTAG, "histroyData=" + histroyData.toString());
        searchHistroyAdapter.notifyDataSetChanged();
        histroyLin.setVisibility(View.VISIBLE);
        // An empty history uses INVISIBLE, not GONE, so the panel keeps its space in the layout.
        if (histroyData.size() == 0) {
            histroyLin.setVisibility(View.INVISIBLE);
        } else {
            histroyLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the city chosen in this screen over the session substation.
     */
    private String getCityName() {
        return cityName != null ? cityName : UserSessionManager.getInstance(this).findSubstation().getName();
    }

    /**
     * Concatenating with "" turns the session site id into a String.
     */
    private String getSiteId() {
        return siteId != null ? siteId : "" + UserSessionManager.getInstance(this).findSubstation().getSiteId();
    }

    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_main_search_clear:
                // The confirm dialog is only shown when there is history to clear.
                if (histroyData != null && histroyData.size() != 0) {
                    new InCardMessageDialog(WeddingSearchHotelsActivity.this, resources.getString(R.string.txt_serach_hotel_histroy_dialog_notice),
                            "确定", "取消", new InCardMessageDialog.OnInputMileageChanged() {
                        @Override
                        public void onConfim() {
                            // Writes through saveHistory with an empty entry and the true flag,
                            // then reloads through showHistroy so the screen shows whatever
                            // storage now holds.
                            ImageFileUtil.saveHistory(WeddingSearchHotelsActivity.this, "", true, "histroy_hotel");
                            histroyData.clear();
                            showHistroy();
                            searchHistroyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
                    ).show();
                }
                break;
            case R.id.activity_wedding_hotels_cur_city_lin:
            case R.id.activity_wedding_hotels_cur_city:
                // All popups are anchored to the switch-site view. Type 0 makes onPopViewListener
                // reload the filter definitions for the chosen site.
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site), cityList, 0, txtCurCity, cityLin);
                break;
            case R.id.activity_wedding_hotels_cur_sort_lin:
            case R.id.activity_wedding_hotels_cur_sort:
                if (getWeddingHotel() == null) break;
                // The sort options come from index 1 of the selected filter list and use popup
                // type 3.
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site), getWeddingHotel().getSelectedList().get(1).getFilterList(), 3, txtCurSort, sortLin);
                break;
            case R.id.activity_wedding_hotels_cur_area_lin:
            case R.id.activity_wedding_hotels_area_tv:
                if (getWeddingHotel() == null) break;
                // The area options come from index 0 of the selected filter list and use popup
                // type 2.
                filterRadioPopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site), getWeddingHotel().getSelectedList().get(0).getFilterList(), 2, txtCurArea, areaLin);
                break;
            case R.id.activity_wedding_hotels_cur_more_lin:
            case R.id.activity_wedding_hotels_more_tv:
                if (getWeddingHotel() == null) break;
                // The "more" popup gets the whole selected filter list, and its listener always
                // requests the list.
                filterMorePopupWindow.showPopup(findViewById(R.id.activity_wedding_hotel_btn_switch_site), getWeddingHotel().getSelectedList(), 2, txtCurMore, moreLin);
                break;
            case R.id.base_search_title_layout_back:
                // Result code 1 is the same one the hardware back key returns in onKeyDown.
                setResult(1);
                finish();
                break;
            case R.id.base_search_title_layout_bt:
                try {
                    isNull();
                } catch (Exception e) {
                    ErrorHandler.handleException(WeddingSearchHotelsActivity.this, e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits a keyword search. Both checks run before any state changes, so a rejected search
     * leaves isSearch, defaultIndex and searchName as they were. Callers catch the
     * IllegalArgumentException and pass its message to ErrorHandler.
     */
    private void isNull() throws Exception {
        if ((search_et.getText().toString() == null || "".equals(search_et.getText().toString())))
            throw new IllegalArgumentException(valuse_isNull_Toast);
        if (getWeddingHotel() == null) throw new IllegalArgumentException("请求失败请检查网络是否连接");
        // Analytics events are only sent after validation passes.
        StatService.onEvent(this, "hotel_search", "pass", 1);
        isSearch = "1";//是否为输入框
        // A new keyword always starts again at page 1, and the request below passes isReset true
        // to drop the old results.
        defaultIndex = 1;
        searchName = search_et.getText().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("发生页面", "酒店搜索结果页");
            data.put("keywords", searchName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data != null) {
            ZhugeSDK.getInstance().track(this, "搜索", data);
        }
        // Stores the keyword under the key showHistroy reads.
        ImageFileUtil.saveHistory(this, searchName, false, "histroy_hotel");
        request(getWeddingHotel().getSelectedList(), true, searchName, getSiteId(), isSearch);
        histroyLin.setVisibility(View.GONE);
        detailLin.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the given activity and waits for a result under REQ_CODE.
     */
    private void onIntent(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivityForResult(intent, REQ_CODE);
    }

    private void onIntentSite() {
        Intent intent = new Intent(this, SettingSubstationActivity.class);
        // Passes the current city so the substation screen can show it.
        intent.putExtra("cityName", getCityName());
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Toggles the filter panel with a slide animation, based on whether it is visible now.
     */
    private void showFilter() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
        } else {
            ZoomAnimator.slideUpIn(this, filterLayout);
        }
    }

    @Override
    protected void dealloc() {

    }

    // ------------------------------------------ 数据交互 ------------------------------------------
    private void request(List<FilterListBean> filterList, boolean isReset, String searchName, String siteId, String isSearch) {
        // Serializes the currently selected filter beans with Gson into the JSON "filter"
        // parameter. The current defaultIndex is sent, so callers set it before calling.
        String filter = new GsonBuilder().create().toJson(filterList);
        Logger.debug(LOGTAG, "filter:" + filter);
        // Shows the wheel and empty-view child 0 before the request is sent.
        showLoading();
        doRequestList(defaultPageSize + "", defaultIndex + "", filter, isReset, searchName, siteId, isSearch);
    }

    /**
     * Stores the newly loaded filter definitions and resets the area, more and sort labels to
     * their default text, grey colour and down arrow, because earlier choices no longer apply. Any
     * exception goes to ErrorHandler.
     */
    private void initFilterViewData(final WeddingHotelsBean responseEntity, final boolean isReset) {
        try {
            setWeddingHotel(responseEntity);
            txtCurArea.setText("区域");
            txtCurMore.setText("更多");
            txtCurSort.setText("排序");
            txtCurArea.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurArea.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurMore.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurSort.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            // Only a city change (doRequest with isReset true) fetches the list right away; the
            // first load in initData does not.
            if (isReset)
                request(getWeddingHotel().getSelectedList(), true, searchName, getSiteId(), isSearch);
        } catch (Exception e) {
            ErrorHandler.handleException(getBaseContext(), e);
        }
    }

    private void doRequest(final String siteId, final boolean isReset) {
        // GET of the filter definitions for a site; on success the result goes to
        // initFilterViewData.
        new HttpRequestTask<>(new HttpHandlerCoreListener<WeddingHotelsBean>() {
            @Override
            public void onSuccess(WeddingHotelsBean responseEntity) {
                initFilterViewData(responseEntity, isReset);
            }

            @Override
            public void onFailure(final String message) {
                try {
                    // The failure message is thrown as a ServerFailedException with code "201" and
                    // caught at once, so it goes through the same ErrorHandler path as other
                    // errors.
                    throw new ServerFailedException("201", message);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, WeddingHotelsBean.class).execute(this, "http://api.hotels.example", "/hotel/hotel-select", RequestParams2.siteQueryParams(siteId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * GET of the site list for siteType and the current city name; on success the result goes to
     * initCityList.
     */
    private void doCityListRequest(final String siteType, final String siteName) {
        new HttpRequestTask<>(new HttpHandlerCoreListener<SubstationDicBean>() {
            @Override
            public void onSuccess(SubstationDicBean responseEntity) {
                try {
                    initCityList(responseEntity);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }

            @Override
            public void onFailure(final String message) {
                try {
                    throw new ServerFailedException("201", message);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, SubstationDicBean.class).execute(this, "http://api.hotels.example", "/hotel/site-list", RequestParams2.siteInfoParams(siteType, siteName), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Rebuilds cityList from the response. Each entry with is_selected equal to 1 sets siteId and
     * cityName, updates the city label and is marked checked; if several are flagged, the last one
     * wins. A null response leaves cityList empty.
     */
    public void initCityList(SubstationDicBean responseEntity) {
        cityList.clear();
        if (responseEntity != null) {
            for (SubstationDicInfoBean bean : responseEntity.getList()) {
                if (bean.getIs_selected() == 1) {
                    siteId = bean.getSiteId() + "";
                    cityName = bean.getName();
                    txtCurCity.setText(getCityName());
                    bean.setIsChecked(1);
                }
            }
            cityList.addAll(responseEntity.getList());
        }
    }

    /**
     * Applies a page of results: a reset clears the list first, then the page is appended. Child 1
     * is chosen on an empty page, but it only shows when the whole list is empty: if page 2
     * returns 0 items while 10 are loaded, those 10 stay visible.
     */
    private void initListViewData(WeddingHotelListBean responseEntity, boolean isReset) {
        if (isReset)
            listData.clear();
        if (responseEntity != null && responseEntity.getList() != null)
            listData.addAll(responseEntity.getList());
        mAdapter.notifyDataSetChanged();
        if (responseEntity == null || responseEntity.getList() == null || responseEntity.getList().size() == 0) {
            viewAnimator.setDisplayedChild(1);
        }
        unShowLoading();
    }

    /**
     * POSTs one page of hotels. The keyword arrives as searchCity, and progress is shown by this
     * activity's own wheel through showLoading and unShowLoading.
     */
    private void doRequestList(String pageSize, String pageIndex, final String filter, final boolean isReset, String searchCity, String siteId, String isSearch) {
        HttpRequestTask<WeddingHotelListBean> requestTask = new HttpRequestTask<>(new HttpHandlerCoreListener<WeddingHotelListBean>() {
            @Override
            public void onSuccess(WeddingHotelListBean responseEntity) {
                Logger.debug(LOGTAG, "responseEntity:" + responseEntity);
                // Ends the pull-to-refresh state so that another bottom pull can trigger the next
                // page.
                pullListView.onRefreshComplete();
                initListViewData(responseEntity, isReset);
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFailure(final String message) {
                try {
                    // On failure it shows the empty state, hides the wheel and ends the refresh
                    // before reporting the error.
                    viewAnimator.setDisplayedChild(1);
                    unShowLoading();
                    pullListView.onRefreshComplete();
                    throw new ServerFailedException("201", message);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }
        }, WeddingHotelListBean.class);
        requestTask.setLoadingType(LoadingType.UNSHOW);
        requestTask.execute(this, "http://api.hotels.example", "/hotel/hotel-list", RequestParams2.searchByNameParams(pageSize, pageIndex, filter, searchCity, siteId, "", isSearch), TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same result code 1 as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            setResult(1);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // ------------------------------------------ 事件监听 ------------------------------------------
    // --------------------------------------- 筛选事件监听 --------------------------------------
    FilterRadioPopupWindow.OnPopViewListener onPopViewListener = new FilterRadioPopupWindow.OnPopViewListener() {
        // Called after a radio popup choice: it clears the results, shows the loading child,
        // returns to page 1 and switches to filter mode.
        @Override
        public void onChange(int type) {
            Logger.debug(LOGTAG, "siteId=" + siteId);
            // A non-null tag on the city label replaces siteId.
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            listData.clear();
            if (viewAnimator != null) {
                viewAnimator.setDisplayedChild(0);
            }
            mAdapter.notifyDataSetChanged();
            defaultIndex = 1;
            isSearch = "0";
            // Type 0 (city) reloads the filter definitions with isReset true, which resets the
            // labels and then requests the list; the area and sort types request the list straight
            // away.
            if (type == 0) {
                doRequest(getSiteId(), true);
            } else {
                request(getWeddingHotel().getSelectedList(), true, searchName, getSiteId(), isSearch);
            }
        }
    };

    FilterMorePopupWindow.OnPopViewListener onMorePopViewListener = new FilterMorePopupWindow.OnPopViewListener() {
        // Same reset as the radio listener, but it always requests the list, because this popup
        // never changes the site.
        @Override
        public void onChange(int type) {
            Logger.debug(LOGTAG, "siteId=" + siteId);
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            listData.clear();
            if (viewAnimator != null) {
                viewAnimator.setDisplayedChild(0);
            }
            mAdapter.notifyDataSetChanged();
            defaultIndex = 1;
            isSearch = "0";
            request(getWeddingHotel().getSelectedList(), true, searchName, getSiteId(), isSearch);
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any change in scroll state closes an open filter panel.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    public WeddingHotelsBean getWeddingHotel() {
        return weddingHotel;
    }

    public void setWeddingHotel(WeddingHotelsBean weddingHotel) {
        this.weddingHotel = weddingHotel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // While the filter panel is open, a tap on a row only closes the panel.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(this, filterLayout);
        } else {
            // Takes one off the position for the row the pull-to-refresh list puts before the
            // data: position 1 maps to index 0, and position 0 also maps to 0.
            int pos = position > 0 ? position - 1 : position;
            onHotelDetials(listData.get(pos).getUrl());
        }
    }

    /**
     * Opens the hotel page in WeddingHotelWebActivity using the item's url.
     */
    private void onHotelDetials(String url) {
        Intent intent = new Intent(this, WeddingHotelWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Deprecated
    private void onHotelDetial(String stageId) {
        Intent intent = new Intent(this, WeddingHotelDetailActivity.class);
        intent.putExtra("hotelId", stageId);
        startActivity(intent);
    }

    private void unShowLoading() {
        // INVISIBLE keeps the wheel's space in the empty view.
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showLoading() {
        // Switches to the loading child and starts the wheel from 0.
        viewAnimator.setDisplayedChild(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0.0F);
        loadingView.setCallback(new ProgressWheel.ProgressCallback() {
            @Override
            public void onProgressUpdate(float progress) {
                // Moving the target to 1 at 0, and back to 0 at 1, keeps the wheel going back and
                // forth until unShowLoading hides it.
                if (progress == 0.0f) {
                    loadingView.setProgress(1.0f);
                } else if (progress == 1.0f) {
                    loadingView.setProgress(0.0f);
                }
            }
        });
    }
}
