/*
 * Adapter that puts one fixed header view at position 0 and a text row for each string after it,
 * shifting every item index by one.
 */
package com.easy.wed.activity.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** SimpleRecyclerAdapter's rows below a header view, which takes position 0 (BaseFragment's helper). */
public class SimpleHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_ITEM = 1;

	private final LayoutInflater mInflater;
	private final ArrayList<String> mItems;
	private final View mHeaderView;

	public SimpleHeaderRecyclerAdapter(Context context, ArrayList<String> items, View headerView) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
		mHeaderView = headerView;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header; 100 items give 101 positions, and an empty list still
		// shows the header.
		return mItems.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_HEADER) {
			// Wraps the same header view each time; the anonymous subclass is there because
			// RecyclerView.ViewHolder is abstract.
			return new RecyclerView.ViewHolder(mHeaderView) {
			};
		}
		// Rows use the platform simple_list_item_1 layout, whose text1 TextView ItemViewHolder
		// looks up once.
		return new ItemViewHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header holder is skipped, so the header keeps whatever its owner put in it; item
		// positions map back by minus one, so position 1 shows mItems.get(0).
		if (holder instanceof ItemViewHolder) {
			((ItemViewHolder) holder).textView.setText(mItems.get(position - 1));
		}
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		final TextView textView;

		ItemViewHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(android.R.id.text1);
		}
	}
}
