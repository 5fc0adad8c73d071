/*
 * Shows a horizontal list of FilterInfoBean options as text cells and sets each cell's selected
 * state from the bean's flag. getListData hands callers the list the adapter draws from.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.FilterInfoBean;

import java.util.List;

/**
 * 
 * @Description 筛选条件adapter
 */

public class FilterHListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<FilterInfoBean> listData = null;
	private LayoutInflater mInflater = null;

	public FilterHListAdapter(Context context, List<FilterInfoBean> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.listData = list;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public List<FilterInfoBean> getListData() {
		// Both branches return listData itself, so callers that change the returned list change
		// what the adapter shows.
		return listData == null ? null : listData;
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGrop) {
		FilterHListHolder holder = null;
		if (convertView == null) {
			holder = new FilterHListHolder();
			convertView = mInflater.inflate(R.layout.filter_hlist_layout, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.filter_hlist_txt);
			convertView.setTag(holder);
		} else {
			holder = (FilterHListHolder) convertView.getTag();
		}
		FilterInfoBean itemBean = listData.get(index);
		holder.textView.setText(itemBean.getText());
		// A flag of 0 means unselected and anything else means selected; each bind resets the
		// selected state of a recycled cell.
		if (itemBean.getIsSelected() == 0) {
			holder.textView.setSelected(false);
		} else {
			holder.textView.setSelected(true);
		}
		return convertView;
	}

	class FilterHListHolder {
		TextView textView = null;
	}

}
