/*
 * Builds one invitation-card page holding a single photo behind a framed skin, scaling each part
 * from the screen size fitted to the design canvas. onViewCreated places a TouchImageView in
 * cut_lin and loads frame pic_2, binding saved data immediately only when this is page 0. Gallery
 * picks from a tap or the add button arrive in onActivityResult, which updates image entry 0 of
 * the page bean. saveData snapshots cut_lin to a JPEG after an edit and persists the bean, and
 * clearImage blanks the entry. Because onActivityResult, saveData and clearImage all use
 * incardPageInfoBean, getData has to have run first.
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
import unnamed.DisplayOptionsFactory;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * @Description: 单图 矩形
 * 
 */


@SuppressLint("ValidFragment")
public class OneImage_Rectangle_Style_2_Fragment extends AbstractBaseFragment{

	@SuppressWarnings("unused")
	private static final String LOGTAG = LogTagUtil.getTag(OneImage_Rectangle_Style_2_Fragment.class);

	/**
	 * cut_lin is the photo container saved as a JPEG; frame_rel receives the top margin and
	 * parent_rel the full fitted size.
	 */
	private RelativeLayout frame_rel,parent_rel;
	private LinearLayout cut_lin;
	private ImageView frame_img;
	// 单图
	private  TouchImageView imageView;

	/**
	 * Used to load and save this page's bean through InvCardUtils; page 0 is bound as soon as its
	 * view is created.
	 */
	private int pageIndex = 0;
	private Context context = null;

	/**
	 * Reused in onViewCreated for four views in turn, each change committed with setLayoutParams.
	 */
	private RelativeLayout.LayoutParams params = null;

	private GestureDetector mGestureDetector;

	//add_pic_layout
	private LinearLayout add_pic_layout;
	private ImageView delete_pic;
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * True after an unconsumed touch or a successful pick, false after getData or clearImage; it
	 * decides whether saveData renders a new JPEG.
	 */
	private boolean isEditor = false;
	
	/**
	 * Only results with this code are handled in onActivityResult.
	 */
	private final int REQUESTCODE_PICK = 1000;   // 相册选图标记
	private int[] screenSize;
	/**
	 * Folder name under ImageFileUtil.skinDir from which setSkin reads the frame image.
	 */
	private String folderName = "";
	private DisplayImageOptions  options;

	private ImageLoaderListener myImageLoaderListener = null;
	
	//****************************  构造 *********************************//
	public OneImage_Rectangle_Style_2_Fragment(Context mContext, int currPageIndex, 
			String folderName, ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = mContext;
		pageIndex = currPageIndex;
		screenSize = ScreenUtil.getScreenSize(mContext);
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}

	//******************************  OnCreate **********************************//
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_make_invitations_oneimage_rectangle_style_2_page, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Exists before any touch reaches the photo; a single tap is the only gesture it acts on.
		mGestureDetector = new GestureDetector(context, new SingleTapListener());
		
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view.findViewById(R.id.oneimage_rectangle_cut_lin);
		frame_img = (ImageView) view.findViewById(R.id.oneimage_rectangle_frame_img);

		add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		// Hidden at first and shown by getData or onActivityResult once a picture exists.
		delete_pic.setVisibility(View.INVISIBLE);

		// Worked sizes: with the fitted size equal to DESIGN_WIDTH by DESIGN_HEIGHT, the photo box
		// is 576+20 = 596 by 880+20 = 900 px, with a top margin of 162-10 = 152 px.
		int[] imageScreenSize = InvCardUtils.fitSizeToScreen(context,screenSize);
		int imageWidth = (int) (576 * imageScreenSize[0] / InvCardUtils.DESIGN_WIDTH + 20);
		int imageHeight = (int) (880 * imageScreenSize[1] / InvCardUtils.DESIGN_HEIGHT + 20);
		int topMargin = (int) (imageScreenSize[1] * 162 / InvCardUtils.DESIGN_HEIGHT - 10);

