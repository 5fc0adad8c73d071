/*
 * Supplies city rows for a list grouped by first letter. getView shows a row's letter header only
 * when that row is the first one whose sortLetters starts with that letter, using
 * getPositionForSection to find it. updateListView swaps in a new list and redraws.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.CityBean;

import java.util.List;

/** 按拼音首字母分组的城市列表: 每组第一行显示字母. */
public class CityAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Replaced by reference in updateListView.
	 */
	private List<CityBean> list;

	public CityAdapter(Context context, List<CityBean> list) {
		this.context = context;
		this.list = list;
	}

	/** 数据变化时 (过滤后) 刷新列表 */
	public void updateListView(List<CityBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 该字母首次出现的位置, 没有时为 -1 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, run once for every getView call. Groups display correctly
		// only if the list is sorted so that equal letters are next to each other.
		for (int i = 0; i < list.size(); i++) {
			// The char is widened to int before the comparison. An empty sortLetters would throw
			// here.
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its old header state, so the visibility below is set on every
			// call.
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
		}
		CityBean city = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.city_item_catalog);
		// For example, with rows A Anshan, A Anqing, B Beijing: row 1 finds position 0 and hides
		// its header, while row 2 finds position 2 and shows "B".
		boolean first = position == getPositionForSection(city.getSortLetters().charAt(0));
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(city.getSortLetters());
		((TextView) convertView.findViewById(R.id.city_item_name)).setText(city.getCityName());
		return convertView;
	}
}
