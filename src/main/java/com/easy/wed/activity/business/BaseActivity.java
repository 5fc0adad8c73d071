/*
 * Abstract screen base that routes every click it receives to onUIButtonClick and offers helpers
 * for sizes and placeholder list text.
 */
package com.easy.wed.activity.business;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;

import com.easy.wed.activity.core.AbstractBaseFragmentActivity;

import java.util.ArrayList;

/**
 * Base of the shop screen (ShopperInfoActivity) and its pages (business.fragment.BaseFragment):
 * the template FragmentActivity whose clicks go to onUIButtonClick, with the sizes the collapsing
 * header reads and the placeholder rows of the pages' list helpers.
 */
public abstract class BaseActivity extends AbstractBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Length of the placeholder list: getDummyData returns exactly this many strings.
	 */
	private static final int NUM_OF_ITEMS = 100;

	protected abstract void onUIButtonClick(View view);

	@Override
	public void onClick(View view) {
		// Every view that registers this activity as its listener ends up here, so subclasses tell
		// views apart inside onUIButtonClick, for example by id.
		onUIButtonClick(view);
	}

	public static ArrayList<String> getDummyData() {
		ArrayList<String> items = new ArrayList<String>();
		// Starts at 1, so labels run from "Item 1" to "Item 100"; a fresh list is built on each
		// call.
		for (int i = 1; i <= NUM_OF_ITEMS; i++) {
			items.add("Item " + i);
		}
		return items;
	}

	/** The theme's actionBarSize in pixels (0 when the theme has none). */
	protected int getActionBarSize() {
		TypedValue typedValue = new TypedValue();
		TypedArray typedArray = obtainStyledAttributes(typedValue.data, new int[] {android.R.attr.actionBarSize});
		int actionBarSize = typedArray.getDimensionPixelSize(0, 0);
		// Returns the TypedArray to the system pool; it must not be used after this.
		typedArray.recycle();
		return actionBarSize;
	}

	protected int getScreenHeight() {
		// Height of the content area, which reads 0 until the first layout pass.
		return findViewById(android.R.id.content).getHeight();
	}
}
