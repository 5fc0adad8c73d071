/*
 * A two-photo invitation page: it lays out two touch-editable image slots over a skin frame, loads
 * each slot from a stored page bean, lets the user pick, pan or clear a photo, and writes the
 * result back. The slot sizes and frame come from InvCardUtils.fitSizeToScreen in onViewCreated.
 * getData reads the bean for pageIndex and shows either the photo with its delete icon or the add
 * prompt. Touches and clicks record the target slot in onclickFlag before the picker opens, and
 * onActivityResult reads it to know which slot gets the photo. saveData re-renders only slots
 * marked edited and persists the bean; getData must run first, since the other methods use
 * incardPageInfoBean.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
 * 两张图片的矩形页面
 * 
 */
@SuppressLint("ValidFragment")
public class TwoImage_Rectangle_Style_1_Fragment extends AbstractBaseFragment implements OnClickListener{
	private static final String LOGTAG  = LogTagUtil.getLogTag(TwoImage_Rectangle_Style_1_Fragment.class); 
	
	private Context context = null;
	private LinearLayout add_pic_layout_1 , add_pic_layout_2;
	private LinearLayout cut_lin1 , cut_lin2 ;
	private ImageView delete_pic_1 , delete_pic_2;
	private IncardPageInfoBean incardPageInfoBean;
	private TouchImageView imageView1, imageView2;
	private RelativeLayout fragme_rel1 , fragme_rel2 , parent_rel ;
	private ImageView frame_img;
	/**
	 * Target slot for the next picked photo: 0 means the first slot and any other value the
	 * second. It is set by the touch listeners and onClick, and read in onActivityResult.
	 */
	private int onclickFlag = 0;
	private int[] screenSize ;
	private RelativeLayout.LayoutParams params = null;
	/**
	 * Edit flags per slot. A pick or a touch that the gesture detector does not consume sets them,
	 * and getData and clearImage reset them. saveData re-renders a slot as a new JPEG only when
	 * its flag is true.
	 */
	private boolean isEditor_img1 = false ; private boolean isEditor_img2 = false ;
	/**
	 * Matched in onActivityResult so that only this fragment's picker results are handled.
	 */
	private final int REQUESTCODE_PICK = 1000;
	private GestureDetector mGestureDetector;
	private String folderName = "";
	
	private DisplayImageOptions optionsNoCache ;
	private DisplayImageOptions optionsHasCache ;
	private ImageLoaderListener myImageLoaderListener = null;
	/**
	 * Selects which stored page bean getData loads and saveData writes. A value of 0 also makes
	 * onViewCreated load the data right away.
	 */
	private int pageIndex = 2;
	
	/**
	 * Screen size and both display option sets are computed once here, so every later layout and
	 * image load uses these values.
	 */
	public TwoImage_Rectangle_Style_1_Fragment(Context context , int pageIndex,String folderName , ImageLoaderListener myImageLoaderListener){
		this.folderName = folderName;
		this.pageIndex = pageIndex ;
		this.context  = context;
		screenSize = ScreenUtil.getScreenSize(context);
		optionsNoCache = DisplayOptionsFactory.createNoCacheOptions(0, 0, 0);
		optionsHasCache = DisplayOptionsFactory.createCacheOptions(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_make_invitations_twoimage_rectangle_page,container, false);
	}
	 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built before the touch listeners are attached, because each listener passes its events
		// to this detector.
		mGestureDetector = new GestureDetector(context ,new SingleTapPickListener()) ; 
		cut_lin1 = (LinearLayout)view.findViewById(R.id.twoimage_rectangle_cut_lin_1);
		cut_lin2 = (LinearLayout)view.findViewById(R.id.twoimage_rectangle_cut_lin_2);
		add_pic_layout_1 = (LinearLayout)view.findViewById(R.id.make_invitation_add_pic_1);
		add_pic_layout_2 = (LinearLayout)view.findViewById(R.id.make_invitation_add_pic_2);
		parent_rel = (RelativeLayout)view.findViewById(R.id.twoimage_rectangle_parent_rel);
		fragme_rel1 = (RelativeLayout)view.findViewById(R.id.twoimage_rectangle_fragme_rel1);
		fragme_rel2 = (RelativeLayout)view.findViewById(R.id.twoimage_rectangle_fragme_rel2);
		frame_img = (ImageView)view.findViewById(R.id.twoimage_rectangle_fragme_img);
		