		imageView = new TouchImageView(context, imageWidth, imageHeight);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));

		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An event the detector does not consume returns false, so the view's own
				// onTouchEvent handles it and the page counts as edited; a consumed single tap
				// opens the gallery instead.
				boolean result = mGestureDetector.onTouchEvent(event);
				if (!result) {
					isEditor = true;
				}
				return result;
			}
		});

		add_pic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				getAlbum.setAction(Intent.ACTION_PICK);
				// The intent actually sent is ACTION_PICK for images, since setAction overrides
				// the constructor's GET_CONTENT.
				startActivityForResult(getAlbum, REQUESTCODE_PICK);

			}
		});

		delete_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears entry 0, the single entry initData creates.
				clearImage(0);

			}
		});

		// Drops any children from the layout so cut_lin holds only the new TouchImageView.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);

		//cut_lin
		params = (RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
		// Matches cut_lin to the photo box, so the saved JPEG has the image's dimensions.
		params.height = imageHeight;
		params.width = imageWidth;
		cut_lin.setLayoutParams(params);

		//frame_rel
		params = (RelativeLayout.LayoutParams) frame_rel.getLayoutParams();
		params.topMargin = topMargin;
		frame_rel.setLayoutParams(params);

		//frame_img
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		// Frame image and parent fill the whole fitted size, placing the frame over the entire
		// page.
		params.height = imageScreenSize[1];
		params.width = imageScreenSize[0];
		frame_img.setLayoutParams(params);

		//parent_rel
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.height = imageScreenSize[1];
		params.width = imageScreenSize[0];
		parent_rel.setLayoutParams(params);

		setSkin();
		// Any other page waits for an outside getData call before its picture appears.
		if (pageIndex == 0) {
			getData();
		}

	}

    private void setSkin()
    {
        // Loads skin file pic_2 from this page's folder as the frame overlay, reporting through
        // myImageLoaderListener.
        String testPicPath = ImageFileUtil.skinDir + folderName + "/pic_2";
        ImageLoader.getInstance().displayImage("file://" + testPicPath,frame_img,options,myImageLoaderListener);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PICK) {
			if (resultCode == Activity.RESULT_OK) {
				// Turns the picked content URI into a file path; a null path leaves the page
				// untouched.
				String path = FilePathResolver.resolvePath(context, data.getData());
				Log.d("test", "path="+path);
				if (null != path) {
					add_pic_layout.setVisibility(View.INVISIBLE);
					isEditor = true;
					delete_pic.setVisibility(View.VISIBLE);
					// Records only the local path; the OSS URL is replaced later by saveData.
					incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
					ImageLoader.getInstance().displayImage("file://" + path, imageView , options ,myImageLoaderListener );

				}

			}
		}

	}


	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * 绑定数据
	 */
	public void getData(){	
		
		Logger.log(LOGTAG,"pageIndex="+pageIndex);
		isEditor = false;
		// Fetches this page's bean afresh, discarding edits not yet saved.
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);


		// The page counts as having a picture when either URL is non-empty, which swaps the add
		// button for the delete button.
		if((incardPageInfoBean.getIncardImg().get(0).getLocalUrl()!=null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()))||(incardPageInfoBean.getIncardImg().get(0).getOssUrl()!=null && !"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))){
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout.setVisibility(View.VISIBLE);
		}

		// Local paths with "storage" in them load from disk; in every other case the OSS URL is
		// used, even when a local path is set.
		if(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()!=null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView, options ,myImageLoaderListener );
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView, options ,myImageLoaderListener);
		}
	}

	/*
	 * 保存数据
	 */
	public boolean saveData(){
		// A new JPEG is made only after an edit with a non-empty local path; otherwise the bean is
		// stored unchanged.
		if(isEditor&&incardPageInfoBean.getIncardImg().get(0).getLocalUrl()!=null && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")){
			// Snapshots cut_lin as it now appears; the returned name drives the image name and
			// both URLs.
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex, 0);

			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
			// Remote URL is the fixed base, then today's formatted date, then the image name.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img.invitations.example/wechat/invitation/"+DateUtil.formatToday()+"/"+imgName);
			// The local URL switches from the picked file to the rendered JPEG in the image
			// directory.
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir()+imgName);

		}

		// Executes whether or not anything was rendered; the return value is always true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(Context context, float dpValue) {
		// Worked: 12 dp at density 1.5 gives 18.0 + 0.5 = 18.5, cast to 18 px; the 0.5 makes the
		// cast round to nearest.
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		return (int) (dpValue * scale + 0.5f);
	}

	/*
	 * 清除图片
	 */
	public void clearImage(int index) {
		// Blanks the entry's name and URLs so getData will offer the add button again, then
		// releases the shown bitmap.
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		imageView.releaseBitmap();

	}

	/*
	 * 初始化数据
	 */
	public static  IncardPageInfoBean initData(int index){
		IncardPageInfoBean bean = new IncardPageInfoBean();
		// Type 3 with one empty image entry; every method here reads entry 0, so the list must
		// hold at least one element.
		bean.setPageType(3);
		bean.setCurrIndex(index);
		bean.setIsEditor(0);

		List<IncardImageBean> list = new ArrayList<IncardImageBean>();
		IncardImageBean b = new IncardImageBean();
		b.setImgName("");
		b.setLocalUrl("");
		b.setOssUrl("");
		b.setIsEditor(0);

		list.add(b);
		bean.setIncardImg(list);

		return bean;

	}


	/**
	 * onSingleTapUp is its only override and returns true, giving the touch listener a way to tell
	 * a tap from other touches.
	 */
	class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			getAlbum.setType("image/*");
			getAlbum.setAction(Intent.ACTION_PICK);
			startActivityForResult(getAlbum, REQUESTCODE_PICK);
			return true;
		}
	}
}
