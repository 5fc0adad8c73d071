/*
 * Shows a paged list of planner shops for the chosen city, loaded by pulling up, and lets the user
 * switch city or sort order through one popup. Loading runs as a chain of three requests. The city
 * list fixes siteId and cityName, its handler asks for the filter options, and the first filter
 * model then drives the shop list request. Paging sends the uid and sortId of the last loaded row
 * as a cursor, while fresh loads send zeros and replace the list. The fragment is retained, so its
 * view, rows and selections outlive the activity and are rebound to a new one in onCreateView.
 */
package com.easy.wed.activity.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ShopperListAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FindPartnerFilterBean;
import com.easy.wed.activity.bean.ShopperListBean;
import com.easy.wed.activity.bean.ShopperListInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.business.BusinessFilterListActivity;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.ShopperInfoActivity;
import com.easy.wed.activity.itf.OnCityChangeListener;
import com.easy.wed.activity.itf.OnFilterVisibilityListener;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlannersFragment extends Fragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnCityChangeListener {
    private static final String LOGTAG = LogTagUtil.getTag(PlannersFragment.class);
    private View mView = null;
    private LinearLayout cityLin;
    private LinearLayout sortLin;
    private PullToRefreshListView pullListView = null;
    private List<ShopperListInfoBean> listData = null;
    private ShopperListAdapter mAdapter = null;
    /**
     * True after a pull-up and false after a reload. refresh passes it as nextPage, and
     * doRequestIsFilter reuses its last value, so it decides whether the next shop response is
     * appended or replaces the list.
     */
    private boolean isPull = false;
    private int defaultPageSize = 10;
    private String cityCode = null;
    private Activity act = null;
    private String searchName = "";
    /**
     * First filter model from the filter response, and null until that response arrives. While it
     * is null, refresh restarts the whole chain from the city list. Its first selected list
     * supplies the sort options.
     */
    private ShopperModleListBean shopperModle = null;
    private LinearLayout btnSwitchSite = null;
    private TextView txtCurCity = null;
    private TextView txtCurSort;
    /**
     * Site picked from the city list or the popup. While siteId and cityName are null, getSiteId
     * and getCityName fall back to the session's substation.
     */
    private String siteId = null;
    private String cityName = null;

    private ViewAnimator viewAnimator;
    private FilterRadioPopupWindow filterRadioPopupWindow = null;

    /**
     * Options for the city popup, refilled on each city-list response; the city click does nothing
     * while this list is empty.
     */
    private List<SubstationDicInfoBean> cityList = new ArrayList<SubstationDicInfoBean>();

    /**
     * Type sent with every city-list request.
     */
    private String siteType = "1435";

    /**
     * Activity the retained view was last returned to. A different one in onCreateView means the
     * adapter and popup still hold the old activity as context and must be rebuilt.
     */
    private Activity boundActivity = null;

    /**
     * Retaining the instance keeps mView and listData across activity recreation, which is why
     * onCreateView reuses mView instead of inflating again.
     */
    public PlannersFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and starts loading. Later calls on the retained
        // instance return the same view without any request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_planners, null);
            try {
                initView(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (boundActivity != getActivity() && pullListView != null) {
            // A new host activity: the stack lookup is repeated, and the adapter and popup are
            // rebuilt with the new context. listData is kept, so rows that were already loaded
            // reappear.
            this.act = ActivityStack.getInstance().findActivity(BusinessFilterListActivity.class.getName());
            mAdapter = new ShopperListAdapter(this.getActivity(), listData);
            pullListView.setAdapter(mAdapter);
            filterRadioPopupWindow = new FilterRadioPopupWindow<SubstationDicInfoBean>(this.getActivity(), onPopViewListener);
        }
        // Recorded after both branches so that the next onCreateView can tell whether the host
        // changed.
        boundActivity = getActivity();
        return mView;
    }

    private void initView(View v) {
        // act is the BusinessFilterListActivity found on the activity stack. onScroll calls its
        // hide and show methods when it implements OnFilterVisibilityListener.
        this.act = ActivityStack.getInstance().findActivity(BusinessFilterListActivity.class.getName());
        btnSwitchSite = (LinearLayout) v.findViewById(R.id.activity_planners_btn_switch_site);
        cityLin = (LinearLayout) v.findViewById(R.id.activity_planners_cur_city_lin);
        sortLin = (LinearLayout) v.findViewById(R.id.activity_planners_cur_sort_lin);
        txtCurCity = (TextView) v.findViewById(R.id.activity_planners_cur_city);
        txtCurSort = (TextView) v.findViewById(R.id.activity_planners_cur_sort);

        pullListView = (PullToRefreshListView) v.findViewById(R.id.fragment_planners_pullListView);

        listData = new ArrayList<ShopperListInfoBean>();
        mAdapter = new ShopperListAdapter(this.getActivity(), listData);
        pullListView.setAdapter(mAdapter);
        // Only the pull-up gesture is enabled, and it loads the next page. Reloads from the top
        // come from initData, the popup and onRefresh instead.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Image loading pauses while the finger scrolls but not during a fling. Every scroll event
        // is forwarded to this fragment's onScroll and onScrollStateChanged.
        pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, this));

        //To add an empty view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View emptyView = inflater.inflate(R.layout.empty_view_layout, null);
        // Child 1 of this animator is the state shown for no shops or a failed request; onChange
        // switches back to child 0 before reloading.
        viewAnimator = (ViewAnimator) emptyView.findViewById(R.id.empty_view_viewanimator);
        pullListView.setEmptyView(emptyView);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    onPullDown();
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    onPullUp();
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        });
        pullListView.setOnItemClickListener(this);
        cityLin.setOnClickListener(this);
        sortLin.setOnClickListener(this);
        btnSwitchSite.setOnClickListener(this);
        txtCurCity.setOnClickListener(this);
        txtCurSort.setOnClickListener(this);
        // One popup serves both the city and the sort choice and reports each pick through
        // onPopViewListener.
        filterRadioPopupWindow = new FilterRadioPopupWindow<SubstationDicInfoBean>(this.getActivity(), onPopViewListener);


        // Starts the request chain. It runs after all views are bound because each response writes
        // to them.
        initData();
    }

    /**
     * Reload entry point. It resets isPull so the chain ends in a replacing load, shows the known
     * city name at once and asks for the city list for that name.
     */
    public void initData() {
        isPull = false;
        //initial city textView
        txtCurCity.setText(getCityName());
        doCityListRequest(siteType, getCityName());

    }

    /**
     * Second link of the chain: posts the current siteId for the filter options and hands the
     * response to initFilterData. A failure only reports an error, so no shop list is requested.
     */
    private void doRequest() {
        new HttpRequestTask<FindPartnerFilterBean>(new HttpHandlerCoreListener<FindPartnerFilterBean>() {

            @Override
            public void onSuccess(FindPartnerFilterBean bean) {
                handleFilterResponse(bean);
            }

            public void handleFilterResponse(FindPartnerFilterBean bean) {
                try {
                    initFilterData(bean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onFailure(String message) {
                try {
                    throw new ServerFailedException("201",
                            message);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, FindPartnerFilterBean.class).execute(getActivity(),
                "http://app.planner-service.example", "/vendors/getShopperSelect",
                RequestParams2.siteParams(siteId), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * First link of the chain: fetches the site list for the given type and city name without
     * reading the cache. initCityList then starts the filter request.
     */
    private void doCityListRequest(String type, String name) {
        new HttpRequestTask<SubstationDicBean>(new HttpHandlerCoreListener<SubstationDicBean>() {

            @Override
            public void onSuccess(SubstationDicBean bean) {
                handleCityListResponse(bean);
            }

            public void handleCityListResponse(SubstationDicBean bean) {
                try {
                    initCityList(bean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onFailure(String message) {
                try {
                    throw new ServerFailedException("201",
                            message);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, SubstationDicBean.class).execute(getActivity(),
                "http://app.planner-service.example", "/hotel/site-list",
                RequestParams2.siteInfoParams(type, name), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);
    }


    /**
     * Prefers the name picked from the city list or popup; before one is picked, the session's
     * substation name is used.
     */
    private String getCityName() {
        return cityName != null ? cityName : UserSessionManager.getInstance(getActivity()).findSubstation().getName();
    }

    /**
     * Same fallback for the site id, turned into a String by appending an empty string.
     */
    private String getSiteId() {
        return siteId != null ? siteId : UserSessionManager.getInstance(getActivity()).findSubstation().getSiteId() + "";
    }


    private void onPullDown() throws Exception {
        isPull = false;
        refresh(isPull);
    }

    private void onPullUp() throws Exception {
        isPull = true;
        refresh(isPull);
    }

    /**
     * Builds the paging cursor from the last loaded row for the next page, or from the first row
     * for a reload. Example: with 10 rows and nextPage true, position is 9 and that row's
     * shopperuid and sortId are sent; with an empty list both stay 0.
     */
    private void refresh(boolean nextPage) throws Exception {
        int position = 0;
        int uid = 0;
        int sortId = 0;
        // On an empty list this can be -1, but the check below then skips the lookup.
        position = nextPage ? listData.size() - 1 : 0;
        if (listData != null && !listData.isEmpty()) {
            uid = listData.get(position).getShopperuid();
            sortId = listData.get(position).getSortId();
        }
        // Without a filter model there is nothing to page through, so the chain restarts from the
        // city list instead.
        if (getShopperModle() != null) {
            String json = modelToJSON(getShopperModle());
            request(getShopperModle().getShopperAliasId() + "", uid + "",
                    sortId + "", json, nextPage, LoadingType.UNSHOW, getSiteId(),searchName);
        } else {
            doCityListRequest(siteType, getCityName());
        }
    }

    /**
     * Appends a page or replaces the list, then notifies the adapter. For an empty page, a toast
     * says there is no more content if rows are already shown; otherwise the list stays empty and
     * the animator shows child 1.
     */
    private void initListData(ShopperListBean bean, boolean nextPage) {

        if (bean.getList().size() > 0) {

            if (nextPage) {
                listData.addAll(bean.getList());
            } else {
                listData.clear();
                listData.addAll(0, bean.getList());
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (nextPage) {
                listData.addAll(bean.getList());
            } else {
                listData.clear();
                listData.addAll(0, bean.getList());
            }
            mAdapter.notifyDataSetChanged();
            //check the data is loaded or not
            //loaded
            if (listData.size() > 0) {
                Toast toast = Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                //no data is loaded
                listData.clear();//empty view
                viewAnimator.setDisplayedChild(1);
            }

        }
    }

    /**
     * Pass-through to the eight-argument doRequest.
     */
    private void request(String filterId, String uid, String sort, String cityJson, boolean nextPage, LoadingType loadingType, String siteId, String searchName) {
        doRequest(filterId, uid, sort, cityJson, nextPage, loadingType, siteId, searchName);
    }

    /**
     * Third link of the chain: posts the filter alias id, the cursor, the filter model as JSON,
     * the site and the search name, then fills the list. nextPage is final because the anonymous
     * listener reads it when the response arrives.
     */
    private void doRequest(String filterId, String uid, String sort, String cityJson, final boolean nextPage, LoadingType loadingType, String siteId, String searchName) {
        HttpRequestTask<ShopperListBean> requestTask = new HttpRequestTask<ShopperListBean>(
                new HttpHandlerCoreListener<ShopperListBean>() {

                    @Override
                    public void onSuccess(ShopperListBean bean) {
                        handleShopperListResponse(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        try {
                            // On failure the empty state is shown and the pull indicator is
                            // stopped before the error is reported.
                            viewAnimator.setDisplayedChild(1);
                            pullListView.onRefreshComplete();
                            throw new ServerFailedException("201",
                                    message);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                    public void handleShopperListResponse(ShopperListBean bean) {
                        try {
                            // The indicator is stopped before the data is applied, so it stops
                            // even when initListData throws.
                            pullListView.onRefreshComplete();
                            initListData(bean, nextPage);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                }, ShopperListBean.class);
        requestTask.setLoadingType(loadingType);
        requestTask.execute(getActivity(), "http://app.planner-service.example",
                "/vendors/getShopperList",
                RequestParams2.shopperSearchParams(filterId, uid, sort, cityJson, siteId, searchName), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);

    }

    public ShopperModleListBean getShopperModle() {
        return shopperModle;
    }

    public void setShopperModle(ShopperModleListBean shopperModle) {
        this.shopperModle = shopperModle;
    }

    /**
     * Serialises the whole filter model, including the selected flags, which is how the chosen
     * sort reaches the server.
     */
    private String modelToJSON(ShopperModleListBean bean) throws Exception {
        return new GsonBuilder().create().toJson(bean);
    }

    /**
     * Fresh load for the current filter state. The cursor values are 0, the loading indicator is
     * shown, and isPull keeps its last value. Nothing is sent while no model is stored.
     */
    private void doRequestIsFilter(ShopperModleListBean bean) {
        try {
            if (getShopperModle() != null) {
                String json = modelToJSON(bean);
                request(bean.getShopperAliasId() + "", "0", "0", json, isPull, LoadingType.SHOW, getSiteId(),searchName);
            }
        } catch (Exception e) {
            ErrorHandler.handleException(getActivity(), e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Shifts the clicked position down by one: position 3 opens listData.get(2), and position
        // 0 stays 0 instead of becoming -1.
        int index = position > 0 ? position - 1 : position;

        //h5请求的方法
        onIntentPlannerShop(listData.get(index));
    }

    /**
     * Opens the shop's web page with its URL and uid. When the shop has no nickname, a fixed title
     * meaning shop details is used.
     */
    private void onIntentPlannerShop(ShopperListInfoBean bean) {
        Intent intent = new Intent(getActivity(), PlannerShopWebActivity.class);
        intent.putExtra("url", bean.getShopperUrl());
        intent.putExtra("shopperUid", bean.getShopperuid() + "");
        intent.putExtra("act", "1");
        if (bean.getNickname() != null)
            intent.putExtra("title", bean.getNickname());
        else
            intent.putExtra("title", "店铺详情");

        startActivity(intent);
    }

    @Deprecated
    private void onIntent(ShopperListInfoBean bean) {
        try {
            Intent intent = new Intent(getActivity(), ShopperInfoActivity.class);
            intent.putExtra("shopperAliasId", bean.getShopperAliasId());
            intent.putExtra("shopperAlias", getShopperModle().getShopperAlias());
            intent.putExtra("shopperAliasName", getShopperModle().getShopperAliasName());
            intent.putExtra("shopperuid", bean.getShopperuid());
            intent.putExtra("levelIcon", bean.getGradeIcon());
            startActivity(intent);
        } catch (Exception e) {
            ErrorHandler.handleException(getActivity(), e);
        }
    }

    /**
     * Bookkeeping for onScroll: the first visible row at the last toggle, and a latch that allows
     * one toggle per scroll.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;
    private boolean mIsScroll = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE; releasing the latch here lets the next scroll toggle the filter
        // bar again.
        if (scrollState == 0) {
            mIsScroll = false;
        }
    }

    /**
     * Moving down past the stored row hides the filter bar, and moving up shows it. Example:
     * stored 2, now 5 with the latch open gives onHide, sets the latch and stores 5. Later rows in
     * the same scroll do nothing until the list goes idle. Nothing is stored or latched when act
     * lacks the listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > mListViewFirstItem && !mIsScroll) {

            if (act instanceof OnFilterVisibilityListener) {

                ((OnFilterVisibilityListener) act).onHide();

                mIsScroll = true;
                mListViewFirstItem = firstVisibleItem;
            }

        } else if (firstVisibleItem < mListViewFirstItem && !mIsScroll) {
            if (act instanceof OnFilterVisibilityListener) {
                ((OnFilterVisibilityListener) act).onShow();
                mIsScroll = true;
                mListViewFirstItem = firstVisibleItem;
            }
        }
    }

    /**
     * Uses only the first model and its first selected list. The sort label shows the selected
     * option's text, and the last marked option wins if several are marked. A missing entry throws
     * into the catch, which skips storing the model and the shop request; a null model is stored
     * as null and no request follows.
     */
    private void initFilterData(FindPartnerFilterBean getSelect) {
        try {
            ShopperModleListBean modelBean = getSelect.getData().get(0);
            if (modelBean != null && modelBean.getSelectedList().get(0) != null &&
                    modelBean.getSelectedList().get(0).getFilterList() != null) {
                for (FilterInfoBean item : modelBean.getSelectedList().get(0).getFilterList()) {
                    if (item.getIsSelected() == 1)
                        txtCurSort.setText(item.getText());
                }
            }
            setShopperModle(modelBean);
            doRequestIsFilter(modelBean);
        } catch (Exception e) {
            ErrorHandler.handleException(getActivity(), e);
        }
    }


    //初始化城市列表

    public void initCityList(SubstationDicBean bean) {

        // Rebuilds the city options and adopts the entry marked is_selected as siteId and
        // cityName, also marking it checked. With several marked, the last wins; with none, the
        // previous values stay. The filter request follows even for a null bean.
        cityList.clear();
        if (bean != null) {
            List<SubstationDicInfoBean> list = bean.getList();
            for (SubstationDicInfoBean item : list) {
                if (item.getIs_selected() == 1) {
                    siteId = item.getSiteId() + "";
                    cityName = item.getName();
                    txtCurCity.setText(getCityName());
                    Logger.debug(LOGTAG, "back cityName=" + cityName + "  siteId=" + siteId);
                    item.setIsChecked(1);
                }
            }
            cityList.addAll(bean.getList());
        }

        doRequest();
    }


    /**
     * City labels and the back button open the popup as type 0 with the city list. Sort labels
     * open it as type 1 with the first selected list's filter options. Both anchor it at the
     * switch-site button, found through the activity's view tree, and do nothing until their data
     * is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
            case R.id.activity_planners_cur_city_lin:
            case R.id.activity_planners_cur_city:
                if (cityList != null && cityList.size() != 0) {
                    filterRadioPopupWindow.showPopup(getActivity().findViewById(R.id.activity_planners_btn_switch_site),
                            cityList, 0, txtCurCity, cityLin);
                }

                break;


            case R.id.activity_planners_cur_sort_lin:
            case R.id.activity_planners_cur_sort:
                if (getShopperModle() != null) {
                    filterRadioPopupWindow.showPopup(getActivity().findViewById(R.id.activity_planners_btn_switch_site),
                            getShopperModle().getSelectedList().get(0).getFilterList(), 1, txtCurSort, sortLin);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 选择城市或排序的回调接口
     */
    FilterRadioPopupWindow.OnPopViewListener onPopViewListener = new FilterRadioPopupWindow.OnPopViewListener() {

        // Runs after a pick in the popup. If the city label carries a tag, the tag becomes siteId
        // and the label text becomes cityName. The list is cleared and set to child 0, a city
        // change (id 0) also resets the sort, and the shop list then reloads.
        @Override
        public void onChange(int id) {
            if (txtCurCity.getTag() != null) {
                siteId = txtCurCity.getTag().toString();
                cityName = txtCurCity.getText().toString();
            }
            Logger.debug(LOGTAG, "siteId=" + siteId);
            listData.clear();//maybe there is some data
            if (viewAnimator != null) {
                viewAnimator.setDisplayedChild(0);
            }
            //to fresh data
            //and clear the old data.
            if (id == 0) {
                //初始化sort的状态
                restSort();
            }
            mAdapter.notifyDataSetChanged();
            doRequestIsFilter(getShopperModle());
        }
    };

    /**
     * Marks the first filter option selected and all others unselected in the stored model, so the
     * next serialised model asks for the default sort. It also resets the sort label's text,
     * colour and arrow icon to match.
     */
    public void restSort() {
        if (getShopperModle() != null && getShopperModle().getSelectedList().get(0) != null &&
                getShopperModle().getSelectedList().get(0).getFilterList() != null) {
            for (int i = 0; i < getShopperModle().getSelectedList().get(0).getFilterList().size(); i++) {
                if (i == 0) {
                    getShopperModle().getSelectedList().get(0).getFilterList().get(i).setIsSelected(1);
                    txtCurSort.setText(getShopperModle().getSelectedList().get(0).getFilterList().get(i).getText());
                    //重新初始化sort的字体颜色问题
                    txtCurSort.setTextColor(getResources().getColor(R.color.text_content_color_666));
                    txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_new_bg), null);
                } else {
                    getShopperModle().getSelectedList().get(0).getFilterList().get(i).setIsSelected(0);
                }
            }
        }
    }

    /**
     * Called on a city change from outside. It reloads only when a city is known here and the
     * session's selected name does not start with it. Example: cityName "Wuhan" and session name
     * "Wuhan City" means no reload. Clearing cityName makes initData use the session's substation
     * name.
     */
    @Override
    public void onRefresh(Context cxt) {
        Logger.debug(LOGTAG, "cityName=" + cityName + " -- " + UserSessionManager.getInstance(getActivity()).getSelectedCityName());
        if (cityName != null && !UserSessionManager.getInstance(getActivity()).getSelectedCityName().startsWith(cityName)) {
            cityName = null;
            initData();
        }

    }
}
