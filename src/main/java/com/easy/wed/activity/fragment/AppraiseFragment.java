/*
 * Lists the logged-in user's appraisals in an observable list inside a retained fragment. initView
 * binds the views, links list scrolling and touch handling to the hosting activity, attaches the
 * adapter to listData and calls request. request either fetches the list over HTTP or, when nobody
 * is logged in, shows an empty state. The result flows through initListData into listData. Each
 * tapped item opens either a rules web page or the appraisal detail screen, depending on its mode.
 * onRefresh repeats request.
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.adapter.UserAppraiseAdapter;
import com.easy.wed.activity.appraise.AppraiseViewDetailActivity;
import com.easy.wed.activity.bean.UserAppraiseBean;
import com.easy.wed.activity.bean.UserAppraiseInfoBean;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class AppraiseFragment extends AbstractBaseFragment implements UserAppraiseAdapter.OnAppraiseItemClickListener,OnTabRefreshListener {

    private View mView = null;

    private static final String LOGTAG = LogTagUtil.makeLogTag(AppraiseFragment.class);
    private ObservableListView listView;

    /**
     * Assigned only in initView. Later updates clear and refill this same object and then call
     * notifyDataSetChanged.
     */
    private List<UserAppraiseInfoBean> listData = null;
    private UserAppraiseAdapter mAdapter = null;
    private ViewAnimator emptyViewAnim = null;
    private ProgressWheel loadingView = null;
    private ImageView imgMessageIcon = null;
    private TextView txtDes = null;

    private LinearLayout emptyView = null;

    public AppraiseFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mView is never cleared here, so the first view and its loaded list are returned by every
        // later call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_appraise_listview, container, false);
            initView(mView);
        }

        return mView;
    }

    private void initView(View v) {

        emptyView = (LinearLayout) v.findViewById(R.id.appraise_empty_view);
        emptyViewAnim = (ViewAnimator) v.findViewById(R.id.empty_view_bar_viewanimator);
        loadingView = (ProgressWheel) v.findViewById(R.id.empty_view_bar_loadingview);
        imgMessageIcon = (ImageView) v.findViewById(R.id.appraise_empty_view_img);
        txtDes = (TextView) v.findViewById(R.id.empty_view_txt_des);
        listView = (ObservableListView) v.findViewById(R.id.scroll);
        // The container view is looked up in the hosting activity, so this fragment expects that
        // id to exist there.
        listView.setTouchInterceptionViewGroup((ViewGroup) getActivity().findViewById(R.id.container));

        listData = new ArrayList<UserAppraiseInfoBean>();


        // Scroll events go to the activity only when it implements the callbacks; otherwise none
        // are set.
        if (getActivity() instanceof ObservableScrollViewCallbacks) {
            listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        }

        mAdapter = new UserAppraiseAdapter(getActivity(), getChildFragmentManager(), listData, this);
        listView.setAdapter(mAdapter);
        request();
    }

    private void request() {
        // Logged in: the empty view shows the loading wheel (child 0) while the request runs.
        // Logged out: nothing is sent, the list is emptied and child 1 shows a text instead.
        if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
            emptyView.setVisibility(View.VISIBLE);
            showLoading();
            emptyViewAnim.setDisplayedChild(0);
            doRequest(UserSessionManager.getInstance(getActivity()).getUserId());
        }else{
            emptyView.setVisibility(View.VISIBLE);
            if (listData != null) {
                listData.clear();
                mAdapter.notifyDataSetChanged();
            }
            emptyViewAnim.setDisplayedChild(1);
            txtDes.setText("登录后才可以查看您的评价哦~");
        }
    }

    private void initListData(UserAppraiseBean bean) {


        // A null result or an empty list shows child 1 with the empty text. Otherwise the empty
        // view is hidden and the contents are replaced, e.g. 3 old items and 5 new ones leave 5.
        if (bean == null || bean.getList().isEmpty()) {
            emptyViewAnim.setDisplayedChild(1);
            txtDes.setText("暂无评价内容哦~");
        }else{
            emptyView.setVisibility(View.GONE);
            if (listData != null && !listData.isEmpty()) {
                listData.clear();
            }
            listData.addAll(bean.getList());
            mAdapter.notifyDataSetChanged();
        }
        // The wheel is hidden on both branches once a result arrives.
        unShowLoading();
    }

    private void doRequest(String uid) {
        HttpRequestTask<UserAppraiseBean> mTask = new HttpRequestTask<UserAppraiseBean>(new HttpHandlerCoreListener<UserAppraiseBean>() {

            @Override
            public void onSuccess(UserAppraiseBean result) {
                handleResult(result);
            }

            public void handleResult(UserAppraiseBean result) {

                initListData(result);

            }

            @Override
            public void onFailure(String error) {
                // Shows the same text as an empty result, and the list keeps its current items.
                emptyViewAnim.setDisplayedChild(1);
                txtDes.setText("暂无评价内容哦~");
            }

        }, UserAppraiseBean.class);

        // The task's own loading UI is turned off, because this fragment shows its own wheel.
        mTask.setLoadingType(LoadingType.UNSHOW);
        mTask.sendRequest(getActivity(), "http://app.sample-host.example", "/judge/my-judge-list", RequestParams2.uidOnlyParams(uid), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    private void onIntent(Class<? extends Activity> cls, UserAppraiseInfoBean bean) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("appraiseId", bean.getJudgeId());
        startActivity(intent);
    }

    private void onIntent() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "活动规则");
        // The rules page gets the current user's id appended as its uid query value.
        intent.putExtra("url", "http://app.sample-host.example/diary/find-reward?uid=" + UserSessionManager.getInstance(getActivity()).getUserId());
        startActivity(intent);
    }


    @Override
    public void onItemClick(UserAppraiseInfoBean bean) {

        // Mode 0 opens the rules page, modes 1 and 2 open the detail screen with the judge id, and
        // any other mode does nothing.
        switch (bean.getMode()) {

            case 0:
                onIntent();
                break;
            case 1:
                onIntent(AppraiseViewDetailActivity.class, bean);
                break;
            case 2:
                onIntent(AppraiseViewDetailActivity.class, bean);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The login state is checked again, so refreshing after a logout empties the list.
        request();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0f);
        // Flips the target between 0 and 1 at each end, so the wheel keeps moving while visible.
        loadingView.setCallback(new ProgressWheel.ProgressCallback() {//监听进度
            @Override
            public void onProgressUpdate(float progress) {

                if (progress == 0f) {
                    loadingView.setProgress(1f);
                } else if (progress == 1f) {
                    loadingView.setProgress(0f);
                }
            }
        });
    }

    private void unShowLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }

}
