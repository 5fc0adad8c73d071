/*
 * Feeds DragHomeMenuItem entries to a SpanVariableGridView, so each cell can span several columns.
 * getView sets the item's span on the cell's layout params and fills its title and icon.
 * insertItem and removeItem change the list through ArrayAdapter.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.DragHomeMenuItem;
import com.framework.greendroid.cooldrag.SpanVariableGridView;

import java.util.List;

/**
 * 
 * @Description 拖拽头部菜单adapter
 */

public class DragGridViewAdapter extends ArrayAdapter<DragHomeMenuItem> implements
		SpanVariableGridView.CalculateChildrenPosition {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	// removes the item whose position is stored in the clicked view's tag
	private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Integer tag = (Integer) view.getTag();
			removeItem(getItem(tag));
		}
	};

	public DragGridViewAdapter(Context context, List<DragHomeMenuItem> object) {
		super(context, R.layout.drag_gridview_item_layout, object);
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	public void insertItem(DragHomeMenuItem item, int index) {
		// Only indexes from 0 to count-1 are accepted, so with 5 items index 5 (an append) is
		// ignored, and an empty adapter ignores every insert.
		if (index >= 0 && index <= getCount() - 1) {
			this.insert(item, index);
		}
	}

	public boolean removeItem(DragHomeMenuItem item) {
		// Removes by equality through ArrayAdapter.remove and returns true even when the item was
		// not in the list.
		this.remove(item);
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DragGridHolder holder;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the view layout params, which
			// the span params below are built from.
			convertView = mLayoutInflater.inflate(R.layout.drag_gridview_item_layout,
					parent, false);
			holder = new DragGridHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.drag_gridview_item_textViewTitle);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.drag_gridview_item_imageViewIcon);
			convertView.setTag(holder);
		} else {
			holder = (DragGridHolder) convertView.getTag();
		}
		DragHomeMenuItem item = getItem(position);
		// Wrapping the existing params keeps their sizes while adding the span the grid reads for
		// this item.
		SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(convertView.getLayoutParams());
		lp.span = item.getSpans();
		convertView.setLayoutParams(lp);
		holder.titleView.setText(item.getTitle());
		holder.iconView.setImageResource(item.getIcon());
		return convertView;
	}

	/**
	 * The grid's position callbacks are ignored; layout depends only on the spans set in getView.
	 */
	@Override
	public void onCalculatePosition(View view, int index, int row, int column) {
	}

	final class DragGridHolder {
		public TextView titleView;
		public TextView subtitleView;
		public ImageView iconView;

		private DragGridHolder() {
		}
	}
}
