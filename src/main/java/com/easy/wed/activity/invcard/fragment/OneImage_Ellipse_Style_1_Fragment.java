/*
 * Shows one invitation-card page with a single photo in an ellipse cut area over a full-screen
 * skin picture, and lets the user pick or remove that photo. onViewCreated sizes the views from
 * the screen, loads the skin, and for page 0 calls getData, which loads the stored page bean and
 * shows its image. The gallery result writes the chosen path into slot 0 of the bean, and saveData
 * renders the cut area to a JPG when the page was edited, then persists the bean. getData must run
 * before onActivityResult, saveData or clearImage, because all of them dereference the bean.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * The constructor takes arguments, which the ValidFragment lint check flags; this annotation turns
 * that check off.
 */
@SuppressLint("ValidFragment")
public class OneImage_Ellipse_Style_1_Fragment extends AbstractBaseFragment {
	private static final String LOGTAG = LogTagUtil
			.getLogTag(OneImage_Ellipse_Style_1_Fragment.class);
	private RelativeLayout parent_rel, frame_rel;
	private LinearLayout cut_lin, add_pic_layout;
	private ImageView frame_img, delete_pic;
	private IncardPageInfoBean incardPageInfoBean;
	private int pageIndex = 0;
	private Context context = null;
	private int[] screenSize;
	/**
	 * Scratch holder reused in onViewCreated for four views in turn; each cast assumes the view
	 * sits inside a RelativeLayout.
	 */
	private RelativeLayout.LayoutParams params = null;
	private DisplayImageOptions options;
	private TouchImageView imageView;
	/**
	 * Set by a gallery pick or by any touch the gesture detector does not consume, and cleared by
	 * getData and clearImage; saveData renders a new JPG only while it is true.
	 */
	private boolean isEditor = false;
	private ImageLoaderListener myImageLoaderListener;
	private String folderName = "";

	public OneImage_Ellipse_Style_1_Fragment(Context context, int pageIndex,
			String folderName, ImageLoaderListener myImageLoaderListener) {
		super();
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = pageIndex;
		screenSize = ScreenUtil.getScreenSize(context);
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}

