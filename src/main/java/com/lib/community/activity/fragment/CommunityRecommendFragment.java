/*
 * Shows the recommended feed: pinned posts followed by recommended posts, in a pull-to-refresh
 * list paged by check-time cursors. The structure matches the latest tab: initView builds the list
 * and starts the first load, and pulls call onRefreshFirst or onRefreshLoad, which go through
 * doRequest with list type "2". initListData handles the response in two parts. A pull-down drops
 * the old pinned and recommended entries and prepends the new recommended page and then the pinned
 * posts. A pull-up appends recommended posts only. The cursors follow the recommended posts alone,
 * and taps open the post detail or category list screens with the post's fields as extras.
 */
package com.lib.community.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.activity.PostsDetailActivity;
import com.lib.community.adapter.CommunityNewAdapter;
import com.lib.community.bean.CommunityNewBean;
import com.lib.community.bean.CommunityNewInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.lib.community.core.AbstractBaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams3;
import unnamed.ValueCache;

/*
*推荐
* */
public class CommunityRecommendFragment extends AbstractBaseFragment implements AdapterView.OnItemClickListener, CommunityNewAdapter.OnCommunityListener {
    private static String LOGTAG = LogTagUtil.getTag(CommunityRecommendFragment.class);
    // 每页个数
    private static final int pageSizeIndex = 10;
    private Bundle bundle;
    private String userId;

    public CommunityRecommendFragment() {
        // Retained across configuration changes, so the list and the cursors outlive the view
        // until initView resets them.
        setRetainInstance(true);
    }

    private View mView = null;
    private TextView btnTest = null;

    private PullToRefreshListView pullListView = null;
    private List<CommunityNewInfoBean> topList;//置顶数据
    private List<CommunityNewInfoBean> recommendList;//普通数据
    /**
     * This is the same list instance the adapter renders, so it is changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<CommunityNewInfoBean> listData;//按排序好的集合
    private CommunityNewAdapter mAdapter = null;
    private String postType = null;
    private int curIndex = 1;
    /**
     * firstCheckTime and lastCheckTime are cursors taken from the newest and oldest recommended
     * posts shown; pinned posts never set them. Both start at "0".
     */
    private String firstCheckTime = "0";
    private String lastCheckTime = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Arguments are optional; onResume replaces the value from the cache in any case.
        if (bundle != null && bundle.containsKey("userId")) {
            userId = bundle.getString("userId");
        }
        Logger.debug(LOGTAG, "userId:" + userId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_new;
    }

