/*
 * Lays out one invitation-card page with three photo slots under a skin frame image, lets the user
 * pick a gallery photo into each slot, and writes the cropped slot images back into the page's
 * stored bean. onViewCreated scales every slot from design coordinates to the fitted screen size,
 * builds a TouchImageView per slot, and wires the touch, add and delete handlers. getData loads
 * the page bean and shows its images; onActivityResult puts a picked photo into the slot chosen by
 * onclickFlag; saveData renders edited slots to JPG files and persists the bean. The handlers
 * share onclickFlag, the three isEditor flags and incardPageInfoBean. getData must run before
 * onActivityResult, saveData or clearImage, since all three read the bean it loads.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * The lint check is silenced because the fragment takes its inputs through a non-default
 * constructor rather than an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class ThreeImage_Rectangle_Style_1_Fragment extends AbstractBaseFragment {
	/**
	 * Tag for Logger output, derived from this class.
	 */
	private static final String LOGTAG = LogTagUtil
			.getTag(ThreeImage_Rectangle_Style_1_Fragment.class);
	/**
	 * 分页内容索引
	 */
	private int pageIndex = 0;
	/**
	 * 分页内容
	 */
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * 屏幕宽度,高度
	 */
	private int[] dx;
	/**
	 * Used to build the gesture detector and the image views, to scale the layout, and to load and
	 * save the page bean.
	 */
	private Context context = null;
	/**
	 * One detector is shared by all three slot images; a single tap on any of them opens the
	 * gallery picker through SingleTapPickListener.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * 设置控件的大小
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * 控制是从哪个控件点击的
	 */
	private int onclickFlag = 0;

	// 是否操作过
	private boolean isEditor1 = false;
	/**
	 * Each flag is set when its slot gets a picked photo or an unconsumed touch; saveData
	 * re-renders only slots whose flag is true, and getData and clearImage reset them.
	 */
	private boolean isEditor2 = false;
	private boolean isEditor3 = false;

	// 相册
	private final int REQUESTCODE_PICK = 1000;

	// 皮肤名称
	private String folderName = "";

	// 图片显示
	private DisplayImageOptions optionsHasCache;
	/**
	 * Used for photos picked into slots 2 and 3; slot 1 picks and every image shown by getData use
	 * optionsHasCache.
	 */
	private DisplayImageOptions optionsNoCache;
	/**
	 * Passed to every displayImage call, including the skin frame.
	 */
	private ImageLoaderListener myImageLoaderListener = null;

	/**
	 * Each cut_lin container holds its slot's TouchImageView, is sized to the slot, and is the
	 * view that saveData renders to JPG.
	 */
	private LinearLayout cut_lin_1;
	/**
	 * Each add_pic layout is the plus button; it is visible while its slot has no local or remote
	 * image.
	 */
	private LinearLayout add_pic_layout_1;

	private LinearLayout cut_lin_2;
	private LinearLayout add_pic_layout_2;

	private LinearLayout cut_lin_3;
	private LinearLayout add_pic_layout_3;

	/**
	 * Delete icons start hidden and are shown once their slot holds an image.
	 */
	private ImageView delete_pic_1;
	private ImageView delete_pic_2;
	private ImageView delete_pic_3;

	/**
	 * Created in onViewCreated with the slot's pixel size, not inflated from the layout.
	 */
	private TouchImageView imageView1;
	private TouchImageView imageView2;
	private TouchImageView imageView3;

	/**
	 * Overlay that shows the skin frame picture loaded by setSkin.
	 */
	private ImageView frame_img;

	/**
	 * Root layout, resized to the fitted screen size so the frame and slots share one coordinate
	 * space.
	 */
	private RelativeLayout parent_rel;
	/**
	 * Each frame_rel positions its slot on the page through topMargin, plus leftMargin for slot 3.
	 */
	private RelativeLayout frame_rel_1;
	private RelativeLayout frame_rel_2;
	private RelativeLayout frame_rel_3;

	/**
	 * The screen size is read once here and reused for every layout pass; both display option sets
	 * come from the factory with the same zero arguments.
	 */
	public ThreeImage_Rectangle_Style_1_Fragment(Context context,
			int pageIndex, String folderName,ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = pageIndex;
		this.dx = ScreenUtil.getScreenSize(context); // 获取屏幕宽度,高度
		this.optionsHasCache = DisplayOptionsFactory
				.createOptionsHasCache(0, 0, 0);
		this.optionsNoCache = DisplayOptionsFactory
				.createNoCacheOptions(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}

	/**
	 * Only inflates the page; all sizing and wiring waits for onViewCreated, when the child views
	 * exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_make_invitations_threeimage_rectangle_style_1_page,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 单击选图手势
		this.mGestureDetector = new GestureDetector(context,
				new SingleTapPickListener());

		// The slot views are looked up by id; the casts require the layout to declare these exact
		// widget types.
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);

		// 图片1位置设置
		frame_rel_1 = (RelativeLayout) view.findViewById(R.id.frame_rel_1);
		cut_lin_1 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_1);
		add_pic_layout_1 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_1);
		delete_pic_1 = (ImageView) view
				.findViewById(R.id.delete_pic_1);
		// 图片2位置设置
		frame_rel_2 = (RelativeLayout) view.findViewById(R.id.frame_rel_2);
		cut_lin_2 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_2);
		add_pic_layout_2 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_2);
		delete_pic_2 = (ImageView) view
				.findViewById(R.id.delete_pic_2);
		// 图片3位置设置
		frame_rel_3 = (RelativeLayout) view.findViewById(R.id.frame_rel_3);
		cut_lin_3 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_3);
		add_pic_layout_3 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_3);
		delete_pic_3 = (ImageView) view
				.findViewById(R.id.delete_pic_3);
		// 边框
		frame_img = (ImageView) view
				.findViewById(R.id.threeimage_rectangle_frame_img);

		// -----初始化设置
		delete_pic_1.setVisibility(View.INVISIBLE);
		// Delete icons stay hidden until getData or a pick finds an image for the slot.
		delete_pic_2.setVisibility(View.INVISIBLE);
		delete_pic_3.setVisibility(View.INVISIBLE);

		/**
		 * 图片1布局宽,高,位置
		 */
		int[] dxDemo = InvCardUtils.fitSizeToScreen(context, dx);
		// Sizes are scaled as fitted size times design pixels over the design size, with the
		// product formed before the division; for example, a fitted width of 720 and a
		// DESIGN_WIDTH of 640 give 720 * 624 / 640 = 702 px for slot 1.
		int demoImgWidth = 624; //  指定的图片的宽度 
		int width1 = (int) (dxDemo[0] * demoImgWidth / InvCardUtils.DESIGN_WIDTH + 0);
		int demoImgHeight = 474; //  指定的图片的高度
		int height1 = (int) (dxDemo[1] * demoImgHeight / InvCardUtils.DESIGN_HEIGHT + 0);

		int demoImgTop = 128;// 中间图片上部距离
		// The top offset is scaled against the height the same way, so slot 1 keeps its place at
		// any screen size.
		int top1 = (int) (dxDemo[1] * demoImgTop / InvCardUtils.DESIGN_HEIGHT - 0);

		// 设置图片
		imageView1 = new TouchImageView(context, width1, height1);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(width1, height1));

		// onclickFlag is set before the detector sees the event, so a tap that opens the picker
		// targets this slot. SimpleOnGestureListener's other callbacks return false, so most
		// events, including the first down, go unconsumed; they mark the slot edited and, by
		// returning false, fall through to the view's own touch handling.
		imageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 0;
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor1 = true;
					return false;
				} else {
					return true;
				}
			}
		});
		// 图片选择
		add_pic_layout_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onclickFlag = 0;
				Intent intent = new Intent(
						"android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		// 清除
		delete_pic_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});
		// 为父布局绘制图片
		cut_lin_1.removeAllViews();
		cut_lin_1.addView(imageView1);
		
		/**
		 * 图片2布局宽,高,位置
		 */
		demoImgWidth = 300; //  指定的图片的宽度 
		int width2 = (int) (dxDemo[0] * demoImgWidth / InvCardUtils.DESIGN_WIDTH + 0);
		demoImgHeight = 400; //  指定的图片的高度
		int height2 = (int) (dxDemo[1] * demoImgHeight / InvCardUtils.DESIGN_HEIGHT + 0);
		
		demoImgTop = 24;// 中间图片上部距离
		int top2 = (int) (dxDemo[1] * demoImgTop / InvCardUtils.DESIGN_HEIGHT - 0);

		// 设置图片
		imageView2 = new TouchImageView(context, width2, height2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(width2, height2));

		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 1;
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor2 = true;
					return false;
				} else {
					return true;
				}
			}
		});
		// 图片选择
		add_pic_layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onclickFlag = 1;
				Intent intent = new Intent(
						"android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		// 清除
		delete_pic_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImage(1);
			}
		});
		// 为父布局绘制图片
		cut_lin_2.removeAllViews();
		cut_lin_2.addView(imageView2);
		
		/**
		 * 图片3布局宽,高,位置
		 */
		demoImgWidth = 300; //  指定的图片的宽度 
		int width3 = (int) (dxDemo[0] * demoImgWidth / InvCardUtils.DESIGN_WIDTH + 0);
		demoImgHeight = 400; //  指定的图片的高度
		int height3 = (int) (dxDemo[1] * demoImgHeight / InvCardUtils.DESIGN_HEIGHT + 0);
		
		demoImgTop = 24;// 中间图片上部距离
		int top3 = (int) (dxDemo[1] * demoImgTop / InvCardUtils.DESIGN_HEIGHT - 0);
		// Only slot 3 gets a horizontal offset, 24 design pixels scaled against the width.
		int demoImgLeft = 24;// 中间图片距离左距离
		int left = (int) (dxDemo[0] * demoImgLeft / InvCardUtils.DESIGN_WIDTH - 0);

		// 设置图片
		imageView3 = new TouchImageView(context, width3, height3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView3.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));

		imageView3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 2;
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor3 = true;
					return false;
				} else {
					return true;
				}
			}
		});
		// 图片选择
		add_pic_layout_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onclickFlag = 2;
				Intent intent = new Intent(
						"android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		// 清除
		delete_pic_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImage(2);
			}
		});
		// 为父布局绘制图片
		cut_lin_3.removeAllViews();
		cut_lin_3.addView(imageView3);

		// 裁剪区域宽,高
		params = (RelativeLayout.LayoutParams) cut_lin_1.getLayoutParams();
		params.height = height1;
		params.width = width1;
		cut_lin_1.setLayoutParams(params);
		// 裁剪区域top
		params = (RelativeLayout.LayoutParams) frame_rel_1.getLayoutParams();
		params.topMargin = top1;
		params.height = height1;
		params.width = width1;
		frame_rel_1.setLayoutParams(params);
		
		// 裁剪区域宽,高
		params = (RelativeLayout.LayoutParams) cut_lin_2.getLayoutParams();
		params.height = height2;
		params.width = width2;
		cut_lin_2.setLayoutParams(params);
		// 裁剪区域top
		params = (RelativeLayout.LayoutParams) frame_rel_2.getLayoutParams();
		params.topMargin = top2;
		params.height = height2;
		params.width = width2;
		frame_rel_2.setLayoutParams(params);
		
		// 裁剪区域宽,高
		params = (RelativeLayout.LayoutParams) cut_lin_3.getLayoutParams();
		params.height = height3;
		params.width = width3;
		cut_lin_3.setLayoutParams(params);
		// 裁剪区域top
		params = (RelativeLayout.LayoutParams) frame_rel_3.getLayoutParams();
		// Slot 3 is the only slot that also sets leftMargin.
		params.topMargin = top3;
		params.leftMargin = left;
		params.height = height3;
		params.width = width3;
		frame_rel_3.setLayoutParams(params);

		// ---设置框架大小
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.height = dxDemo[1];
		params.width = dxDemo[0];
		frame_img.setLayoutParams(params);
		
		// 根级布局大小
		params = (RelativeLayout.LayoutParams)parent_rel.getLayoutParams();
		params.height = dxDemo[1];
		params.width = dxDemo[0];
		parent_rel.setLayoutParams(params);

		// 设置皮肤
		setSkin();

		// 第一个页面,需要拿默认的数据
		if (pageIndex == 0) {
			// 获取页面信息
			getData();
		}
	}

	/**
	 * 设置框架
	 */
	private void setSkin() {
		String urlPrefix="file://";
		String imgUrl = ImageFileUtil.skinDir + folderName
				+ "/" + "pic_12";
		ImageLoader.getInstance().displayImage(urlPrefix + imgUrl, frame_img,
				optionsHasCache, this.myImageLoaderListener);
	}

	/**
	 * Acts only on a successful pick; a cancelled pick or another request code leaves the slots
	 * untouched. The slot is chosen by the last onclickFlag value, and incardPageInfoBean must
	 * already have been loaded by getData.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			// The returned content Uri is resolved to a file path; a null path is ignored, so the
			// slot keeps its previous state.
			String path = FilePathResolver.getPath(context, data.getData());
			Log.d("test", "path=" + path);

			if (path != null) {
				// ---获取相册图片,将图片显示到对应位置
				if (onclickFlag == 0) {
					// Slot 1 displays the pick with cached options, while slots 2 and 3 use the
					// no-cache set.
					ImageLoader.getInstance().displayImage(
							"file://" + path, imageView1, optionsHasCache,this.myImageLoaderListener);
					isEditor1 = true;

					// 隐藏加号,显示删除按钮
					delete_pic_1.setVisibility(View.VISIBLE);
					add_pic_layout_1.setVisibility(View.INVISIBLE);

					// Storing the path makes saveData treat the slot as filled, since it requires
					// a non-empty localUrl.
					incardPageInfoBean.getIncardImg()
							.get(0).setLocalUrl(path);

				} else if (onclickFlag == 1) {
					ImageLoader.getInstance().displayImage(
							"file://" + path, imageView2, optionsNoCache,this.myImageLoaderListener);
					isEditor2 = true;

					// 隐藏加号,显示删除按钮
					delete_pic_2.setVisibility(View.VISIBLE);
					add_pic_layout_2.setVisibility(View.INVISIBLE);

					incardPageInfoBean.getIncardImg()
							.get(1).setLocalUrl(path);
				} else {
					// Any onclickFlag other than 0 or 1 lands in slot 3.
					ImageLoader.getInstance().displayImage(
							"file://" + path, imageView3, optionsNoCache,this.myImageLoaderListener);
					isEditor3 = true;

					// 隐藏加号,显示删除按钮
					delete_pic_3.setVisibility(View.VISIBLE);
					add_pic_layout_3.setVisibility(View.INVISIBLE);

					incardPageInfoBean.getIncardImg()
							.get(2).setLocalUrl(path);

				}
			}
		}
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Loads the bean for pageIndex and, for each of the first three images, sets the plus and
		// delete icons and displays the picture. The bean's image list must hold at least three
		// entries; initData builds exactly three.
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);

		// 设置是否操作过
		isEditor1 = false;
		isEditor2 = false;
		isEditor3 = false;

		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,
				pageIndex);
		// 本地图片或网络图片不为空,隐藏加号,显示删除按钮
		if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(0).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(0).getOssUrl()))) {
			// A slot counts as filled when either localUrl or ossUrl is non-empty; the else branch
			// only shows the plus button and leaves the delete icon as it was.
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_1.setVisibility(View.VISIBLE);
		}

		// 相册展示数据
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.indexOf("storage") > -1) {
			ImageLoader.getInstance()
					.displayImage(
							"file://"
									+ incardPageInfoBean.getIncardImg().get(0)
											.getLocalUrl(), imageView1,
							optionsHasCache,this.myImageLoaderListener);
		} else {
			// ossUrl is passed to the loader unchanged, including when it is empty.
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(0).getOssUrl(),
					imageView1, optionsHasCache,this.myImageLoaderListener);
		}
			
		// 本地图片或网络图片不为空,隐藏加号,显示删除按钮
		if ((incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(1).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(1).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(1).getOssUrl()))) {
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_2.setVisibility(View.VISIBLE);
		}

		// 相册展示数据
		if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(1).getLocalUrl()
						.indexOf("storage") > -1) {
			ImageLoader.getInstance()
					.displayImage(
							"file://"
									+ incardPageInfoBean.getIncardImg().get(1)
											.getLocalUrl(), imageView2,
							optionsHasCache,this.myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(1).getOssUrl(),
					imageView2, optionsHasCache,this.myImageLoaderListener);
		}
		
		// 本地图片或网络图片不为空,隐藏加号,显示删除按钮
		if ((incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(2).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(2).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(2).getOssUrl()))) {
			add_pic_layout_3.setVisibility(View.INVISIBLE);
			delete_pic_3.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_3.setVisibility(View.VISIBLE);
		}

		// 相册展示数据
		if (incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(2).getLocalUrl()
						.indexOf("storage") > -1) {
			// Slot 3 follows the same local-or-remote rule, and every load in getData uses cached
			// options.
			ImageLoader.getInstance()
					.displayImage(
							"file://"
									+ incardPageInfoBean.getIncardImg().get(2)
											.getLocalUrl(), imageView3,
							optionsHasCache,this.myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(2).getOssUrl(),
					imageView3, optionsHasCache,this.myImageLoaderListener);
		}
	}

	/**
	 * 保存数据,进行切图
	 */
	public boolean saveData() {
		// 切图
		if (isEditor1
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.equals("")) {
			// A slot is rendered only if it was edited and has a non-empty localUrl. The cut_lin
			// view is saved as a JPG keyed by pageIndex and slot number, and the returned name is
			// used below.
			String imageName = InvCardUtils.saveViewAsJpg(cut_lin_1, 0,
					pageIndex, 0);
			// 将图片索引,网络地址,本地地址赋值
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);

			incardPageInfoBean.getIncardImg().get(0).setImgName(imageName);
			// The remote URL is a fixed base path, then today's date from DateUtil, then the image
			// name.
			incardPageInfoBean
					.getIncardImg()
					.get(0)
					.setOssUrl(
							"http://img0.invitations.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/"
									+ imageName);
			// localUrl is replaced by the rendered file in the image directory, so later loads
			// show the cropped result rather than the picked original.
			incardPageInfoBean.getIncardImg().get(0)
					.setLocalUrl(InvCardUtils.getImageDir() + imageName);

		}
		if (isEditor2
				&& incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(1).getLocalUrl()
						.equals("")) {
			String imageName = InvCardUtils.saveViewAsJpg(cut_lin_2, 0,
					pageIndex, 1);
			// 将图片索引,网络地址,本地地址赋值
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);

			incardPageInfoBean.getIncardImg().get(1).setImgName(imageName);
			incardPageInfoBean
					.getIncardImg()
					.get(1)
					.setOssUrl(
							"http://img0.invitations.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/"
									+ imageName);
			incardPageInfoBean.getIncardImg().get(1)
					.setLocalUrl(InvCardUtils.getImageDir() + imageName);
		}
		
		if (isEditor3
				&& incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(2).getLocalUrl()
						.equals("")) {
			String imageName = InvCardUtils.saveViewAsJpg(cut_lin_3, 0,
					pageIndex, 2);
			// 将图片索引,网络地址,本地地址赋值
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(2).setIsEditor(1);

			incardPageInfoBean.getIncardImg().get(2).setImgName(imageName);
			incardPageInfoBean
					.getIncardImg()
					.get(2)
					.setOssUrl(
							"http://img0.invitations.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/"
									+ imageName);
			incardPageInfoBean.getIncardImg().get(2)
					.setLocalUrl(InvCardUtils.getImageDir() + imageName);

		}

		// 保存页面数据
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,
				incardPageInfoBean);
		// The bean is saved whether or not any slot was rendered, and the result is always true.
		return true;
	}

	/**
	 * Converts dp to px by multiplying by the display density and adding 0.5 before truncating,
	 * which rounds positive values to the nearest pixel; for example, 10 dp at density 2.75 gives
	 * 27.5 + 0.5 = 28. Each conversion is also logged.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 清除图片显示状态
	 */
	public void clearImage(int index) {
		if (index == 0) isEditor1 = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");

		// 加号的显示状态
		if ((incardPageInfoBean.getIncardImg().get(index).getLocalUrl() != null && !"".equals(incardPageInfoBean
				.getIncardImg().get(index).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(index).getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(index).getOssUrl()))) {
			// Both URLs were just set to empty, so this check always falls to the else branch,
			// which shows the plus button for the slot.
			switch(index){
			case 0:
				add_pic_layout_1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				add_pic_layout_2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				add_pic_layout_3.setVisibility(View.INVISIBLE);
				break;
			}
		} else {
			switch(index){
			case 0:
				add_pic_layout_1.setVisibility(View.VISIBLE);
				break;
			case 1:
				add_pic_layout_2.setVisibility(View.VISIBLE);
				break;
			case 2:
				add_pic_layout_3.setVisibility(View.VISIBLE);
				break;
			}
		}

		switch(index){
			case 0:
				isEditor1 = false;
				delete_pic_1.setVisibility(View.INVISIBLE);
				imageView1.releaseBitmap();
				delete_pic_1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				isEditor2 = false;
				delete_pic_2.setVisibility(View.INVISIBLE);
				imageView2.releaseBitmap();
				delete_pic_2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				isEditor3 = false;
				delete_pic_3.setVisibility(View.INVISIBLE);
				imageView3.releaseBitmap();
				delete_pic_3.setVisibility(View.INVISIBLE);
				break;
		}
		
	}

	/**
	 * Builds a fresh page of type 3, marked unedited and carrying currIndex i, with three empty
	 * image beans, one per slot. Empty strings rather than nulls make getData show the plus
	 * buttons and make saveData skip the slots.
	 */
	public static IncardPageInfoBean initData(int i) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(3);
		incardPageInfoBean.setIsEditor(0);
		incardPageInfoBean.setCurrIndex(i);

		List<IncardImageBean> currImgList = new ArrayList<IncardImageBean>();
		IncardImageBean incardImageBean = new IncardImageBean();
		incardImageBean.setImgName("");
		incardImageBean.setLocalUrl("");
		incardImageBean.setOssUrl("");
		incardImageBean.setIsEditor(0);
		currImgList.add(incardImageBean);
		
		IncardImageBean incardImageBean2 = new IncardImageBean();
		incardImageBean2.setImgName("");
		incardImageBean2.setLocalUrl("");
		incardImageBean2.setOssUrl("");
		incardImageBean2.setIsEditor(0);
		currImgList.add(incardImageBean2);
		
		IncardImageBean incardImageBean3 = new IncardImageBean();
		incardImageBean3.setImgName("");
		incardImageBean3.setLocalUrl("");
		incardImageBean3.setOssUrl("");
		incardImageBean3.setIsEditor(0);
		currImgList.add(incardImageBean3);

		incardPageInfoBean.setIncardImg(currImgList);
		return incardPageInfoBean;
	}

	/**
	 * Handles a single tap on any slot image by opening the gallery picker; the target slot comes
	 * from the onclickFlag that the touch listener set before passing on the event. Returning true
	 * consumes the tap, so that touch listener returns true as well.
	 */
	class SingleTapPickListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;
		}
	}
}
