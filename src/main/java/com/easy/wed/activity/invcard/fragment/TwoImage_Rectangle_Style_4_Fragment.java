/*
 * Shows one invitation-card page with two rectangular photo slots laid over a skin frame image,
 * and lets the user fill, clear and save each slot. onViewCreated sizes two TouchImageViews and
 * their containers by scaling the fitted screen size against InvCardUtils design dimensions.
 * getData loads the page bean through InvCardUtils; the fragment calls it itself only when
 * pageIndex is 0. Touching a slot or its add layout sets onclickFlag and opens the gallery, and
 * onActivityResult uses that flag to route the picked path to one slot. The isEditor flags then
 * decide which slots saveData snapshots to JPEG before it writes the bean back. saveData,
 * onActivityResult and clearImage read incardPageInfoBean, so getData must have run before any of
 * them.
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
import unnamed.DisplayOptionsFactory;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 两张长方形图片的请柬页
 *
 */
@SuppressLint("ValidFragment")
public class TwoImage_Rectangle_Style_4_Fragment extends  AbstractBaseFragment implements OnClickListener {
	private static final String LOGTAG = LogTagUtil.getTag(TwoImage_Rectangle_Style_4_Fragment.class);
	/**
	 * The constructor always overwrites this default; the value selects which stored page bean
	 * InvCardUtils loads and saves.
	 */
	private int pageIndex=2;
	/**
	 * onActivityResult ignores results carrying any other request code.
	 */
	private final int REQUESTCODE_PICK = 1000;
	private Context context = null;
	private LinearLayout add_pic_layout_1;
	private LinearLayout add_pic_layout_2;
	/**
	 * Set to 0 for the first slot and 1 for the second by the touch and click handlers;
	 * onActivityResult sends any value other than 0 to the second slot.
	 */
	private int onclickFlag = 0;
	private LinearLayout cut_lin1;
	private LinearLayout cut_lin2;
	/**
	 * Scratch holder reused for each container in onViewCreated; it is not kept between calls.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Null until getData runs.
	 */
	private IncardPageInfoBean incardPageInfoBean ;
	/**
	 * Becomes true on a gallery pick or on any touch the gesture detector does not consume;
	 * getData and clearImage reset it. saveData re-cuts slot 1 only while it is true.
	 */
	private boolean isEditor_img1 = false;
	private boolean isEditor_img2 = false;
	private RelativeLayout parent_rel;//父容器
	private RelativeLayout fragme_rel1;
	private RelativeLayout fragme_rel2;
	private ImageView frame_img;
	
	private int view_width = 0;//预览图控件的长度
	private int view_height = 0;//预览图控件的宽度
	private int margin_top1 = 0;//预览图1离顶点的距离
	private int margin_top2 = 0;//预览图2离顶点的距离
	private ImageView delete_pic_1;// 删除第一张预览图的方框
	private ImageView delete_pic_2;// 删除第二张预览图的方框
	/**
	 * Computed once in the constructor and later fitted by InvCardUtils.fitSizeToScreen.
	 */
	private int[] screenSize ;
	/**
	 * Both option sets come from identical createOptions(0,0,0) calls; onActivityResult uses this
	 * one and every other load uses optionsHasCache.
	 */
	private DisplayImageOptions optionsNoCache;
	private DisplayImageOptions optionsHasCache;
	private ImageLoaderListener myImageLoaderListener = null;
	private GestureDetector mGestureDetector;// 手势视图层，主要用来响应onclik事件
	private TouchImageView imageView1;
	private TouchImageView imageView2;
	private String folderName = "";
	/**
	 * Captures the context, the page index, the skin folder and the shared image-load listener,
	 * and reads the screen size once so later layout math does not query it again.
	 */
	public TwoImage_Rectangle_Style_4_Fragment(Context context,int pageIndex,String folderName,ImageLoaderListener myImageLoaderListener) {
		this.folderName=folderName;
		this.pageIndex = pageIndex;
		this.context = context;
		this.screenSize=ScreenUtil.getScreenSize(context);
		optionsNoCache = DisplayOptionsFactory.createOptions(0,0,0);
		optionsHasCache = DisplayOptionsFactory.createOptions(0,0,0);
		this.myImageLoaderListener=myImageLoaderListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(						
				R.layout.fragment_make_invitations_twoimage_rectangle_style_4_page, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One detector serves both image views; its single-tap callback opens the gallery for
		// whichever slot last set onclickFlag.
		mGestureDetector = new GestureDetector(context,new SingleTapPickListener());
		cut_lin1 = (LinearLayout) view.findViewById(R.id.twoimage_rectangle_cut_lin_1);
		cut_lin2 = (LinearLayout) view.findViewById(R.id.twoimage_rectangle_cut_lin_2);
		add_pic_layout_1 = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic_1);
		add_pic_layout_2 = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic_2);
		parent_rel = ((RelativeLayout) view.findViewById(R.id.twoimage_rectangle_parent_rel));
		fragme_rel1 = ((RelativeLayout) view.findViewById(R.id.twoimage_rectangle_fragme_rel1));
		fragme_rel2 = ((RelativeLayout) view.findViewById(R.id.twoimage_rectangle_fragme_rel2));
		frame_img = ((ImageView) view.findViewById(R.id.twoimage_rectangle_fragme_img));

