/*
 * Lets the user place one photo in the frame of invitation page slot 5 and saves that photo back
 * into the page's stored data. The style number given to the constructor picks the unscaled box
 * size, top margin and skin folder in onCreateView. onViewCreated scales these to the screen and
 * builds a TouchImageView inside the crop box. getData loads the page bean and shows its stored
 * image, and it must run after the views exist and before saveData or clearImage, because both of
 * those use the bean. Touches and gallery picks set isEditor, which decides whether saveData
 * renders a new JPEG.
 */
package com.easy.wed.activity.invcard;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.StorageUtil;
import unnamed.ScreenUtil;
import unnamed.SkinUtils;
import unnamed.FilePathResolver;

//邀请函第六页
@SuppressLint("ValidFragment")
public class SixthPageFragment extends AbstractBaseFragment {
	private static final String LOGTAG = LogTagUtil.getTag(SixthPageFragment.class);
	/**
	 * Page slot passed to InvCardUtils both when loading and when saving this page's bean.
	 */
	private final int pageIndex = 5;  //页码
	
	private Context context = null;       //上下文
	private int incardstyle = 1;         //对应的皮肤

	private GestureDetector mGestureDetector;
	private IncardPageInfoBean incardPageInfoBean; 
	
	private LinearLayout cut_lin; 
	private TouchImageView imageView;
	private RelativeLayout.LayoutParams params= null;   //布局
	private RelativeLayout parent_rel;                 //包含裁剪布局
	/**
	 * Set by unconsumed touches and by a successful pick, and cleared by getData and clearImage;
	 * only when it is true does saveData render cut_lin to a file.
	 */
	private boolean isEditor = false;               //判断是否修改过图片
	private int view_width = 0;
	private int view_height = 0;
	private int margin_top = 0;
	private ImageView frame_img;
	private final int REQUESTCODE_PICK = 1000;       //选择相册
	private String resPath = "";
	private LinearLayout add_pic_layout;            //添加图片布局
	private ImageView delete_pic;                   //删除图片
	private TextView txt;
	/**
	 * Width is at index 0 and height at index 1, as strings that onViewCreated parses to ints.
	 */
	private String[] screenSize;                    //接收屏幕尺寸
	private DisplayImageOptions options = null;
	