	/**
	 * Shared by the add button and the tap on the photo, so one case in onActivityResult serves
	 * both.
	 */
	private final int REQUESTCODE_PICK = 1000;
	private GestureDetector mGestureDetector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_make_invitations_oneimage_ellipse_style_1_page,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context, new TapPickListener());
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view
				.findViewById(R.id.oneimage_ellipse_cut_lin);
		frame_img = (ImageView) view
				.findViewById(R.id.oneimage_ellipse_frame_img);
		add_pic_layout = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		delete_pic.setVisibility(View.INVISIBLE);
		int H, W, TOP;
		int[] offSize = InvCardUtils.fitSizeToScreen(context, screenSize);// 按屏幕尺寸适配
		// The cut area scales its 604 by 790 design size to the fitted screen and adds 20 each
		// way, and TOP is the 176 design offset less 10; when offSize equals the design size, W is
		// 624, H is 810 and TOP is 166.
		W = (int) (((offSize[0] * 604 / InvCardUtils.DESIGN_WIDTH)) + 20);
		H = (int) (((offSize[1] * 790 / InvCardUtils.DESIGN_HEIGHT)) + 20);
		TOP = (int) ((offSize[1] * 176 / InvCardUtils.DESIGN_HEIGHT) - 10);
		// Built in code at W by H and made the only child of cut_lin, so the JPG that saveData
		// renders from cut_lin shows just this image.
		imageView = new TouchImageView(context, W, H);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(W, H));
		// Events the detector consumes (a finished single tap) end here; every other event,
		// including the down of a tap since the default onDown returns false, marks the page
		// edited and returns false so the image view handles it too.
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				} else {
					isEditor = true;
				}
				return false;
			}
		});
		add_pic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*"); // 设置数据类型
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK); // 打开相册
			}
		});
		delete_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		params = (android.widget.RelativeLayout.LayoutParams) cut_lin
				.getLayoutParams();
		params.height = H;
		params.width = W;
		cut_lin.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) frame_rel
				.getLayoutParams();
		params.topMargin = TOP;
		frame_rel.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) frame_img
				.getLayoutParams();
		// Frame picture and root container are stretched to the full screen, while the cut area
		// keeps its W by H size.
		params.height = screenSize[1];
		params.width = screenSize[0];
		frame_img.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) parent_rel
				.getLayoutParams();
		params.height = screenSize[1];
		params.width = screenSize[0];
		parent_rel.setLayoutParams(params);

		setSkin();
		// Only page 0 loads data here; for any other page a caller must invoke getData before the
		// bean is used.
		if (pageIndex == 0) {
			getData();
		}

	}

	private void setSkin() {
		// Loads the skin picture pic_9 from this page's folder as a file URI into the frame view.
		StringBuilder imgPath = new StringBuilder();
		imgPath.append(ImageFileUtil.skinDir);
		imgPath.append(folderName);
		imgPath.append("/pic_9");
		String url = "file://" + imgPath.toString();
		ImageLoader.getInstance().displayImage(url, frame_img, options,
				myImageLoaderListener);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				String path = FilePathResolver.getPath(context, uri);
				Log.d("test", "path=" + path);
				// A null path leaves the page unchanged; otherwise only the local URL of slot 0 is
				// set, and the remote URL stays until saveData replaces it.
				if (path != null) {
					add_pic_layout.setVisibility(View.INVISIBLE);
					isEditor = true;
					delete_pic.setVisibility(View.VISIBLE);
					incardPageInfoBean.getIncardImg()
							.get(0).setLocalUrl(path);
					ImageLoader.getInstance().displayImage(
							"file://" + path,
							imageView, options, myImageLoaderListener);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	public void getData() {
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);
		isEditor = false;
		// Every later read uses slot 0 of the image list, so the stored bean must hold at least
		// one slot, as initData provides.
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,
				pageIndex);

		// The delete button shows and the add button hides when either the local or the remote URL
		// is non-empty; with both null or empty the add button shows.
		if ((incardPageInfoBean.getIncardImg().get(0)
				.getLocalUrl() != null && !""
				.equals(incardPageInfoBean.getIncardImg()
						.get(0).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg()
						.get(0).getOssUrl() != null && !""
						.equals(incardPageInfoBean
								.getIncardImg().get(0).getOssUrl()))) {
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		// A local URL containing "storage" is loaded with a file scheme; in every other case the
		// remote URL is passed to the loader, even if it is empty or null.
		if ((incardPageInfoBean.getIncardImg().get(0)
				.getLocalUrl() != null && incardPageInfoBean
				.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1)) {
			ImageLoader.getInstance().displayImage(
					"file://" + incardPageInfoBean
							.getIncardImg().get(0).getLocalUrl(), imageView,
					options, myImageLoaderListener);
		} else {
			ImageLoader.getInstance()
					.displayImage(
							incardPageInfoBean
									.getIncardImg().get(0).getOssUrl(),
							imageView, options, myImageLoaderListener);
		}
	}

	/**
	 * Always returns true. When edited with a non-empty local URL, it renders cut_lin to a JPG,
	 * marks page and slot edited, and points the remote URL at a dated path under the invitation
	 * host and the local URL at the image directory; the bean is saved for pageIndex either way.
	 */
	public boolean saveData() {
		// 已编辑且有本地图片时, 截取裁剪区域保存
		if ((isEditor)
				&& (incardPageInfoBean.getIncardImg()
						.get(0).getLocalUrl() != null && !incardPageInfoBean
						.getIncardImg().get(0).getLocalUrl().equals(""))) {

			String fileName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex,
					0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0)
					.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0)
					.setImgName(fileName);
			incardPageInfoBean.getIncardImg().get(0)
					.setOssUrl("http://img0.cardhost.example/wechat/invitation/"
							+ DateUtil.formatToday() + "/" + fileName);
			incardPageInfoBean.getIncardImg().get(0)
					.setLocalUrl(InvCardUtils.getImageDir() + fileName);
		}

		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,
				incardPageInfoBean);
		return true;
	}

	/**
	 * Scales by screen density and adds 0.5 before truncating, so 10 dip at density 1.5 gives
	 * 15.5, returned as 15.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;// 屏幕密度
		Log.i("tag", "dip2px  " + (int) (dipValue * scale + 0.5f));
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Empties the slot's name and both URLs, clears the edit flag, shows the add button and frees
	 * the image view's bitmap; the delete button passes 0, which also becomes the slot's isEditor
	 * value.
	 */
	public void clearImage(int index) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index)
				.setImgName("");
		incardPageInfoBean.getIncardImg().get(index)
				.setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index)
				.setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index)
				.setOssUrl("");

		incardPageInfoBean.getIncardImg().get(index)
				.setLocalUrl("");
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		imageView.releaseBitmap();
	}

	/**
	 * Default bean for a new page: type 3, not edited, currIndex set to index, and one slot with
	 * empty name and URLs, the slot 0 the other methods read.
	 */
	public static IncardPageInfoBean initData(int index) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean
				.setPageType(3);
		incardPageInfoBean.setIsEditor(0);
		incardPageInfoBean.setCurrIndex(index);
		List<IncardImageBean> list = new ArrayList<IncardImageBean>();
		IncardImageBean circleImageBean = new IncardImageBean();
		circleImageBean.setImgName("");
		circleImageBean.setLocalUrl("");
		circleImageBean.setOssUrl("");
		circleImageBean.setIsEditor(0);
		list.add(circleImageBean);
		incardPageInfoBean.setIncardImg(list);

		return incardPageInfoBean;
	}

	/**
	 * 图片点击监听器
	 * 
	 */
	class TapPickListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true lets the touch listener consume this up event instead of passing it to
		 * the image view.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*"); // 设置数据类型
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK); // 打开相册
			return true;
		}

	}

}
