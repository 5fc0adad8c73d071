/*
 * Lists areas by showing each SelectAreaInfoBean's location name in one text view per row, with
 * recycled rows rebound through a holder in the view tag.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SelectAreaInfoBean;

import java.util.List;

import unnamed.LogTagUtil;

public class SelectAreaAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil.makeLogTag(SelectAreaAdapter.class);

	private LayoutInflater mInflater = null;

	private Context mContext = null;

	private List<SelectAreaInfoBean> listData = null;

	public SelectAreaAdapter(Context context, List<SelectAreaInfoBean> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = data;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean, so click handlers can cast it straight to SelectAreaInfoBean.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectAreaHolder holder;
		if (convertView == null) {

			holder = new SelectAreaHolder();
			convertView = mInflater.inflate(R.layout.select_area_item_layout,
					null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.seelct_area_item_name);

			convertView.setTag(holder);
		} else {
			holder = (SelectAreaHolder) convertView.getTag();
		}
		// Read fresh on every call, as recycled rows still carry the previous item's name.
		SelectAreaInfoBean bean = listData.get(position);
		
		holder.nameText.setText(bean.getLocationName());

		return convertView;
	}

	class SelectAreaHolder {
		TextView nameText;

	}
}
