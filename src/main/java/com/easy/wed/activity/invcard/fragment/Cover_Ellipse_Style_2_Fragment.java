/*
 * Shows one elliptical cover page of an invitation card: a photo the user picks is placed in a box
 * scaled from design units, beneath a skin image read from a folder on disk. The constructor keeps
 * the context, page index, skin folder and loader listener. onViewCreated lays out the views,
 * loads the skin and, on page 0 only, calls getData. getData fetches the page bean from
 * InvCardUtils and displays its stored picture. Taps or the add button open the picker, and
 * onActivityResult records the chosen path in the bean's first image entry. saveData captures the
 * photo box as a JPG when the page was edited and persists the bean, while initData makes a blank
 * bean.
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

//椭圆类型
@SuppressLint("ValidFragment") 
public class Cover_Ellipse_Style_2_Fragment extends AbstractBaseFragment {
	
	/**
	 * Tag for getData's debug logging.
	 */
	private static final String LOGTAG = LogTagUtil.getLogTag(Cover_Ellipse_Style_2_Fragment.class);
	/**
	 * Loaded only in getData; onActivityResult, saveData and clearImage all use it, so getData has
	 * to run before any of them. Page 0 is the only page that calls getData itself.
	 */
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * Chooses the stored bean that getData reads and saveData writes.
	 */
	private int pageIndex = 0;
	private Context context = null;
	
	private RelativeLayout parent_rel;
	private RelativeLayout frame_rel;
	
	/**
	 * One params object reused while sizing several views in onViewCreated.
	 */
	private RelativeLayout.LayoutParams params = null;
	
	/**
	 * True after a pick, or after a touch the gesture detector does not take; saveData re-renders
	 * only while it is true. Cleared by getData and clearImage.
	 */
	private boolean isEditor = false;//是否编辑过
	
	/**
	 * Values come through the constructor instead of a Bundle, hence the ValidFragment
	 * suppression.
	 */
	public Cover_Ellipse_Style_2_Fragment(Context context, int index, String folderName, 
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
		// Inflated without attaching; the fragment manager attaches the returned view.
		return inflater.inflate(R.layout.fragment_make_invitations_cover_ellipse_style2_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Single taps on the photo reach SingleTapPickListener, which opens the picker.
		mGestureDetector = new GestureDetector(context, new SingleTapPickListener());
		
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		
		cut_lin = (LinearLayout) view.findViewById(R.id.cover_ellipse_style1_cut_lin);
		
		frame_img = (ImageView) view.findViewById(R.id.cover_ellipse_style1_frame_img);
		
		add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		// The delete button stays hidden until getData finds an image or a photo is picked.
		delete_pic.setVisibility(View.INVISIBLE);
		
		//根据屏幕尺寸来算出适合的尺寸
		int[] fitSize = InvCardUtils.fitSizeToScreen(context, screenSize);
		// Scales the 576 by 836 design box to the fitted card size with no padding; if fitSize[1]
		// is twice DESIGN_HEIGHT, the height is 1672.
		int[] size = {(int) (576 * fitSize[0] / InvCardUtils.DESIGN_WIDTH), (int) (fitSize[1] * 836 / InvCardUtils.DESIGN_HEIGHT)};
		// 112 design units scaled by the fitted height; at twice DESIGN_HEIGHT the margin is 224.
		int topMargin = (int) (112 * fitSize[1]/InvCardUtils.DESIGN_HEIGHT); 
		
		imageView = new TouchImageView(context, size[0], size[1]);
		// FIT_XY fills the whole box, so the photo is stretched to the ellipse box's shape.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size[0], size[1]); 
		imageView.setLayoutParams(params2);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps the detector takes open the picker and return true; other events count as
				// editing and return false, so the view's own touch handling runs.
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
				Cover_Ellipse_Style_2_Fragment.this.startActivityForResult(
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
		
		// The photo view is the only child of cut_lin, which is what saveData renders.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);

		
		// cut_lin gets the box size, frame_rel the top margin, and frame_img and parent_rel the
		// full fitted card size.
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
	 * Shared by both picker launches and matched in onActivityResult.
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
		String dir = ImageFileUtil.skinDir + folderName + "/" + "cover_3";
		ImageLoader.getInstance().displayImage("file://" + dir, frame_img, options, myImageLoaderListener);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
            //解析返回图片的地址
             Uri uri = data.getData();
             String path = FilePathResolver.getRealPathFromUri(context, uri);// 根据图片的URI获取图片的绝对路径  
             Log.d("test", "path=" + path);
             // If the URI cannot be resolved to a path, nothing changes.
             if(path != null){
            	 isEditor = true;
            	 add_pic_layout.setVisibility(View.INVISIBLE);
            	 delete_pic.setVisibility(View.VISIBLE);
				 // The picked file's path is kept only until saveData swaps in the rendered JPG's
				 // path.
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
		
		// A non-empty local or OSS URL means the page already has an image, so the add prompt
		// hides and delete shows.
		if((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl())) || 
				  (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))){
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		
		// Local paths containing "storage" are read from disk; otherwise, including a null local
		// path, the OSS URL is loaded. For example, "/storage/emulated/0/b.jpg" loads from disk.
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
		// A new JPG is made only when the page was edited and the local path is non-empty; the
		// bean is stored either way and the method returns true.
		if ((isEditor && (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null)) && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
			// Snapshot of cut_lin, so the saved picture matches the photo as framed in the box.
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			// Remote URL is a fixed base followed by today's date from DateUtil and the image
			// name.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cardstore.example/wechat/invitation/" + DateUtil.formatToday() + "/" + imgName);
			// Points the local path at the rendered JPG in the image directory.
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
	  * dp to px by density, with +0.5 rounding before the int cast; 5 dp at density 1.5 gives
	  * (int) 8.0 = 8.
	  */
	 public int dip2px(Context context, float dpValue) { 
		 final float scale = context.getResources().getDisplayMetrics().density; 
		 Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		 return (int) (dpValue * scale + 0.5f); 
	} 
	
	/**
	 * Consuming the single tap here makes onTouch return true for it.
	 */
	class SingleTapPickListener extends GestureDetector.SimpleOnGestureListener {
		
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_PICK);
	        Cover_Ellipse_Style_2_Fragment.this.startActivityForResult(
	                   intent, REQUESTCODE_PICK);
	        return true;
	    }
	}
	
	/**
	 * Empties the entry's name and URLs, restores the add prompt, hides delete and releases the
	 * photo bitmap. Because isEditor becomes false, saveData then persists the empty entry without
	 * rendering.
	 */
	public void clearImage(int position) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(position).setImgName("");
		incardPageInfoBean.getIncardImg().get(position).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(position).setIsEditor(position);
		incardPageInfoBean.getIncardImg().get(position).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(position).setLocalUrl("");
		
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		
		//删除视图
		imageView.releaseBitmap();
	}
	
	/**
	 * Static factory for a fresh page: page type 1, the given index, and a list holding one image
	 * entry with empty strings and edit flags of 0.
	 */
	public static IncardPageInfoBean initData(int currIndex){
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
