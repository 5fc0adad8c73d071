/*
 * Pages through AddPicBean pictures in a ViewPager, making one zoomable TouchImageView per page.
 * Only beans of type "1" have an image loaded; other types get an empty view. Pages are removed
 * when destroyed, and every page is rebuilt when the data changes.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lib.community.bean.AddPicBean;
import com.lib.community.views.TouchImageView;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowPicPageAdapter extends PagerAdapter {
	Context context = null;
	private List<AddPicBean> urlList;
	private DisplayImageOptions options;

	public ShowPicPageAdapter(Context context, List<AddPicBean> urlList) {
		this.context = context;
		this.urlList = urlList;
		this.options = DisplayOptionsFactory.createOptions(0, 0, 0);
	}

	@Override
	public int getCount() {
		return urlList == null ? 0 : urlList.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		final TouchImageView imageView = new TouchImageView(container.getContext());

		if ("1".equals(urlList.get(position).getType())) {
			if (urlList.get(position).getPath().startsWith("file://")
					|| urlList.get(position).getPath().startsWith("http")) {
				ImageLoader.getInstance().displayImage(urlList.get(position).getPath(), imageView, options);
			} else {
				// 本地路径补上 file:// 前缀
				ImageLoader.getInstance().displayImage("file://" + urlList.get(position).getPath(), imageView, options);
			}
		}
		// The view must be added to the container here, because destroyItem later removes this
		// same object.
		container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a reference comparison is
		// enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so notifyDataSetChanged makes the pager destroy and rebuild
		// all pages.
		return POSITION_NONE;
	}

}
