/*
 * Shows one invitation-card page with three rectangular photo slots. The user fills each slot from
 * the gallery, drags the photo inside it, deletes it, and has the page exported and stored. The
 * constructor captures the context, page index, skin folder and image listener. onViewCreated
 * sizes the slots against the fitted card area and wires their touch, add and delete controls,
 * then applies the skin frame. getData loads the page bean through InvCardUtils. The chosen slot
 * is tracked in onclickFlag, which onActivityResult reads after the picker returns, and the
 * per-slot isEditor flags decide which slots saveData renders to JPEG before it persists the bean.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.DateUtil;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;

/**
 * 三张矩形图片的请柬页面（样式2）
 * 
 */
@SuppressLint("ValidFragment")
public class ThreeImage_Rectangle_Style_2_Fragment extends
		AbstractBaseFragment {

	/**
	 * LOGTAG
	 */
	private final static String LOGTAG = LogTagUtil
			.makeLogTag(ThreeImage_Rectangle_Style_2_Fragment.class);
	/**
	 * 当前页索引
	 **/
	private int pageIndex = 0;
	/** context */
	private Context context = null;
	/** 图片显示控件 */
	private TouchImageView imageView1, imageView2, imageView3;
	/** 布局参数 **/
	private RelativeLayout.LayoutParams params = null;
	/**
	 * 控件的手势监听事件
	 */
	private GestureDetector mGestureDetector;
	/** 布局容器 */
	private LinearLayout cut_lin_1, cut_lin_2, cut_lin_3;
	/** 边框 **/
	private ImageView frame_img;
	/**
	 * 点击的哪个图片，
	 */
	private int onclickFlag = 0;
	/**
	 * 是否被编辑过，如果保存过图片，
	 */
	private boolean isEditor1 = false,isEditor2 = false,isEditor3 = false;
	/**
	 * 本页的请柬数据
	 */
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * 选择图片的请求码
	 */
	private final int REQUESTCODE_PICK = 1000;
	/**
	 * 图片控件的容器
	 */
	private LinearLayout add_pic_layout_1,add_pic_layout_2,add_pic_layout_3;
	/**
	 * 图片删除控件
	 */
	private ImageView delete_pic_1,delete_pic_2,delete_pic_3;
	/**皮肤文件目录**/
	private String folderName = "";
	/** fragment中的加载图片监听 **/
	private ImageLoaderListener myImageLoaderListener = null;
	/** 屏幕大小 **/
	private int[] screenSize;
	/** 图片加载配置:无缓存设置 **/
	private DisplayImageOptions optionsNoCache;
	/**缓存**/
	private DisplayImageOptions optionsHasCache;
	/** 其他控件 **/
	private RelativeLayout frame_rel_1, frame_rel_2,frame_rel_3,parent_rel;
	/**
	 * 初始化，确认分页
	 * 
	 */
	public ThreeImage_Rectangle_Style_2_Fragment(Context context, int pageIndex, String folderName,
			ImageLoaderListener myImageLoaderListener) {
		// Screen size and both display-option sets are computed once here, because onViewCreated
		// and the image loads rely on them already being set.
		super();
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = pageIndex;
		screenSize = ScreenUtil.getScreenSize(context);
		optionsNoCache = DisplayOptionsFactory.buildNoCacheOptions(0,0,0);
		optionsHasCache = DisplayOptionsFactory.buildCacheOptions(0,0,0);
		this.myImageLoaderListener = myImageLoaderListener;
	}
	/**
	 * The layout is inflated with attachToRoot false, since the fragment framework attaches the
	 * returned view to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_make_invitations_threeimage_rectangle_style_2_page, container,
				false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		// Every slot follows the same steps: look up its frame, cut container, add button and
		// delete button, build a TouchImageView sized to the slot, then set the layout params.
		super.onViewCreated(view, savedInstanceState);
		// 手势监听
		mGestureDetector = new GestureDetector(context,
				new PickOnSingleTapListener());
		//图片编辑区域
		parent_rel = (RelativeLayout) view
				.findViewById(R.id.parent_rel);
		
		frame_rel_1 = (RelativeLayout) view
				.findViewById(R.id.frame_rel_1);
		/* 1号图片 */
		cut_lin_1 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_1);
		/** 图片：1号图片 删除控件 */
		add_pic_layout_1 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_1);
		// Slot 1's delete button; it starts hidden and is shown by getData or onActivityResult
		// once the slot has an image.
		delete_pic_1 = (ImageView) view.findViewById(R.id.delete_pic_1);

		frame_rel_2 = (RelativeLayout) view
				.findViewById(R.id.frame_rel_2);
		/* 2号图片 */
		cut_lin_2 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_2);
		/** 图片：2号图片 删除控件 */
		add_pic_layout_2 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_2);
		delete_pic_2 = (ImageView) view.findViewById(R.id.delete_pic_2);
		
		
		frame_rel_3 = (RelativeLayout) view
				.findViewById(R.id.frame_rel_3);
		/* 3号图片 */
		cut_lin_3 = (LinearLayout) view
				.findViewById(R.id.threeimage_rectangle_cut_lin_3);
		/** 图片：3号图片 删除控件 */
		add_pic_layout_3 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_3);
		delete_pic_3 = (ImageView) view.findViewById(R.id.delete_pic_3);
		
		/*边框*/
		frame_img = (ImageView) view
				.findViewById(R.id.threeimage_rectangle_frame_img);
		// All delete buttons start hidden; only a loaded or picked image makes one visible.
		delete_pic_1.setVisibility(View.INVISIBLE);
		delete_pic_2.setVisibility(View.INVISIBLE);
		delete_pic_3.setVisibility(View.INVISIBLE);
		// fitSize[0] is used as the card width and fitSize[1] as its height (see the frame and
		// parent sizing below); every slot size is scaled from the design values by these.
		int[] fitSize = InvCardUtils.fitSizeToScreen(context, screenSize);
		
		// 尺寸按720x1134的设计稿缩放
		int img_width = 336,img_width_spc=20;
		int img_height = 426,img_height_spc=20;
		int img_width2 = 336,img_width_spc2 = 0;
		int img_height2 = 426,img_height_spc2 = 0;
		int img_width3 = 480,img_width_spc3=20;
		int img_height3 = 284,img_height_spc3=20;
		/* 图片编辑 图片长度 */
		int width = (int) ((img_width) * fitSize[0]/ InvCardUtils.DESIGN_WIDTH + img_width_spc);
		int height = (int) ((img_height) * fitSize[1]/ InvCardUtils.DESIGN_HEIGHT + img_height_spc);
		// The offset is 10 less than the scaled design position, so the 20 pixels of padding added
		// to the size spread about 10 pixels on each side of the design box.
		int rel_frame_top = (int) ((28) * fitSize[1]/ InvCardUtils.DESIGN_HEIGHT - 10);
		int rel_frame_left = (int) ((48) * fitSize[0]/ InvCardUtils.DESIGN_WIDTH - 10);
		
		// The TouchImageView is told its box size and stretched with FIT_XY, so the view always
		// fills the whole cut container.
		imageView1 = new TouchImageView(context, width, height);
		imageView1.setScaleType(ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LayoutParams(width, height));
		// Sets the slot index before the gesture detector runs, so a tap that opens the picker is
		// routed back to this slot. Any event the detector does not consume marks the slot edited
		// and returns false, which lets the TouchImageView handle the move itself.
		imageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 0;
				// 处理完事件之后，将结果返回
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor1 = true;
					return false;
				}
				return true;
			}
		});
		
		// The add button opens the gallery picker with request code 1000, which equals
		// REQUESTCODE_PICK, so onActivityResult accepts the result for slot 0.
		add_pic_layout_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickFlag = 0;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    			intent.setType("image/*");
    			intent.setAction(Intent.ACTION_PICK);
    			startActivityForResult(intent, 1000);
			}
		});
		
		// Deleting passes the slot's list index (0) to clearImage, which blanks that bean entry
		// and resets the controls.
		delete_pic_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});
		
		// Emptying the container first leaves the new TouchImageView as its only child, so
		// saveViewAsJpg later renders just this image.
		cut_lin_1.removeAllViews();
		cut_lin_1.addView(imageView1);

		// Slot 2 has no padding, so its size and offsets are the plain scaled design values; with
		// fitSize[0] equal to DESIGN_WIDTH it is 336 wide at left 288.
		int width2 = (int) (img_width2* fitSize[0]/ InvCardUtils.DESIGN_WIDTH + img_width_spc2);
		int height2 = (int) (img_height2* fitSize[1]/ InvCardUtils.DESIGN_HEIGHT + img_height_spc2);
		int rel_frame_top2 = (int) ((315) * fitSize[1]/ InvCardUtils.DESIGN_HEIGHT - img_height_spc2);
		int rel_frame_left2 = (int) ((288) * fitSize[0]/ InvCardUtils.DESIGN_WIDTH - img_width_spc2);
		// Slot 2 uses the same touch, add and delete wiring as slot 1, with index 1.
		imageView2 = new TouchImageView(context, width2, height2);
		imageView2.setScaleType(ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LayoutParams(width2, height2));
		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 1;
				// 处理完事件之后，将结果返回
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor2 = true;
					return false;
				}
				return true;
			}
		});
		
		add_pic_layout_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickFlag = 1;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    			intent.setType("image/*");
    			intent.setAction(Intent.ACTION_PICK);
    			startActivityForResult(intent, 1000);
			}
		});
		
		delete_pic_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearImage(1);
			}
		});
		
		cut_lin_2.removeAllViews();
		cut_lin_2.addView(imageView2);
		
		
		// Slot 3 is a landscape box (480x284 in design units) with the same 20-pixel padding as
		// slot 1, but its offsets subtract the full 20 instead of 10.
		int width3 = (int) (img_width3* fitSize[0]/ InvCardUtils.DESIGN_WIDTH + img_width_spc3);
		int height3 = (int) (img_height3* fitSize[1]/ InvCardUtils.DESIGN_HEIGHT + img_height_spc3);
		int rel_frame_top3 = (int) ((38) * fitSize[1]/ InvCardUtils.DESIGN_HEIGHT - img_height_spc3);
		int rel_frame_left3 = (int) ((48) * fitSize[0]/ InvCardUtils.DESIGN_WIDTH - img_width_spc3);
		
		// Slot 3 uses the same touch, add and delete wiring, with index 2.
		imageView3 = new TouchImageView(context, width3, height3);
		imageView3.setScaleType(ScaleType.FIT_XY);
		imageView3.setLayoutParams(new LayoutParams(width3, height3));
		imageView3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 2;
				// 处理完事件之后，将结果返回
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor3 = true;
					return false;
				}
				return true;
			}
		});
		
		add_pic_layout_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onclickFlag = 2;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    			intent.setType("image/*");
    			intent.setAction(Intent.ACTION_PICK);
    			startActivityForResult(intent, 1000);
			}
		});
		
		delete_pic_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearImage(2);
			}
		});
		cut_lin_3.removeAllViews();
		cut_lin_3.addView(imageView3);
		

		
		// 1.设置 线性布局
		params = (RelativeLayout.LayoutParams) cut_lin_1.getLayoutParams();
		// The cut container and its surrounding frame get the same width and height; only the
		// frame gets margins, which place the slot on the card.
		params.height = height;// 线性布局
		params.width = width;// 线性布局
		cut_lin_1.setLayoutParams(params);
		// The params field is reused for each view; every block re-reads it from its own view
		// before changing it, so no values leak between views.
		params = (RelativeLayout.LayoutParams) frame_rel_1.getLayoutParams();
		params.topMargin = rel_frame_top;
		params.leftMargin = rel_frame_left;
		params.height = height;
		params.width = width;
		frame_rel_1.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) cut_lin_2.getLayoutParams();
		params.height = height2;// 线性布局
		params.width = width2;// 线性布局
		cut_lin_2.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) frame_rel_2.getLayoutParams();
		params.topMargin = rel_frame_top2;
		params.leftMargin = rel_frame_left2;
		params.height = height2;
		params.width = width2;
		frame_rel_2.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) cut_lin_3.getLayoutParams();
		params.height = height3;// 线性布局
		params.width = width3;// 线性布局
		cut_lin_3.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) frame_rel_3.getLayoutParams();
		params.topMargin = rel_frame_top3;
		params.leftMargin = rel_frame_left3;
		params.height = height3;
		params.width = width3;
		frame_rel_3.setLayoutParams(params);
		
		// The skin frame image and the editing area both cover the whole fitted card, so slot
		// margins measured from the top-left line up with the frame artwork.
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.height = fitSize[1];
		params.width = fitSize[0];
		frame_img.setLayoutParams(params);
		
		
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.height = fitSize[1];
		params.width = fitSize[0];
		parent_rel.setLayoutParams(params);
		/** 自定义样式 */
		setSkin();
		// Only the first page loads its data during view creation. For any other page, getData
		// must run before clearImage, saveData or a picker result, because each of them
		// dereferences incardPageInfoBean.
		if (pageIndex == 0) {
			getData();
		}
	}
	/**
	 * Loads the frame artwork pic_13 from this skin's folder as a file URI with caching, notifying
	 * the shared image listener.
	 */
	private void setSkin(){
		/* 皮肤边框图片路径 */
		String incardPath = ImageFileUtil.skinDir+folderName+"/pic_13";
		ImageLoader.getInstance().displayImage("file://"+incardPath, frame_img, optionsHasCache,
				myImageLoaderListener);
	}
	 
	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only picker results for request code 1000 that come back RESULT_OK are handled; a
		// cancelled pick changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PICK/*1000*/) {
			if (resultCode == Activity.RESULT_OK) {
				// 获取图片路径的字符串形式
				String str =  FilePathResolver.getPath(context, data.getData());
				// A null resolved path is ignored, which leaves the slot and its bean entry
				// untouched.
				Log.d("test", "path=" + str);
				if (str != null) {
					// onclickFlag holds the slot index last set by a touch or add click; any value
					// other than 0 or 1 falls through to slot 3.
					if (onclickFlag == 0) {
						// 2.将传递过来的字符串形式的 图片路径显示出来
						// 3.直接加载第一张
						ImageLoader.getInstance().displayImage("file://"+str, imageView1, optionsNoCache);
						isEditor1 = true;
						delete_pic_1.setVisibility(View.VISIBLE);
						add_pic_layout_1.setVisibility(View.INVISIBLE);
						// Storing the picked path as the local URL is what lets saveData accept
						// this slot, since it requires a non-empty local URL as well as the edit
						// flag.
						incardPageInfoBean.getIncardImg().get(0).setLocalUrl(str);
					} else if (onclickFlag == 1) {
						ImageLoader.getInstance().displayImage("file://"+str, imageView2, optionsNoCache,
								myImageLoaderListener);
						isEditor2 = true;
						delete_pic_2.setVisibility(View.VISIBLE);
						add_pic_layout_2.setVisibility(View.INVISIBLE);
						incardPageInfoBean.getIncardImg().get(1).setLocalUrl(str);
					} else{
						ImageLoader.getInstance().displayImage("file://"+str, imageView3, optionsNoCache,
								myImageLoaderListener);
						isEditor3 = true;
						delete_pic_3.setVisibility(View.VISIBLE);
						add_pic_layout_3.setVisibility(View.INVISIBLE);
						incardPageInfoBean.getIncardImg().get(2).setLocalUrl(str);
					}
				}

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Resets all edit flags first, so a freshly loaded page has nothing to export until the user
	 * picks or moves a photo.
	 */
	public void getData(){
		Logger.info(LOGTAG, "pageIndex="+pageIndex  );
		isEditor1 = false;
		isEditor2 = false;
		isEditor3 = false;
		// 1.获取 本页个数 对应的 数据
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,
				pageIndex);
		//第一张图片
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg()
						.get(0).getLocalUrl())
				|| (incardPageInfoBean.getIncardImg().get(0)
						.getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(0).getOssUrl()))) {
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_1.setVisibility(View.VISIBLE);
		}
		// Local URLs containing the substring storage are displayed as file URIs; otherwise the
		// remote OSS URL is passed to the loader as it is, even when it is empty.
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage")>-1) {
			ImageLoader.getInstance().displayImage(
					"file://"+incardPageInfoBean.getIncardImg().get(0)
							.getLocalUrl(), imageView1, optionsHasCache,
					myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0)
					.getOssUrl(), imageView1, optionsHasCache,
					myImageLoaderListener);
		}

		//第二张图片
		if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg()
						.get(1).getLocalUrl())
				|| (incardPageInfoBean.getIncardImg().get(1)
						.getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(1).getOssUrl()))) {
			// Slot 2 uses the same presence check and source choice as slot 1.
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_2.setVisibility(View.VISIBLE);
		}
		if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(1).getLocalUrl().indexOf("storage")>-1) {
			ImageLoader.getInstance().displayImage(
					"file://"+incardPageInfoBean.getIncardImg().get(1)
							.getLocalUrl(), imageView2, optionsHasCache,
					myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(1)
					.getOssUrl(), imageView2, optionsHasCache,
					myImageLoaderListener);
		}
	
		
		//第3张图片
		if (incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg()
						.get(2).getLocalUrl())
				|| (incardPageInfoBean.getIncardImg().get(2)
						.getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(2).getOssUrl()))) {
			// Slot 3 uses the same presence check and source choice as slot 1.
			add_pic_layout_3.setVisibility(View.INVISIBLE);
			delete_pic_3.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout_3.setVisibility(View.VISIBLE);
		}
		if (incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(2).getLocalUrl().indexOf("storage")>-1) {
			ImageLoader.getInstance().displayImage(
					"file://"+incardPageInfoBean.getIncardImg().get(2)
							.getLocalUrl(), imageView3, optionsHasCache,
					myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(2)
					.getOssUrl(), imageView3, optionsHasCache,
					myImageLoaderListener);
		}
		
	}
	/**
	 * 定义一个函数：可以对外提供的 保存数据 到一个对象
	 * 
	 * @return boolean
	 */
	public boolean saveData() {
		// Exports each slot whose edit flag is set and whose local URL is non-empty. The container
		// view is rendered to a JPEG, and the bean entry is then pointed at the new file name, at
		// a remote URL built from today's date plus that name, and at a local path in the image
		// directory.
		String fileName = "";
		if (isEditor1 && incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
			fileName = InvCardUtils.saveViewAsJpg(cut_lin_1, 0,
					pageIndex,0);
			// The page-level flag is set as soon as any slot is exported, and is never cleared
			// here.
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(fileName);
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cardhost.example/wechat/invitation/" + DateUtil.formatToday()
					+ "/" + fileName);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir()+fileName);
		}
		// Slot 2 is exported the same way, with slot index 1 passed to saveViewAsJpg.
		if (isEditor2 && incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(1).getLocalUrl().equals("")) {
			fileName = InvCardUtils.saveViewAsJpg(cut_lin_2, 0,
					pageIndex,1);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setImgName(fileName);
			incardPageInfoBean.getIncardImg().get(1).setOssUrl("http://img0.cardhost.example/wechat/invitation/" + DateUtil.formatToday()
					+ "/" + fileName);
			incardPageInfoBean.getIncardImg().get(1).setLocalUrl(InvCardUtils.getImageDir()+fileName);
		}
		// Slot 3 is exported the same way, with slot index 2.
		if (isEditor3 && incardPageInfoBean.getIncardImg().get(2).getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(2).getLocalUrl().equals("")) {
			fileName = InvCardUtils.saveViewAsJpg(cut_lin_3, 0,
					pageIndex,2);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(2).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(2).setImgName(fileName);
			incardPageInfoBean.getIncardImg().get(2).setOssUrl("http://img0.cardhost.example/wechat/invitation/" + DateUtil.formatToday()
					+ "/" + fileName);
			incardPageInfoBean.getIncardImg().get(2).setLocalUrl(InvCardUtils.getImageDir()+fileName);
		}
		// The bean is persisted even when no slot was exported, and the method returns true on
		// every path that completes.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,
				incardPageInfoBean);
		return true;

	}
	
	/**
	 * Converts dp to pixels by scaling with the display density and adding 0.5 before truncation,
	 * which rounds to the nearest pixel; 15 dp at density 1.5 gives (int)(22.5 + 0.5) = 23.
	 */
	public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.i("tag", "dip2px  "+(int) (dpValue * scale + 0.5f));
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * Blanks the slot's bean entry: name, local URL and OSS URL. It then sets the add button's
	 * visibility from whether any URL remains, and finally clears the edit flag so saveData skips
	 * this slot. index must be 0, 1 or 2, matching the three entries built by initData.
	 */
	public void clearImage(int index){
		if (index == 0) {
			isEditor1 = false;
		}
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		//当前图片
		if ((incardPageInfoBean.getIncardImg().get(index).getLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg()
						.get(index).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(index)
						.getOssUrl() != null && !"".equals(incardPageInfoBean
						.getIncardImg().get(index).getOssUrl()))) {
			// The visible/invisible switches cover only indexes 0 to 2, so any other index changes
			// no controls.
			switch (index) {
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
			switch (index) {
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
		// Clearing the edit flag matters because the next saveData would otherwise try to export
		// this slot again.
		switch (index) {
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
	 * Builds the empty bean for a new page of this layout: page type 3, the given index, not
	 * edited, and exactly three blank image entries. The list order is the slot order, indexed 0
	 * to 2 by every other method here.
	 */
	public static IncardPageInfoBean initData(int index) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(3);
		incardPageInfoBean.setCurrIndex(index);
		incardPageInfoBean.setIsEditor(0);
		List<IncardImageBean> incardImgList = new ArrayList<IncardImageBean>();
		IncardImageBean invImg = new IncardImageBean();
		invImg.setImgName("");
		invImg.setLocalUrl("");
		invImg.setOssUrl("");
		invImg.setIsEditor(0);
		incardImgList.add(invImg);
		IncardImageBean invImg2 = new IncardImageBean();
		invImg2.setImgName("");
		invImg2.setLocalUrl("");
		invImg2.setOssUrl("");
		invImg2.setIsEditor(0);
		incardImgList.add(invImg2);
		IncardImageBean invImg3 = new IncardImageBean();
		invImg3.setImgName("");
		invImg3.setLocalUrl("");
		invImg3.setOssUrl("");
		invImg3.setIsEditor(0);
		incardImgList.add(invImg3);
		incardPageInfoBean.setIncardImg(incardImgList);
		return incardPageInfoBean;
	}
	/**
	 * 监听事件。单击时弹出图片选择
	 */
	class PickOnSingleTapListener extends SimpleOnGestureListener {

		/**
		 * A single tap on any slot opens the gallery picker; the slot index was already set by
		 * that view's touch listener before the detector ran. Returning true makes the touch
		 * listener report the event as consumed, so the tap does not mark the slot edited.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 1创建意图对象
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK/*1000*/);
			return true;
		}

	}

}
