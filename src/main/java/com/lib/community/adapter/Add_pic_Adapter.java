/*
 * Grid adapter for a picture picker in which each cell is either an add-picture button or a
 * thumbnail of a chosen picture. The constructor computes one square cell size from the screen
 * size, the padding dimension and the column count. getView applies that size to newly inflated
 * rows, switches between the two layouts by the bean's type and loads thumbnails with ImageLoader.
 * Taps on either part are reported to the AdapterOnClickListener given through
 * setAdapterOnClickListener.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.community.R;
import com.lib.community.bean.AddPicBean;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Add_pic_Adapter extends BaseAdapter {
	Context context = null;
	/**
	 * Holder of the row bound most recently; getView reassigns it on every call.
	 */
	AddPicViewHolder myHolder = null;
	float width = 0;
	int gridviewWidth = 0;
	private LayoutInflater mInflater = null;
	private List<AddPicBean> datalist;
	private DisplayImageOptions options;
	private int columns=0;
	int[] screenSize;

	public Add_pic_Adapter(Context context, List<AddPicBean> data,int columnsIndex) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		screenSize = ScreenUtil.getScreenSize(context);
		datalist = data;
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		float padding = context.getResources().getDimension(R.dimen._10);
		this.columns=columnsIndex;
		// Cell side is (screenSize[0] minus padding times (2 * columns + 2)) divided by columns
		// with integer division. Example: 1080 px, 20 px padding, 3 columns gives (1080 - 160) / 3
		// = 306. columnsIndex must not be 0.
		gridviewWidth =(int) (screenSize[0]-(padding*((columnsIndex*2)+2)))/columnsIndex;
	}

	@Override
	public int getCount() {
		return datalist==null?0:datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AddPicBean at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout.LayoutParams mParams = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_pic_adapter, null);
			myHolder = new AddPicViewHolder();
			myHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.add_pic_adapter_item_lin);
			myHolder.itemImage = (ImageView) convertView
					.findViewById(R.id.add_pic_adapter_item_img);
			
			myHolder.itemRelLayout = (RelativeLayout)convertView.findViewById(R.id.add_pic_adapter_item_rel);
			
			// The size is set only when a row is inflated, and recycled rows keep it; both layouts
			// share this one params object, so both become the same square.
			mParams = (RelativeLayout.LayoutParams) myHolder.itemLayout.getLayoutParams();
			mParams.height = gridviewWidth;
			mParams.width = gridviewWidth;
			myHolder.itemLayout.setLayoutParams(mParams);
			myHolder.itemRelLayout.setLayoutParams(mParams);
			convertView.setTag(myHolder);
			
		} else {
			myHolder = (AddPicViewHolder) convertView.getTag();
		}

		// Listeners are reattached on every bind because a recycled row may now show another
		// position; setAdapterOnClickListener must be called before any tap.
		myHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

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

		// 根据不同的类型显示界面
		if (datalist.get(position).getType().equals("0")) {
			// Type "0" is the add-button cell; any other type is a picture cell.
			myHolder.itemLayout.setVisibility(View.VISIBLE);
			myHolder.itemRelLayout.setVisibility(View.GONE);
		} else {
			myHolder.itemLayout.setVisibility(View.GONE);
			myHolder.itemRelLayout.setVisibility(View.VISIBLE);
			if (datalist.get(position).getPath().startsWith("file://")||datalist.get(position).getPath().startsWith("http")) {
				ImageLoader.getInstance().displayImage(datalist.get(position).getPath(),
						myHolder.itemImage, options);
			} else {
				ImageLoader.getInstance().displayImage(
						"file://" + datalist.get(position).getPath(),
						myHolder.itemImage, options);
			}
		}
		return convertView;
	}

	class AddPicViewHolder {
		LinearLayout itemLayout;
		ImageView itemImage;
		RelativeLayout itemRelLayout;// 有图片
		
	}
	AdapterOnClickListener adapterOnClickListener;

	public void setAdapterOnClickListener(
			AdapterOnClickListener adapterOnClickListener) {
		this.adapterOnClickListener = adapterOnClickListener;
	}

	public interface AdapterOnClickListener {
		void addPic();
		
		void previewPic(int pos);
	}
}
