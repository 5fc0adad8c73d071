/*
 * Shows a list of image URL strings, one ImageView row per string, loaded through the shared
 * ImageLoader. The default header icon is passed in all three slots of createOptions. Rows are
 * recycled through CertiViewHolder, so each inflated view looks up its ImageView only once.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easy.wed.R;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CertiAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil.getTag(CertiAdapter.class);
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<String> listData = null;
	private DisplayImageOptions options;
	
	public CertiAdapter(Context context,List<String> listData){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		options = DisplayOptionsFactory.createOptions(R.drawable.default_header_icon,
				R.drawable.default_header_icon,R.drawable.default_header_icon);
	}
	
	@Override
	public int getCount() {
		return listData==null?0:listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CertiViewHolder viewHolder;
		if(null == convertView){
			viewHolder = new CertiViewHolder();
			convertView = mInflater.inflate(R.layout.certi_item_layout, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.certi_item_layout_img);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (CertiViewHolder) convertView.getTag();
		}
		// Every call loads this position's URL into the recycled ImageView, replacing what it
		// showed before. The URL is logged at debug level first.
		String url = listData.get(position);
		Logger.debug(LOGTAG, "url:"+url);
		ImageLoader.getInstance().displayImage(url, viewHolder.image, options);
		return convertView;
	}
	
	class CertiViewHolder{
		ImageView image = null;
	}
}
