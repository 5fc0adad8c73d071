/*
 * Shows business types as a single-choice list whose checked look comes from each bean's isChecked
 * value. Clicking a row's button area marks that bean 1 and every other bean 0, then refreshes so
 * all visible rows redraw. The choice is kept in the beans themselves, so the caller reads it from
 * the list it passed in.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;

import java.util.List;

import unnamed.LogTagUtil;

public class PopupWindowAdapter extends BaseAdapter{

	private static final String LOGTAG = LogTagUtil.makeLogTag(PopupWindowAdapter.class);
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private List<BusinessTypeInfoBean> listData = null;
	
	public PopupWindowAdapter(Context context,List<BusinessTypeInfoBean> data){
		mContext = context;
		listData = data;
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

	/**
	 * A holder is built once per inflated row; initData rebinds text, state and click handler on
	 * every call because recycled rows carry another item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupWindowHolder holder;
		if (convertView == null) {
			
			holder = new PopupWindowHolder();
			convertView = mInflater.inflate(R.layout.select_business_item_lib_layout, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.select_business_type_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_business_check_box);
			holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.select_business_btn_layout);
			holder.playerLayout = (RelativeLayout) convertView.findViewById(R.id.select_business_check_player_rel);
			
			convertView.setTag(holder);
		} else {
			holder = (PopupWindowHolder) convertView.getTag();
		}
		
		initData(holder,listData.get(position));
		
		return convertView;
	}
	
	private void initData(PopupWindowHolder holder,final BusinessTypeInfoBean info){
		holder.nameText.setText(info.getLabel());
		// isChecked of 1 selects the layout, box and label together; any other value clears all
		// three.
		if(info.getIsChecked() == 1){
			holder.buttonLayout.setSelected(true);
			holder.checkBox.setChecked(true);
			holder.nameText.setSelected(true);
		}else{
			holder.buttonLayout.setSelected(false);
			holder.checkBox.setChecked(false);
			holder.nameText.setSelected(false);
		}
		
		// Created on each bind so it captures this row's bean.
		holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(BusinessTypeInfoBean bean:listData){
					// Compared by reference, so exactly the clicked object is marked; clicking the
					// third of four rows leaves flags 0, 0, 1, 0.
					if(info == bean){
						bean.setIsChecked(1);
					}else{
						bean.setIsChecked(0);
					}
				}
				// Without this the other visible rows keep showing their old checked state.
				notifyDataSetChanged();
			}
		});
	}

	class PopupWindowHolder {
		TextView nameText = null;
		CheckBox checkBox = null;
		LinearLayout buttonLayout = null;
		RelativeLayout playerLayout = null;
	}
}
