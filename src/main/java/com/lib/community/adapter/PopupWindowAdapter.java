/*
 * Lists BusinessTypeInfoBean entries as rows of checkable items with single selection. Each bind
 * mirrors the bean's isChecked flag onto the row background, the checkbox and the name. A tap on a
 * row makes that bean the only checked one in the list and redraws the list. The beans passed in
 * are changed in place, so the caller's list holds the current selection.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.community.R;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;

import java.util.List;

import unnamed.LogTagUtil;

public class PopupWindowAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil.makeLogTag(PopupWindowAdapter.class);
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	private List<BusinessTypeInfoBean> listData = null;

	public PopupWindowAdapter(Context context, List<BusinessTypeInfoBean> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessViewHolder holder = null;
		if (convertView == null) {
			holder = new BusinessViewHolder();
			convertView = mInflater.inflate(R.layout.select_business_item_lib_layout, null);
			holder.typeName = (TextView) convertView.findViewById(R.id.select_business_type_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_business_check_box);
			holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.select_business_btn_layout);// 背景
			holder.checkPlayerLayout = (RelativeLayout) convertView.findViewById(R.id.select_business_check_player_rel);
			convertView.setTag(holder);
		} else {
			holder = (BusinessViewHolder) convertView.getTag();
		}

		initData(holder, listData.get(position));

		return convertView;
	}

	private void initData(BusinessViewHolder holder, final BusinessTypeInfoBean bean) {
		holder.typeName.setText(bean.getLabel());
		// Only a value of exactly 1 counts as checked; any other value is drawn as unchecked.
		if (bean.getIsChecked() == 1) {
			holder.btnLayout.setSelected(true);
			holder.checkBox.setChecked(true);
			holder.typeName.setSelected(true);
		} else {
			holder.btnLayout.setSelected(false);
			holder.checkBox.setChecked(false);
			holder.typeName.setSelected(false);
		}
		holder.btnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares by reference, so only the tapped bean object is set to 1. Every other
				// entry, even one with equal fields, is set to 0.
				for (BusinessTypeInfoBean typeBean : listData) {
					if (bean == typeBean) {
						typeBean.setIsChecked(1);
					} else {
						typeBean.setIsChecked(0);
					}
				}
				// Asks the list to redraw so all visible rows pick up the new flags.
				notifyDataSetChanged();
			}
		});
	}

	class BusinessViewHolder {
		TextView typeName = null;
		CheckBox checkBox = null;
		LinearLayout btnLayout = null;// 背景
		RelativeLayout checkPlayerLayout = null;
	}

}
