/*
 * Shows a pull-to-refresh list of community posts fetched from the /community/community-post-lists
 * endpoint and opens a post's detail screen on tap. initView builds the list and adapter over
 * listData and triggers the first pull-down request. Pull-down and pull-up both go through
 * doRequest, whose success callback hands the parsed bean to initListData together with the pull
 * type. Paging is driven by the firstCheckTime and lastCheckTime cursors that initListData updates
 * and doRequest sends, while the page number stays "1". Clicks from the list and from the adapter
 * reach the same intent builder, which starts the detail activity from the host activity.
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
import com.lib.community.activity.itf.OnEeventListener;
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

/**
 * 社区帖子列表Fragment
 * 
 */
public class CommunitySecondFragment extends AbstractBaseFragment implements
		AdapterView.OnItemClickListener, CommunityNewAdapter.OnCommunityListener 
{
	private static String LOGTAG = LogTagUtil.makeLogTag(CommunitySecondFragment.class);

	private Bundle bundle = null;
	private View mView = null;
	private TextView btnTest = null;
	private PullToRefreshListView pullListView = null;
	private CommunityNewAdapter mAdapter = null;
	private List<CommunityNewInfoBean> listData;
	private List<CommunityNewInfoBean> topList;
	private List<CommunityNewInfoBean> recommendList;
	private String userId = null;

	private String postType = null;
	private int curIndex = 1;
	private final static int pageSizeIndex = 10;
	/**
	 * Cursors sent with pull-down and pull-up requests; "0" means no cursor yet, and initListData
	 * replaces them with check times taken from the returned posts.
	 */
	private String firstCheckTime  = "0";
	private String lastCheckTime  = "0";
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them userId and postType stay null, and a null postType
		// is what reaches RequestParams3.pullParams.
		bundle = getArguments();
		if (null != bundle) 
		{
			if (bundle.containsKey("userId")) 
			{
				userId = bundle.getString("userId");
			}
			if (bundle.containsKey("postType")) 
			{
				postType = bundle.getString("postType");
			}
		}
		Logger.info(LOGTAG, "userId:" + userId);
	}

	public CommunitySecondFragment() 
	{
		// 横竖屏切换时不会消亡
		setRetainInstance(true);
	}

	@Override
	protected int getLayoutResId() 
	{
		return R.layout.fragment_community_new;
	}

	/**
	 * 初始化 View
	 */
	@Override
	protected void initView(View mView) 
	{
		pullListView = (PullToRefreshListView) mView.findViewById(R.id.fragment_community_pullListView);
		topList = new ArrayList<CommunityNewInfoBean>();
		recommendList = new ArrayList<CommunityNewInfoBean>();
		listData = new ArrayList<CommunityNewInfoBean>();
		// Resetting both cursors and recreating the lists makes every call of initView start from
		// an empty list and a fresh first pull-down.
		firstCheckTime = "0";
		lastCheckTime = "0";
		mAdapter = new CommunityNewAdapter(getActivity(), getChildFragmentManager(), listData, this,1,2);
		pullListView.setAdapter(mAdapter);

		// BOTH enables the pull-down handler (newer posts, cursor firstCheckTime) and the pull-up
		// handler (older posts, cursor lastCheckTime); neither of them shows a loading indicator.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				onRefreshFirst(LoadingType.UNSHOW);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				onRefreshLoad(LoadingType.UNSHOW);
			}
		});

		pullListView.setOnItemClickListener(this);
		initData();
	}

	private void onRefreshLoad(LoadingType loadingtype)
	{
		// Pull type "1" asks for the posts after lastCheckTime; initListData appends them at the
		// end of listData.
		doRequest("1",lastCheckTime, pageSizeIndex+"", postType, "1", loadingtype);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Replaces the userId read from the arguments with the cached value on every resume, so
		// detail screens receive the cached one.
		userId = ValueCache.getInstance().getValue();
		
	}

	private void onRefreshFirst(LoadingType loadingtype) 
	{
		// Pull type "0" asks for posts relative to firstCheckTime; initListData puts them, plus
		// any top and recommended posts, at the head of listData.
		doRequest("0",firstCheckTime, pageSizeIndex+"", postType, "1", loadingtype);
	}

	/**
	 * 初始化数据
	 */
	private void initData() 
	{
		// The first load shows the loading indicator, unlike the later pulls.
		onRefreshFirst(LoadingType.SHOW);
	}

	private void initListData(CommunityNewBean cmnBean,String pullType) 
	{
		// Nothing changes unless the response holds at least one post, so top and recommended
		// lists in a response without posts are ignored; an empty response only shows a toast when
		// the list already has rows.
		if(cmnBean.getList() != null && cmnBean.getList().getPostList() != null && cmnBean.getList().getPostList().size()>0)
		{
			Logger.debug(LOGTAG, "------isPull="+pullType);
			// On pull-down, old recommended rows (isSetTop 2) and top rows (isSetTop 1) are
			// dropped only if the response brings replacements, then posts, recommended and top
			// items are prepended in that order. Example: listData [T1, R1, P1, P2] and a response
			// with top [T2], recommend [R2], posts [P0] gives [P1, P2], then [P0, P1, P2], then
			// [R2, P0, P1, P2], then [T2, R2, P0, P1, P2].
			if("0".equals(pullType))
			{
				if(cmnBean.getList() != null && cmnBean.getList().getRecommendList() != null && cmnBean.getList().getRecommendList().size()>0)
				{
					// Walking backwards keeps the remaining indexes valid while rows are removed.
					for (int i=listData.size() - 1; i > -1; i--) 
					{
						// 2: 推荐
						if(2 == listData.get(i).getIsSetTop())
							listData.remove(i);
					}
				}
				
				if(cmnBean.getList() != null && cmnBean.getList().getTopList() != null && cmnBean.getList().getTopList().size()>0)
				{
					for (int i=listData.size() - 1; i > -1; i--) 
					{
						// 1: 置顶
						if(1 == listData.get(i).getIsSetTop())
							listData.remove(i);
					}
				}			
				
				if(cmnBean.getList()!=null && cmnBean.getList().getPostList()!=null && cmnBean.getList().getPostList().size()>0)
				{				
					// Inserting from the last post to the first at index 0 keeps the server order;
					// firstCheckTime becomes the first post's check time, and lastCheckTime takes
					// the last post's only while no cursor exists yet.
					for (int i = cmnBean.getList().getPostList().size() - 1; i > -1; i--) 
					{
						listData.add(0, cmnBean.getList().getPostList().get(i));
						if(i == 0)
						{
							firstCheckTime = cmnBean.getList().getPostList().get(i).getCheckTime();
						}
						if(i == (cmnBean.getList().getPostList().size() - 1))
						{
							if(null==lastCheckTime || "0".equals(lastCheckTime)){
								lastCheckTime = cmnBean.getList().getPostList().get(i).getCheckTime();
							}
						}
					}					
				}
				
				if(cmnBean.getList() != null && cmnBean.getList().getRecommendList()!=null && cmnBean.getList().getRecommendList().size()>0)
					for (int i = cmnBean.getList().getRecommendList().size() - 1; i > -1; i--) 
						listData.add(0, cmnBean.getList().getRecommendList().get(i));
				if(cmnBean.getList() != null && cmnBean.getList().getTopList()!= null && cmnBean.getList().getTopList().size()>0)
					for (int i = cmnBean.getList().getTopList().size() - 1; i > -1; i--) 
						listData.add(0, cmnBean.getList().getTopList().get(i));
			}
			if("1".equals(pullType))
			{
				if(cmnBean.getList()!=null && cmnBean.getList().getPostList()!=null && cmnBean.getList().getPostList().size()>0){
					// Appends in server order and moves lastCheckTime to the last appended post,
					// so the next pull-up continues after it.
					for (int i = 0; i < cmnBean.getList().getPostList().size() ; i++) 
					{
						listData.add(cmnBean.getList().getPostList().get(i));
						if(i == cmnBean.getList().getPostList().size() -1)
						{
							lastCheckTime = cmnBean.getList().getPostList().get(i).getCheckTime();
						}
					}	
				}
			}
			// listData is edited in place, so the adapter built on it must be told to redraw.
			mAdapter.notifyDataSetChanged();	
		}else if(listData.size()>0){
			Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT).show();
		}
	}


	private void doRequest(final String pullType,String checkTime, String pageusize, String postType, String pageno, LoadingType loadingType) 
	{
		// pullType is final because the anonymous listener reads it later to tell initListData
		// where to place the results.
		HttpRequestTask<CommunityNewBean> httpTask = new HttpRequestTask<CommunityNewBean>(
            new HttpHandlerCoreListener<CommunityNewBean>()
			{
                @Override
                public void onSuccess(CommunityNewBean result) 
                {
                    handleBean(result);
                }
				@Override
                public void onFailure(String strMsg) 
                {	
                	try 
                    {
                    	// The refresh state has to be ended on failure as well as on success, or
                    	// the list keeps showing its refresh header.
                    	pullListView.onRefreshComplete();
                        // The failure message is wrapped in a ServerFailedException with code
                        // "201" and caught at once, so ErrorHandler receives it as an exception.
                        throw new ServerFailedException("201", strMsg);

                    } catch (ServerFailedException e) 
                    {
                        ErrorHandler.handleException(getActivity(), e);
                    }
                }

				public void handleBean(CommunityNewBean cmnBean) 
				{
					pullListView.onRefreshComplete();
				    initListData(cmnBean,pullType);
				}

            }, CommunityNewBean.class);
		httpTask.setLoadingType(loadingType);
        // Every request is a GET that skips reading the cache and sends page "1"; paging depends
        // only on the check time.
        httpTask.execute(getActivity(), ApiConfig.serverUrl, "/community/community-post-lists",
                RequestParams3.pullParams(pullType,checkTime,pageusize, postType, pageno),
                TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	
	public void onTabReload(String data) 
	{
		
	}

	@Override
	public void onSpecial(String msg, String loveNum, String status) 
	{
    	// The cast runs before the null check, so the host activity must implement
    	// OnEeventListener; the check only covers a detached fragment whose getActivity returns
    	// null.
    	if((OnEeventListener)getActivity()!=null)
    		((OnEeventListener)getActivity()).onEeventSpecial(msg, loveNum, status);
	}

	@Override
	public void onCommunityClick(CommunityNewInfoBean data) 
	{
		onIntent(PostsDetailActivity.class, data);
		
	}
	
	private void onIntent(Class<? extends Activity> intentClass,String ptype,String typeTitle,String userId) 
	{
		Intent intent = new Intent(getActivity(), intentClass);
		intent.putExtra("userId", userId);
		intent.putExtra("postType", ptype);
		intent.putExtra("typeTitle", typeTitle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// Positions above 0 are decremented before indexing listData and 0 stays 0; for example a
		// click at position 3 opens listData.get(2).
		if(position > 0)
		{
			position--;
		}
		
		onIntent(PostsDetailActivity.class, listData.get(position));
	}
	
	/**
	 * Numeric ids are turned into strings with +"" so every extra is a String; userId is the value
	 * refreshed in onResume.
	 */
	private void onIntent(Class<? extends Activity> mainClass,CommunityNewInfoBean data){
		Intent intent = new Intent(getActivity(), mainClass);
		intent.putExtra("userId", userId);
		intent.putExtra("puserId", data.getUid()+"");
		intent.putExtra("postsId", data.getPostId()+"");
		intent.putExtra("postsType", data.getPostType()+"");
		intent.putExtra("postsUrl", data.getPostUrl());
		intent.putExtra("shareTitle", data.getTitle());
		intent.putExtra("shareContent", data.getContent());
		intent.putExtra("status", data.getStatusstring());
		// Started through the host activity with request code 1000, so the result arrives in the
		// activity's onActivityResult rather than in this fragment's.
		getActivity().startActivityForResult(intent, 1000);
	}

}
