/*
 * Lists planners with avatar, grade image, nickname and phone number, binding every row through
 * initData whether its view is new or recycled. Two sets of display options are kept: avatar loads
 * use default_header_icon for all three images, while grade loads use a separate set built with 0
 * for each.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.PlannerShopperListBean;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectPlannerAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<PlannerShopperListBean> listData = null;

	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	private DisplayImageOptions levelOptions = null;

	public SelectPlannerAdapter(Context context,
			List<PlannerShopperListBean> data) {

		mContext = context;
		listData = data;
		mInflater = LayoutInflater.from(context);
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon,
				R.drawable.default_header_icon, R.drawable.default_header_icon);
		levelOptions = DisplayOptionsFactory.create(0, 0, 0);
	}

	@Override
	public int getCount() {

		// A null list gives zero rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the PlannerShopperListBean at that position.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectPlannerHolder holder;
		// Views are looked up once per inflated row and cached in the holder stored as the tag.
		if (convertView == null) {
			holder = new SelectPlannerHolder();
			convertView = mInflater.inflate(
					R.layout.select_shopper_planners_item_layout, null);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.shopper_list_item_circularImageView);
			holder.gradeImage = (ImageView) convertView
					.findViewById(R.id.select_shopper_planner_grade_img);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.select_shopper_planner_txt_nickname);
			holder.telText = (TextView) convertView
					.findViewById(R.id.select_shopper_planner_txt_tel);

			convertView.setTag(holder);
		} else {
			holder = (SelectPlannerHolder) convertView.getTag();
		}
		PlannerShopperListBean bean = listData.get(position);
		initData(holder, bean);
		return convertView;
	}

	private void initData(SelectPlannerHolder holder, PlannerShopperListBean bean) {
		holder.nicknameText.setText(bean.getNickname());
		holder.telText.setText(bean.getPhone());
		// Universal Image Loader ties each request to its ImageView, so loading into a recycled
		// row replaces the request left from its previous item.
		ImageLoader.getInstance().displayImage(bean.getAvatarUrl(), holder.avatarImage, options);
		// The grade value is loaded as an image URI, with levelOptions instead of the avatar
		// options.
		ImageLoader.getInstance().displayImage(bean.getGrade(), holder.gradeImage, levelOptions);
	}

	class SelectPlannerHolder {
		ImageView avatarImage = null;
		TextView nicknameText = null;
		ImageView gradeImage = null;
		TextView telText = null;

	}
}
