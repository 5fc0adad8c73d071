/*
 * Keeps two lists: every item handed to the grid, and the checked ones in the order they were
 * tapped. Each tap goes through onItemTapped, which updates the checked list and then redraws the
 * adapter and reports the new count. The adapter draws each cell as an image with an overlay on
 * top, loaded through the shared ImageLoader with one options object built in the constructor. In
 * the ViewOnly style the constructor sizes the grid to all its rows. The pager fragment gets its
 * data through package fields rather than arguments, and its pages turn with EffectTransformer.
 */
package com.framework.greendroid.imagepicker.picker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.R;
import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.models.ViewParams.ShownStyle;
import com.framework.greendroid.imagepicker.models.ViewParams.TransitionEffect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ImageItem;

/**
 * Builds an image grid into a parent layout. In the Pick_Single and Pick_Multiple styles it is a
 * gallery whose taps check images (up to the max pick size) and {@link #onDone()} hands the
 * checked paths to the {@link ViewPickerListener}. In the ViewOnly style it is a thumbnail grid
 * that grows with its rows; a tap goes to the {@link OnGridViewItemClickListener}, or without one
 * opens the images in a full-screen pager.
 */
public class GridViewPicker {

	/**
	 * Called in place of opening the pager, and it gets no position.
	 */
	public interface OnGridViewItemClickListener {
		void onGridItemClick();
	}

	/**
	 * Called after setImages and after each change in the checked list, but never in the ViewOnly
	 * style.
	 */
	public interface OnPickerListener {
		/** The "(checked/max)" count. */
		void onChecked(String number);
	}

	private final Context mContext;
	private final ViewParams mParams;
	/**
	 * Dereferenced without a null check in onDone, so it must be set whenever onDone can run.
	 */
	private final ViewPickerListener mListener;
	private final OnPickerListener mPickerListener;
	private final OnGridViewItemClickListener mItemClickListener;
	private final GridView mGridView;
	private final ImageAdapter mAdapter = new ImageAdapter();
	private final ArrayList<ImageItem> mItems = new ArrayList<ImageItem>();
	/**
	 * Holds items taken from mItems. contains and remove match them through ImageItem.equals.
	 */
	private final ArrayList<ImageItem> mChecked = new ArrayList<ImageItem>();
	private final DisplayImageOptions mOptions;
	/**
	 * Null until setFragmentManager runs. While it is null, a ViewOnly tap with no item listener
	 * does nothing.
	 */
	private FragmentManager mFragmentManager;

