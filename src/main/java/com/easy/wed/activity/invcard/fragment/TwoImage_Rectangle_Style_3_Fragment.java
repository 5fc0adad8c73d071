/*
 * Shows one invitation-card page with two rectangular photo slots under a full-screen frame image,
 * letting the user pick, move and clear a photo per slot. The view setup sizes each slot from the
 * fitted screen size and wires taps to the system image picker; onclickFlag records which slot the
 * picker result belongs to. getData loads the page's IncardPageInfoBean and shows stored photos,
 * onActivityResult places a picked photo, and saveData renders edited slots to JPG files and
 * writes the bean back. getData must run before saveData, onActivityResult or clearImage, because
 * only getData loads the bean they modify.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IncardImageBean;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;
import com.easy.wed.activity.invcard.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

@SuppressLint("ValidFragment")
public class TwoImage_Rectangle_Style_3_Fragment extends AbstractBaseFragment implements
		OnClickListener {
	private final static String LOGTAG = LogTagUtil
			.getLogTag(TwoImage_Rectangle_Style_3_Fragment.class);
	private Context context = null;
	/**
	 * Page position within the card, used as the key when loading and saving page data. Page 0
	 * loads its data as soon as its view is created.
	 */
	private int pageIndex = 2;
	private LinearLayout add_pic_layout_1, add_pic_layout_2;
	private ImageView delete_pic_1, delete_pic_2;
	private LinearLayout cut_lin1, cut_lin2;
	private RelativeLayout fragme_rel1, fragme_rel2;
	private TouchImageView imageView1, imageView2;
	/**
	 * Slot targeted by the next picker result: 0 means the first image, any other value the
	 * second.
	 */
	private int onclickFlag = 0;
	private RelativeLayout.LayoutParams params = null;
	private RelativeLayout parent_rel;
	private ImageView frame_img;
	/**
	 * Set when the user touches or picks a photo for the slot; saveData only re-renders slots with
	 * this flag set.
	 */
	private boolean isEditor_img1 = false;
	private boolean isEditor_img2 = false;
	private IncardPageInfoBean incardPageInfoBean;
	private GestureDetector mGestureDetector;

	private int view_width = 0;
	private int view_height = 0;
	private int margin_top1 = 0;
	private int margin_top2 = 0;
	private final int REQUESTCODE_PICK = 1000;
	private String folderName = "";

	private int[] screenSize;

	private DisplayImageOptions optionsNoCache;// 加载图片时的配置项
	private DisplayImageOptions optionsHasCache;

	private ImageLoaderListener myImageLoaderListener = null;

	/**
	 * Stores the values the fragment needs before its view exists. The no-cache options are used
	 * for freshly picked photos, and the cached options for the skin frame and stored photos.
	 */
	public TwoImage_Rectangle_Style_3_Fragment(Context c, int index,
			String folderName, ImageLoaderListener listener) {
		this.folderName = folderName;
		this.pageIndex = index;
		this.context = c;
		screenSize = ScreenUtil.getScreenSize(context);
		// 图片加载配置
		optionsNoCache = DisplayOptionsFactory.createOptionsNoCache(0, 0, 0);

		optionsHasCache = DisplayOptionsFactory.createOptionsHasCache(0, 0, 0);

		myImageLoaderListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_make_invitations_twoimage_rectangle_style_3_page,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mGestureDetector = new GestureDetector(context, new SingleTapListener());

		cut_lin1 = (LinearLayout) view
				.findViewById(R.id.twoimage_rectangle_cut_lin_1);
		cut_lin2 = (LinearLayout) view
				.findViewById(R.id.twoimage_rectangle_cut_lin_2);

		add_pic_layout_1 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_1);
		add_pic_layout_2 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_2);

		parent_rel = (RelativeLayout) view
				.findViewById(R.id.twoimage_rectangle_parent_rel);
		fragme_rel1 = (RelativeLayout) view
				.findViewById(R.id.twoimage_rectangle_fragme_rel1);
		fragme_rel2 = (RelativeLayout) view
				.findViewById(R.id.twoimage_rectangle_fragme_rel2);

		frame_img = (ImageView) view
				.findViewById(R.id.twoimage_rectangle_fragme_img);

		delete_pic_1 = (ImageView) view.findViewById(R.id.delete_pic_1);
		delete_pic_2 = (ImageView) view.findViewById(R.id.delete_pic_2);

		delete_pic_1.setVisibility(View.INVISIBLE);
		delete_pic_2.setVisibility(View.INVISIBLE);

		add_pic_layout_1.setOnClickListener(this);
		add_pic_layout_2.setOnClickListener(this);

		// Local copy shadows the field so the slot sizes below use the fitted size, not the raw
		// screen size.
		int[] screenSize = InvCardUtils.fitSizeToScreen(context, this.screenSize);

		// Scales the design-space slot width to the screen and adds 20 px. For example, if the
		// fitted width equals DESIGN_WIDTH, the slot is 540 + 20 = 560 px wide.
		int view_width1 = (int) ((screenSize[0] * 540) / InvCardUtils.DESIGN_WIDTH + 20);
		int view_height1 = (int) ((screenSize[1] * 370) / InvCardUtils.DESIGN_HEIGHT + 20);

		// Top offset of the first slot. With a fitted height of 1134 this gives 198 - 10 = 188 px.
		int margin_top1 = (int) (screenSize[1] * 198.0f / 1134 - 10);
		imageView1 = new TouchImageView(context, view_width1, view_height1);
		imageView1.setScaleType(ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LayoutParams(view_width1, view_height1));

		// Marks slot 0 as the picker target before the detector runs. A single tap opens the
		// picker and consumes the event. Any other gesture marks the slot as edited and returns
		// false, so the view's own touch handling still receives the event.
		imageView1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 0;
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}
				isEditor_img1 = true;
				return false;
			}
		});

		delete_pic_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});
		delete_pic_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearImage(1);
			}
		});

		// Clears the container first so it holds only the new TouchImageView. saveData later
		// renders this container to a file.
		cut_lin1.removeAllViews();
		cut_lin1.addView(imageView1);

		int view_width2 = (int) ((screenSize[0] * 540) / InvCardUtils.DESIGN_WIDTH) + 20;
		int view_height2 = (int) ((screenSize[1] * 370) / InvCardUtils.DESIGN_HEIGHT + 20);
		// Offset for the second frame. With a fitted height of 1134 it is 30 - 20 = 10 px.
		int margin_top2 = (int) (screenSize[1] * 30.0f / 1134 - 20);
		imageView2 = new TouchImageView(context, view_width2, view_height2);
		imageView2.setScaleType(ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LayoutParams(view_width2, view_height2));

		imageView2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 1;
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}
				isEditor_img2 = true;
				return false;
			}
		});

		cut_lin2.removeAllViews();
		cut_lin2.addView(imageView2);

		// The crop containers and their frame layouts receive matching sizes, so each photo fills
		// its frame exactly. Only the frame layouts get top margins.
		params = (RelativeLayout.LayoutParams) cut_lin1.getLayoutParams();
		params.width = view_width1;
		params.height = view_height1;
		cut_lin1.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) cut_lin2.getLayoutParams();
		params.width = view_width2;
		params.height = view_height2;
		cut_lin2.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) fragme_rel1.getLayoutParams();
		params.width = view_width1;
		params.height = view_height1;
		params.topMargin = margin_top1;
		fragme_rel1.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) fragme_rel2.getLayoutParams();
		params.width = view_width2;
		params.height = view_height2;
		params.topMargin = margin_top2;
		fragme_rel2.setLayoutParams(params);

		// The overlay frame and the parent layout both span the full fitted screen.
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.width = screenSize[0];
		params.height = screenSize[1];
		frame_img.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.width = screenSize[0];
		params.height = screenSize[1];
		parent_rel.setLayoutParams(params);

		// The skin is applied on every view creation, but stored data loads automatically only for
		// page 0.
		setSkin();
		if (pageIndex == 0) {
			getData();
		}
	}

	private void setSkin() {
		// Builds the frame overlay path from the shared skin directory, this card's folder and the
		// fixed file name pic_7.
		String skinName = ImageFileUtil.skinDir + folderName + "/pic_7";
		ImageLoader.getInstance().displayImage("file://" + skinName,
				frame_img, optionsHasCache, myImageLoaderListener);
	}

	/**
	 * Resets both edit flags, then loads the saved bean for this page. The bean must contain at
	 * least two images, as initData provides.
	 */
	public void getData() {
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);
		isEditor_img1 = false;
		isEditor_img2 = false;

		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,
				pageIndex);

		// A slot counts as filled when it has a non-empty local or remote URL. A filled slot hides
		// its add prompt and shows its delete button.
		if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(0).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(0).getOssUrl()))) {
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_1.setVisibility(View.VISIBLE);
		}
		// Local paths containing "storage" are loaded as files. Anything else falls back to the
		// remote URL, which may itself be empty.
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.indexOf("storage") > -1) {
			ImageLoader.getInstance().displayImage(
					"file://"
							+ incardPageInfoBean.getIncardImg().get(0)
									.getLocalUrl(), imageView1,
					optionsHasCache, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(0).getOssUrl(),
					imageView1, optionsHasCache, myImageLoaderListener);
		}

		if ((incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(1).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(1).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(1).getOssUrl()))) {
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_2.setVisibility(View.VISIBLE);
		}
		if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(1).getLocalUrl()
						.indexOf("storage") > -1) {
			ImageLoader.getInstance().displayImage(
					"file://"
							+ incardPageInfoBean.getIncardImg().get(1)
									.getLocalUrl(), imageView2,
					optionsHasCache, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(1).getOssUrl(),
					imageView2, optionsHasCache, myImageLoaderListener);
		}
	}

	/**
	 * Re-renders only slots that were edited and have a non-empty local path. saveViewAsJpg
	 * captures the crop container, so the user's positioning is baked into the JPG. Both flags are
	 * then set to 1, and the URLs point at the new file name: remote under a fixed prefix plus
	 * today's date folder, local under the image directory. The bean is always persisted and the
	 * method always returns true.
	 */
	public boolean saveData() {
		if (isEditor_img1
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.equals("")) {
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin1,
					0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0)
					.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			incardPageInfoBean
					.getIncardImg()
					.get(0)
					.setOssUrl(
							"http://img0.invitations.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/" + imgName);
			incardPageInfoBean.getIncardImg().get(0)
					.setLocalUrl(InvCardUtils.getImageDir() + imgName);
		}
		if (isEditor_img2
				&& incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(1).getLocalUrl()
						.equals("")) {
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin2,
					0, pageIndex, 1);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1)
					.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setImgName(imgName);
			incardPageInfoBean
					.getIncardImg()
					.get(1)
					.setOssUrl(
							"http://img0.invitations.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/" + imgName);
			incardPageInfoBean.getIncardImg().get(1)
					.setLocalUrl(InvCardUtils.getImageDir() + imgName);
		}
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,
				incardPageInfoBean);

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles results from this fragment's picker request that the user completed.
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			String photoPath = FilePathResolver.resolvePath(context,
					data.getData());
			Log.d("test", "path=" + photoPath);

			// A URI that cannot be resolved to a file path leaves the slot unchanged.
			if (null == photoPath) {
				return;
			}

			// Shows the picked photo uncached, marks the slot edited so saveData re-renders it,
			// and stores the raw path. saveData later replaces this path with the rendered JPG's
			// location.
			if (onclickFlag == 0) {
				ImageLoader.getInstance().displayImage("file://" + photoPath,
						imageView1, optionsNoCache, myImageLoaderListener);
				isEditor_img1 = true;
				delete_pic_1.setVisibility(View.VISIBLE);
				add_pic_layout_1.setVisibility(View.INVISIBLE);
				incardPageInfoBean.getIncardImg().get(0)
						.setLocalUrl(photoPath);
			} else {
				ImageLoader.getInstance().displayImage("file://" + photoPath,
						imageView2, optionsNoCache, myImageLoaderListener);
				isEditor_img2 = true;
				delete_pic_2.setVisibility(View.VISIBLE);
				add_pic_layout_2.setVisibility(View.INVISIBLE);
				incardPageInfoBean.getIncardImg().get(1)
						.setLocalUrl(photoPath);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Records which add button was pressed, so onActivityResult fills the matching slot. Any
		// other view keeps the previous target.
		switch (v.getId()) {
		case R.id.make_invitation_add_pic_1:
			onclickFlag = 0;
			break;
		case R.id.make_invitation_add_pic_2:
			onclickFlag = 1;
			break;
		default:
			break;
		}

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);

		startActivityForResult(intent, REQUESTCODE_PICK);
	}

	/**
	 * Empties the slot's name and URLs, resets its edit flag, hides its delete button and releases
	 * its bitmap. Index 0 is the first slot; any other value is treated as the second.
	 */
	public void clearImage(int i) {
		IncardImageBean imageBean = incardPageInfoBean.getIncardImg().get(i);
		imageBean.setImgName("");
		imageBean.setLocalUrl("");
		imageBean.setIsEditor(i);
		imageBean.setOssUrl("");
		imageBean.setLocalUrl("");
		// Both URLs were just set to empty, so the else branch runs and the slot's add prompt
		// becomes visible.
		if ((imageBean.getLocalUrl() != null && !"".equals(imageBean
				.getLocalUrl()))
				|| (imageBean.getOssUrl() != null && !"".equals(imageBean
						.getOssUrl()))) {
			if (i == 0) {
				add_pic_layout_1.setVisibility(View.INVISIBLE);
			} else {
				add_pic_layout_2.setVisibility(View.INVISIBLE);
			}
		} else {
			if (i == 0) {
				add_pic_layout_1.setVisibility(View.VISIBLE);
			} else {
				add_pic_layout_2.setVisibility(View.VISIBLE);
			}
		}
		if (i == 0) {
			isEditor_img1 = false;
			delete_pic_1.setVisibility(View.INVISIBLE);
			imageView1.releaseBitmap();
		} else {
			isEditor_img2 = false;
			delete_pic_2.setVisibility(View.INVISIBLE);
			imageView2.releaseBitmap();
		}
	}

	/**
	 * Builds the default bean for a new page: page type 3, not edited, and exactly two empty image
	 * entries. getData and saveData read these entries at indexes 0 and 1.
	 */
	public static IncardPageInfoBean initData(int pageIndex) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean
				.setPageType(3);
		incardPageInfoBean.setCurrIndex(pageIndex);
		incardPageInfoBean.setIsEditor(0);
		List<IncardImageBean> incardImgs = new ArrayList<IncardImageBean>();
		IncardImageBean imageBean1 = new IncardImageBean();
		imageBean1.setImgName("");
		imageBean1.setLocalUrl("");
		imageBean1.setOssUrl("");
		imageBean1.setIsEditor(0);
		incardImgs.add(imageBean1);
		IncardImageBean imageBean2 = new IncardImageBean();
		imageBean2.setImgName("");
		imageBean2.setLocalUrl("");
		imageBean2.setIsEditor(0);
		imageBean2.setOssUrl("");
		incardImgs.add(imageBean2);
		incardPageInfoBean.setIncardImg(incardImgs);
		return incardPageInfoBean;
	}

	/**
	 * Turns a single tap on either photo into a picker launch. The touch listener has already set
	 * onclickFlag to the tapped slot before this runs.
	 */
	class SingleTapListener extends SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;

		}
	}
}
