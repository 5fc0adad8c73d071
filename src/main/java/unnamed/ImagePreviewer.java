/*
 * Opens a full-screen DialogFragment holding a ViewPager with one page per ImageItem. show copies
 * the list and start index into the fragment's arguments, and PreviewDialog reads them back when
 * it builds its view, so the pages come from the arguments and not from fields. Each page loads
 * its picture through the ImageLoader singleton, adds the hall figures as bottom text when
 * present, and closes the dialog on a tap.
 */
package unnamed;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Shows pictures full screen, one a page, starting at the tapped one; a hall's figures stand under its pictures. */
public class ImagePreviewer {

	private final FragmentManager fragmentManager;

	public ImagePreviewer(Context context, FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void show(List<ImageItem> items, int index) {
		Bundle args = new Bundle();
		// The list is copied into an ArrayList because a Bundle needs a Serializable value and an
		// arbitrary List may not be one.
		args.putSerializable("items", new ArrayList<ImageItem>(items));
		args.putInt("index", index);
		PreviewDialog dialog = new PreviewDialog();
		dialog.setArguments(args);
		dialog.show(fragmentManager, "ImagePreviewer");
	}

	/**
	 * showImages and showHallImages both just call show; hall figures appear for any item that has
	 * them.
	 */
	public void showImages(List<ImageItem> items, int index) {
		show(items, index);
	}

	public void showHallImages(List<ImageItem> items, int index) {
		show(items, index);
	}

	public static class PreviewDialog extends DialogFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A title-less, black, full-screen theme makes the pager cover the whole screen.
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			@SuppressWarnings("unchecked")
			final List<ImageItem> items = (List<ImageItem>) getArguments().getSerializable("items");
			ViewPager pager = new ViewPager(getActivity());
			pager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return items.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Pages are returned as their own key objects, so a view matches only itself.
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup parent, int position) {
					ImageItem item = items.get(position);
					FrameLayout page = new FrameLayout(parent.getContext());
					ImageView image = new ImageView(parent.getContext());
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					page.addView(image, new FrameLayout.LayoutParams(-1, -1));
					String uri = item.url != null && item.url.length() > 0 ? item.url
							: item.path != null ? "file://" + item.path : null;
					ImageLoader.getInstance().displayImage(uri, image, DisplayOptionsFactory.createOptions(0, 0, 0));
					if (item.hallSpec != null) {
						TextView text = new TextView(parent.getContext());
						text.setTextColor(Color.WHITE);
						text.setText(item.hallSpec.toString());
						// The text spans the page width (-1), takes only its own height (-2) and
						// sits at the bottom over the picture.
						page.addView(text, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
					}
					// The page must be added to the container here because the pager displays only
					// views the adapter adds.
					parent.addView(page);
					return page;
				}

				@Override
				public void destroyItem(ViewGroup parent, int position, Object object) {
					// Removing the page view on destroy keeps only the pages the pager keeps
					// alive.
					parent.removeView((View) object);
				}
			});
			// The start page is set after the adapter, so the index refers to the items just
			// attached.
			pager.setCurrentItem(getArguments().getInt("index"));
			pager.setBackgroundColor(Color.BLACK);
			return pager;
		}
	}
}
