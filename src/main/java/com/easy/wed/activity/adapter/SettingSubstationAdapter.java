/*
 * Lists substations on a settings screen with single selection. Each bean's view type picks its
 * row: type 0 is a tappable row with a name and a check box, type 1 a name-only row. Tapping a
 * type 0 row sets that bean's flag to 1 and every other bean's flag to 0 in the shared list. It
 * then tells the listener and redraws the list so the check boxes follow the flags.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SubstationDicInfoBean;

import java.util.List;

public class SettingSubstationAdapter extends BaseAdapter {

	private Context mContext = null;
	
	private LayoutInflater mIflater = null;
	
	private List<SubstationDicInfoBean> listData = null;
	
	/**
	 * Receives the tapped bean after the flags are updated; onSelect is called on it directly, so
	 * it must be supplied.
	 */
	private OnSettingSubstaionListener listener = null;
	
	public interface OnSettingSubstaionListener {
		
		public void onSelect(SubstationDicInfoBean item);
	}
	
	public SettingSubstationAdapter(Context context, List<SubstationDicInfoBean> list, OnSettingSubstaionListener listener) {
		this.mContext = context;
		this.listData = list;
		this.listener = listener;
		mIflater = LayoutInflater.from(context);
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
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		
		// If the bean cannot be read, the base adapter's type 0 is kept and the exception is
		// dropped.
		try {
			type = listData.get(position).getViewType();
		} catch (Exception ex) {}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must be larger than any view type a bean returns, because the list view keeps one
		// recycle pool per type; only types 0 and 1 get a layout here.
		return 10;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SettingSubstationViewHolder holder = null;
		
		// The type is read before the recycle check, and the list view only offers rows recycled
		// from the same type, so the holder matches the layout.
		int viewType = getItemViewType(position);
		
		if (convertView == null) {
			
			holder = new SettingSubstationViewHolder();
			
			switch (viewType) {
			case 0:
				convertView = mIflater.inflate(R.layout.substaion_item_layout, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.substaion_item_btn_layout);
				holder.name = (TextView) convertView.findViewById(R.id.substaion_item_name);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.substaion_item_check_box);
				break;
			case 1:
				convertView = mIflater.inflate(R.layout.substaion_gps_item_layout, null);
				holder.name = (TextView) convertView.findViewById(R.id.substaion_item_name);
				break;
			default:
				break;
			}
			
			convertView.setTag(holder);
			
		} else {
			holder = (SettingSubstationViewHolder) convertView.getTag();
		}
		
		SubstationDicInfoBean item = listData.get(position);
		initData(holder, viewType, item);
		
		return convertView;
	}
	
	private void initData(SettingSubstationViewHolder holder, int viewType, SubstationDicInfoBean item) {
		
		switch (viewType) {
		case 0:
			substaionData(holder, item);
			break;
		case 1:
			substationLocation(holder, item);
			break;
		default:
			break;
		}
	}
	
	private void substaionData(SettingSubstationViewHolder holder, final SubstationDicInfoBean item) {
		
		holder.name.setText(item.getName());
		
		// Both states are set explicitly because a recycled row may still show another item's
		// state.
		if (item.getIsChecked() == 1) {
			holder.layout.setSelected(true);
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
			holder.layout.setSelected(false);
		}
		
		// A new click listener is set on every bind so it captures the item this recycled row now
		// shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (SubstationDicInfoBean dicItem : listData) {
					// Compared by reference, so only the exact bean tapped is checked; tapping the
					// second of three rows leaves the flags 0, 1, 0.
					if (item == dicItem) {
						dicItem.setIsChecked(1);
					} else {
						dicItem.setIsChecked(0);
					}
				}
				
				listener.onSelect(item);
				
				// Rebinds the visible rows so their check boxes and selected states match the new
				// flags.
				notifyDataSetChanged();
			}
		});
	}
	
	private void substationLocation(SettingSubstationViewHolder holder, SubstationDicInfoBean item) {
		holder.name.setText(item.getName());
	}
	
	class SettingSubstationViewHolder {
		LinearLayout layout = null;
		TextView name = null;
		CheckBox checkBox = null;
	}
}
