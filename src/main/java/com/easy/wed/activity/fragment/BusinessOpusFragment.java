/*
 * Shows a paged list of works for one city site, with a city picker, filter rows and popup filters
 * that each reload the list. Loading is a chain of callbacks: initView builds the list and popups
 * and calls initData. That requests the site list, and initCityList picks the selected city and
 * calls doRequest. doRequest fetches the filter model, which initFilterData stores and turns into
 * filter rows before requestOpusList loads page 1 and ininListData fills the adapter. Pulling from
 * the end of the list loads more, and taps on filters or popups re-request page 1. The chain
 * shares listData, shopperModle, siteId, cityName and cityList.
 */
package com.easy.wed.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.FilterHListAdapter;
import com.easy.wed.activity.adapter.WeddingCaseListAdapter;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.HomeBean;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.itf.OnFilterListener;
import com.easy.wed.activity.itf.OnScrollListener;
import com.easy.wed.activity.view.FilterMorePopupWindow;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.greendroid.widget.HorizontalListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ZoomAnimator;
import com.google.gson.GsonBuilder;

/**
 * Implements both the platform list scroll listener and the app's own OnScrollListener. The
 * no-argument onScroll comes from the app interface, and the scroll callbacks mostly serve to hide
 * the filter row.
 */
public class BusinessOpusFragment extends AbstractBaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnFilterListener, OnScrollListener {
    private static final String LOGTAG = LogTagUtil.getTag(BusinessOpusFragment.class);
    private LayoutInflater mInflater = null;
    /**
     * Filter model from the last successful filter request, or null before the first one arrives.
     * The spend, more and sort taps check it before opening a popup.
     */
    private ShopperModleListBean shopperModle = null;
    private PullToRefreshListView pullListView = null;
    private WeddingCaseListAdapter mAdapter = null;
    /**
     * Backing list of mAdapter, created fresh in each initView. Pages are appended to it, and it
     * is cleared when a request replaces the list or a popup selection changes.
     */
    private List<HomeInfoBean> listData = null;
    private View mView = null;
    /**
     * Sent as the string "10" as the page size with every list request.
     */
    private static final int defaultPageSize = 10;
    /**
     * This field holds the filter row container of the current view, and each initView call
     * replaces it.
     */
    private LinearLayout filterLayout = null;
    /**
     * Lives inside the empty view, not the root view. Child 1 is shown when a list response comes
     * back empty.
     */
    private ViewAnimator viewAnim = null;
    private GestureDetector mGestureDetector;
    private LinearLayout btnSwitch = null;
    private TextView txtCurCity = null;
    private TextView txtCurSpend = null;
    private TextView txtCurMore = null;
    private TextView txtCurSort = null;
    private LinearLayout cityLin = null;
    private LinearLayout spendLin = null;
    private LinearLayout moreLin = null;
    private LinearLayout sortLin = null;
    /**
     * Fixed site type passed to the site-list request, together with the city name.
     */
    private final String siteType = "1438";
    /**
     * Stays null until initCityList or a popup selection sets it. Until then getSiteId falls back
     * to the session's substation.
     */
    private String siteId = null;
    /**
     * Stays null until the first site list arrives. onResume only compares it with the session's
     * selection after that.
     */
    private String cityName = null;
    private FilterRadioPopupWindow filterRadioPopupWindow = null;
    private FilterMorePopupWindow filterMorePopupWindow = null;
    /**
     * City options for the city popup, cleared and refilled by initCityList. Taps on the city
     * label do nothing while it is empty.
     */
    private List<SubstationDicInfoBean> cityList = new ArrayList<SubstationDicInfoBean>();

    private TextView btnMenu = null;
    private TextView txtTitle = null;
    private TextView btnNavRight = null;
    private ImageView imgHeader = null;

