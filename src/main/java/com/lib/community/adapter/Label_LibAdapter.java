/*
 * Shows a grid of LabelBean labels and reports taps through a SelectListener. A bean with a null
 * or empty name is drawn as an add button instead of a label. For a named bean, the checked state
 * picks the background drawable and the text colour. Tapping a label calls select(position) and
 * tapping the add image calls add().
 */
package com.lib.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.community.R;
import com.easy.wed.activity.bean.LabelBean;

import java.util.List;

import unnamed.ScreenUtil;

public class Label_LibAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * A single holder field is reused by each getView call; it only refers to the row being bound
	 * at that moment.
	 */
	LabelViewHolder myHolder = null;
	float width = 0;
	int gridviewWidth = 0;
	private LayoutInflater mInflater = null;
	SelectListener selectListener = null;
	private List<LabelBean> datalist;
	int[] screenSize;

	public Label_LibAdapter(Context context, List<LabelBean> datalist) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		screenSize = ScreenUtil.getScreenSize(context);
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LabelBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lib_label_item_adapter, null);
			myHolder = new LabelViewHolder();
			myHolder.labelLayout = (RelativeLayout) convertView.findViewById(R.id.label_item_rel);
			myHolder.labelText = (TextView) convertView.findViewById(R.id.label_item_tv);
			myHolder.labelBg = (ImageView) convertView.findViewById(R.id.label_item_img);
			myHolder.addImage = (ImageView) convertView.findViewById(R.id.label_item_add_img);
			convertView.setTag(myHolder);
		} else {
			myHolder = (LabelViewHolder) convertView.getTag();
		}
		myHolder.labelText.setText(datalist.get(position).getName());
		// The name decides the mode: non-empty shows the label and hides the add image, empty or
		// null does the reverse.
		if (datalist.get(position).getName() != null && !datalist.get(position).getName().equals("")) {//显示
			if (datalist.get(position).isChecked()) {
				myHolder.labelBg.setBackgroundResource(R.drawable.label_bg_down);
				myHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_999));
			} else {
				myHolder.labelBg.setBackgroundResource(R.drawable.label_bg_up);
				myHolder.labelText.setTextColor(context.getResources().getColor(R.color.color_666));
			}
			myHolder.labelBg.setVisibility(View.VISIBLE);
			myHolder.labelText.setVisibility(View.VISIBLE);
			myHolder.addImage.setVisibility(View.GONE);
		} else {
			myHolder.labelBg.setVisibility(View.GONE);
			myHolder.labelText.setVisibility(View.GONE);
			myHolder.addImage.setVisibility(View.VISIBLE);
		}
		// The listener field is read at click time, so a listener set after the views were built
		// still receives taps.
		myHolder.labelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectListener != null)
					selectListener.select(position);
			}
		});
		myHolder.addImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectListener != null)
					selectListener.add();
			}
		});
		return convertView;
	}

	class LabelViewHolder {
		TextView labelText;
		RelativeLayout labelLayout;
		ImageView labelBg;
		ImageView addImage;
	}

	/**
	 * Can be set or replaced at any time; with null, taps are ignored.
	 */
	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public interface SelectListener {
		public void select(int index);

		public void add();
	}

}
