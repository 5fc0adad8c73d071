/*
 * Shows a grid of images where each ImageBean's view type picks the tile: type 1 is an "add image"
 * tile, and type 2 is a chosen image loaded from its URL with a delete button. Both inflate the
 * same layout, with a square image whose side is worked out once from the display metrics in the
 * constructor. Pressing delete reports the tile's position to OnImageDeleteListener, which is left
 * to change the list.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.ImageBean;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @GridViewImageAdapter 图片的GridView适配器
 */
public class GridViewImageAdapter extends BaseAdapter {
	
	private static final String LOGTAG = LogTagUtil.makeLogTag(GridViewImageAdapter.class);

	private List<ImageBean> listData = null;
	
	private Context mContext = null;
	
	// displayImage option 
	private DisplayImageOptions options = null;
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	
	private OnImageDeleteListener listener = null;
	
	private LayoutInflater mInflater;

	public GridViewImageAdapter(Context context,
			List<ImageBean> listData, OnImageDeleteListener listener) {
		
		this.listData = listData;
		
	
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
		
		// displayImage option  
		options = DisplayOptionsFactory.create(R.drawable.camera,
				R.drawable.camera, R.drawable.camera);
		
		float[] displayMetrics = ScreenUtil.getDisplayMetrics(context);
		tmpWidth = (int) displayMetrics[0];
		// The cast applies to the whole difference before an integer divide by four. For example,
		// a width of 1080 and a third metric of 3 give (1080 - 72) / 4 = 252, which is the side
		// used for both width and height of each image.
		tmpHeight = (int) (tmpWidth - displayMetrics[2] * 3 * 8) / 4;
	}

	@Override
	public int getCount() {
		
		return null == listData ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		
		return listData.get(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// If reading the bean throws, the default type from BaseAdapter is kept and no error is
		// reported.
		int viewType = super.getItemViewType(position);
		try {
			viewType = listData.get(position).getViewType();
		} catch (Exception e) {
			// 保留默认类型
		}
		
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() { return 10; }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = this.getItemViewType(position);

		GridViewImageViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new GridViewImageViewHolder();
			switch (viewType) {
			// Types 1 and 2 build the same layout. They are kept as separate types so the list
			// only recycles an add tile for an add tile and an image tile for an image tile.
			case 1:
				convertView = mInflater.inflate(R.layout.gridview_item_layout,
						null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.gridview_item_img);
				viewHolder.deleteButton = (TextView) convertView
						.findViewById(R.id.gridview_item_del);
				viewHolder.parentLayout=(RelativeLayout)convertView.findViewById(R.id.gridview_layout_parentId);
				// The image is made square using the side worked out in the constructor.
				viewHolder.image.getLayoutParams().width = tmpHeight;
				viewHolder.image.getLayoutParams().height = tmpHeight;
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.gridview_item_layout,
						null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.gridview_item_img);
				viewHolder.deleteButton = (TextView) convertView
						.findViewById(R.id.gridview_item_del);
				viewHolder.parentLayout=(RelativeLayout)convertView.findViewById(R.id.gridview_layout_parentId);
				viewHolder.image.getLayoutParams().width = tmpHeight;
				viewHolder.image.getLayoutParams().height = tmpHeight;
				break;
			default:
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewImageViewHolder) convertView.getTag();
		}

		ImageBean ldata = listData.get(position);

		
		// The add tile hides the delete button and shows a fixed icon instead of a loaded image.
		if (viewType == 1) {// 添加图片
			viewHolder.deleteButton.setVisibility(View.GONE);
			viewHolder.image.setImageResource(R.drawable.add_img_icon);
		} else if (viewType == 2) {// 已选图片

			// Type-2 views are only reused for type-2 rows, so the delete button keeps its visible
			// state from the layout. Its listener is replaced on every bind and captures the
			// current position, so a recycled tile reports the right row.
			ImageLoader.getInstance().displayImage(ldata.getUrl(), viewHolder.image, options);
			// 每个图片的删除事件
			viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { listener.onDelete(position); } });

		}
		
		return convertView;
	}

	// ================ 接口定义 =================
	public interface OnImageDeleteListener {
		public void onDelete(int position);
	}
	
	class GridViewImageViewHolder {
		// 公共
		ImageView image = null;
		TextView deleteButton = null;
		RelativeLayout parentLayout=null;
	}

}
