/*
 * Binds a list of hotel beans to rows of a list widget, all rows using the same layout. getView
 * inflates a row only when no recycled view is offered, and caches its eight child views in a
 * holder stored as the view's tag. initData then copies the bean's fields into those views.
 * Prices, table counts and the two count labels are built as small HTML snippets, so one part
 * stands out in #ff8181 against #999999 text. The avatar is loaded through the shared ImageLoader,
 * using options built once in the constructor.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeddingHotelAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<WeddingHotelListInfoBean> listData = null;
	private DisplayImageOptions options = null;
	
	public WeddingHotelAdapter(Context mContext, List<WeddingHotelListInfoBean> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(mContext);
		// One options object is built here and reused by every row's image load, rather than being
		// rebuilt on each bind.
		this.options = DisplayOptionsFactory.createOptions(R.drawable.loading_big_bg, R.drawable.loading_big_bg, R.drawable.loading_big_bg);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the adapter can be created before data arrives.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		WeddingHotelItemHolder holder = null;
		if (convertView == null) {
			holder = new WeddingHotelItemHolder();
			convertView = mInflater.inflate(R.layout.wedding_hotels_item_layout, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.wedding_hotels_item_img);
			holder.hotelName = (TextView) convertView.findViewById(R.id.wedding_hotels_item_hotelName);
			holder.price = (TextView) convertView.findViewById(R.id.wedding_hotels_item_price);
			holder.location = (TextView) convertView.findViewById(R.id.wedding_hotels_item_loc);
			holder.level = (TextView) convertView.findViewById(R.id.wedding_hotels_item_level);
			holder.tableCount = (TextView) convertView.findViewById(R.id.wedding_hotels_item_num);
			holder.appraise = (TextView) convertView.findViewById(R.id.wedding_hotels_item_appraise);
			holder.weddingCase = (TextView) convertView.findViewById(R.id.wedding_hotels_item_wedding_case);
			
			// The tag lets a recycled row skip the findViewById calls above on later binds.
			convertView.setTag(holder);
			
		} else {
			holder = (WeddingHotelItemHolder) convertView.getTag();
		}
		
		final WeddingHotelListInfoBean bean = listData.get(position);
		
		// A failure while binding is only printed and the row is still returned. Fields set before
		// the failure show the new bean, and the rest keep whatever a recycled view showed before.
		try {
			initData(holder, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	
	private void initData(WeddingHotelItemHolder holder, WeddingHotelListInfoBean bean) throws Exception {
		holder.hotelName.setText(bean.getHotelName());
		holder.price.setText(setTextColor("", bean.getYijiePrice(), "/桌"));
		holder.location.setText(bean.getAddress());
		holder.level.setText(bean.getType());
		// For a bean whose yijieTable is "20", the text reads 容纳 in #999999, then 20 in #ff8181,
		// then 桌 in #999999.
		holder.tableCount.setText(setTextColor("容纳", bean.getYijieTable(), "桌"));
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.image, options);
		holder.appraise.setText(setTextColorEnd("", "评价 ", bean.getJudgeNumber()));
		holder.weddingCase.setText(setTextColorEnd("", "案例 ", bean.getCaseNumber()));
		
		
	}
	
	class WeddingHotelItemHolder {
		ImageView image;
		TextView  hotelName;
		TextView  price;
		TextView  location;
		TextView  level;
		TextView  tableCount;
		TextView  appraise;
		TextView  weddingCase;
	}
	
	
	/**
	 * Wraps three pieces in font tags and parses them with Html.fromHtml, giving only the middle
	 * piece #ff8181. The pieces are inserted as they are, so any markup inside them is parsed too.
	 */
	private Spanned setTextColor(String string1, String string2, String string3) {
		return Html.fromHtml("<html><body><font color=\"#999999\">" + string1
				+ "</font><font color=\"#ff8181\">" + string2
				+ "</font><font color=\"#999999\">" + string3
				+ "</font></body></html>");
	}
	
	/**
	 * Works like setTextColor but highlights the last piece, so a label followed by a count shows
	 * the count in #ff8181.
	 */
	private Spanned setTextColorEnd(String string1, String string2, String string3) {
		return Html.fromHtml("<html><body><font color=\"#999999\">" + string1
				+ "</font><font color=\"#999999\">" + string2
				+ "</font><font color=\"#ff8181\">" + string3
				+ "</font></body></html>");
	}
	
}
