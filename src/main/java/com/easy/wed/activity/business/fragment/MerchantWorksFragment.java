/*
 * Loads one shopper's works list from the vendor server into an observable list and opens a detail
 * screen when an item is tapped. onCreateView restores the uid, alias id and alias name from the
 * arguments, finds the views, and attaches an adapter backed by listData together with a click
 * listener. It then sends the first request, and each response appends to listData. The alias id
 * decides which detail activity a click opens, and loadingData can request more items after the
 * last loaded one. showView switches between loading (0), empty or failed (1) and the list (2).
 */
package com.easy.wed.activity.business.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ShopperDetailAdapter;
import com.easy.wed.activity.bean.ShopperOpusBean;
import com.easy.wed.activity.bean.ShopperOpusListBean;
import com.easy.wed.activity.business.WeddingDetailActivity;
import com.easy.wed.activity.weds.SuppliesDetailActivity;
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
 * ValidFragment is suppressed because uid, alias id and alias name arrive through the constructor.
 * It also keeps them in the arguments, so a fragment that the system recreates through the
 * no-argument constructor reads them back.
 */
@SuppressLint("ValidFragment")
public class MerchantWorksFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private String shopperUid;
	private String shopperAliasId;
	private String shopperAliasName;
	
    private ShopperDetailAdapter mAdapter = null;
    private List<ShopperOpusListBean> listData = null;
    private ViewAnimator viewAnimator;
	private LinearLayout loading_lin;
	private LinearLayout detail_lin;
    private ProgressWheel loadingView = null;


	public MerchantWorksFragment(){
	}

	public MerchantWorksFragment(String shopperUid, String shopperAliasId, String shopperAliasName){
		this.shopperUid = shopperUid;
		this.shopperAliasId = shopperAliasId;
		this.shopperAliasName = shopperAliasName;
		Bundle args = new Bundle();
		args.putString("shopperUid", shopperUid);
		args.putString("shopperAliasId", shopperAliasId);
		args.putString("shopperAliasName", shopperAliasName);
		setArguments(args);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three values come from the arguments, so the fragment must be built through the
        // three-argument constructor or be given a Bundle with these keys. A missing key reads as
        // null.
        shopperUid = getArguments().getString("shopperUid");
        shopperAliasId = getArguments().getString("shopperAliasId");
        shopperAliasName = getArguments().getString("shopperAliasName");
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        return view;
    }
    
	private void initView(View view) {
		Activity parentActivity = getActivity();
		final ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);
		viewAnimator = (ViewAnimator)view.findViewById(R.id.empty_view_bar_viewanimator);
		
		loading_lin = (LinearLayout)view.findViewById(R.id.loading_lin);
		detail_lin = (LinearLayout)view.findViewById(R.id.detail_lin);
		
		loadingView = (ProgressWheel)view.findViewById(R.id.empty_view_bar_loadingview);
		
		// The activity's layout must contain a view with id container for touch interception.
		// Scroll callbacks are attached only when the activity implements them.
		listView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.container));
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
		}
	    setmAdapter(listView);
        // The adapter is in place before the request starts, because the success path appends to
        // listData and notifies mAdapter.
        initData();
	    
	}
	
	
	private void setmAdapter(ListView listView) {
		this.listData = new ArrayList<ShopperOpusListBean>();
        mAdapter = new ShopperDetailAdapter(getActivity(), listData, this.shopperAliasId);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }	

	private void initData() {
		showView(0);
		// The first request sends "0" as both the last opus id and the request type. loadingData
		// later sends the last item's id with type "1".
		doRequest(this.shopperAliasId, this.shopperUid, "0", "0");
	}



	/**
	 * 组织数据
	 */
	private void initListViewData(ShopperOpusBean opusBean) {
		if(opusBean.getOpusList()==null || opusBean.getOpusList().isEmpty()){
			showView(1);
		} else{
			listData.addAll(opusBean.getOpusList());
			mAdapter.notifyDataSetChanged();
			showView(2);
		}
	}



	/**
	 * doRequest takes lastOpusId before reqType, but opusListParams receives them as reqType then
	 * lastOpusId. Keep the two orders in step when changing either one.
	 */
	private void doRequest(String aliasId,final String shopperUid, String lastOpusId, String reqType) {

		HttpRequestTask<ShopperOpusBean> task = new HttpRequestTask<ShopperOpusBean>(new HttpHandlerCoreListener() {
			public void onSuccess(Object data) {
				onOpusBeanLoaded((ShopperOpusBean) data);
			}

			public void onOpusBeanLoaded(ShopperOpusBean opusBean) {
				try {
					initListViewData(opusBean);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String msg) {
				try {
					// The empty state is shown first. The exception is thrown only to reach the
					// catch, which passes the message with code "201" to ErrorHandler.
					showView(1);
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
		}, ShopperOpusBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(getActivity(), "http://app.marriage-vendor.example",
				"/vendors/getShopperOpusList", RequestParams2.opusListParams(aliasId, shopperUid, reqType, lastOpusId, "100"),
				TaskType.POST, TaskCacheType.READ_CACHE);
	
	}
	
	/**
	 * 请求下一页数据
	 */
	private void loadingData(){
		// With no loaded item there is no last opus id to continue from, so nothing is requested.
		if(listData==null || listData.isEmpty()){
			return;
		}
		// The last item's opus id is the cursor: with 20 items loaded, the id at index 19 is sent
		// with request type "1".
		ShopperOpusListBean opusTemp = listData.get(listData.size()-1);
		doRequest(this.shopperAliasId,this.shopperUid, opusTemp.getOpusId(),"1");
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes listData directly, which holds because this list has no header
		// views.
		ShopperOpusListBean detailBean = listData.get(position);
		try {
			// Alias "7" opens SuppliesDetailActivity and "3" opens WeddingDetailActivity. A null
			// or non-numeric alias id throws NumberFormatException and also falls back to
			// WeddingDetailActivity. The catch covers onIntentSupplies too, so a failure while
			// starting that activity falls back to WeddingDetailActivity as well.
			int index = Integer.parseInt(this.shopperAliasId);
			//大于6为供应商
			if(index>6) {
				onIntentSupplies(detailBean);
			} else{
				onIntent(detailBean);
			}
		} catch (Exception e) {
			onIntent(detailBean);
		}
	}

	/**
	 * Both detail launches carry the same extras, and the alias id goes out twice, under "type"
	 * and under "shopperAliasId".
	 */
	private void onIntent(ShopperOpusListBean detailBean) {
		 Intent intent = new Intent(getActivity(), WeddingDetailActivity.class);
		 intent.putExtra("type",this.shopperAliasId);
		 intent.putExtra("opusId", detailBean.getOpusId());
		 intent.putExtra("shopperUid", this.shopperUid);
		 intent.putExtra("shopperAliasId", this.shopperAliasId);
		 intent.putExtra("shopperAliasName", this.shopperAliasName);
		 startActivity(intent);
	}


	private void onIntentSupplies(ShopperOpusListBean detailBean) {
		 Intent intent = new Intent(getActivity(), SuppliesDetailActivity.class);
		 intent.putExtra("type",this.shopperAliasId);
		 intent.putExtra("opusId", detailBean.getOpusId());
		 intent.putExtra("shopperUid", this.shopperUid);
		 intent.putExtra("shopperAliasId", this.shopperAliasId);
		 intent.putExtra("shopperAliasName", this.shopperAliasName);
		 startActivity(intent);
	}


	public void showView(int flag) {
		switch (flag) {
		case 0: {
			this.loading_lin.setVisibility(0);
			this.detail_lin.setVisibility(View.GONE);
			showLoading();
		}
			break;
		case 1: {
			viewAnimator.setDisplayedChild(1);
		}
			break;
		case 2: {
			this.loading_lin.setVisibility(View.GONE);
			// Case 2 falls through to default, which only breaks.
			this.detail_lin.setVisibility(0);
			unShowLoading();
		}
		default:
			break;
		}
	}
	
	private void unShowLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}
	private void showLoading() {
		loadingView.setVisibility(0);
		loadingView.setProgress(0.0f);
		// The callback keeps the wheel cycling: each time it reports 0.0 the target becomes 1.0,
		// and at 1.0 it becomes 0.0, until unShowLoading hides it.
		loadingView.setCallback(new ProgressWheel.ProgressCallback() {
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
