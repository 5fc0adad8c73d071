/*
 * Pages through pictures, creating one zoomable PhotoView per page and loading it through the
 * shared ImageLoader. Only pictures whose type is "1" get an image, and a bare path is turned into
 * a file URI first. Pages are added to and removed from the pager container directly.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.easy.wed.activity.bean.AddPicBean;
import uk.co.senab.photoview.PhotoView;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A pager that shows one zoomable PhotoView per picture.
 */
public class ShowPicPageAdapter extends PagerAdapter {

	private List<AddPicBean> urlList = null;
	private DisplayImageOptions options ;
	
	Context context = null;

	public ShowPicPageAdapter(Context context, List<AddPicBean> list) {
		this.context = context;
		urlList = list;
		// Image options with 0 passed for all three of the factory's drawable arguments.
		options = DisplayOptionsFactory.create(0, 0, 0);
	}

	@Override
	public int getCount() {
		return urlList == null ? 0 : urlList.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView image = new PhotoView(container.getContext());
		if ("1".equals(urlList.get(position).getType())) {
			if (urlList.get(position).getPath().startsWith("file://") || urlList.get(position).getPath().startsWith("http")) {
				ImageLoader.getInstance().displayImage(urlList.get(position).getPath(), image,
						options);
			} else {
				ImageLoader.getInstance().displayImage("file://"+urlList.get(position).getPath(), image,
						options);
			}
		} 
		// The view is added even when nothing was loaded, so the pager still has a page at this
		// position.
		container.addView(image, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as stale, so the pager rebuilds its pages after notifyDataSetChanged
		// and a changed list shows at once.
		return POSITION_NONE;
	}

}
