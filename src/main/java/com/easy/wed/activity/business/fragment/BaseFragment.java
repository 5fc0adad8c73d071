/*
 * Supplies shared helpers for the fragments that extend it: pixel sizes read from the host
 * activity, and filling a ListView, GridView or RecyclerView with the placeholder strings from
 * BaseActivity.getDummyData(). The size helpers return 0 when the fragment has no activity.
 */
package com.easy.wed.activity.business.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.easy.wed.activity.business.BaseActivity;
import com.easy.wed.activity.business.SimpleHeaderRecyclerAdapter;
import com.easy.wed.activity.business.SimpleRecyclerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableGridView;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {


	public static ArrayList<String> getDummyData() {
		return BaseActivity.getDummyData();
	}
	
    /**
     * Reads the theme's actionBarSize attribute from the host activity and converts it to whole
     * pixels. It returns 0 when there is no activity, and -1 (the default given to
     * getDimensionPixelSize) when the theme leaves the attribute undefined.
     */
    protected int getActionBarSize() {
        int actionBarSize = 0;

        Activity activity = getActivity();
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
            TypedArray typedArray = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
            actionBarSize = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }

        return actionBarSize;
    }

    protected int getScreenHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }

        // The content view's height stays 0 until it has been laid out, so calling this before the
        // first layout pass returns 0.
        return activity.findViewById(android.R.id.content).getHeight();
    }

    protected void setDummyData(ListView listView) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, getDummyData());
        listView.setAdapter(adapter);
    }

    protected void setDummyDataWithHeader(ListView listView, View headerView) {
        // The header is added before the adapter is set because older ListView versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(headerView);

        setDummyData(listView);
    }

    protected void setDummyData(GridView gridView) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, getDummyData());
        gridView.setAdapter(adapter);
    }

    protected void setDummyDataWithHeader(ObservableGridView gridView, View headerView) {
        gridView.addHeaderView(headerView);

        setDummyData(gridView);
    }

    protected void setDummyData(RecyclerView recyclerView) {
        recyclerView.setAdapter(new SimpleRecyclerAdapter(getActivity(), getDummyData()));
    }

    protected void setDummyDataWithHeader(RecyclerView recyclerView, View headerView) {
        // RecyclerView has no header API, so the header view is handed to
        // SimpleHeaderRecyclerAdapter along with the data instead.
        recyclerView.setAdapter(new SimpleHeaderRecyclerAdapter(getActivity(), getDummyData(), headerView));
    }
}
