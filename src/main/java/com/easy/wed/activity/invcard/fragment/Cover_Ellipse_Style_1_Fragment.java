/*
 * Shows one cover page of an invitation card: a photo the user picks sits in a box sized from the
 * screen, under a skin image loaded from disk. The constructor stores the context, page index,
 * skin folder and loader listener. onViewCreated builds and sizes the views and loads the skin,
 * and for page 0 it also calls getData. getData reads the page's bean through InvCardUtils and
 * shows its stored image. A tap or the add button opens the picker, and onActivityResult writes
 * the chosen path into the bean's first image entry. saveData renders the photo box to a JPG when
 * the page was edited and stores the bean, and initData builds an empty bean for a new page.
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

//椭圆的类
@SuppressLint("ValidFragment") 
public class Cover_Ellipse_Style_1_Fragment extends AbstractBaseFragment {
	
	/**
	 * Tag for the Logger.debug calls in getData.
	 */
	private static final String LOGTAG = LogTagUtil.getLogTag(Cover_Ellipse_Style_1_Fragment.class);
	/**
	 * Set only by getData; onActivityResult, saveData and clearImage dereference it, so getData
	 * must run first. Only page 0 calls getData on its own.
	 */
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * Selects which stored bean getData reads and saveData writes; page 0 loads its data as soon
	 * as its view exists.
	 */
	private int pageIndex = 0;
	private Context context = null;
	
	private RelativeLayout parent_rel;
	private RelativeLayout frame_rel;
	
	/**
	 * Scratch holder reused for the layout params of several views in onViewCreated.
	 */
	private RelativeLayout.LayoutParams params = null;
	
	/**
	 * Set when a photo is picked or when a touch is not taken by the gesture detector; saveData
	 * renders a new JPG only while it is set. getData and clearImage reset it.
	 */
	private boolean isEditor = false;//是否编辑过
	
	/**
	 * Arguments arrive through the constructor rather than a Bundle, which is why the
	 * ValidFragment lint check is suppressed.
	 */
	public Cover_Ellipse_Style_1_Fragment(Context context, int index, String folderName, 
			ImageLoaderListener imageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = index;
		screenSize = ScreenUtil.getScreenSize(context);
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		this.myImageLoaderListener = imageLoaderListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_make_invitations_cover_ellipse_style1_page,
	               container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The detector turns single taps on the photo into picker launches through
		// SingleTapPickListener.
		mGestureDetector = new GestureDetector(context, new SingleTapPickListener());
		
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view.findViewById(R.id.cover_ellipse_style1_cut_lin);
		frame_img = (ImageView) view.findViewById(R.id.cover_ellipse_style1_frame_img);
		
		add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		// The delete button starts hidden; getData or a picked photo shows it.
		delete_pic.setVisibility(View.INVISIBLE);
		
		//根据屏幕尺寸来算出适合的尺寸
		int[] fitSize = InvCardUtils.fitSizeToScreen(context, screenSize);
		// Scales the 560 by 788 design box to the fitted card size, then adds 20 px to each side;
		// for example, if fitSize[0] is half of DESIGN_WIDTH, the width is 280 + 20 = 300.
		int [] size = {(int) (560 * fitSize[0] / InvCardUtils.DESIGN_WIDTH + 20), (int) (fitSize[1] * 788 / InvCardUtils.DESIGN_HEIGHT + 20)};
		// 230 design units down, scaled by height, then raised 10 px, half of the 20 px added to
		// the box height; if fitSize[1] equals DESIGN_HEIGHT this gives 220.
		int topMargin = (int) (230 * fitSize[1]/InvCardUtils.DESIGN_HEIGHT - 10); 
		
		imageView = new TouchImageView(context, size[0] , size[1]);
		// FIT_XY stretches the bitmap to the full box, ignoring its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size[0] , size[1] ); 
		imageView.setLayoutParams(params2);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap the detector takes opens the picker and returns true; any other event
				// marks the page edited and returns false, so the view's own touch handling still
				// runs.
				if (!mGestureDetector.onTouchEvent(event)) {
					isEditor = true;
					return false;
				}
				return true;
			}
		});
		
		add_pic_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				Cover_Ellipse_Style_1_Fragment.this.startActivityForResult(
		                   intent, REQUESTCODE_PICK);
			}
		});
		
		//删除图片
		delete_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清空图片
				clearImage(0);
			}
		});
		
		// cut_lin holds only the photo view, and it is the view saveData renders to a JPG.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		
		// The box size goes to cut_lin, frame_rel gets the top margin, and frame_img and
		// parent_rel take the full fitted card size.
		params = (RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
		params.height = size[1];
		params.width = size[0];
		
		cut_lin.setLayoutParams(params);
		
		
		params = (RelativeLayout.LayoutParams) frame_rel.getLayoutParams();
		params.topMargin = topMargin;
		frame_rel.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.height = fitSize[1];
		params.width = fitSize[0];
		frame_img.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.height = fitSize[1];
		params.width = fitSize[0];
		parent_rel.setLayoutParams(params);
		
		setSkin();
		if (0 == pageIndex) {
			getData();
		}
	}

	/**
	 * Shared by the add button and the tap listener, and checked in onActivityResult.
	 */
	private final int REQUESTCODE_PICK = 1000; //Intent类型，用于打开本地相册
	
	private ImageView frame_img;
	private TouchImageView imageView;
	private LinearLayout cut_lin;
	private LinearLayout add_pic_layout;
	//删除图片
	private ImageView delete_pic;
	
	private GestureDetector mGestureDetector;
	
	private void setSkin() {
		String dir = ImageFileUtil.skinDir + folderName + "/" + "cover_4";
		ImageLoader.getInstance().displayImage("file://" + dir, frame_img, options, myImageLoaderListener);
	}
	
	/**
	 * @param requestCode 请求码，即调用startActivityForResult()传递过去的值
	 * @param resultCode 结果码，结果码用于标识返回数据来自哪个新Activity
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing.
        if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
             //得到图片的全路径
             Uri uri = data.getData();
             String path = FilePathResolver.getRealPathFromUri(context, uri);// 根据图片的URI获取图片的绝对路径  
             Log.d("test", "path=" + path);
             // A path that cannot be resolved from the URI leaves the page as it was.
             if(path != null){
            	 add_pic_layout.setVisibility(View.INVISIBLE);
            	 isEditor = true;
            	 delete_pic.setVisibility(View.VISIBLE);
            	 
            	 // Only the picked file's path is stored here; saveData later replaces it with the
            	 // rendered JPG's path.
            	 incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
                 ImageLoader.getInstance().displayImage("file://" + path, imageView, options, myImageLoaderListener);
             }
        }
    }
   
	@Override
	public void onStart() {
		super.onStart();
	}
	
	//获取数据
	public void getData() {
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);
		isEditor = false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		Logger.debug(LOGTAG, "incardPageInfoBean=" + incardPageInfoBean.toString());
		// The page counts as having an image when either the local or the OSS URL is non-empty;
		// then the add prompt hides and delete shows.
		if((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl())) || 
				  (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))){
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		
		 // A local path containing "storage", such as "/storage/emulated/0/a.jpg", loads from
		 // disk; a null local path, or one without "storage", loads the OSS URL instead.
		 if(incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1){
			 ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
					  , imageView, options, myImageLoaderListener);
		 }else{
			 ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl()
					  , imageView, options, myImageLoaderListener);
		 }
	}
	
	//保存数据
	public boolean saveData() {
		// Renders only when the page was edited and has a non-empty local path; otherwise the bean
		// is stored unchanged. It returns true in every case.
		if ((isEditor && (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null)) && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
			// Captures cut_lin, so the photo is saved as framed in the box; the returned name
			// feeds both URLs below.
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			// The remote URL is a fixed base, then today's date from DateUtil, then the file name.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cardstore.example/wechat/invitation/" + DateUtil.formatToday() + "/" + imgName);
			// The local path now points at the rendered JPG in the image directory, not at the
			// picked original.
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir() + imgName);
		}
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}
	
	private DisplayImageOptions options;
	private int[] screenSize;
	private String folderName = "";
	
	private ImageLoaderListener myImageLoaderListener = null;
	
	 /**
	  * Multiplies by screen density and adds 0.5 before truncating, which rounds; 3 dp at density
	  * 1.5 gives (int) 5.0 = 5.
	  */
	 public int dip2px(Context context, float dpValue) { 
		 final float scale = context.getResources().getDisplayMetrics().density; 
		 Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		 return (int) (dpValue * scale + 0.5f); 
	} 
	
	/**
	 * Returning true from onSingleTapUp tells the onTouch listener that the tap was used.
	 */
	class SingleTapPickListener extends GestureDetector.SimpleOnGestureListener {
		
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_PICK);
	        Cover_Ellipse_Style_1_Fragment.this.startActivityForResult(
	                   intent, REQUESTCODE_PICK);
	        return true;
	    }
	}
	
	/**
	 * Clears the entry's name and URLs, shows the add prompt, hides delete and frees the photo
	 * bitmap. With isEditor false, a later saveData stores the cleared bean without rendering.
	 */
	public void clearImage(int position) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(position).setImgName("");
		incardPageInfoBean.getIncardImg().get(position).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(position).setIsEditor(position);
		incardPageInfoBean.getIncardImg().get(position).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(position).setOssUrl("");
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		//删除视图
		imageView.releaseBitmap();
	}
	
	/**
	 * Static, so a new page's bean can be made without a fragment: page type 1, the given index,
	 * and one image entry with empty name and URLs and edit flags of 0.
	 */
	public static IncardPageInfoBean initData(int currIndex) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(1);
		incardPageInfoBean.setCurrIndex(currIndex);
		
		List<IncardImageBean> incardImgArrayList = new ArrayList<IncardImageBean>();
		IncardImageBean incardImageBean = new IncardImageBean();
		incardImageBean.setImgName("");
		incardImageBean.setLocalUrl("");
		incardImageBean.setOssUrl("");
		incardImgArrayList.add(incardImageBean);
		incardImageBean.setIsEditor(0);
		incardPageInfoBean.setIsEditor(0);
		incardPageInfoBean.setIncardImg(incardImgArrayList);
		return incardPageInfoBean;
	}
}