    @Override
    protected void initView(View view) {

        pullListView = (PullToRefreshListView) view.findViewById(R.id.fragment_community_pullListView);
        topList = new ArrayList<CommunityNewInfoBean>();
        recommendList = new ArrayList<CommunityNewInfoBean>();
        listData = new ArrayList<CommunityNewInfoBean>();
        // The cursors are reset along with the fresh listData, because a retained instance would
        // otherwise pair an empty list with the old cursors.
        firstCheckTime = "0";
        lastCheckTime = "0";
        // The last constructor argument is 0 here, while the latest tab passes 1 for it.
        mAdapter = new CommunityNewAdapter(getActivity(), getChildFragmentManager(), listData, this, 0, 0);
        pullListView.setAdapter(mAdapter);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshFirst(LoadingType.UNSHOW);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshLoad(LoadingType.UNSHOW);
            }
        });
        pullListView.setOnItemClickListener(this);
        initData();
    }

    private void onRefreshLoad(LoadingType loadingType) {
        // List type "2" is sent for this tab, against "1" for the latest tab; isPull "1" appends
        // the page after lastCheckTime.
        doRequest("1", lastCheckTime, "" + pageSizeIndex, postType, "2", loadingType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId is refreshed from the cache on each resume, overriding the argument value, and it
        // is put into the extras when a screen is opened.
        userId = ValueCache.getInstance().getValue();
    }

    private void onRefreshFirst(LoadingType loadingType) {
        // isPull "0" asks for the newest page relative to firstCheckTime, which is "0" on the
        // first load.
        doRequest("0", firstCheckTime, "" + pageSizeIndex, postType, "2", loadingType);
    }

    private void initData() {
        onRefreshFirst(LoadingType.SHOW);
    }

    private void initListData(CommunityNewBean result, String isPull) {
        // The whole response is judged by the recommended list: if that list is empty, any pinned
        // posts in the response are ignored too.
        if (result.getList() != null && result.getList().getRecommendList() != null && result.getList().getRecommendList().size() > 0) {
            Logger.info(LOGTAG, "------isPull=" + isPull);
            Logger.info(LOGTAG, "---=" + result.getList().getRecommendList());
            if (("0").equals(isPull)) {
                //推荐帖子去重
                if (result.getList() != null && result.getList().getRecommendList() != null && result.getList().getRecommendList().size() > 0) {
                    // On pull-down, every shown entry flagged 2 (recommended) is removed. The loop
                    // runs backwards so each removal cannot shift entries that have not been
                    // checked yet.
                    for (int i = listData.size() - 1; i > -1; i--) {
                        if (2 == listData.get(i).getIsSetTop()) {
                            listData.remove(i);
                        }
                    }
                }
                //置顶帖子去重
                if (result.getList() != null && result.getList().getTopList() != null && result.getList().getTopList().size() > 0) {
                    // Entries flagged 1 (pinned) are removed only when the response brings pinned
                    // posts. If it brings none, the old pinned posts stay at the top.
                    for (int i = listData.size() - 1; i > -1; i--) {
                        if (1 == listData.get(i).getIsSetTop()) {
                            listData.remove(i);
                        }
                    }
                }
                if (result.getList() != null && result.getList().getRecommendList() != null && result.getList().getRecommendList().size() > 0) {
                    // Any shown post that shares a postId with an incoming recommended post is
                    // removed, so the fresh copy replaces it.
                    for (int j = 0; j < result.getList().getRecommendList().size(); j++) {
                        CommunityNewInfoBean bean1 = result.getList().getRecommendList().get(j);
                        for (int m = 0; m < listData.size(); m++) {
                            if (bean1.getPostId() == listData.get(m).getPostId()) {
                                listData.remove(m);
                            }
                        }
                    }
                    // Walking backwards while inserting at 0 keeps the server order.
                    // firstCheckTime takes the first recommended post's check time, and
                    // lastCheckTime takes the last one's only while it is still null or "0".
                    for (int i = result.getList().getRecommendList().size() - 1; i > -1; i--) {
                        listData.add(0, result.getList().getRecommendList().get(i));
                        if (i == 0) {
                            firstCheckTime = result.getList().getRecommendList().get(i).getCheckTime();

                        }
                        if (i == result.getList().getRecommendList().size() - 1) {
                            if (lastCheckTime == null || ("0").equals(lastCheckTime)) {
                                lastCheckTime = result.getList().getRecommendList().get(i).getCheckTime();
                            }

                        }
                    }
                }
                if (result.getList() != null && result.getList().getTopList() != null && result.getList().getTopList().size() > 0) {
                    // Pinned posts are prepended last, so they end up above the recommended ones.
                    // Example: old [T1, R1, X] with T1 flagged 1 and R1 flagged 2, incoming pinned
                    // [T2] and recommended [R2, R3], gives [T2, R2, R3, X].
                    for (int i = result.getList().getTopList().size() - 1; i > -1; i--) {
                        listData.add(0, result.getList().getTopList().get(i));
                    }
                }
            }
            if (("1").equals(isPull)) {
                if (result.getList() != null && result.getList().getRecommendList() != null && result.getList().getRecommendList().size() > 0) {
                    // A pulled-up page adds recommended posts only, in server order, and
                    // lastCheckTime moves to the last item added.
                    for (int i = 0; i < result.getList().getRecommendList().size(); i++) {
                        listData.add(result.getList().getRecommendList().get(i));
                        if (i == result.getList().getRecommendList().size() - 1) {
                            lastCheckTime = result.getList().getRecommendList().get(i).getCheckTime();
                        }
                    }
                }
            }
            // The adapter is notified once, after all the removals and insertions.
            mAdapter.notifyDataSetChanged();

        } else {
            // "No more content" is shown only for an empty pull-up with items already displayed;
            // an empty pull-down gives no message, unlike the latest tab.
            if (isPull.equals("1")) {
                if (listData.size() > 0) {
                    Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    private void doRequest(final String isPull, final String checkTime, String pageSize, String postType, String listType, LoadingType loadingType) {
        // isPull is final so the listener can pass it to initListData. The postType parameter
        // hides the field of the same name.
        HttpRequestTask<CommunityNewBean> task = new HttpRequestTask<CommunityNewBean>(new HttpHandlerCoreListener<CommunityNewBean>() {
            @Override
            public void onSuccess(CommunityNewBean result) {
                // The pull animation is finished before the data is handled, and also on failure,
                // so the list never stays stuck refreshing.
                pullListView.onRefreshComplete();
                initListData(result, isPull);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    pullListView.onRefreshComplete();
                    // The failure message is wrapped in an exception and caught right away, so it
                    // reaches ErrorHandler in the same way as other errors.
                    throw new ServerFailedException("201", msg);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, CommunityNewBean.class);
        task.setLoadingType(loadingType);
        task.execute(getActivity(), ApiConfig.serverUrl, "/community/community-post-lists",
                RequestParams3.pullParams(isPull, checkTime, pageSize, postType, listType), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);
    }

    @Override
    public void onSpecial(String postType, String typeTitle, String postId) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.easy.wed.activity.community.CommunityListActivity");
        intent.putExtra("userId", userId);
        intent.putExtra("postType", postType);
        intent.putExtra("typeTitle", typeTitle);
        startActivity(intent);
    }

    @Override
    public void onCommunityClick(CommunityNewInfoBean bean) {
        onIntent(PostsDetailActivity.class, bean);
    }

    private void onIntent(Class<? extends Activity> activity, String postType, String typeTitle, String userId) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("userId", userId);
        intent.putExtra("postType", postType);
        intent.putExtra("typeTitle", typeTitle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions count one leading row ahead of the data, so subtracting one maps them
        // to a listData index; position 0 stays 0.
        if (position > 0) {
            position = position - 1;
        }
        onIntent(PostsDetailActivity.class, listData.get(position));
    }

    private void onIntent(Class<? extends Activity> activity, CommunityNewInfoBean bean) {
        // Numeric fields are sent as strings. The intent is started through the host activity, so
        // the result for request code 1000 goes to the activity, not to this fragment.
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("userId", userId);
        intent.putExtra("puserId", bean.getUid() + "");
        intent.putExtra("postsId", bean.getPostId() + "");
        intent.putExtra("postsType", bean.getPostType() + "");
        intent.putExtra("postsUrl", bean.getPostUrl());
        intent.putExtra("shareTitle", bean.getTitle());
        intent.putExtra("shareContent", bean.getContent());
        intent.putExtra("status", bean.getStatusstring());

        getActivity().startActivityForResult(intent, 1000);
    }
}