    public BusinessOpusFragment() {
        // The retained instance keeps its fields across activity recreation. mView is dropped in
        // onDestroyView, so onCreateView inflates a new view and runs initView and initData again.
        this.setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is taken from the activity here and replaced whenever the view is created
        // again.
        mInflater = LayoutInflater.from(this.getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per view lifecycle; later calls before onDestroyView return the
        // cached view without re-running initView.
        mInflater = inflater;
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_business_opus, container, false);
            initView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    /**
     * Reloads only after a city has been loaded and the session's selected city has changed since.
     * cityName is updated first, so getCityName passes the new name into the site-list request.
     * For example, if cityName is "A" and the session now says "B", the field becomes "B" and
     * initData requests the site list for "B".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cityName != null) {
            if (!cityName.equals(UserSessionManager.getInstance(getActivity()).getSelectedCityName())) {
                cityName = UserSessionManager.getInstance(getActivity()).getSelectedCityName();
                initData();
            }
        }
    }

    /**
     * Wires the header, the list, the filter labels and both popups, then starts loading. The
     * adapter and listData must exist before initData, because every response ends in ininListData
     * writing to them.
     */
    protected void initView(View rootView) {
        btnMenu = (TextView) rootView.findViewById(R.id.navigation_btn_menu);
        txtTitle = (TextView) rootView.findViewById(R.id.navigation_txt_title);
        btnNavRight = (TextView) rootView.findViewById(R.id.navigation_txt_right_btn);
        imgHeader = (ImageView) rootView.findViewById(R.id.navigation_home_ImageView);

        txtTitle.setText("作品");
        txtTitle.setBackgroundResource(0);
        btnNavRight.setVisibility(View.INVISIBLE);
        btnNavRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.activity_findpartner_filter_layout);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.activity_business_opus_pull_listview);
        // Because the instance is retained, a recreated view gets a new empty list and adapter. It
        // does not reuse the old rows.
        listData = new ArrayList<HomeInfoBean>();
        mAdapter = new WeddingCaseListAdapter(getActivity(), listData);
        pullListView.setAdapter(mAdapter);
        // Only pull-from-end is enabled, so the refresh listener always means "load more".
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If building the next-page request throws, it falls back to doRequest(true),
                // which reloads the filter model and replaces the list with page 1.
                try {
                    pullUpRefresh();
                } catch (Exception e) {
                    doRequest(true);
                }
            }
        });

        LayoutInflater inflate = LayoutInflater.from(getActivity());
        // Inflated with no parent, then handed to setEmptyView below, so it only shows while the
        // adapter has no rows.
        View emptyView = inflate.inflate(R.layout.empty_view_layout, null);

        viewAnim = (ViewAnimator) emptyView.findViewById(R.id.empty_view_viewanimator);
        btnSwitch = (LinearLayout) rootView.findViewById(R.id.fragment_business_opus_lin);
        txtCurCity = (TextView) rootView.findViewById(R.id.fragment_business_opus_cur_city);
        txtCurSpend = (TextView) rootView.findViewById(R.id.fragment_business_opus_spend_tv);
        txtCurMore = (TextView) rootView.findViewById(R.id.fragment_business_opus_more_tv);
        txtCurSort = (TextView) rootView.findViewById(R.id.fragment_business_opus_cur_sort);
        cityLin = (LinearLayout) rootView.findViewById(R.id.fragment_business_opus_cur_city_lin);
        spendLin = (LinearLayout) rootView.findViewById(R.id.fragment_business_opus_cur_spend_lin);
        moreLin = (LinearLayout) rootView.findViewById(R.id.fragment_business_opus_cur_more_lin);
        sortLin = (LinearLayout) rootView.findViewById(R.id.fragment_business_opus_cur_sort_lin);
        mAdapter.setAdapterOnClickListener(adapterOnClickListener);
        pullListView.setEmptyView(emptyView);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnScrollListener(this);
        //点击事件监听
        txtCurCity.setOnClickListener(this);
        txtCurSpend.setOnClickListener(this);
        txtCurMore.setOnClickListener(this);
        txtCurSort.setOnClickListener(this);
        cityLin.setOnClickListener(this);
        spendLin.setOnClickListener(this);
        moreLin.setOnClickListener(this);
        sortLin.setOnClickListener(this);

        // Both popups are created with the listeners that re-request the list, before initData
        // starts any request.
        filterRadioPopupWindow = new FilterRadioPopupWindow<FilterInfoBean>(getActivity(), onPopViewListener);
        filterMorePopupWindow = new FilterMorePopupWindow<FilterListBean>(getActivity(), onMorePopViewListener);
        initData();
    }

    /**
     * Refetches the site list first if it never loaded. The page sent is the value the last loaded
     * item reports through getPage. For example, if the last item reports 3, the call is pageNum
     * "3", size "10", mode false, so results are appended. With no filter model yet it calls
     * doRequest(true) instead, which replaces the list with page 1.
     */
    private void pullUpRefresh() throws Exception {
        if (cityList == null || cityList.size() == 0) {
            doCityListRequest(siteType, getCityName());
        }
        if (!listData.isEmpty()) {
            int page = listData.get(listData.size() - 1).getPage();
            if (getShopperModle() == null) {
                doRequest(true);
            } else {
                String json = toJSON(getShopperModle().getSelectedList());
                requestOpusList("" + page, "" + defaultPageSize, json, false, getSiteId());
            }
        } else {
            // With an empty list there is no page to read, so page "1" is requested. Appending and
            // replacing give the same result here.
            if (getShopperModle() == null) {
                doRequest(true);
            } else {
                String json = toJSON(getShopperModle().getSelectedList());
                requestOpusList("1", "" + defaultPageSize, json, false, getSiteId());
            }
        }
    }

    /**
     * Only starts the site-list request. The filter and list requests follow from its success
     * callback.
     */
    private void initData() {
        //初始化页面数据
        doCityListRequest(siteType, getCityName());
    }

    /**
     * Reruns the same chain as initData: site list, then filter model, then page 1.
     */
    public void onTabReload(String selectedCityId) {
        doCityListRequest(siteType, getCityName());
    }

    protected void dealloc() {
    }

    public ShopperModleListBean getShopperModle() {
        if (shopperModle == null) {
            return null;
        }
        return shopperModle;
    }

    public void setShopperModle(ShopperModleListBean shopperModle) {
        this.shopperModle = shopperModle;
    }

    @Override
    public void onScroll() {
        // Called through the app's scroll interface. It hides the filter row with the slide-out
        // animation only when it is visible.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(getActivity(), filterLayout);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the filter row. The returned visibility flag is not
        // used here.
        FilterIsShow();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The pull-to-refresh list places a header row before the data, so tap position 1 maps to
        // listData index 0. Position 0 is left as 0.
        if (position > 0) {
            position = position - 1;
        }
        HomeInfoBean bean = listData.get(position);
        onIntent(bean.getUrl(), bean.getShopperUid(), bean.getTitle());
    }

    private void onIntent(String url, String shopperUid, String title) {
        // Opens the web page of the tapped work. "act" and "fromclass" are fixed values, while
        // url, shopperUid and title come from the row's bean.
        Intent intent = new Intent(getActivity(), PortfolioWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shopperUid", shopperUid);
        intent.putExtra("title", title);
        intent.putExtra("act", "2");
        intent.putExtra("fromclass", "作品列表页");
        startActivity(intent);
    }

    /**
     * Stores the filter model, rebuilds the filter rows and resets the spend, more and sort labels
     * to their default text, grey color and down arrow. Only when mode is true does it request
     * page 1 with mode true, which replaces the list and shows a loading indicator. Any exception
     * along the way goes to ErrorHandler.
     */
    private void initFilterData(ShopperModleListBean shopperModleList, boolean mode) {
        try {
            setShopperModle(shopperModleList);
            List<FilterListBean> list = shopperModleList.getSelectedList();
            initFilterView(list);
            String json = toJSON(list);
            txtCurSpend.setText("花费");
            txtCurMore.setText("更多");
            txtCurSort.setText("排序");
            txtCurSpend.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurSpend.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurMore.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            txtCurSort.setTextColor(getResources().getColor(R.color.text_content_color_666));
            txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
            if (mode) {
                requestOpusList("1", "" + defaultPageSize, json, mode, getSiteId());
            }
        } catch (Exception e) {
            ErrorHandler.handleException(getActivity(), e);
        }
    }

    private void initFilterView(List<FilterListBean> list) throws Exception {
        // Old rows are removed first, so calling this again after a new filter model leaves one
        // row per filter, not duplicates.
        filterLayout.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            final FilterListBean filter = list.get(j);
            // One row per FilterListBean, in list order. The row's adapter is stored as its tag so
            // code holding only the row view can get the adapter back.
            View view = mInflater.inflate(R.layout.filter_layout, null);
            TextView filterName = (TextView) view.findViewById(R.id.filter_layout_filterName);
            HorizontalListView filterHListView = (HorizontalListView) view.findViewById(R.id.filter_layout_hlist);
            filterName.setText(filter.getFilterName());
            final FilterHListAdapter filterAdapter = new FilterHListAdapter(getActivity(), filter.getFilterList());
            filterHListView.setAdapter(filterAdapter);
            view.setTag(filterAdapter);
            filterHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setFilterSelect(filterAdapter, filter.getFilterList(), position);
                }
            });
            //性别和身高关系
            if (filter.getFilterType().equals("height")) {
                if (filter.getFilterList() == null || filter.getFilterList().isEmpty()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
            filterLayout.addView(view);
        }
    }

    /**
     * Returns whether the filter row was visible, and hides it if so. False means nothing changed.
     */
    public boolean FilterIsShow() {
        boolean isShow = false;
        //if FilterLayout show
        if (filterLayout.getVisibility() == View.VISIBLE) {
            isShow = true;
            ZoomAnimator.slideOutAndHide(getActivity(), filterLayout);
        }
        return isShow;
    }

    /**
     * Marks the tapped option as the only selected one and reloads the first page.
     */
    private void setFilterSelect(FilterHListAdapter adapter, List<FilterInfoBean> filterInfoList, int pos) {
        // Compares by reference, so exactly the tapped bean ends with 1. For example, tapping
        // position 2 of four options sets item 2 to 1 and items 0, 1 and 3 to 0.
        FilterInfoBean base = filterInfoList.get(pos);
        base.setIsSelected(1);
        for (int k = 0; k < filterInfoList.size(); k++) {
            FilterInfoBean base2 = filterInfoList.get(k);
            if (base2 != base) {
                base2.setIsSelected(0);
            }
        }
        adapter.notifyDataSetChanged();
        // These rows exist only after initFilterData stored the model, so getShopperModle is set
        // by the time a row can be tapped. The whole filter list, selection flags included, is
        // sent as the filter parameter.
        String json = toJSON(getShopperModle().getSelectedList());
        requestOpusList("1", "" + defaultPageSize, json, true, getSiteId());
    }

    private String toJSON(List<FilterListBean> selectedList) {
        // A new Gson with default settings is built on each call. The JSON of the full filter list
        // is what the list request receives as its filter string.
        return new GsonBuilder().create().toJson(selectedList);
    }

    /**
     * When the tapped filter is the sex filter, copies the tapped option's height options into the
     * first height filter and stops at that one. Position 0 clears the height options. A non-null
     * height list then replaces them. Afterwards filterLayout child 1 is treated as the height
     * row. For example, position 0 with no height list leaves it empty, and child 1 is hidden.
     */
    private void FilterSexHeight(List<FilterListBean> filterList, FilterListBean filterListBean, int position) throws Exception {
        if (filterListBean.getFilterType().equals("sex")) { //若筛选类型为性别
            FilterInfoBean base = filterListBean.getFilterList().get(position);
            for (int pos = 0; pos < filterList.size(); pos++) {
                FilterListBean listbean = filterList.get(pos);
                if (listbean.getFilterType().equals("height")) {
                    if (position == 0) {
                        listbean.getFilterList().clear();
                    }
                    if (base.getHeightList() != null) {
                        listbean.getFilterList().clear();
                        listbean.getFilterList().addAll(base.getHeightList().getFilterList());
                    }
                    //若身高筛选为空则隐藏身高筛选
                    if (listbean.getFilterType().equals("height")) {
                        if (listbean.getFilterList() == null || listbean.getFilterList().isEmpty()) {
                            filterLayout.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            View heightView = filterLayout.getChildAt(1);
                            heightView.setVisibility(View.VISIBLE);
                            FilterHListAdapter filterheightAdapter = null;
                            // The height options are changed in place with clear and addAll. The
                            // adapter stored in the row's tag is then redrawn with
                            // notifyDataSetChanged instead of being replaced.
                            filterheightAdapter = (FilterHListAdapter) heightView.getTag();
                            filterheightAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onFilter() {
        showFilter();
    }

    /**
     * Toggles the filter row: it slides out when visible and slides up in otherwise.
     */
    private void showFilter() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ZoomAnimator.slideOutAndHide(getActivity(), filterLayout);
        } else {
            ZoomAnimator.slideUpIn(getActivity(), filterLayout);
        }
    }

    @Override
    public void onClick(View view) {
        // Each label and its container share a case, so a tap on either opens the same popup.
        // Spend shows the options of filter index 0 and sort those of index 1, while more receives
        // the whole filter list.
        switch (view.getId()) {
            case R.id.navigation_txt_right_btn:
                showFilter();
                break;
            case R.id.fragment_business_opus_cur_city_lin:
            case R.id.fragment_business_opus_cur_city:
                // Nothing opens until the site list has loaded at least one city.
                if (cityList == null || cityList.size() == 0) {
                    return;
                }
                filterRadioPopupWindow.showPopup(btnSwitch, cityList, 0, txtCurCity, cityLin);
                break;
            case R.id.fragment_business_opus_cur_spend_lin:
            case R.id.fragment_business_opus_spend_tv:
                if (getShopperModle() != null) {
                    filterRadioPopupWindow.showPopup(btnSwitch, getShopperModle().getSelectedList().get
                            (0).getFilterList(), 2, txtCurSpend, spendLin);
                }
                break;
            case R.id.fragment_business_opus_cur_more_lin:
            case R.id.fragment_business_opus_more_tv:
                if (getShopperModle() != null) {
                    filterMorePopupWindow.showPopup(btnSwitch, getShopperModle().getSelectedList(), 2, txtCurMore, moreLin);
                }
                break;
            case R.id.fragment_business_opus_cur_sort_lin:
            case R.id.fragment_business_opus_cur_sort:
                if (getShopperModle() != null) {
                    filterRadioPopupWindow.showPopup(btnSwitch, getShopperModle().getSelectedList().get(1).getFilterList(), 3, txtCurSort, sortLin);
                }
                break;
        }
    }

    private String getCityName() {
        // Falls back to the session's substation name until a site list has set cityName.
        return cityName != null ? cityName : UserSessionManager.getInstance(getActivity()).findSubstation().getName();
    }

    private String getSiteId() {
        // Falls back to the session's substation site id, turned into a string with + "", until a
        // city has been chosen.
        return siteId != null ? siteId : UserSessionManager.getInstance(getActivity()).findSubstation().getSiteId() + "";
    }

    /**
     * Runs after a pick in the city, spend or sort popup. It reads the site id from the city
     * label's tag when present, clears the list so old rows vanish, then reloads.
     */
    FilterRadioPopupWindow.OnPopViewListener onPopViewListener = new FilterRadioPopupWindow.OnPopViewListener() {
        @Override
        public void onChange(int position) {
            Logger.debug(LOGTAG, "siteId=" + siteId);
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            listData.clear();
            mAdapter.notifyDataSetChanged();
            // Position 0 fetches the filter model for the site again. Through initFilterData this
            // resets the labels and replaces the list with page 1. Any other position requests
            // page 1 with the current filters and no loading indicator.
            if (position == 0) { //城市切换后重新加载筛选条件
                doRequest(true);
            } else {
                String json = toJSON(getShopperModle().getSelectedList());
                requestOpusList("1", "" + defaultPageSize, json, false, getSiteId());
            }
        }
    };

    /**
     * Runs after a change in the more popup. It always reloads page 1 with the current filters,
     * reading the site id the same way as the radio popup listener.
     */
    FilterMorePopupWindow.OnPopViewListener onMorePopViewListener = new FilterMorePopupWindow.OnPopViewListener() {

        @Override
        public void onChange(int position) {
            Logger.debug(LOGTAG, "siteId=" + siteId);
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
            }
            listData.clear();
            mAdapter.notifyDataSetChanged();
            String json = toJSON(getShopperModle().getSelectedList());
            requestOpusList("1", "" + defaultPageSize, json, false, getSiteId());
        }
    };

    /**
     * Fetches the filter model for the current site with a GET, without reading the cache. The
     * refresh flag is passed on to initFilterData, where it decides whether page 1 is requested
     * and the list replaced.
     */
    private void doRequest(final boolean refresh) {
        HttpRequestTask<ShopperModleListBean> async = new HttpRequestTask<ShopperModleListBean>(new HttpHandlerCoreListener<ShopperModleListBean>() {
            @Override
            public void onSuccess(ShopperModleListBean response) {
                applyShopperModle(response);
            }

            public void applyShopperModle(ShopperModleListBean shopperModleList) {
                try {
                    initFilterData(shopperModleList, refresh);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onFailure(final String body) {
                try {
                    // The error body is wrapped in a ServerFailedException with code "201" and
                    // thrown into the local catch, so every failure reaches ErrorHandler in the
                    // same way.
                    throw new ServerFailedException("201", body);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, ShopperModleListBean.class);
        async.execute(getActivity(), "http://api.host.example", "/opus/planner-opus-select", RequestParams2.siteParams(getSiteId()),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * 点赞
     *
     * @param uid
     * @param appVersion
     * @param opusId
     */
    private void doRequestDianZan(String uid, String appVersion, String opusId) {
        // Sends the upvote toggle for one work as a POST with the loading indicator hidden. A
        // successful response is handled by an empty method, while failures take the same
        // ErrorHandler path as the other requests.
        HttpRequestTask request = new HttpRequestTask<AbstractBaseBean>(new HttpHandlerCoreListener<AbstractBaseBean>() {
            @Override
            public void onSuccess(AbstractBaseBean response) {
                handleUpvoteResult(response);
            }

            public void handleUpvoteResult(AbstractBaseBean listBean) {
            }

            @Override
            public void onFailure(final String body) {
                try {
                    throw new ServerFailedException("201", body);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, AbstractBaseBean.class);
        request.setLoadingType(LoadingType.UNSHOW);
        request.execute(getActivity(), "http://api.host.example", "/opus/opus-add-or-cancel-upvote", RequestParams2.opusDeviceParams(uid, appVersion, opusId),
                TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }

    WeddingCaseListAdapter.AdapterOnClickListener adapterOnClickListener = new WeddingCaseListAdapter.AdapterOnClickListener() {
        @Override
        public void addUpvote(boolean status, String opusId, int position) {
            if (status) {
                listData.get(position).setIs_upvote(1);
                listData.get(position).setUpvote_num(listData.get(position).getUpvote_num() + 1);
            } else {
                listData.get(position).setUpvote_num(listData.get(position).getUpvote_num() - 1);
                listData.get(position).setIs_upvote(0);
            }
            mAdapter.notifyDataSetChanged();
            String uid = UserSessionManager.getInstance(getActivity()).getUserId();
            UserSessionManager.getInstance(getActivity());
            doRequestDianZan(uid, UserSessionManager.getAppVersion(), opusId);
        }
    };

    /**
     * A true mode replaces the list with the response, and a false mode appends to it. An empty
     * page shows the "no more" toast only when rows are already listed, which marks the end of
     * paging.
     */
    private void ininListData(HomeBean homeBean, boolean mode) {
        if (mode) {
            listData.clear();
        }
        if (homeBean.getList().size() > 0) {
            listData.addAll(homeBean.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            if (listData.size() > 0) {
                Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT).show();
            }
        }

        // Switches the empty view to child 1 for an empty response. That child is only seen when
        // the list itself is empty.
        if (homeBean.getList() != null && homeBean.getList().isEmpty()) {
            viewAnim.setDisplayedChild(1);
        }
    }

    /**
     * Loads one page of works for the given filters and site.
     */
    private void requestOpusList(String pageNum, String pageSize, String json, final boolean mode, String siteId) {
        // Success and failure both call onRefreshComplete, so the pull indicator stops whatever
        // the outcome.
        HttpRequestTask async = new HttpRequestTask<HomeBean>(new HttpHandlerCoreListener<HomeBean>() {
            @Override
            public void onSuccess(HomeBean response) {
                handleOpusList(response);
            }

            public void handleOpusList(HomeBean homeBean) {
                pullListView.onRefreshComplete();
                ininListData(homeBean, mode);

            }

            @Override
            public void onFailure(String body) {
                try {
                    pullListView.onRefreshComplete();
                    throw new ServerFailedException("201", body);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, HomeBean.class);
        // Load-more and popup requests run without the loading indicator. Only mode-true requests
        // show it.
        if (!mode)
            async.setLoadingType(LoadingType.UNSHOW);
        async.execute(getActivity(), "http://api.host.example", "/opus/planner-opus-list",
                RequestParams2.pagedParams(pageNum, pageSize, json, siteId),
                TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Requests the site list for the fixed site type and the given city name with a GET, without
     * reading the cache. Success goes to initCityList, and failure goes to ErrorHandler.
     */
    private void doCityListRequest(String siteType, String city) {
        HttpRequestTask<SubstationDicBean> async = new HttpRequestTask<SubstationDicBean>(new HttpHandlerCoreListener<SubstationDicBean>() {
            @Override
            public void onSuccess(SubstationDicBean response) {
                handleCityList(response);
            }

            public void handleCityList(SubstationDicBean filterListBean) {
                try {
                    initCityList(filterListBean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onFailure(final String body) {
                try {
                    throw new ServerFailedException("201", body);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, SubstationDicBean.class);
        async.execute(getActivity(), "http://api.host.example", "/hotel/site-list", RequestParams2.siteInfoParams(siteType, city),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Rebuilds the city options and takes siteId and cityName from the entry flagged as selected.
     * If several are flagged, the last one wins. A null response still clears the options and
     * still calls doRequest(true), which then uses the earlier siteId or the session fallback.
     */
    public void initCityList(SubstationDicBean substationDicBean) {
        cityList.clear();
        if (substationDicBean != null) {
            for (SubstationDicInfoBean bean : substationDicBean.getList()) {
                if (bean.getIs_selected() == 1) {
                    siteId = "" + bean.getSiteId();
                    cityName = bean.getName();
                    txtCurCity.setText(getCityName());
                    bean.setIsChecked(1);
                }
            }
            cityList.addAll(substationDicBean.getList());
        }
        // Every site-list response moves the chain on to the filter model, and from there to page
        // 1 of the list.
        doRequest(true);
    }
}
