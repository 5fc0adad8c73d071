/*
 * Lists wedding cases from HomeInfoBeans in rows whose cover frame height is about 16:9 of the
 * screen width minus a margin. getView inflates and sizes each row once, then initViewContent
 * rebinds the text, visibility, like count, planner credit and images on every call. Tapping the
 * like count reports the wanted new upvote state, the opus id and the position to
 * AdapterOnClickListener. The adapter itself does not change the bean or the count. Exceptions
 * thrown while binding go to ErrorHandler with the context.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;

public class WeddingCaseListAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil
			.getTag(WeddingCaseListAdapter.class);
	private Context mContext = null;
	private List<HomeInfoBean> listData = null;
	private LayoutInflater mInflater = null;
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	private Resources res = null;
	private DisplayImageOptions options;
	AdapterOnClickListener adapterOnClickListener;

	public WeddingCaseListAdapter(Context cxt, List<HomeInfoBean> listdata) {
		this.mContext = cxt;
		this.listData = listdata;
		mInflater = LayoutInflater.from(this.mContext);
		options = DisplayOptionsFactory.createOptions(
				R.drawable.loading_big_bg, R.drawable.loading_big_bg,
				R.drawable.loading_big_bg);

		int[] wh = ScreenUtil.getScreenSize(cxt);
		res = cxt.getResources();
		// Example: on a 1080 px screen where R.dimen._10 resolves to 20 px, tmpWidth is 1060.
		// tmpHeight is then 1060 * 9 / 16 = 596, since integer division drops the .25.
		tmpWidth = (int) (wh[0] - res.getDimension(R.dimen._10));
		tmpHeight = tmpWidth * 9 / 16;

	}

	public int getCount() {
		// A null list counts as zero rows.
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int i) {
		return listData.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		View convertView = view;
		WeddingCaseViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new WeddingCaseViewHolder();
			convertView = mInflater.inflate(
					R.layout.wedding_case_item_layout, null);
			viewHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.shopper_list_item_circularImageView);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_title);
			viewHolder.location = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_location);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_price);

			viewHolder.itemLayout = (FrameLayout) convertView
					.findViewById(R.id.wedding_case_item_layout);
			viewHolder.zanCount = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_zan);

			viewHolder.avatar = (CircularImageView) convertView
					.findViewById(R.id.shopper_detail_works_imgAvatar);
			viewHolder.plannerName = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_planners);
			viewHolder.studioName = (TextView) convertView
					.findViewById(R.id.shopper_detail_works_studio);

			ViewGroup.LayoutParams params = viewHolder.itemLayout.getLayoutParams();
			// The height is set only when a row is inflated. Recycled rows keep it, since every
			// row uses the same size.
			params.height = tmpHeight + 10;
			viewHolder.itemLayout.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WeddingCaseViewHolder) convertView.getTag();
		}

		final HomeInfoBean bean = listData.get(position);

		try {
			initViewContent(viewHolder, bean, position);
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}

		return convertView;
	}

	private void initViewContent(WeddingCaseViewHolder viewHolder,
			final HomeInfoBean bean, final int position) throws Exception {

		viewHolder.title.setText(bean.getTitle());

		// A null or empty hotel name hides the location view. Otherwise it is shown again, because
		// a recycled row may have hidden it.
		if (bean.getHotelName() == null || bean.getHotelName().equals("")) {

			viewHolder.location.setVisibility(View.GONE);

		} else {
			String tmpHostName = "";
			// Names longer than 15 characters are cut to the first 15 plus "...". A 20-character
			// name therefore shows 15 characters and the ellipsis. The " | " appended below
			// separates the location from the price.
			if (bean.getHotelName().length() > 15) {
				tmpHostName = bean.getHotelName().substring(0, 15) + "...";
			} else {
				tmpHostName = bean.getHotelName();
			}
			viewHolder.location.setText("地点:" + tmpHostName + " | ");
			viewHolder.location.setVisibility(View.VISIBLE);
		}

		// A missing or empty amount hides the price. Otherwise the price is shown again with its
		// label.
		if (bean.getAmount() == null || bean.getAmount().equals("")) {

			viewHolder.price.setVisibility(View.GONE);

		} else {
			viewHolder.price.setText("花费:" + bean.getAmount());
			viewHolder.price.setVisibility(View.VISIBLE);
		}

		// Counts above 9999 show "9999+". For example, 10000 shows "9999+", while 9999 shows
		// "9999".
		if (bean.getUpvote_num() > 9999) {
			viewHolder.zanCount.setText("9999+");
		} else {
			viewHolder.zanCount.setText(bean.getUpvote_num() + "");
		}

		viewHolder.zanCount.setTextColor(res
				.getColor(R.color.text_content_color_999));

		// is_upvote 1 picks the zan_down icon; any other value picks zan_up. Both cases set the
		// icon, so recycled rows never keep a stale one.
		if (bean.getIs_upvote() == 1) {
			viewHolder.zanCount
					.setCompoundDrawablesWithIntrinsicBounds(
							res.getDrawable(R.drawable.zan_down), null, null,
							null);
		} else {
			viewHolder.zanCount
					.setCompoundDrawablesWithIntrinsicBounds(
							res.getDrawable(R.drawable.zan_up), null, null,
							null);
		}

		if (bean.getPlanner_nickname() == null
				|| bean.getPlanner_nickname().equals("")) {
			viewHolder.plannerName.setText("");
		} else {
			viewHolder.plannerName.setText(bean.getPlanner_nickname());
		}
		// Both empty gives "". Only a site gives "/ site". Only a studio gives "/ studio". Both
		// give "/ site studio", with the site first.
		if (bean.getPlanner_studio() == null
				|| bean.getPlanner_studio().equals("")) {
			if (bean.getPlanner_site() == null
					|| bean.getPlanner_site().equals("")) {
				viewHolder.studioName.setText("");
			} else {
				viewHolder.studioName.setText("/ " + bean.getPlanner_site());
			}
		} else {
			if (bean.getPlanner_site() == null
					|| bean.getPlanner_site().equals("")) {
				viewHolder.studioName.setText("/ " + bean.getPlanner_studio());
			} else {
				viewHolder.studioName.setText("/ " + bean.getPlanner_site()
						+ " " + bean.getPlanner_studio());
			}
		}

		// The click asks for the opposite of the bean's current state: false when is_upvote is 1,
		// true otherwise. The state is read at click time, so the caller must update the bean and
		// refresh the list for the next click to toggle back.
		viewHolder.zanCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getIs_upvote() == 1) {
					if(adapterOnClickListener !=null){
						adapterOnClickListener.addUpvote(false,
								bean.getOpus_id(), position);
					}

				} else {
					if(adapterOnClickListener !=null){
						adapterOnClickListener.addUpvote(true,
								bean.getOpus_id(), position);
					}
				}
			}
		});
		// The cover and the planner avatar use the same options, so both show the same placeholder
		// while loading.
		ImageLoader.getInstance().displayImage(bean.getImage(),
				viewHolder.coverImage, options);
		ImageLoader.getInstance().displayImage(bean.getPlanner_avatar(),
				viewHolder.avatar, options);
	}

	class WeddingCaseViewHolder {
		TextView title = null;
		TextView location = null;
		TextView price = null;
		ImageView coverImage = null;
		LinearLayout extraLayout = null;
		FrameLayout itemLayout;
		TextView zanCount = null;
		CircularImageView avatar = null;
		TextView plannerName = null;
		TextView studioName = null;

	}

	/**
	 * With no listener set, like-count taps do nothing.
	 */
	public void setAdapterOnClickListener(
			AdapterOnClickListener adapterOnClickListener) {
		this.adapterOnClickListener = adapterOnClickListener;
	}

	public interface AdapterOnClickListener {
		/**
		 * isAddUpvote is true to add a like and false to remove one. The position lets the caller
		 * find the row to update.
		 */
		public void addUpvote(boolean isAddUpvote, String opus_id, int postion);
	}

}
