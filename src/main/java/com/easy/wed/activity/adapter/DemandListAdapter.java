/*
 * Builds each row of a list of demand entries from DemandListInfoBean items, with a status line
 * and a variable number of name/value child rows. getView reuses one holder per row view through
 * the view tag, and initData rebuilds the child rows on every bind. A list held as null shows as
 * empty.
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
import com.easy.wed.activity.bean.DemandListInfoBean;
import com.easy.wed.activity.bean.DynamicKeyValuesBean;

import java.util.List;

/**
 * 
 * @Description 预定列表 adapter
 */

public class DemandListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DemandListInfoBean> listData = null;
	private LayoutInflater mInflater = null;

	public DemandListAdapter(Context context, List<DemandListInfoBean> list) {
		this.mContext = context;
		this.listData = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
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
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		// The holder is stored as the view's tag on first inflation, so recycled rows skip the
		// findViewById lookups.
		DemandListHolder holder = null;
		if (convertView == null) {
			holder = new DemandListHolder();
			convertView = mInflater.inflate(R.layout.demand_list_item, null);
			holder.contractLayout = (LinearLayout) convertView
					.findViewById(R.id.demand_list_item_layout);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.demand_list_item_status);
			convertView.setTag(holder);
		} else {
			holder = (DemandListHolder) convertView.getTag();
		}
		DemandListInfoBean itemBean = listData.get(index);
		// Child rows are rebuilt before the status text is set, so both always reflect the same
		// item.
		initData(holder, itemBean);
		holder.statusView.setText(itemBean.getStatusstr());
		return convertView;
	}

	private void initData(DemandListHolder holder, DemandListInfoBean itemBean) {
		List<DynamicKeyValuesBean> contractList = itemBean.getContractMsg();
		// Recycled rows still hold the previous item's children, so they are cleared before adding
		// new ones.
		holder.contractLayout.removeAllViews();
		for (int i = 0; i < contractList.size(); i++) {
			DynamicKeyValuesBean bean = contractList.get(i);
			View rootView = mInflater.inflate(
					R.layout.demand_list_item_child, null);
			TextView nameTxt = (TextView) rootView
					.findViewById(R.id.demand_list_item_name);
			TextView valueTxt = (TextView) rootView
					.findViewById(R.id.demand_list_item_value);
			nameTxt.setText(bean.getName());
			valueTxt.setText(bean.getValue());
			// For three contract entries the layout ends up with four views: entry 0, the divider,
			// entry 1 and entry 2.
			holder.contractLayout.addView(rootView);
			// a divider line follows the first entry only
			if(i == 0){
				View lineView = mInflater.inflate(R.layout.demand_list_item_line, null);
				holder.contractLayout.addView(lineView);
			}
		}

	}

	/**
	 * Caches the two views that getView fills for each row.
	 */
	class DemandListHolder {
		LinearLayout contractLayout = null;
		TextView statusView = null;
	}
}
