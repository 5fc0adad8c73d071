/*
 * Lists search history strings one per row, reusing rows through a holder kept in each view's tag
 * and setting only the row's text.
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

public class SearchHistroyAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil.makeLogTag(SearchHistroyAdapter.class);

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<String> listData = null;
	private DisplayImageOptions options;

	public SearchHistroyAdapter(Context context, List<String> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = data;
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon,
				R.drawable.default_header_icon, R.drawable.default_header_icon);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the history string itself.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		SearchHistroyHolder holder;

		// Inflation and view lookup happen only for a new row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new SearchHistroyHolder();

			convertView = mInflater
					.inflate(R.layout.search_hotel_histroy_adapter, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.search_hotel_histroy_adapter_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistroyHolder) convertView.getTag();
		}
		// Set on every call because a recycled row still shows the text of the item it last held.
		holder.nameText.setText(listData.get(i));
		return convertView;
	}

	class SearchHistroyHolder {
		ImageView imageView = null;
		TextView nameText = null;
	}
}