		delete_pic_1 = (ImageView) view.findViewById(R.id.delete_pic_1);
		delete_pic_2 = (ImageView) view.findViewById(R.id.delete_pic_2);

		// The delete buttons stay hidden until getData finds a stored image or the user picks one.
		delete_pic_1.setVisibility(View.INVISIBLE);
		delete_pic_2.setVisibility(View.INVISIBLE);

		add_pic_layout_1.setOnClickListener(this);
		add_pic_layout_2.setOnClickListener(this);

		// Index 0 is the fitted width and index 1 the fitted height; the sizes below scale the
		// design values 562 and 376 by these.
		int[] realScreenSize=InvCardUtils.fitSizeToScreen(context, screenSize);
		/**根据真实屏幕宽度 计算*/
		view_width = (int) (realScreenSize[0] * 562 / InvCardUtils.DESIGN_WIDTH+10);//预览图长度
		view_height = (int) (realScreenSize[1] * 376 / InvCardUtils.DESIGN_HEIGHT+10);//预览图宽度

		// With the fitted height equal to DESIGN_HEIGHT, this gives 178 - 5 = 173.
		margin_top1 = (int) (realScreenSize[1] * 178 / InvCardUtils.DESIGN_HEIGHT-5);//预览图离顶点的距离

		imageView1 = new TouchImageView(context,view_width,view_height);
		imageView1.setScaleType(ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LayoutParams(view_width, view_height));
		// The slot index is recorded before the event reaches the detector, so a tap that opens
		// the gallery is already tied to slot 0.
		imageView1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = true;
				// 0代表第一张图片
				onclickFlag = 0;
				// 把本次点击事件交给手势处理器处理, 如果是单击就跳转到相册
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor_img1 = true;
					result = false;
				}
				return result;
			}
		});

		//取消按钮1
		delete_pic_1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				clearImage(0);
			}});
		//取消按钮2
		delete_pic_2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				clearImage(1);
			}});
		// Clearing first keeps a recreated view from stacking a second image view in the
		// container.
		cut_lin1.removeAllViews();
		cut_lin1.addView(imageView1);


		/**根据真实屏幕宽度 计算*/
		view_width = (int) (realScreenSize[0] * 562 / InvCardUtils.DESIGN_WIDTH)+10;//预览图长度
		view_height = (int) (realScreenSize[1] * 376 / InvCardUtils.DESIGN_HEIGHT+10);//预览图宽度
		// Example: with the fitted height equal to DESIGN_HEIGHT, this is 10 - 5 = 5.
		margin_top2 = (int) (realScreenSize[1] * 10/ InvCardUtils.DESIGN_HEIGHT-5);//预览图离顶点的距离

		imageView2 = new TouchImageView(context,view_width,view_height);
		imageView2.setScaleType(ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LayoutParams(view_width, view_height));
		imageView2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = true;
				// 1代表第二张图片
				onclickFlag = 1;
				// 把本次点击事件交给手势处理器处理, 如果是单击就跳转到相册
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor_img2 = true;
					result = false;
				}
				return result;
			}
		});
        cut_lin2.removeAllViews();
		cut_lin2.addView(imageView2);




		// The casts require each container's parent to be a RelativeLayout; otherwise they throw
		// ClassCastException.
		params = (android.widget.RelativeLayout.LayoutParams) cut_lin1.getLayoutParams();
		params.width = view_width;
		params.height = view_height;
		cut_lin1.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) cut_lin2.getLayoutParams();
		params.width = view_width;
		params.height = view_height;
		cut_lin2.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) fragme_rel1.getLayoutParams();
		params.width = view_width;
		params.height = view_height;
		params.topMargin = margin_top1;
		fragme_rel1.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) fragme_rel2.getLayoutParams();
		params.width = view_width;
		params.height = view_height;
		params.topMargin = margin_top2;
		fragme_rel2.setLayoutParams(params);

		// The frame image and the parent both span the full fitted screen, so the two slots sit
		// inside the skin.
		params = (android.widget.RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.width = realScreenSize[0];
		params.height = realScreenSize[1];
		frame_img.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.width = realScreenSize[0];
		params.height = realScreenSize[1];
		parent_rel.setLayoutParams(params);
		setSkin();
		// Pages other than index 0 show their images only when getData is called from outside this
		// fragment.
		if(pageIndex==0){
			getData();
		}
	}
	/**设置皮肤 **/
	private void setSkin(){
		String skinPath=ImageFileUtil.skinDir+folderName+"/pic_8";// 文件名  
		ImageLoader.getInstance().displayImage("file://"+skinPath, frame_img, optionsHasCache, myImageLoaderListener);
	}

	public  void getData(){
		
		Logger.debug(LOGTAG,"pageIndex="+pageIndex);
		isEditor_img1 = false;//防止 重新加载界面又set好了图片
		isEditor_img2 = false;//防止 重新加载界面又set好了图片
		// The bean must hold at least two image entries, for example as built by initData, because
		// both get(0) and get(1) are read below.
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,pageIndex);
		// The add layout shows only when both the local and OSS URLs are null or empty; if either
		// is set, the slot counts as filled and its delete button appears.
		if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() == null || "".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl())) 
				&&(incardPageInfoBean.getIncardImg().get(0).getOssUrl()==null||"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))) {
			add_pic_layout_1.setVisibility(View.VISIBLE);
		} else {
            add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		}
		// A local path is loaded from disk only when it contains "storage"; otherwise the OSS URL
		// is used, which stays empty for a blank slot.
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null&&incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage")>-1) {
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView1, optionsHasCache, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView1, optionsHasCache, myImageLoaderListener);
		}

		if ((incardPageInfoBean.getIncardImg().get(1).getLocalUrl() == null || "".equals(incardPageInfoBean.getIncardImg().get(1).getLocalUrl()))
				&&(incardPageInfoBean.getIncardImg().get(1).getOssUrl()==null||"".equals(incardPageInfoBean.getIncardImg().get(1).getOssUrl()))) {
			add_pic_layout_2.setVisibility(View.VISIBLE);
		} else {
            add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		}
		if (incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null&&incardPageInfoBean.getIncardImg().get(1).getLocalUrl().indexOf("storage")>-1) {
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(1).getLocalUrl(), imageView2, optionsHasCache, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(1).getOssUrl(), imageView2, optionsHasCache, myImageLoaderListener);
		}
	}

	/**
	 * 编辑的时候需要保存数据
	 * 
	 */
	public boolean saveData() {
		// A slot is re-cut only if it was touched or picked and still has a non-empty local path,
		// so a cleared slot is never snapshotted.
		if(isEditor_img1&&incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null&&!incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")){
			// The container as currently displayed is saved as a JPEG; the returned name becomes
			// the image name, part of the remote URL and part of the new local path.
			String imgName=InvCardUtils.saveViewAsJpg(cut_lin1, 0, pageIndex, 0);
			// 把数据CUT 下来 保存数据，IsEditor 0代表没编辑 ，1代表编辑
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);

			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			// The remote URL combines today's formatted date with the image name.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cdn.example/wechat/invitation/"+DateUtil.formatToday()+"/"+imgName);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir()+imgName);
		}
		if(isEditor_img2&&incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null&&!incardPageInfoBean.getIncardImg().get(1).getLocalUrl().equals("")){
			String imgName=InvCardUtils.saveViewAsJpg(cut_lin2, 0, pageIndex, 1);
			// 把数据CUT 下来 保存数据，IsEditor 0代表没编辑 ，1代表编辑
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);

			incardPageInfoBean.getIncardImg().get(1).setImgName(imgName);
			incardPageInfoBean.getIncardImg().get(1).setOssUrl("http://img0.cdn.example/wechat/invitation/"+DateUtil.formatToday()+"/"+imgName);
			incardPageInfoBean.getIncardImg().get(1).setLocalUrl(InvCardUtils.getImageDir()+imgName);
		}
		// The bean is written back even when no slot changed, and the method returns true in every
		// case.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,incardPageInfoBean);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == this.REQUESTCODE_PICK){

			if(resultCode == Activity.RESULT_OK){
				// A null path leaves the slots, the flags and the bean untouched.
				String path = FilePathResolver.getPathFromUri(context,data.getData());
				Log.d("test", "path=" + path);

				if (path != null) {
					// onclickFlag holds whichever slot was touched or clicked most recently before
					// the gallery opened.
					if (onclickFlag == 0) {
						ImageLoader.getInstance().displayImage("file://"+path, imageView1, optionsNoCache, myImageLoaderListener);

						isEditor_img1 = true;
						delete_pic_1.setVisibility(View.VISIBLE);
						add_pic_layout_1.setVisibility(View.INVISIBLE);
						// Only the in-memory bean changes here; saveData must run to store the new
						// path.
						incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
					} else {
						ImageLoader.getInstance().displayImage("file://"+path, imageView2, optionsNoCache, myImageLoaderListener);

						isEditor_img2 = true;
						delete_pic_2.setVisibility(View.VISIBLE);
						add_pic_layout_2.setVisibility(View.INVISIBLE);
						incardPageInfoBean.getIncardImg().get(1).setLocalUrl(path);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// Any other view id keeps the previous onclickFlag but still opens the gallery.
		switch (v.getId()) {
		case R.id.make_invitation_add_pic_1:
			// 0代表第一张图片
			onclickFlag = 0;
			break;
		case R.id.make_invitation_add_pic_2:
			// 1代表第二张图片
			onclickFlag = 1;
			break;

		default:
			break;
		}

		// 跳转到相册
		Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
		intent_album.setType("image/*");
		intent_album.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent_album, this.REQUESTCODE_PICK);
	}
	/**
	 * i == 0 clears the first slot and any other value clears the second; the cleared bean fields
	 * are stored only when saveData runs next.
	 */
	public void clearImage(int i) {
		incardPageInfoBean.getIncardImg().get(i).setImgName("");
		incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(i).setIsEditor(0);
		incardPageInfoBean.getIncardImg().get(i).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
		Logger.debug(LOGTAG,"index="+i);
		if(i==0){
			add_pic_layout_1.setVisibility(View.VISIBLE);
			isEditor_img1 = false;
			delete_pic_1.setVisibility(View.INVISIBLE);
			imageView1.releaseBitmap();
		}
		else{
			add_pic_layout_2.setVisibility(View.VISIBLE);
			isEditor_img2 = false;
			delete_pic_2.setVisibility(View.INVISIBLE);
			imageView2.releaseBitmap();
		}
	}

	/**
	 * Opens the gallery on a single tap; the target slot was already set by the touch listener
	 * that passed this event in.
	 */
	class SingleTapPickListener extends SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
			intent_album.setType("image/*");
			intent_album.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent_album, REQUESTCODE_PICK);
			return true;
		}
	}


	/**获取一个空白 的对象
	 * @return IncardPageInfoBean*/
	public static  IncardPageInfoBean initData(int position){
		IncardPageInfoBean incardPageInfoBean  = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(3);
		incardPageInfoBean.setCurrIndex(position);
		incardPageInfoBean.setIsEditor(0);
		List<IncardImageBean> incardImgs = new ArrayList<IncardImageBean>();
		IncardImageBean bean = new IncardImageBean();
		bean.setImgName("");
		bean.setLocalUrl("");
		bean.setOssUrl("");
		bean.setIsEditor(0);
		incardImgs.add(bean);

		bean = new IncardImageBean();
		bean.setImgName("");
		bean.setLocalUrl("");
		bean.setOssUrl("");
		bean.setIsEditor(0);
		incardImgs.add(bean);
		incardPageInfoBean.setIncardImg(incardImgs);
		return incardPageInfoBean;
	}
}
