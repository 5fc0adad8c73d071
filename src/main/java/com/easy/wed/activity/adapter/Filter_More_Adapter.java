/*
 * Lists the filter groups that come after the first two entries of the list, each as a title over
 * a TagsGridView of tag choices. Every bind creates a new type-4 Filter_Radio_Adapter for the
 * group's options, giving it the shared result TextView, the group's index in the full list and
 * the current SelectListener.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.view.TagsGridView;

import java.util.List;

/**
 * 筛选里点击“更多”后 的 adapter
 */

public class Filter_More_Adapter<T>  extends BaseAdapter{

	Context context = null;
	FilterMoreHolder myHolder = null;
	private LayoutInflater mInflater = null;
	private int type = 0;
	private TextView selectValues;
	private Filter_Radio_Adapter filter_radio_adapter = null;
	private Filter_Radio_Adapter.SelectListener selectListener = null;
	private List<T> datalist;;
	
	public Filter_More_Adapter(Context context,List<T> list ,int type,TextView selectValues){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		datalist = list;
		this.type = type;
		this.selectValues = selectValues;
	}
	
	// the first two entries of the list are not shown here
	@Override
	public int getCount() {
		// With 5 entries the count is 3, and rows 0 to 2 show entries 2 to 4.
		return datalist == null ? 0 : datalist.size()-2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.filter_more_item_adapter, null);
			myHolder = new FilterMoreHolder();
			myHolder.titleView = (TextView) convertView.findViewById(R.id.filter_more_item_adapter_title);
			myHolder.gridView = (TagsGridView) convertView.findViewById(R.id.filter_more_item_adapter_title_gridview);
			convertView.setTag(myHolder);
		}else{
			myHolder = (FilterMoreHolder) convertView.getTag();
		}
		// Entries are cast to FilterListBean whatever T is, with the offset of 2 matching
		// getCount.
		FilterListBean filterListBean = (FilterListBean) datalist.get(position+2);
		myHolder.titleView.setText(filterListBean.getFilterName());
		// The parent index is position+2, so the listener gets the group's index in the full list,
		// not the row number.
		filter_radio_adapter = new Filter_Radio_Adapter<>(context, filterListBean.getFilterList(), 4, selectValues,position + 2);
		// The listener is copied into each nested adapter when it is created, so it must be set
		// before rows are bound to reach their grids.
		filter_radio_adapter.setSelectListener(selectListener);
		myHolder.gridView.setAdapter(filter_radio_adapter);
		return convertView;
	}

	public void setSelectListener(Filter_Radio_Adapter.SelectListener selectListener){
		this.selectListener = selectListener;
	}
	class FilterMoreHolder{
		TextView titleView ;
		TagsGridView gridView;
	}
}
