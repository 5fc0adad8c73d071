/*
 * A plain settings holder that one grid picker reads while it builds cells, counts checks and
 * opens its full-screen pager. Each setter stores its value as given, with no range or null
 * checks. Several extra setters write to the same fields under other names: setMaxCount,
 * setBackgroundDrawable, setDeleteIcon, setBackgroundColor and setShowNavigation. A caller fills
 * the object before the grid is built, because the grid reads the style and the column count once,
 * in its constructor.
 */
package com.framework.greendroid.imagepicker.models;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * How a {@link com.framework.greendroid.imagepicker.picker.GridViewPicker} shows its images: the
 * style (pick one, pick several, or view only), the grid, the limits, and the look of the cells
 * and of the full-screen pager.
 */
public class ViewParams {

	/**
	 * Default is ViewOnly. The grid tests for ViewOnly and Pick_Single by name, so Pick_Multiple
	 * is handled in its switch's default branch.
	 */
	public enum ShownStyle {
		Pick_Single, Pick_Multiple, ViewOnly
	}

	/** Page transitions of the full-screen pager. */
	public enum TransitionEffect {
		CubeOut, FlipHorizontal, FlipVertical
	}

	/**
	 * The only value set in the constructor. The grid divides its widthPixels by the column count
	 * to get each cell's height.
	 */
	private final DisplayMetrics mDisplayMetrics;
	private ShownStyle mShownStyle = ShownStyle.ViewOnly;
	/**
	 * Starts empty, and an empty or null list leaves the pager's plain slide. Otherwise each
	 * opening of the pager picks one entry at random.
	 */
	private ArrayList<TransitionEffect> mTransitionEffects = new ArrayList<TransitionEffect>();
	/**
	 * Default 3. On a 1080-pixel-wide screen each cell is then 1080 / 3 = 360 pixels high.
	 */
	private int mColumnCount = 3;
	/**
	 * Default 9, shown as "(n/9)" to the pick listener. With 0, every tap on an unchecked image
	 * only shows the limit toast.
	 */
	private int mMaxPickSize = 9;
	private int mImageCount;
	/**
	 * When null, the grid's check overlay is a translucent black tint instead of this drawable.
	 */
	private Drawable mCheckedDrawable;
	/**
	 * Used both while an image loads and when it fails to load.
	 */
	private Drawable mLoadingDrawable;
	private Drawable mBackDrawable;
	private Drawable mDeleteDrawable;
	private Drawable mDoneButtonBackground;
	private String mTitle;
	private String mDoneButtonText;
	/**
	 * Colors are ARGB ints. The defaults are opaque white for the texts and opaque dark gray for
	 * the pager's bar.
	 */
	private int mTitleTextColor = 0xFFFFFFFF;
	private int mDoneButtonTextColor = 0xFFFFFFFF;
	private int mTabBarColor = 0xFF333333;
	private boolean mDeletable;
	private boolean mShowAddButton;
	/**
	 * When false, the pager's title is INVISIBLE rather than GONE, so the bar keeps its layout.
	 */
	private boolean mTitleVisible = true;

	public ViewParams(DisplayMetrics metrics) {
		mDisplayMetrics = metrics;
	}

	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}

	public ShownStyle getShownStyle() {
		return mShownStyle;
	}

	public void setShownStyle(ShownStyle shownStyle) {
		mShownStyle = shownStyle;
	}

	/**
	 * Returns the field itself, so changes made through it reach the next pager opening.
	 */
	public ArrayList<TransitionEffect> getTransitionEffects() {
		return mTransitionEffects;
	}

	/**
	 * Stores the caller's list itself. Null is allowed, and the pager then uses no transformer.
	 */
	public void setTransitionEffects(ArrayList<TransitionEffect> effects) {
		mTransitionEffects = effects;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	/** The number of images in each row of the grid. */
	public void setColumnCount(int columnCount) {
		mColumnCount = columnCount;
	}

	/** The same count, under the name the view-only grids use. */
	public void setMaxCount(int count) {
		setColumnCount(count);
	}

	public int getMaxPickSize() {
		return mMaxPickSize;
	}

	public void setMaxPickSize(int maxPickSize) {
		mMaxPickSize = maxPickSize;
	}

	public int getImageCount() {
		return mImageCount;
	}

	public void setImageCount(int imageCount) {
		mImageCount = imageCount;
	}

	public Drawable getCheckedDrawable() {
		return mCheckedDrawable;
	}

	public void setCheckedDrawable(Drawable drawable) {
		mCheckedDrawable = drawable;
	}

	public Drawable getLoadingDrawable() {
		return mLoadingDrawable;
	}

	public void setLoadingDrawable(Drawable drawable) {
		mLoadingDrawable = drawable;
	}

	public Drawable getBackDrawable() {
		return mBackDrawable;
	}

	public void setBackDrawable(Drawable drawable) {
		mBackDrawable = drawable;
	}

	/**
	 * Writes the same field as setBackDrawable, the icon of the pager's back button.
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		setBackDrawable(drawable);
	}

	public Drawable getDeleteDrawable() {
		return mDeleteDrawable;
	}

	public void setDeleteDrawable(Drawable drawable) {
		mDeleteDrawable = drawable;
	}

	/**
	 * Writes the same field as setDeleteDrawable.
	 */
	public void setDeleteIcon(Drawable drawable) {
		setDeleteDrawable(drawable);
	}

	public Drawable getDoneButtonBackground() {
		return mDoneButtonBackground;
	}

	public void setDoneButtonBackground(Drawable drawable) {
		mDoneButtonBackground = drawable;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getDoneButtonText() {
		return mDoneButtonText;
	}

	public void setDoneButtonText(String text) {
		mDoneButtonText = text;
	}

	public int getTitleTextColor() {
		return mTitleTextColor;
	}

	public void setTitleTextColor(int color) {
		mTitleTextColor = color;
	}

	public int getDoneButtonTextColor() {
		return mDoneButtonTextColor;
	}

	public void setDoneButtonTextColor(int color) {
		mDoneButtonTextColor = color;
	}

	public int getTabBarColor() {
		return mTabBarColor;
	}

	public void setTabBarColor(int color) {
		mTabBarColor = color;
	}

	/**
	 * Writes the tab bar color, which the pager uses for its top bar.
	 */
	public void setBackgroundColor(int color) {
		setTabBarColor(color);
	}

	public boolean isDeletable() {
		return mDeletable;
	}

	public void setDeletable(boolean deletable) {
		mDeletable = deletable;
	}

	/**
	 * Writes the deletable flag.
	 */
	public void setShowNavigation(boolean show) {
		setDeletable(show);
	}

	public boolean isShowAddButton() {
		return mShowAddButton;
	}

	public void setShowAddButton(boolean showAddButton) {
		mShowAddButton = showAddButton;
	}

	public boolean isTitleVisible() {
		return mTitleVisible;
	}

	public void setTitleVisible(boolean visible) {
		mTitleVisible = visible;
	}
}
