package com.easy.wed.activity.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** A RecyclerView adapter showing each text in a one-line row (BaseFragment's list helper). */
public class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder> {

	private final LayoutInflater mInflater;
	private final ArrayList<String> mItems;

	public SimpleRecyclerAdapter(Context context, ArrayList<String> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.textView.setText(mItems.get(position));
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView textView;

		ViewHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(android.R.id.text1);
		}
	}
}
