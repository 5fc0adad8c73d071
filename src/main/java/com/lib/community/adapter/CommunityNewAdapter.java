/*
 * Binds a list of community posts to rows for a list view, one row per CommunityNewInfoBean.
 * getView asks getItemViewType for the row type, which is the bean's isSetTop value. Types 0 to 2
 * inflate and fill the same post layout; any other type gets an empty View. initPostsContent
 * writes the text fields and click handlers, then showImage builds a GridViewPicker inside the row
 * to show the post's pictures. Clicks on a row, its pictures or its type label are reported
 * through OnCommunityListener, and nothing happens if that listener is null.
 */
package com.lib.community.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.picker.GridViewPicker;
import com.framework.greendroid.imagepicker.picker.ViewPickerListener;
import com.lib.community.R;
import com.lib.community.bean.CommunityNewInfoBean;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

public class CommunityNewAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil.makeLogTag(CommunityNewAdapter.class);
	private Context mContext = null;
	private List<CommunityNewInfoBean> listData = null;
	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	private OnCommunityListener listener = null;
	private FragmentManager frManager;
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	/**
	 * When 1, the row shows only the plain content; any other value also shows the type label,
	 * pads the content past it, and makes the label clickable.
	 */
	private int isSecond = 0;
	private float density;
	/**
	 * Only decides whether pinned posts (isTop == 1) show the commendDes marker; the marker shows
	 * only when this is 0.
	 */
	private int list_type = 0;
	/**
	 * Shared by every GridViewPicker this adapter creates. All four callbacks are empty, so picker
	 * events other than the grid click are ignored.
	 */
	ViewPickerListener mViewPickerListener = new ViewPickerListener() {

		@Override
		public void onImageDataChanged() {

		}

		@Override
		public void onFunctionItemClicked(ImageItem imageItem) {

		}

		@Override
		public void onDone(String[] choosed) {

		}

		@Override
		public void onCanceled() {
		}
	};

	public CommunityNewAdapter(Context context, FragmentManager frManager, List<CommunityNewInfoBean> listData,
			OnCommunityListener listener, int isSecond, int list_type) {
		this.mContext = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
		this.frManager = frManager;
		this.isSecond = isSecond;
		this.list_type = list_type;
		options = DisplayOptionsFactory.createOptions(R.drawable.cy_avatar_icon, R.drawable.cy_avatar_icon,
				R.drawable.cy_avatar_icon);
		int[] screenSize = ScreenUtil.getScreenSize(context);
		String[] strs = ScreenUtil.getDisplayMetricsInfo(context);
		// Parses the third string returned by ScreenUtil.getDisplayMetricsInfo as a float. The
		// content padding loop scales the label length by this value.
		density = Float.parseFloat(strs[2]);
		tmpWidth = screenSize[0];
		// Gives a 16:9 height from the screen width using integer division, so a width of 1080
		// gives 1080 * 9 / 16 = 607.
		tmpHeight = tmpWidth * 9 / 16;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// BaseAdapter's default type is the fallback. It is kept if reading the bean throws, for
		// example on a null list or an index out of range.
		int index = super.getItemViewType(position);
		try {
			index = listData.get(position).getIsSetTop();
		} catch (Exception e) {
		}
		return index;
	}

	@Override
	public int getViewTypeCount() {
		// The list keeps a separate recycle pool for each type. A recycled view therefore only
		// comes back for a row whose isSetTop matches the row it came from.
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		PostViewHolder holder = null;
		if (convertView == null) {
			holder = new PostViewHolder();
			switch (type) {
			case 0:
			case 1:
			case 2:
				convertView = mInflater.inflate(R.layout.cy_community_top_posts_item_layout, null);
				holder.title = (TextView) convertView.findViewById(R.id.cy_community_top_posts_title);// 标题
				holder.avatar = (ImageView) convertView.findViewById(R.id.fragment_cy_posts_avatar);// 头像
				holder.nickname = (TextView) convertView.findViewById(R.id.fragment_cy_title);// 昵称
				holder.wedDate = (TextView) convertView.findViewById(R.id.fragment_cy_date);// 婚期
				holder.content = (TextView) convertView.findViewById(R.id.fragment_cy_content);// 内容
				holder.typeText = (TextView) convertView.findViewById(R.id.fragment_cy_type);// 类型
				holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.fragment_cy_img_layout);// 配图
				holder.createTime = (TextView) convertView.findViewById(R.id.fragment_cy_createtime);
				holder.viewNum = (TextView) convertView.findViewById(R.id.fragment_cy_viewNum);
				holder.replyNum = (TextView) convertView.findViewById(R.id.fragment_cy_review);
				holder.commendDes = (TextView) convertView.findViewById(R.id.fragment_cy_commend_des);
				holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.fragment_cy_btn_layout);// 整行点击
				break;

			// The holder's fields stay null for this blank view. That is harmless because initData
			// does nothing for these types.
			default:
				convertView = new View(mContext);
				break;
			}

			// The holder is tagged even on the blank view, so the cast on the recycle path always
			// finds a PostViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}
		initData(holder, type, listData.get(position));

		return convertView;
	}

	private void initData(PostViewHolder holder, int type, CommunityNewInfoBean bean) {
		switch (type) {
		case 0:
		case 1:
		case 2:
			initPostsContent(holder, bean);
			break;
		default:
			break;
		}
	}

	private void initTopPosts(PostViewHolder holder, final CommunityNewInfoBean bean) {
		holder.title.setText(bean.getTitle());
	}

	private void initPostsContent(PostViewHolder holder, final CommunityNewInfoBean bean) {
		// All fields are written on every bind, including empty or hidden states. Otherwise a
		// recycled row would keep the previous post's values.
		holder.title.setText(bean.getTitle());
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.avatar, options);
		holder.nickname.setText(bean.getNickname());
		if (bean.getWedDate() != null && !bean.getWedDate().equals("")) {
			holder.wedDate.setText("婚期:" + bean.getWedDate());
		} else {
			holder.wedDate.setText("");
		}
		if (isSecond == 1) {
			holder.content.setText(bean.getContent());
		} else {
			holder.typeText.setText(bean.getTypeTitle());
			StringBuffer contentBuf = new StringBuffer();
			// With a null type title there is no label to leave room for.
			if (bean.getTypeTitle() != null) {
				int typeLength = bean.getTypeTitle().length();
				Logger.log(LOGTAG, "length=" + typeLength + " density=" + density);
				// 用制表符留出类型标签所占的宽度
				while ((contentBuf.toString().length()) <= (typeLength * density / 2 + 1)) {
					contentBuf.append("\t");
				}
			}
			contentBuf.append(bean.getContent());
			holder.content.setText(contentBuf.toString());
			// A new listener is set on each bind and replaces the old one, so the click always
			// reports the bean now shown in this row.
			holder.typeText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The post type is turned into a String by concatenating it with an empty
						// string.
						listener.onSpecial(bean.getPostType() + "", bean.getTypeTitle(), bean.getUid());
					}
				}
			});
		}

		// A non-empty last reply time takes priority; otherwise the create time is shown with the
		// published suffix.
		if (bean.getLastReplyTime() != null && !"".equals(bean.getLastReplyTime())) {
			holder.createTime.setText(bean.getLastReplyTime() + " 被回复");
		} else {
			holder.createTime.setText(bean.getCreateTime() + " 发布");
		}

		holder.viewNum.setText(bean.getPageviewNumber());
		holder.replyNum.setText(bean.getReplyNumber());
		if (bean.getIsTop() == 1) {// 置顶帖仅在 list_type 为 0 时显示标识
			if (list_type == 0) {
				holder.commendDes.setVisibility(View.VISIBLE);
			} else {
				holder.commendDes.setVisibility(View.GONE);
			}
		} else {
			holder.commendDes.setVisibility(View.GONE);
		}
		// A click anywhere in the row area hands the whole bean to onCommunityClick.
		holder.btnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommunityClick(bean);
				}
			}
		});
		showImage(holder, bean);
	}

	private void showImage(PostViewHolder holder, CommunityNewInfoBean bean) {
		// The old picker content is cleared first so a recycled row does not keep the previous
		// post's pictures. With a null or empty image list the layout stays empty.
		holder.imgLayout.removeAllViews();
		Logger.log(LOGTAG, "bean.getImages():" + bean.getImages());
		ArrayList<ImageItem> addList = new ArrayList<ImageItem>();
		List<String> images = bean.getImages();
		if (images != null && !images.isEmpty()) {
			int length = images.size();
			for (int i = 0; i < length; i++) {
				String url = images.get(i);
				ImageItem item = new ImageItem();
				item.path = url;
				addList.add(item);
			}
			initWedimg(holder.imgLayout, addList, bean);
		}
	}

	/**
	 * Builds a new GridViewPicker in the given layout for each bind, sized by the image count. A
	 * tap on a grid cell does the same as a tap on the row.
	 */
	private void initWedimg(LinearLayout addPic_LinearLayout, ArrayList<ImageItem> addList, final CommunityNewInfoBean bean) {
		Logger.log(LOGTAG, "initWedimg....");

		ViewParams tab1ViewParams = new ViewParams(mContext.getResources().getDisplayMetrics());
		tab1ViewParams.setImageCount(addList.size());
		initDeltableParams(tab1ViewParams);
		GridViewPicker picker = new GridViewPicker(addPic_LinearLayout, tab1ViewParams, mViewPickerListener, null,
				new GridViewPicker.OnGridViewItemClickListener() {

					@Override
					public void onGridItemClick() {
						if (listener != null) {
							listener.onCommunityClick(bean);
						}
					}
				});

		picker.setFragmentManager(frManager);
		picker.setImages(addList);
		picker.setBackgroundColor(mContext.getResources().getColor(R.color.while_text_color));
	}

	/**
	 * Puts the picker in view-only mode: no delete, no add button, and three page transition
	 * effects for its viewer.
	 */
	private void initDeltableParams(ViewParams params) {

		ArrayList<ViewParams.TransitionEffect> transitionEffectList = new ArrayList<ViewParams.TransitionEffect>();
		transitionEffectList.add(ViewParams.TransitionEffect.CubeOut);
		transitionEffectList.add(ViewParams.TransitionEffect.FlipHorizontal);
		transitionEffectList.add(ViewParams.TransitionEffect.FlipVertical);
		params.setTransitionEffects(transitionEffectList);
		params.setShownStyle(ViewParams.ShownStyle.ViewOnly);
		params.setDeletable(false);
		params.setShowAddButton(false);
		params.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.image_view_loading_default));
		params.setBackDrawable(mContext.getResources().getDrawable(R.drawable.btn_back_while_bg));
		params.setDeleteDrawable(mContext.getResources().getDrawable(R.drawable.cy_icon_1_delete));
		params.setTabBarColor(mContext.getResources().getColor(R.color.image_picker_tarb_color));
	}

	/**
	 * Implemented by the screen that owns the list. onCommunityClick receives the tapped post;
	 * onSpecial receives the post type as a string, the type title and the uid.
	 */
	public interface OnCommunityListener {
		public void onCommunityClick(CommunityNewInfoBean bean);

		public void onSpecial(String type, String title, String uid);
	}

	class PostViewHolder {
		TextView title = null;
		ImageView avatar = null;
		TextView nickname = null, wedDate = null, content = null, typeText = null;
		LinearLayout imgLayout = null;
		TextView createTime = null, viewNum = null, replyNum = null, commendDes = null;
		LinearLayout btnLayout = null;
	}
}
