/*
 * Displays invitation cards in a list: each new row's top area is sized from the screen width, its
 * delete marker and old-version badge follow the bean and the delete mode, and its cover is loaded
 * through the shared ImageLoader. Edit, share, delete-marker and cover clicks are not acted on
 * here but forwarded by position to the MyInvitationListener, and the edit click sends a ZhugeSDK
 * tracking event first. That listener has to be set with setMyInvitationListener before any row
 * can be clicked. The adapter changes no bean itself, so a marker's state only moves after the
 * listener updates the data and the list rebinds.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DisplayOptionsFactory;
import unnamed.ImageLoaderListener;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyInvitationsListAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil
			.makeLogTag(ShopperListAdapter.class);

	private List<InvitationsListBean> listData = null;

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	private DisplayImageOptions options = null;

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
	 * from one row to the next.
	 */
	private MyInvitationsListHolder holder = null;

	private Resources res;

	int itemWidth = 0;

	int itemHeight = 0;
	/**
	 * Read only in getView, so a change shows on screen once rows are rebound.
	 */
	boolean deleteflag = false;

	private ImageLoaderListener myImageLoaderListener = null;

	MyInvitationListener invitationListener = null;

	public MyInvitationsListAdapter(Context context, List<InvitationsListBean> data, ImageLoaderListener imageLoaderListener) {
		res = context.getResources();

		// Half the screen width after three gaps of R.dimen._10 are removed, e.g. a 1080 px screen
		// with a 30 px gap gives (1080 - 90) / 2 = 495.
		itemWidth = (ScreenUtil.getScreenSize(context)[0] - (int) (res.getDimension(R.dimen._10) * 3)) / 2;
		// Keeps a 375:592 width-to-height ratio with integer division, so a width of 495 gives 495
		// * 592 / 375 = 781.
		itemHeight = itemWidth * 592 / 375;

		this.mContext = context;
		listData = data;
		mInflater = LayoutInflater.from(context);
		options = DisplayOptionsFactory.create(
				R.drawable.make_invitation_default_img, R.drawable.make_invitation_default_img,
				R.drawable.make_invitation_default_img);
		myImageLoaderListener = imageLoaderListener;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteflag = deleteFlag;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Sizes are applied only when a row is inflated; recycled rows keep the size they were
		// given then.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.my_invitations_list_item_layout, null);

			holder = new MyInvitationsListHolder();
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_rel);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bt_lin);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.my_invitations_list_adapter_logo);
			holder.deleteImage = (ImageView) convertView
					.findViewById(R.id.my_invitations_list_adapter_delete);
			holder.oldImage = (ImageView) convertView
					.findViewById(R.id.my_invitations_list_adapter_old);
			holder.editText = (TextView) convertView.findViewById(R.id.my_invitations_list_adapter_edit);
			holder.shareText = (TextView) convertView
					.findViewById(R.id.my_invitations_list_adapter_share);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.topLayout
					.getLayoutParams();
			layoutParams.height = itemHeight;
			layoutParams.width = itemWidth;
			holder.topLayout.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.bottomLayout
					.getLayoutParams();
			layoutParams1.width = itemWidth;
			holder.bottomLayout.setLayoutParams(layoutParams1);

			convertView.setTag(holder);
		} else {
			holder = (MyInvitationsListHolder) convertView.getTag();
		}

		// Set even while the marker is hidden, so it already shows the right state when delete
		// mode is turned on.
		if (listData.get(position).getIsDelete() == 1) {
			holder.deleteImage.setBackgroundResource(R.drawable.incard_list_item_selected);
		} else {
			holder.deleteImage.setBackgroundResource(R.drawable.incard_list_item_unselected);
		}

		if (deleteflag) {
			holder.deleteImage.setVisibility(View.VISIBLE);
		} else {
			holder.deleteImage.setVisibility(View.GONE);

		}

		// 判断版本 0 是老版本 1 是编辑版本
		if (listData.get(position).getVersion() == 0) {
			holder.editText.setTextColor(mContext.getResources().getColor(
					R.color.text_content_color_999));
			holder.oldImage.setVisibility(View.VISIBLE);

		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so rows of both versions line
			// up.
			holder.oldImage.setVisibility(View.INVISIBLE);
			holder.editText.setTextColor(mContext.getResources().getColor(
					R.color.text_content_color_ff7904));

		}

		// Listeners are rebuilt on each bind so they capture this call's position; a recycled row
		// would otherwise report the position it was first built for.
		holder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject properties = new JSONObject();
				try {
					properties.put("发生页面", "我的请柬页面");
					properties.put("name",listData.get(position).getIncardName());
				}catch (JSONException e){
					e.printStackTrace();
				}
				if (properties !=null){
					ZhugeSDK.getInstance().track(mContext,"编辑请柬", properties);
				}
				
				
				invitationListener.edit(position, listData.get(position).getVersion());
				
			}
		});
		
		
		holder.shareText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invitationListener.share(position);
			}
		});
		
		
		holder.deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reports the opposite of the current state: an unselected row (0) asks to be
				// selected, any other value asks to be unselected.
				if (listData.get(position).getIsDelete() == 0) {
					invitationListener.selected(position);
				} else {
					invitationListener.unselected(position);
				}

			}
		});

		holder.logoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invitationListener.preview(position, listData.get(position).getIsDelete());
			}
		});

		

		// The view's tag remembers the last cover URL requested, so a rebind with the same URL
		// skips the reload and the image does not flicker.
		if (!(listData.get(position).getFrontCoverUrl().equals(holder.logoImage.getTag()))) {

			ImageLoader.getInstance().displayImage(listData.get(position).getFrontCoverUrl(),
					holder.logoImage, options, myImageLoaderListener);
			holder.logoImage.setTag(listData.get(position).getFrontCoverUrl());

		}

		return convertView;
	}

	public void setMyInvitationListener(MyInvitationListener li) {
		invitationListener = li;
	}

	class MyInvitationsListHolder {

		RelativeLayout topLayout = null;
		LinearLayout bottomLayout = null;
		ImageView deleteImage = null;
		ImageView oldImage = null;
		ImageView logoImage = null;
		TextView editText = null;
		TextView shareText = null;
	}

	/**
	 * Row callbacks keyed by adapter position; edit also receives the row's version and preview
	 * its isDelete value.
	 */
	public interface MyInvitationListener {
		public void edit(int position, int version);

		public void share(int position);

		public void unselected(int position);

		public void selected(int position);

		public void preview(int position, int isDelete);
	}

}
