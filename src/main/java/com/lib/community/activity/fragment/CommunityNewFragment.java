/*
 * Shows the latest-posts feed as a pull-to-refresh list that pages through the server using
 * check-time cursors. initView creates the list and its adapter over listData and starts the first
 * load. Pulling down calls onRefreshFirst with firstCheckTime, and pulling up calls onRefreshLoad
 * with lastCheckTime; both go through doRequest to the post-list endpoint with list type "1". Each
 * response reaches initListData, which either prepends a pulled-down page after dropping the posts
 * it repeats or appends a pulled-up page, and then moves the cursors. Item taps and adapter
 * callbacks open the post detail or category list screens with the post's fields as extras.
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
*最新
* */
public class CommunityNewFragment extends AbstractBaseFragment implements AdapterView.OnItemClickListener, CommunityNewAdapter.OnCommunityListener {
    private static String LOGTAG = LogTagUtil.getTag(CommunityNewFragment.class);
    // 每页个数
    private static final int pageSizeIndex = 10;
    private Bundle bundle;
    private String userId;

    public CommunityNewFragment() {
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
     * by notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<CommunityNewInfoBean> listData;//按排序好的集合
    private CommunityNewAdapter mAdapter = null;
    private String postType = null;
    private int curIndex = 1;
    /**
     * firstCheckTime is the check time of the newest post shown, sent on pull-down. lastCheckTime
     * is that of the oldest post shown, sent on pull-up. Both start at "0" before any page has
     * loaded.
     */
    private String firstCheckTime = "0";
    private String lastCheckTime = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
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
        // The last constructor argument is 1 here, while the recommend tab passes 0 for it.
        mAdapter = new CommunityNewAdapter(getActivity(), getChildFragmentManager(), listData, this, 0, 1);
        pullListView.setAdapter(mAdapter);
        // BOTH turns on pull-down and pull-up, handled by onRefreshFirst and onRefreshLoad
        // respectively.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulls use UNSHOW, while the first load in initData uses SHOW.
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
        // isPull "1" asks for the page after lastCheckTime, which is appended. The page size is
        // 10, postType stays null, and list type "1" is sent here; the recommend tab sends "2".
        doRequest("1", lastCheckTime, "" + pageSizeIndex, postType, "1", loadingType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId is refreshed from the cache on each resume, and this is the value put into the
        // extras when a detail screen is opened.
        userId = ValueCache.getInstance().getValue();
        Logger.debug(LOGTAG, "userId:" + userId);
    }

    private void onRefreshFirst(LoadingType loadingType) {
        // isPull "0" asks for the newest posts relative to firstCheckTime, which is "0" on the
        // first load.
        doRequest("0", firstCheckTime, "" + pageSizeIndex, postType, "1", loadingType);
    }

    private void initData() {
        Logger.info(LOGTAG, "------initData()");
        onRefreshFirst(LoadingType.SHOW);
    }

    private void initListData(CommunityNewBean result, String isPull) {
        // When the response has no posts, the list is left alone and "no more content" is shown,
        // but only if items are already displayed. This happens for pull-down as well as pull-up.
        if (result.getList() != null && result.getList().getPostList() != null && result.getList().getPostList().size() > 0) {
            Logger.info(LOGTAG, "------isPull=" + isPull);
            if (("0").equals(isPull)) {
                if (result.getList() != null && result.getList().getPostList() != null && result.getList().getPostList().size() > 0) {
                    // Each incoming post first removes any shown entry with the same postId, so a
                    // refreshed post takes the place of its old copy instead of appearing twice.
                    for (int j = 0; j < result.getList().getPostList().size(); j++) {
                        CommunityNewInfoBean bean1 = result.getList().getPostList().get(j);
                        for (int m = 0; m < listData.size(); m++) {
                            if (bean1.getPostId() == listData.get(m).getPostId()) {
                                listData.remove(m);
                            }
                        }
                    }
                    // Walking backwards while inserting at 0 keeps the server order at the top:
                    // incoming [A,B,C] becomes [A,B,C, old...]. firstCheckTime takes A's check
                    // time. lastCheckTime takes C's only while it is still null or "0", so later
                    // pull-downs leave the append cursor where it is.
                    for (int i = result.getList().getPostList().size() - 1; i > -1; i--) {
                        listData.add(0, result.getList().getPostList().get(i));
                        if (i == 0) {
                            firstCheckTime = result.getList().getPostList().get(i).getCheckTime();

                        }
                        if (i == result.getList().getPostList().size() - 1) {
                            if (lastCheckTime == null || ("0").equals(lastCheckTime)) {
                                lastCheckTime = result.getList().getPostList().get(i).getCheckTime();
                            }

                        }
                    }
                }
            }
            if (("1").equals(isPull)) {
                if (result.getList() != null && result.getList().getPostList() != null && result.getList().getPostList().size() > 0) {
                    // A pulled-up page is appended in server order, and lastCheckTime moves to the
                    // last item; with a full page of 10 that is the item at index 9.
                    for (int i = 0; i < result.getList().getPostList().size(); i++) {
                        listData.add(result.getList().getPostList().get(i));
                        if (i == result.getList().getPostList().size() - 1) {
                            lastCheckTime = result.getList().getPostList().get(i).getCheckTime();
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();

        } else {
            if (listData.size() > 0) {
                Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void doRequest(final String isPull, final String checkTime, String pageSize, String postType, String listType, LoadingType loadingType) {
        // isPull is final so the listener can pass it to initListData and choose between
        // prepending and appending. The postType parameter hides the field of the same name.
        HttpRequestTask<CommunityNewBean> task = new HttpRequestTask<CommunityNewBean>(new HttpHandlerCoreListener<CommunityNewBean>() {
            @Override
            public void onSuccess(CommunityNewBean result) {
                // The pull animation is finished before the data is handled, and the same call
                // opens the failure path, so the list never stays stuck refreshing.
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

    public void onTabReload(String tabId) {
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
        // Numeric fields are turned into strings with + "", so the detail screen receives them as
        // String extras. The intent is started through the host activity, so the result for
        // request code 1000 goes to the activity, not to this fragment.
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
