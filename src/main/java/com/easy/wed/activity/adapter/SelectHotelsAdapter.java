/*
 * Lists hotels in two row kinds chosen by each bean's viewType: type 0 shows name, address and a
 * cover image, and type 1 shows one line with the address and name in two colours. getItemViewType
 * tells the list which kind a position is, getView inflates the matching layout for a new row, and
 * initData then binds by the same type so each kind only touches the views its layout has.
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

import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectHotelsAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	private List<WeddingHotelListInfoBean> listData = null;

	public SelectHotelsAdapter(Context context,
			List<WeddingHotelListInfoBean> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = data;
		options = DisplayOptionsFactory.create(R.drawable.loading_big_bg,
				R.drawable.loading_big_bg, R.drawable.loading_big_bg);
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
		// BaseAdapter's default of 0 is kept when reading the bean throws, so such a position is
		// treated as a hotel row.
		int type = super.getItemViewType(position);
		try {
			type = listData.get(position).getViewType();
		} catch (Exception e) {
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// The list keeps a recycling pool per type and every value from getItemViewType must lie
		// below this count; getView builds layouts only for types 0 and 1.
		return 10;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The list only passes back a recycled view of the same type, so a non-null convertView
		// already has the layout this type needs.
		int itemType = getItemViewType(position);
		SelectHotelsHolder holder;
		if (convertView == null) {
			holder = new SelectHotelsHolder();

			switch (itemType) {
			case 0:
				convertView = mInflater.inflate(
						R.layout.wedding_select_hotels_item_layout, null);
				holder.hotelNameText = (TextView) convertView
						.findViewById(R.id.wedding_hotels_item_hotelName);
				holder.locationText = (TextView) convertView
						.findViewById(R.id.wedding_hotels_item_loc);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.wedding_hotels_item_img);
				break;
			case 1:
				convertView = mInflater
						.inflate(
								R.layout.wedding_select_hotels_unresult_item_layout,
								null);
				holder.hotelNameText = (TextView) convertView
						.findViewById(R.id.wedding_hotels_item_hotelName);
				break;
			}

			convertView.setTag(holder);
		} else {
			holder = (SelectHotelsHolder) convertView.getTag();
		}

		final WeddingHotelListInfoBean info = listData.get(position);
		initData(holder, info);

		return convertView;
	}

	private void initData(SelectHotelsHolder holder,
			WeddingHotelListInfoBean bean) {
		// A type 1 row has no location text or image view, so only type 0 may go through
		// initHotelInfo; other types are left unbound.
		switch (bean.getViewType()) {
		case 0:
			initHotelInfo(holder, bean);
			break;
		case 1:
			initSearchInfo(holder, bean);
			break;
		default:
			break;
		}
	}

	private void initHotelInfo(SelectHotelsHolder holder,
			WeddingHotelListInfoBean bean) {
		holder.hotelNameText.setText(bean.getHotelName());
		holder.locationText.setText(bean.getAddress());
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.imageView, options);
	}

	private void initSearchInfo(SelectHotelsHolder holder,
			WeddingHotelListInfoBean bean) {

		// The address becomes the leading grey part and the hotel name the highlighted part.
		Spanned spanned = toHtml(bean.getAddress(), bean.getHotelName());
		holder.hotelNameText.setText(spanned);
	}

	private Spanned toHtml(String city, String hotelName) {

		// For address A and name B the result reads A then B in one paragraph, A in #666666 and B
		// in #ff8181.
		String str = "<html><body><p><font color=\"#666666\">" + city
				+ "</font><font color=\"#ff8181\">" + hotelName
				+ "</font>" + "</p></body></html>";

		return Html.fromHtml(str);

	}

	class SelectHotelsHolder {
		TextView hotelNameText = null;
		TextView locationText = null;
		ImageView imageView = null;

	}
}