		delete_pic_1 = (ImageView)view.findViewById(R.id.delete_pic_1);
		delete_pic_2 = (ImageView)view.findViewById(R.id.delete_pic_2);
		// The delete icons stay hidden until getData or a successful pick shows that the slot has
		// a photo.
		delete_pic_1.setVisibility(View.INVISIBLE);delete_pic_2.setVisibility(View.INVISIBLE);
		add_pic_layout_1.setOnClickListener(this);add_pic_layout_2.setOnClickListener(this);		

		// size[0] is the fitted page width and size[1] the fitted height. Every dimension below
		// scales a design-space value by these.
		int size[] = InvCardUtils.fitSizeToScreen(context,screenSize) ;
		
		// Each value is designValue * fittedSize / designSize. For example, if size[0] is exactly
		// half of DESIGN_WIDTH, the width comes out as 294.
		int w_img_1 = (int)(588 * size[0] / InvCardUtils.DESIGN_WIDTH + 0);
		int h_img_1 = (int)(422 * size[1] / InvCardUtils.DESIGN_HEIGHT + 0);
		int m_top_img_1 = (int)(134 * size[1] / InvCardUtils.DESIGN_HEIGHT - 0);
		
		imageView1=new TouchImageView(context, w_img_1,h_img_1);	
		imageView1.setScaleType(ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(w_img_1, h_img_1));
		
		// The slot is recorded first, so a single tap that opens the picker already targets slot
		// 0.
		imageView1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag=0;
				// The default onDown of SimpleOnGestureListener returns false, so the down event
				// of every touch, a tap included, reaches this branch and marks the slot edited.
				// Returning false lets TouchImageView handle the gesture itself.
				if(!mGestureDetector.onTouchEvent(event)){
					isEditor_img1 = true ; 
				    return false;
				}
				return true;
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
		
		// This clears the container so it holds only the touch image view. saveData later renders
		// this container to a JPEG.
		cut_lin1.removeAllViews(); 
		cut_lin1.addView(imageView1);
		
		//第二张图片
		int w_img_2 = (int)(588 * size[0] / InvCardUtils.DESIGN_WIDTH+0);
		int h_img_2 = (int)(424 * size[1] / InvCardUtils.DESIGN_HEIGHT+0);
		int m_top_img_2 = (int)(40 * size[1] / InvCardUtils.DESIGN_HEIGHT-0);
		
