/*
 * Shows hotel search history strings, one per row, in the same row layout as the general search
 * history list, with each row's text view cached in a holder stored as the view's tag.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.LogTagUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SearchHotelHistroyAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil.makeLogTag(SearchHotelHistroyAdapter.class);

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<String> listData = null;
	private DisplayImageOptions options;

	public SearchHotelHistroyAdapter(Context context, List<String> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = data;
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon, R.drawable.default_header_icon, R.drawable.default_header_icon);
	}

	@Override
	public int getCount() {
		// Zero rows for a null list, so getView is never reached without data.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the string at that position.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		SearchHotelHistroyHolder holder;

		// Only a new row is inflated and looked up; a recycled one gives back its holder through
		// getTag.
		if (convertView == null) {
			holder = new SearchHotelHistroyHolder();

			convertView = mInflater.inflate(R.layout.search_hotel_histroy_adapter, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.search_hotel_histroy_adapter_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchHotelHistroyHolder) convertView.getTag();
		}
		// Rewritten on every bind, since recycled rows keep their previous text.
		holder.nameText.setText(listData.get(i));
		return convertView;
	}

	class SearchHotelHistroyHolder {
		ImageView imageView = null;
		TextView nameText = null;
	}
}
