/*
 * Loads one shop's service items and lists them inside a scrolling page of the host activity. On
 * view creation it reads the shop uid from the arguments and hooks the list to the host's
 * container and scroll callbacks. It then shows a looping loading wheel and posts a single request
 * that may be answered from cache. A non-empty response fills the list and shows the detail panel;
 * an empty or failed one sets the empty-state animator to child 1.
 */
package com.easy.wed.activity.business.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ServiceContentAdapter;
import com.easy.wed.activity.bean.ServiceContentBean;
import com.easy.wed.activity.bean.ServiceContentInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.HttpRequestTask;

/**
 * Takes shopperUid through its constructor, so the ValidFragment lint check is suppressed. The
 * constructor also keeps it in the arguments, so a fragment that the system recreates through the
 * no-argument constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class PlannlerServiceContentFragment extends BaseFragment {
    private LinearLayout detail_lin, loading_lin;
    private ViewAnimator viewAnimator;
    private ServiceContentAdapter mAdapter = null;
    private List<ServiceContentInfoBean> listData = null;
    private ProgressWheel loadingView = null;
    private String shopperUid;

    public PlannlerServiceContentFragment() {
    }

    public PlannlerServiceContentFragment(String shopperUid) {
        this.shopperUid = shopperUid;
        Bundle args = new Bundle();
        args.putString("shopperUid", shopperUid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The field is read back from the arguments on every view creation, so it holds the uid
        // even after recreation.
        shopperUid = getArguments().getString("shopperUid");
        View view = inflater.inflate(R.layout.fragment_listview, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Activity activity = getActivity();
        ObservableListView listView = (ObservableListView) view
                .findViewById(R.id.scroll);
        viewAnimator = (ViewAnimator) view
                .findViewById(R.id.empty_view_bar_viewanimator);
        loading_lin = (LinearLayout) view.findViewById(R.id.loading_lin);
        detail_lin = (LinearLayout) view.findViewById(R.id.detail_lin);
        loadingView = (ProgressWheel) view
                .findViewById(R.id.empty_view_bar_loadingview);
        // Touch event interception to detect the gesture of drag
        listView.setTouchInterceptionViewGroup((ViewGroup) activity
                .findViewById(R.id.container));
        // Scroll positions go to the activity only when it implements the callbacks; otherwise the
        // list scrolls without reporting.
        if (activity instanceof ObservableScrollViewCallbacks) {
            listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }
        // Creates the list data and adapter and, through initData, starts the request. The panels
        // and the wheel above must already be found because the request first shows the loading
        // panel.
        setmAdapter(listView);
    }

    private void setmAdapter(ListView listView) {
        listData = new ArrayList<ServiceContentInfoBean>();
        mAdapter = new ServiceContentAdapter(getActivity(), listData);
        listView.setAdapter(mAdapter);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showView(0);
        doRequest(shopperUid);
    }

    /**
     * Appends the service items and shows the details. A null response, a null service list or an
     * empty list shows the empty state instead.
     */
    private void initViewData(ServiceContentBean v) {
        if (v != null && v.getService() != null && v.getService().size() != 0) {
            listData.addAll(v.getService());
            mAdapter.notifyDataSetChanged();
            showView(2);
        } else {
            showView(1);
        }

    }

    /**
     * Posts the shop uid and allows a cached answer through READ_CACHE. The task's loading type is
     * UNSHOW because this fragment shows its own wheel.
     */
    private void doRequest(String uid) {
        HttpRequestTask<ServiceContentBean> requestTask = new HttpRequestTask<ServiceContentBean>(
                new HttpHandlerCoreListener<ServiceContentBean>() {

                    @Override
                    public void onSuccess(ServiceContentBean bean) {
                        handleServiceContentResponse(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        try {
                            // Switches to the empty state before raising the error that
                            // ErrorHandler reports.
                            showView(1);
                            throw new ServerFailedException("201",
                                    message);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }


                    public void handleServiceContentResponse(ServiceContentBean v) {
                        try {
                            initViewData(v);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getActivity(), e);
                        }
                    }

                }, ServiceContentBean.class);
        requestTask.setLoadingType(LoadingType.UNSHOW);
        requestTask.execute(getActivity(), "http://app.planner-service.example",
                "/vendors/getShopperServiceContent",
                RequestParams2.shopperParams(uid), TaskType.POST,
                TaskCacheType.READ_CACHE);
    }

    /**
     * 0 shows the loading panel and starts the wheel, and 2 hides the panel and shows the details.
     * 1 only sets the empty-state animator to its second child and leaves both panels as they are.
     * Other values do nothing.
     */
    public void showView(int type) {
        switch (type) {
            case 0:
                //显示loadingpanel
                loading_lin.setVisibility(View.VISIBLE);
                detail_lin.setVisibility(View.GONE);
                showLoading();
                break;
            case 1:
                viewAnimator.setDisplayedChild(1);
                break;
            case 2:
                //显示detail
                loading_lin.setVisibility(View.GONE);
                detail_lin.setVisibility(View.VISIBLE);
                unShowLoading();
                break;
        }
    }

    private void unShowLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the wheel moving by bouncing its target. Starting from 0, reaching 0 sets the target
     * to 1, and reaching 1 sets it back to 0.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);

        loadingView.setProgress(0.0f);
        loadingView
                .setCallback(new ProgressWheel.ProgressCallback() {
                    @Override
                    public void onProgressUpdate(float progress) {
                        if (progress == 0.0f) {
                            loadingView.setProgress(1.0f);
                        } else if (progress == 1.0f) {
                            loadingView.setProgress(0.0f);
                        }
                    }
                });
    }

}
