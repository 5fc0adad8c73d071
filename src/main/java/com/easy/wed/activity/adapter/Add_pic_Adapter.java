/*
 * Fills a grid with square tiles built from AddPicBean items. A bean whose type is "0" renders as
 * the add tile, which calls addPic, and any other bean shows its picture, which calls previewPic
 * with its position. Tile size is computed once in the constructor from the screen width, a margin
 * dimension and the column count. The listener must be set with setAdapterOnClickListener before
 * any tile is tapped, because the click handlers call it directly.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easy.wed.R;
import com.easy.wed.activity.bean.AddPicBean;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Add_pic_Adapter extends BaseAdapter {
	Context context = null;
	/**
	 * Reassigned on every getView call, so it only refers to the row being built during that call.
	 */
	AddPicViewHolder myHolder = null;
	float width = 0f;
	int gridviewWidth = 0;
	private LayoutInflater mInflater = null;
	private List<AddPicBean> datalist;// 数据源
	private DisplayImageOptions options;
	AdapterOnClickListener adapterOnClickListener;
	
	public interface AdapterOnClickListener{
		public void addPic();
		public void previewPic(int position);
	}
	
	private int columns = 0;
	int[] screenSize;
	
	public Add_pic_Adapter(Context context,List<AddPicBean> datalist,int columns) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		screenSize = ScreenUtil.getScreenSize(context);

		this.datalist = datalist;
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		float margin = context.getResources().getDimension(R.dimen.global_layout_margin_top);
		this.columns = columns;
		// The margin is counted twice per column plus twice more. For a 1080 px screen, a 16 px
		// margin and 3 columns this gives 1080 - 16*8 = 952, then 952/3 = 317 by integer division.
		gridviewWidth = (int)(screenSize[0] - margin*(columns*2+2))/columns;
	}
	
	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_pic_adapter, null);
			myHolder = new AddPicViewHolder();
			myHolder.itemLinear = (LinearLayout)convertView.findViewById(R.id.add_pic_adapter_item_lin);

			myHolder.itemImage = (ImageView) convertView
					.findViewById(R.id.add_pic_adapter_item_img);

			myHolder.itemRelative = (RelativeLayout) convertView
					.findViewById(R.id.add_pic_adapter_item_rel);
			// The same params instance sizes both layouts to a gridviewWidth square. The cast
			// requires itemLinear's parent in add_pic_adapter to be a RelativeLayout.
			RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) myHolder.itemLinear.getLayoutParams();
			params.height = gridviewWidth;
			params.width = gridviewWidth;
			myHolder.itemLinear.setLayoutParams(params);
			myHolder.itemRelative.setLayoutParams(params);
			convertView.setTag(myHolder);
		} else {
			myHolder = (AddPicViewHolder) convertView.getTag();
		}
		// Listeners are set on every call, not only when the view is inflated, because a recycled
		// view must report its new position.
		myHolder.itemLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapterOnClickListener.addPic();
			}
		});
		myHolder.itemImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapterOnClickListener.previewPic(position);
			}
		});
		if(datalist.get(position).getType().equals("0")){
			myHolder.itemLinear.setVisibility(View.VISIBLE);
			myHolder.itemRelative.setVisibility(View.GONE);
		}
		else{
			myHolder.itemLinear.setVisibility(View.GONE);
			myHolder.itemRelative.setVisibility(View.VISIBLE);
			if(datalist.get(position).getPath().startsWith("file://") 
					|| datalist.get(position).getPath().startsWith("http")){
				ImageLoader.getInstance().displayImage(datalist.get(position).getPath(), myHolder.itemImage, options);
			}
			else
				ImageLoader.getInstance().displayImage("file://"+datalist.get(position).getPath(), myHolder.itemImage, options);
		}
		
		return convertView;
	}

	class AddPicViewHolder {
		LinearLayout itemLinear;
		ImageView itemImage;
		RelativeLayout itemRelative;
	}
	public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener){
		this.adapterOnClickListener = adapterOnClickListener;
	}
}