		imageView2=new TouchImageView(context, w_img_2,h_img_2);
		imageView2.setScaleType(ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(w_img_2, h_img_2));
		imageView2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The same as the first slot's listener, but it records slot 1 and sets the second
				// edit flag.
				onclickFlag = 1;
				if(!mGestureDetector.onTouchEvent(event)){
					isEditor_img2 = true ; 
					return false;
				}
				return true;
			}
		});	
		
		cut_lin2.removeAllViews();  
		cut_lin2.addView(imageView2);
		
		// The params object is reused for each view, and the casts require each view's parent to
		// be a RelativeLayout. Each clip container is sized to its image view.
		params = (RelativeLayout.LayoutParams) cut_lin1.getLayoutParams() ;
		params.width = w_img_1; 
		params.height = h_img_1; 
		cut_lin1.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) cut_lin2.getLayoutParams() ;
		params.width = w_img_2; 
		params.height = h_img_2; 
		cut_lin2.setLayoutParams(params);
		
		// The frame holders get the image size plus a scaled top margin, which places each photo
		// window on the skin.
		params = (RelativeLayout.LayoutParams) fragme_rel1.getLayoutParams() ;
		params.width = w_img_1;
		params.height = h_img_1;
		params.topMargin = m_top_img_1 ;
		fragme_rel1.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) fragme_rel2.getLayoutParams() ;
		params.width = w_img_2;
		params.height = h_img_2;
		params.topMargin = m_top_img_2 ;
		fragme_rel2.setLayoutParams(params);
		
		//父框架比例大小调整
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams() ;
		params.width = size[0];
		params.height = size[1];
		frame_img.setLayoutParams(params);
		 
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams() ;
		params.width = size[0];
		params.height = size[1];
		parent_rel.setLayoutParams(params);
		
		//1设置皮肤
		setSkin();
		
		//2第一页时直接加载数据
		if(pageIndex == 0)
			getData();
	}
	private void setSkin()
	{
		String bgImg =ImageFileUtil.skinDir + folderName + "/pic_5";
		ImageLoader.getInstance().displayImage("file://"+bgImg, frame_img, optionsHasCache, myImageLoaderListener);
	}
	/**
	 * This expects the stored bean to hold at least two image entries, read as get(0) and get(1).
	 * The edit flags are reset first, so a reload never re-saves an untouched slot.
	 */
	public void getData(){
		Logger.debug(LOGTAG, "pageIndex="+this.pageIndex);
		isEditor_img1 = false ; 
		isEditor_img2 =  false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		
		// A slot counts as filled if either its local or its remote URL is non-empty. A filled
		// slot hides the add prompt and shows the delete icon.
		if((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()))
				||(incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))){
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout_1.setVisibility(View.VISIBLE);
		}
		
		if(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()!=null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView1, optionsHasCache, myImageLoaderListener);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView1, optionsHasCache, myImageLoaderListener);
		}
		
		if((incardPageInfoBean.getIncardImg().get(1).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(1).getLocalUrl()))
				||(incardPageInfoBean.getIncardImg().get(1).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(1).getOssUrl()))){
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout_2.setVisibility(View.VISIBLE);
		}
		if(incardPageInfoBean.getIncardImg().get(1).getLocalUrl()!=null && incardPageInfoBean.getIncardImg().get(1).getLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(1).getLocalUrl(), imageView2, optionsHasCache, myImageLoaderListener);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(1).getOssUrl(), imageView2, optionsHasCache, myImageLoaderListener);
		}
	}
	
	/**
	 * Each slot is handled on its own. An edited slot with a local URL is rendered from its clip
	 * container, so the saved JPEG shows the current pan and zoom. The bean is then repointed to
	 * the new file and the page is marked edited.
	 */
	public boolean saveData(){
		if(isEditor_img1 && incardPageInfoBean.getIncardImg().get(0).getLocalUrl() !=null && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")){
			//保存图片
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin1, 0, pageIndex,0);
			//保存model
			incardPageInfoBean.setIsEditor(1) ;
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			// The remote URL is only built here from a fixed prefix, today's formatted date and
			// the image name. No upload happens in this method.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cards.example/wechat/invitation/" + DateUtil.formatToday() + "/"+ imgName);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir()+imgName);
		}
		
		if(isEditor_img2 && incardPageInfoBean.getIncardImg().get(1).getLocalUrl() !=null && !incardPageInfoBean.getIncardImg().get(1).getLocalUrl().equals("")){
			//保存图片
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin2, 0, pageIndex,1);
			//保存model
			incardPageInfoBean.setIsEditor(1) ;
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setImgName(imgName);
			incardPageInfoBean.getIncardImg().get(1).setOssUrl("http://img0.cards.example/wechat/invitation/" + DateUtil.formatToday() + "/"+ imgName);
			incardPageInfoBean.getIncardImg().get(1).setLocalUrl(InvCardUtils.getImageDir()+imgName);
		}
		
		//保存incardPageInfoBean
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks and other request codes are ignored. A RESULT_OK intent is expected to
		// carry a data URI.
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			// If the URI cannot be resolved to a file path, the result is dropped without changing
			// any slot.
			String path = FilePathResolver.getPath(context, data.getData());
			Log.d("test", "path=" + path );
			if (path != null) {
				if(onclickFlag == 0){
					// A freshly picked file is shown with the no-cache options. The stored pages
					// use the cache options.
					ImageLoader.getInstance().displayImage("file://"+path, imageView1, optionsNoCache, myImageLoaderListener);
					isEditor_img1 = true ;
					delete_pic_1.setVisibility(View.VISIBLE);
					add_pic_layout_1.setVisibility(View.INVISIBLE);
					//选择的照片的URL
					incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
				}else{
					ImageLoader.getInstance().displayImage("file://"+path, imageView2, optionsNoCache, myImageLoaderListener);
					isEditor_img2 = true ;
					delete_pic_2.setVisibility(View.VISIBLE);
					add_pic_layout_2.setVisibility(View.INVISIBLE);
					//选择的照片的URL
					incardPageInfoBean.getIncardImg().get(1).setLocalUrl(path);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_invitation_add_pic_1:
			onclickFlag = 0;
			break;
		case R.id.make_invitation_add_pic_2:
			onclickFlag = 1;
			break;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, REQUESTCODE_PICK);
	}
	
	/**
	 * i must be 0 or 1. The slot's name and URLs are blanked first, so the check that follows
	 * shows the add prompt. Then the edit flag is reset, the delete icon is hidden and the view's
	 * bitmap is released.
	 */
	public void clearImage(int i){
		incardPageInfoBean.getIncardImg().get(i).setImgName("");
		incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(i).setIsEditor(i);
		incardPageInfoBean.getIncardImg().get(i).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
		
		if((incardPageInfoBean.getIncardImg().get(i).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(i).getLocalUrl()))
				||(incardPageInfoBean.getIncardImg().get(i).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(i).getOssUrl()))){
		    if(i == 0){
		    	add_pic_layout_1.setVisibility(View.INVISIBLE);
		    }else{
		    	add_pic_layout_2.setVisibility(View.INVISIBLE);
		    }
	     }else{
		    if(i ==0 ){
		    	add_pic_layout_1.setVisibility(View.VISIBLE);
		    }else{
		    	add_pic_layout_2.setVisibility(View.VISIBLE);
		    }
	     }
		
		if(i== 0){
			isEditor_img1 = false ; 
			delete_pic_1.setVisibility(View.INVISIBLE);
			imageView1.releaseBitmap();
		}else{
			isEditor_img2 = false ;
			delete_pic_2.setVisibility(View.INVISIBLE);
			imageView2.releaseBitmap();
		}
	}
	
	/**
	 * 单击时打开图片选择
	 */
	class SingleTapPickListener extends GestureDetector.SimpleOnGestureListener { 
		/**
		 * This opens the picker on a single tap. The target slot is whichever onclickFlag the
		 * touch listener set just before passing the event here.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) { 
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;
		}
   	}
	
	/**
	 * 生成带两张空图片的页面bean
	 * @param currIndex
	 * @return
	 */
	public static IncardPageInfoBean initData(int currIndex){
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(3);
		incardPageInfoBean.setIsEditor(0);
		incardPageInfoBean.setCurrIndex(currIndex);
		List<IncardImageBean> incardImgList =  new ArrayList<IncardImageBean>();
		IncardImageBean incardImageBean_1 = new IncardImageBean();
		incardImageBean_1.setImgName("");
		incardImageBean_1.setLocalUrl("");
		incardImageBean_1.setOssUrl("");
		incardImageBean_1.setIsEditor(0);
		incardImgList.add(incardImageBean_1);
		IncardImageBean incardImageBean_2 = new IncardImageBean();
		incardImageBean_2.setImgName("");
		incardImageBean_2.setLocalUrl("");
		incardImageBean_2.setOssUrl("");
		incardImageBean_2.setIsEditor(0);
		incardImgList.add(incardImageBean_2);
		incardPageInfoBean.setIncardImg(incardImgList);
		return incardPageInfoBean;
	}
}
