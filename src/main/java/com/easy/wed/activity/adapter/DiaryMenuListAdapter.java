/*
 * Shows the guide category rows, each with a title, two description lines and a banner whose
 * background is picked by category id. A lock overlay covers the banner when the category is
 * locked. The banner height is computed once from the screen size in the constructor and applied
 * when a row is first inflated.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;

import java.util.List;

import unnamed.ScreenUtil;

/**
 * 
 * @Description 攻略入口adapter
 */

public class DiaryMenuListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DiaryCategoryInfoBean> listData = null;
	private LayoutInflater mInflater = null;
	/**
	 * Taken from the first element of ScreenUtil.getScreenSize and used as the width; a width of
	 * 1080 gives tmpHeight 1080*9/16 = 607 with integer division.
	 */
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	private int tmpBannerHeight = 0;

	public DiaryMenuListAdapter(Context context,
			List<DiaryCategoryInfoBean> list) {
		this.mContext = context;
		this.listData = list;
		mInflater = LayoutInflater.from(context);
		tmpWidth = ScreenUtil.getScreenSize(context)[0];
		tmpHeight = tmpWidth * 9
				/ 16;
		// The banner is width divided by 3.28, truncated: 1080 gives 329.
		tmpBannerHeight = (int) ((tmpWidth * 1) / (3.28));// 0.305
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		DiaryMenuHolder holder = null;
		if (convertView == null) {
			holder = new DiaryMenuHolder();
			convertView = mInflater
					.inflate(R.layout.diary_list_item_layout, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.diary_list_item_title);
			holder.desc1View = (TextView) convertView
					.findViewById(R.id.diary_list_item_des1);
			holder.desc2View = (TextView) convertView
					.findViewById(R.id.diary_list_item_des2);
			holder.bannerLayout = (LinearLayout) convertView
					.findViewById(R.id.diary_list_item_layout);
			holder.lockTitleView = (TextView) convertView
					.findViewById(R.id.diary_list_lock_title);
			holder.lockDescView = (TextView) convertView
					.findViewById(R.id.diary_list_lock_des);
			holder.lockLayout = (LinearLayout) convertView
					.findViewById(R.id.diary_list_lock_layout);
			// Heights are set only on inflation, because recycled views keep the layout params
			// already given to them.
			ViewGroup.LayoutParams diaryListItemLayoutParams = holder.bannerLayout
					.getLayoutParams();
			diaryListItemLayoutParams.height = tmpBannerHeight;
			holder.bannerLayout.setLayoutParams(diaryListItemLayoutParams);
			ViewGroup.LayoutParams diaryListLockLayoutParams = holder.lockLayout
					.getLayoutParams();
			diaryListLockLayoutParams.height = tmpBannerHeight;
			holder.lockLayout.setLayoutParams(diaryListLockLayoutParams);
			convertView.setTag(holder);
		} else {
			holder = (DiaryMenuHolder) convertView.getTag();
		}
		DiaryCategoryInfoBean itemBean = listData.get(index);
		initData(holder, itemBean);
		return convertView;
	}

	private void initData(DiaryMenuHolder holder, DiaryCategoryInfoBean itemBean) {
		holder.titleView.setText(itemBean.getCategoryName());
		holder.desc1View.setText(itemBean.getCategoryDesc1());
		holder.desc2View.setText(itemBean.getCategoryDesc2());
		int bgRid = 0;
		// Ids 1 to 4 map to a drawable; any other id leaves bgRid at 0, and
		// setBackgroundResource(0) removes the banner background.
		switch (itemBean.getCid()) {
		case 1:
			bgRid = R.drawable.diary_site_bg;
			break;
		case 2:
			bgRid = R.drawable.diary_quest_bg;
			break;
		case 3:
			bgRid = R.drawable.diary_prepare_bg;
			break;
		case 4:
			bgRid = R.drawable.diary_weding_after;
			break;
		}
		holder.bannerLayout.setBackgroundResource(bgRid);
		// Only a lock value of 1 shows the overlay. Other values hide it with GONE, which also
		// resets a recycled row that was locked before.
		if (itemBean.getLock() == 1) {
			// 锁定
			holder.lockTitleView.setText(itemBean.getCategoryName());
			holder.lockDescView.setText(itemBean.getLockTips());
			holder.lockLayout.setVisibility(View.VISIBLE);
		} else {
			holder.lockLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the seven views of a row so recycled rows reuse them.
	 */
	class DiaryMenuHolder {
		TextView titleView = null;
		TextView desc1View = null;
		TextView desc2View = null;
		LinearLayout bannerLayout = null;
		TextView lockTitleView = null;
		TextView lockDescView = null;
		LinearLayout lockLayout = null;
	}
}
