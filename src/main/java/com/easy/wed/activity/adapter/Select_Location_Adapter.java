/*
 * Lists locations by name and paints the row at the selected index with the selected background
 * colour and every other row with the unselected one. The selected index starts at -1, which
 * matches no position, and changes only through setSelected; rows only repaint when the caller
 * refreshes the list.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.LocationBean;

import java.util.List;

public class Select_Location_Adapter extends BaseAdapter {

	private Context context = null;
	private SelectLocationHolder myHolder = null;
	private LayoutInflater mInflater = null;
	private int selected = -1;
	private List<LocationBean> datalist = null;

	public Select_Location_Adapter(Context context, List<LocationBean> datalist) {
		this.context = context;

		mInflater = LayoutInflater.from(context);

		this.datalist = datalist;

	}

	/**
	 * Stores the index only; rows repaint with it the next time getView runs.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {

		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the LocationBean.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_location_item_layout, null);

			myHolder = new SelectLocationHolder();
			myHolder.layout = (LinearLayout) convertView.findViewById(R.id.select_location_item_layout_lin);
			myHolder.nameText = (TextView) convertView.findViewById(R.id.select_location_item_layout_name_tv);

			convertView.setTag(myHolder);
		} else {
			myHolder = (SelectLocationHolder) convertView.getTag();
		}
		// Both branches set a background because a recycled row may still show the highlight from
		// its previous position.
		if (selected == position) {
			myHolder.layout.setBackgroundResource(R.color.bg_select_city_item_selected);
		}else {
			myHolder.layout.setBackgroundResource(R.color.bg_select_city_item_unselected);
		}
	
		myHolder.nameText.setText(datalist.get(position).getLocationName());

		return convertView;
	}

	class SelectLocationHolder {
		LinearLayout layout;
		TextView nameText;
	}

}