	public GridViewPicker(ViewGroup parent, ViewParams params, ViewPickerListener listener,
			OnPickerListener pickerListener, OnGridViewItemClickListener itemClickListener) {
		mContext = parent.getContext();
		mParams = params;
		mListener = listener;
		mPickerListener = pickerListener;
		mItemClickListener = itemClickListener;
		// The loading drawable also serves as the failure image. Images are cached in memory and
		// on disk and follow their EXIF orientation.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(params.getLoadingDrawable())
				.showImageOnFail(params.getLoadingDrawable()).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		// Read only once. Changing the style later leaves the measuring and the layout height as
		// they were, though onItemTapped reads the style again on each tap.
		final boolean viewOnly = params.getShownStyle() == ShownStyle.ViewOnly;
		// MeasureSpec keeps its mode in the top two bits, so the size is MAX_VALUE >> 2 to fit the
		// remaining 30. With AT_MOST, GridView then measures the height of every row.
		mGridView = new GridView(mContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// a view-only grid sits in a list row: it shows all its rows instead of scrolling
				super.onMeasure(widthMeasureSpec, viewOnly
						? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
			}
		};
		// The spacing between cells. For example, at density 2.625 this is 4 × 2.625 + 0.5 = 11
		// pixels.
		int spacing = dp(4);
		mGridView.setNumColumns(params.getColumnCount());
		mGridView.setHorizontalSpacing(spacing);
		mGridView.setVerticalSpacing(spacing);
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemTapped(position);
			}
		});
		// WRAP_CONTENT in ViewOnly lets the all-rows height from onMeasure set the grid's size.
		// The picking styles fill the parent and scroll instead.
		parent.addView(mGridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				viewOnly ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Rounds half up to whole pixels. For example, 4 at density 1.33 gives 5.32 + 0.5, which
	 * truncates to 5.
	 */
	private int dp(int value) {
		return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	/**
	 * Replaces every item and drops every check, then reports "(0/max)". A null list leaves the
	 * grid empty.
	 */
	public void setImages(ArrayList<ImageItem> items) {
		mItems.clear();
		mChecked.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		mAdapter.notifyDataSetChanged();
		reportChecked();
	}

	public void setItems(ArrayList<ImageItem> items) {
		setImages(items);
	}

	public void setBackgroundColor(int color) {
		mGridView.setBackgroundColor(color);
	}

	/**
	 * Sets the grid's background, as setBackgroundColor does.
	 */
	public void setTitleColor(int color) {
		setBackgroundColor(color);
	}

	/** Hands the checked images to the listener, as the image loader (and its disk cache) names them. */
	public void onDone() {
		// The paths follow the order of tapping. In Pick_Single there is at most one path, and
		// none if nothing is checked.
		String[] paths = new String[mChecked.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = uri(mChecked.get(i).path);
		}
		mListener.onDone(paths);
	}

	private void reportChecked() {
		if (mPickerListener != null && mParams.getShownStyle() != ShownStyle.ViewOnly) {
			mPickerListener.onChecked("(" + mChecked.size() + "/" + mParams.getMaxPickSize() + ")");
		}
	}

	/**
	 * position is the adapter's index, which is the same as the index in mItems.
	 */
	private void onItemTapped(int position) {
		ImageItem item = mItems.get(position);
		switch (mParams.getShownStyle()) {
		case ViewOnly:
			if (mItemClickListener != null) {
				mItemClickListener.onGridItemClick();
			} else if (mFragmentManager != null) {
				// All items are passed, in grid order, and the pager opens at the tapped one. The
				// fields are plain, so the pager is lost if the system recreates the fragment.
				PagerFragment pager = new PagerFragment();
				pager.mParams = mParams;
				pager.mUris = new ArrayList<String>();
				for (ImageItem i : mItems) {
					pager.mUris.add(uri(i.path));
				}
				pager.mStart = position;
				pager.mOptions = mOptions;
				pager.show(mFragmentManager, "GridViewPicker");
			}
			// Returns early because nothing changed, so there is no redraw or count report.
			return;
		case Pick_Single:
			// Tapping the checked image unchecks it and leaves none. Tapping any other image
			// replaces the check.
			boolean wasChecked = mChecked.contains(item);
			mChecked.clear();
			if (!wasChecked) {
				mChecked.add(item);
			}
			break;
		// Pick_Multiple. With a max of 9 and nine images checked, a new tap only shows the toast.
		// Tapping a checked image still removes it at the limit.
		default:
			if (mChecked.contains(item)) {
				mChecked.remove(item);
			} else if (mChecked.size() >= mParams.getMaxPickSize()) {
				Toast.makeText(mContext, mContext.getString(R.string.reached_max_size, mParams.getMaxPickSize()),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				mChecked.add(item);
			}
			break;
		}
		mAdapter.notifyDataSetChanged();
		reportChecked();
	}

	/** A path as the image loader reads it: urls as they are, files through file://. */
	static String uri(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is always one of the cells built below, because this adapter returns
			// no other kind of view.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(mContext);
				// The height leaves out the spacing, and Math.max keeps a zero column count from
				// dividing by zero. For example, 1080 / 3 gives 360 pixels.
				int size = mParams.getDisplayMetrics().widthPixels / Math.max(1, mParams.getColumnCount());
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				ImageView image = new ImageView(mContext);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
				ImageView check = new ImageView(mContext);
				check.setImageDrawable(mParams.getCheckedDrawable());
				// With no check drawable, the overlay is a translucent black tint. With one, the
				// overlay's background is transparent.
				check.setBackgroundColor(mParams.getCheckedDrawable() == null ? 0x66000000 : 0);
				cell.addView(check, new FrameLayout.LayoutParams(-1, -1));
			}
			ImageItem item = mItems.get(position);
			// The children are found by the order they were added: 0 is the image and 1 is the
			// overlay.
			ImageLoader.getInstance().displayImage(uri(item.path), (ImageView) cell.getChildAt(0), mOptions);
			cell.getChildAt(1).setVisibility(mChecked.contains(item) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}

	/**
	 * The images full screen, one a page, under a bar with a back button and the page number; the
	 * pages turn with one of the params' transition effects.
	 */
	public static class PagerFragment extends DialogFragment {

		/**
		 * Set by onItemTapped before show, not saved in a Bundle. After the system recreates the
		 * fragment they are null, which onCreate handles.
		 */
		ViewParams mParams;
		List<String> mUris;
		int mStart;
		DisplayImageOptions mOptions;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Full screen on black, with no title.
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			if (mParams == null) {
				// A recreated fragment has no data, so it closes itself.
				dismissAllowingStateLoss();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final Context context = inflater.getContext();
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.BLACK);
			// Gives back an empty black view until the dismiss takes effect.
			if (mParams == null) {
				return root;
			}
			LinearLayout bar = new LinearLayout(context);
			bar.setGravity(Gravity.CENTER_VERTICAL);
			bar.setBackgroundColor(mParams.getTabBarColor());
			ImageView back = new ImageView(context);
			back.setImageDrawable(mParams.getBackDrawable());
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			bar.addView(back);
			final TextView title = new TextView(context);
			title.setTextColor(mParams.getTitleTextColor());
			title.setGravity(Gravity.CENTER);
			title.setTextSize(18);
			title.setVisibility(mParams.isTitleVisible() ? View.VISIBLE : View.INVISIBLE);
			bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			// A bar 48 dp high, truncated to whole pixels.
			root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (48 * context.getResources().getDisplayMetrics().density)));

			ViewPager pager = new ViewPager(context);
			pager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return mUris.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Each page's ImageView is its own key object.
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					ImageView image = new ImageView(context);
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					ImageLoader.getInstance().displayImage(mUris.get(position), image, mOptions);
					container.addView(image);
					return image;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Numbers are 1-based, so position 0 of 5 images reads "1/5".
					title.setText((position + 1) + "/" + mUris.size());
				}
			});
			List<TransitionEffect> effects = mParams.getTransitionEffects();
			if (effects != null && !effects.isEmpty()) {
				// One effect is drawn at random each time the view is created, and it holds for
				// every page turn.
				pager.setPageTransformer(false, new EffectTransformer(effects.get(new Random().nextInt(effects.size()))));
			}
			pager.setCurrentItem(mStart);
			// The title is set here too, so the start page is numbered even if no page-selected
			// callback comes.
			title.setText((mStart + 1) + "/" + mUris.size());
			// Weight 1 with height 0 gives the pager all the space below the bar.
			root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
			return root;
		}
	}

	/**
	 * position is ViewPager's offset: 0 is centered, -1 is one page to the left and 1 is one page
	 * to the right.
	 */
	private static class EffectTransformer implements ViewPager.PageTransformer {

		private final TransitionEffect mEffect;

		EffectTransformer(TransitionEffect effect) {
			mEffect = effect;
		}

		@Override
		public void transformPage(View page, float position) {
			switch (mEffect) {
			case CubeOut:
				// A page to the left turns on its right edge and one to the right on its left
				// edge. For example, position 0.5 turns the page 45 degrees.
				page.setPivotX(position < 0 ? page.getWidth() : 0);
				page.setPivotY(page.getHeight() / 2f);
				page.setRotationY(90 * position);
				break;
			case FlipHorizontal:
			case FlipVertical:
				// the page stays in place and turns over; its back half is hidden
				page.setTranslationX(-position * page.getWidth());
				page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
				if (mEffect == TransitionEffect.FlipHorizontal) {
					page.setRotationY(180 * position);
				} else {
					page.setRotationX(180 * position);
				}
				break;
			}
		}
	}
}