	/**
	 * The context and style are taken here rather than from arguments, so onCreateView can read
	 * incardstyle as soon as it runs.
	 */
	public SixthPageFragment(Context con,int incardstyle) {
		this.incardstyle = incardstyle;
		this.context = con;
		this.screenSize = ScreenUtil.getScreenParams(con);
		options = DisplayOptionsFactory.create(0, 0, 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The defaults are the style 1 values, so styles 1, 3 and any unlisted number share this
		// box; all values are unscaled and are converted to screen pixels in onViewCreated.
		view_width = 336;
		view_height = 438;
		margin_top = 66;
		resPath = "skin_style1_res";
		switch (incardstyle) {
		case 2:
			view_width = 343;
			view_height = 459;
			margin_top = 84;
			resPath = "skin_style2_res";
			break;
		case 3:
			view_width = 336;
			view_height = 438;
			margin_top = 66;
			resPath = "skin_style1_res";
			break;
		case 4:
			view_width = 345;
			view_height = 492;
			margin_top = 49;
			resPath = "skin_style3_res";
			break;
		case 5:
			view_width = 325;
			view_height = 463;
			margin_top = 57;
			resPath = "skin_style4_res";
			break;
		case 6:
			view_width = 324;
			view_height = 487;
			margin_top = 67;
			resPath = "skin_style5_res";
			break;
		case 7:
			view_width = 342;
			view_height = 487;
			margin_top = 57;
			resPath = "skin_style6_res";
			break;
		case 8:
			view_width = 342;
			view_height = 472;
			margin_top = 34;
			resPath = "skin_style7_res";
			break;
		default:
			break;
		}
		// The size fields above are set before inflation because onViewCreated reads them right
		// after this returns.
		return inflater.inflate(R.layout.fragment_make_invitations_sixth_page, container, false);

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		cut_lin = (LinearLayout) view.findViewById(R.id.fragment_make_invitation_page6_1_cut_lin);
		parent_rel = (RelativeLayout)view.findViewById(R.id.parent_rel);
		frame_img = (ImageView) view.findViewById(R.id.frame_img);
		add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		delete_pic.setVisibility(View.INVISIBLE);
		
		// Pads the box by 10 on each axis and moves it up by 5 before scaling; for style 2 this
		// passes 353 and 469 with the screen sizes, and a margin of 79.
		int temp_view_width = InvCardUtils.scaleByWidth(view_width + 10, Integer
				.parseInt(screenSize[0]));
		int temp_view_height = InvCardUtils.scaleByHeight(view_height + 10, Integer
				.parseInt(screenSize[1]));
		int temp_margin_top = InvCardUtils.scaleByHeight(margin_top - 5, Integer
				.parseInt(screenSize[1]));
		// The image view gets the same scaled size as the crop box, so the photo fills the area
		// that saveData later snapshots.
		imageView = new TouchImageView(context,temp_view_width,temp_view_height);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(temp_view_width,temp_view_height));
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any event the detector does not report as handled marks the photo as edited, and
				// returning false lets the view's own touch handling run, such as moving or
				// zooming the image.
				if(!mGestureDetector.onTouchEvent(event)){
					isEditor=true;
					return false;
				}
				return true;
			}
		});
		
		// Opens the gallery picker; the chosen image arrives in onActivityResult under
		// REQUESTCODE_PICK.
		add_pic_layout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
	        	getAlbum.setType("image/*");
	        	getAlbum.setAction(Intent.ACTION_PICK);
	        	startActivityForResult(getAlbum, REQUESTCODE_PICK);
			}
		});
		delete_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				clearImage(0);
			}
		});
		
		// Clearing first keeps a single image view in cut_lin, whose size sets the size of the
		// saved JPEG.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		params=(RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
		params.height = temp_view_height;
		params.width = temp_view_width;
		cut_lin.setLayoutParams(params);
		
		// The parent gets the same size plus the scaled top margin, which places the photo inside
		// the skin's frame.
		params=(RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.topMargin = temp_margin_top;
		params.height = temp_view_height;
		params.width = temp_view_width;
		parent_rel.setLayoutParams(params);
		
		setSkin();
	}
	private void setSkin() {
		// Loads this page's frame background from the skin folder that onCreateView chose in
		// resPath.
		SkinUtils.applyViewBackground(context, 6, frame_img, "sixthpage_main_bg", "bg", null, null, resPath);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PICK) {
			// -1 is Activity.RESULT_OK, so a cancelled pick leaves the slot as it was.
			if (resultCode == -1) {
				// 照片的原始资源地址
				String realPath = FilePathResolver.getRealPathFromUri(context, data.getData());
				// A path that cannot be resolved gives null, and the block below then does
				// nothing.
				String path = realPath == null ? null : "file:///" + realPath;
				Log.d("test", "path=" + path);
				if (path != null) {
					add_pic_layout.setVisibility(View.INVISIBLE);               //隐藏添加布局
					// A new pick counts as an edit, so saveData will snapshot it even if it is
					// never touched.
					isEditor = true;
					delete_pic.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(path, imageView, options);	
				}
			} 	
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Resets isEditor so the stored image is not saved again unless it is touched or replaced.
	 */
	public void getData(){
		isEditor = false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null&&!"".equals(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl())){
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null&&incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView, options);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView, options);
		}
	}
	
	public boolean saveData(){
		if(isEditor){
			// Snapshots cut_lin as a JPEG, then stores the returned name three ways: as the image
			// name, as a relative path under wechat/invitation/ and the root dir, and as a full
			// path in the image dir.
			String path = InvCardUtils.saveViewAsJpg(cut_lin,0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(path);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl("wechat/invitation/"+StorageUtil.getRootDir()+"/"+path);
			incardPageInfoBean.getIncardImg().get(0).setMyLocalUrl(InvCardUtils.getImageDir()+path);
		}
		// The bean is written back even when nothing changed, and the method always returns true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}
	
	public void clearImage(int index){
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setMyLocalUrl("");
		// With index 0 this sets the image's edit flag to 0.
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		// LocalUrl was just set to an empty string, so this takes the else branch and shows the
		// add layout again.
		if(incardPageInfoBean.getIncardImg().get(index).getLocalUrl()!=null&&!"".equals(incardPageInfoBean.getIncardImg().get(index).getLocalUrl())){
			add_pic_layout.setVisibility(View.INVISIBLE);
		}else{
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		delete_pic.setVisibility(View.INVISIBLE);
		// Drops the shown bitmap so the crop box is empty until a new pick.
		imageView.releaseBitmap();
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener{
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
