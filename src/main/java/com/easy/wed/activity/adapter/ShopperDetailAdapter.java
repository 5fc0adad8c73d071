/*
 * Lists a merchant's works, each row showing a cover image, a quoted title, a wedding location
 * and, for one merchant alias, a price. A bean's URL type picks the layout: 1 for a case row, 2
 * for a video row. Both layouts fill the same holder fields and get an image height of three
 * quarters of the stored width. getView inflates or reuses a row, then initData loads the image
 * through the shared ImageLoader and sets the texts. Failures in either step are passed to
 * ErrorHandler rather than stopping the list.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.ShopperOpusListBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ScreenUtil;

/**
 * 商家作品列表的Adapter类
 */

public class ShopperDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	
	private List<ShopperOpusListBean> listData = null;
	
	/**
	 * Built once, with the loading background passed for all three of the factory's drawable
	 * arguments.
	 */
	private DisplayImageOptions options = null;
	
	/**
	 * Only the value "1" makes initData show the price.
	 */
	private String shopperAliasId = null;
	
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	
	private Context mContext = null;
	
	public ShopperDetailAdapter(Context context, List<ShopperOpusListBean> list, String shopperAliasId) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = list;
		this.shopperAliasId = shopperAliasId;
		options = DisplayOptionsFactory.create(R.drawable.loading_big_bg, R.drawable.loading_big_bg, R.drawable.loading_big_bg);
		tmpWidth = ScreenUtil.getScreenSize(context)[0];
		// Integer division runs before the multiply: a width of 1080 gives 1080 / 4 * 3 = 810, and
		// 1082 also gives 270 * 3 = 810.
		tmpHeight = tmpWidth / 4 * 3;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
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
	public int getItemViewType(int position) {
		int viewType = super.getItemViewType(position);

		// If the bean cannot be read, the error goes to ErrorHandler and the base type 0 is kept.
		try {
			viewType = listData.get(position).getUrlType();
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}

		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// URL types must stay below this count, since the list view keeps a recycle pool per type.
		return 10;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ShopperDetailViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ShopperDetailViewHolder();
			switch (viewType) {
			case 1:
				convertView = mInflater.inflate(R.layout.wedding_case_item_layout, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.shopper_list_item_circularImageView);
				holder.location = (TextView) convertView.findViewById(R.id.shopper_detail_works_location);
				holder.title = (TextView) convertView.findViewById(R.id.shopper_detail_works_title);
				holder.price = (TextView) convertView.findViewById(R.id.shopper_detail_works_price);
				holder.container = (FrameLayout) convertView.findViewById(R.id.wedding_case_item_layout);
				// Set once, when the row is inflated; recycled rows keep the height they were
				// given.
				holder.avatar.getLayoutParams().height = tmpHeight;
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.shopper_detail_works_video_layout, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.shopper_list_item_circularImageView);
				holder.location = (TextView) convertView.findViewById(R.id.shopper_detail_works_location);
				holder.title = (TextView) convertView.findViewById(R.id.shopper_detail_works_title);
				holder.price = (TextView) convertView.findViewById(R.id.shopper_detail_works_price);
				holder.container = (FrameLayout) convertView.findViewById(R.id.wedding_case_item_layout);
				holder.avatar.getLayoutParams().height = tmpHeight;
				break;
			default:
				break;
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ShopperDetailViewHolder) convertView.getTag();
		}
		
		ShopperOpusListBean item = listData.get(position);
		
		// One bad item is reported here and its row is still returned.
		try {
			initData(holder, item);
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}
		
		
		return convertView;
	}
	
	/**
	 * 设置item的数据
	 * @param holder 页面控件的holder
	 * @param item 每个item的源数据
	 */
	private void initData(ShopperDetailViewHolder holder, ShopperOpusListBean item) throws Exception {
		ImageLoader.getInstance().displayImage(item.getUrl(), holder.avatar, options);
		// The title is wrapped in book-title marks, so "Spring" shows as 《Spring》.
		holder.title.setText("《" + item.getOpusTitle() + "》");
		holder.location.setText(item.getWeddingLocation());
		// For any other alias the price view is left unchanged.
		if (shopperAliasId != null && shopperAliasId.equals("1")) {
			holder.price.setText("￥" + item.getAmount());
		}
		
	}

	class ShopperDetailViewHolder {
		ImageView avatar = null;
		TextView title, location, price;
		FrameLayout container;
	}
}
