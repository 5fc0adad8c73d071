/*
 * Supplies banner image rows built from a list of BannerBeans and loaded through ImageLoader. When
 * the infinite-loop flag is set, it reports Integer.MAX_VALUE items and maps each position back
 * onto the list with a modulo. setList must be called before the adapter is queried, because
 * getCount and getView read mList directly. A tap on a banner image sends that banner's bean to
 * the OnBannerListener, if one is set.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.BannerBean;
import com.easy.wed.activity.itf.OnBannerListener;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;

public class ViewFlowAdapter extends BaseAdapter {

	private final static String LOGTAG = LogTagUtil.getTag(ViewFlowAdapter.class);
	private boolean isInfiniteLoop;
	private List<BannerBean>  mList ;
	private Context mContext ;
	protected ImageLoader imageLoader = ImageLoader.getInstance() ;
	private DisplayImageOptions options ;
	private LayoutInflater mInflater ;
	private OnBannerListener onBannerListener ;

	public ViewFlowAdapter(Context context) {
		this.mContext = context ;
		isInfiniteLoop = false;
		mInflater = LayoutInflater.from(context) ;
		options = DisplayOptionsFactory.createOptions(R.drawable.banner_default, R.drawable.banner_default, R.drawable.banner_default) ;
	}
	
	public void setList(List<BannerBean> list )
	{
		this.mList = list ;
	}
	

	/**
	 * Integer.MAX_VALUE makes the banner scroll appear endless; otherwise it is the real list
	 * size.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : mList.size();
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// For example, with 3 banners, position 7 maps to 7 % 3 = 1, the second banner. With
		// looping on, an empty list makes this modulo throw ArithmeticException, so looping needs
		// at least one banner.
		return isInfiniteLoop ? position % mList.size() : position;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ViewFlowAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	} 

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BannerBean.
		return position;
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
	 ViewFlowViewHolder viewHolder = null ;
	 View view = convertView ;
	 if(view == null)
	 {
			viewHolder = new ViewFlowViewHolder();
			view = mInflater.inflate(R.layout.banner_main_item_layout, null) ;
			viewHolder.imageView = (ImageView) view.findViewById(R.id.banner_main_item_imgview);
			view.setTag(viewHolder);
	 }else{
		 viewHolder = (ViewFlowViewHolder) view.getTag() ;
	 }
	 // The bean is fetched through getPosition, so looped positions wrap onto the real list.
	 final BannerBean bannerBean = mList.get(getPosition(position)) ;
	 ImageLoader.getInstance().displayImage(bannerBean.getSrc(), viewHolder.imageView,options);
	 // The listener is read through the getter at click time, so a listener set after binding
	 // still gets clicks. A null listener makes the click do nothing.
	 viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(getOnBannerListener() != null)
			{
				getOnBannerListener().onBannerChanged(bannerBean);
			}
		}
	});
	 return view ;
	}
	
	public OnBannerListener getOnBannerListener() {
		return onBannerListener;
	}

	public void setOnBannerListener(OnBannerListener onBannerListener) {
		this.onBannerListener = onBannerListener;
	}

	class ViewFlowViewHolder{
		ImageView imageView = null ;
	}
}
