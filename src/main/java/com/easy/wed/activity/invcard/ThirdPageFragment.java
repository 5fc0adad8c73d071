/*
 * Lets the user place two photos in the frame of invitation page slot 2 and saves each one back
 * into the page's stored data. The constructor's style number picks one shared box size, two top
 * margins and a skin folder. onViewCreated builds one TouchImageView per crop box, and both use
 * the same scaled size. onclickFlag records which slot was last touched or clicked, so the single
 * picker request code can be routed to the correct image in onActivityResult. getData must run
 * after onViewCreated and before saveData or clearImage, which both use the loaded bean, and two
 * per-slot flags decide which boxes saveData renders to JPEG.
 */
package com.easy.wed.activity.invcard;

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

/*
 *  邀请函第三页
 *  
 */
@SuppressLint("ValidFragment")
public class ThirdPageFragment extends AbstractBaseFragment implements View.OnClickListener {
	private static final String LOGTAG = LogTagUtil.getTag(ThirdPageFragment.class);
	/**
	 * Page slot passed to InvCardUtils when loading and saving this page's bean.
	 */
	private final int pageIndex = 2;  //页码
	
	private Context context = null;       //上下文
	private int incardstyle = 1;         //对应的皮肤
	/**
	 * 0 means the first photo and 1 the second; it is set by touches on either image view and by
	 * clicks on either add layout, and read when the pick result returns.
	 */
	private int onclickFlag = 0;
	private LinearLayout cut_lin1; 
	private LinearLayout cut_lin2; 
	private TouchImageView imageView1;
	private TouchImageView imageView2;
	private RelativeLayout.LayoutParams params= null;   //布局 
	/**
	 * Per-slot edit flags, set by unconsumed touches and by picks and cleared by getData and
	 * clearImage, so saveData renders only the boxes that changed.
	 */
	private boolean isEditor_img1 = false;               //判断是否修改过图片
	private boolean isEditor_img2 = false;
	private int view_width = 0;
	private int view_height = 0;
	/**
	 * Both boxes share view_width and view_height, but each box gets its own top margin.
	 */
	private int margin_top1 = 0;
	private int margin_top2 = 0;
	private ImageView frame_img;
	private final int REQUESTCODE_PICK = 1000;       //选择相册
	private String resPath = "";
	private LinearLayout add_pic_layout_1;            //添加图片布局1
	private LinearLayout add_pic_layout_2;            //添加图片布局2
	private ImageView delete_pic_1;                   //删除图片1
	private ImageView delete_pic_2;                   //删除图片2
    private RelativeLayout parent_rel1;               //包含图片1布局
    private RelativeLayout parent_rel2;               //包含图片2布局
    private String[] screenSize;                       //接收屏幕尺寸
	private DisplayImageOptions options = null;
	private IncardPageInfoBean incardPageInfoBean;
	private GestureDetector mGestureDetector;
	
	public ThirdPageFragment(Context con,int incardstyle) {
		this.incardstyle = incardstyle;
		this.context = con;
		this.screenSize = ScreenUtil.getScreenParams(con);
		options = DisplayOptionsFactory.create(0, 0, 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The defaults are the style 1 values, so styles 1, 3 and any unlisted number share this
		// layout; style 8 differs most, with margins of 48 and 100.
		view_width = 370;
		view_height = 247;
		margin_top1 = 123;
		margin_top2 = 16;
		resPath = "skin_style1_res";
		switch (incardstyle) {
		case 2:
			view_width = 373;
			view_height = 238;
			margin_top1 = 114;
			margin_top2 = 19;
			resPath = "skin_style2_res";
			break;
		case 3:
			view_width = 370;
			view_height = 247;
			margin_top1 = 123;
			margin_top2 = 16;
			resPath = "skin_style1_res";
			break;
		case 4:
			view_width = 351;
			view_height = 238;
			margin_top1 = 118;
			margin_top2 = 9;
			resPath = "skin_style3_res";
			break;
		case 5:
			view_width = 345;
			view_height = 235;
			margin_top1 = 90;
			margin_top2 = 19;
			resPath = "skin_style4_res";
			break;
		case 6:
			view_width = 373;
			view_height = 238;
			margin_top1 =127;
			margin_top2 = 19;
			resPath = "skin_style5_res";
			break;
		case 7:
			view_width = 373;
			view_height = 238;
			margin_top1 = 115;
			margin_top2 = 19;
			resPath = "skin_style6_res";
			break;
		case 8:
			view_width = 366;
			view_height = 242;
			margin_top1 = 48;
			margin_top2 = 100;
			resPath = "skin_style7_res";
			break;
		default:
			break;
		}
		return inflater.inflate(R.layout.fragment_make_invitations_third_page, container, false);

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context, new GestureListener());
		cut_lin1 = (LinearLayout) view.findViewById(R.id.fragment_make_invitation_page3_1_cut_lin);
		cut_lin2 = (LinearLayout) view.findViewById(R.id.fragment_make_invitation_page3_2_cut_lin);
		add_pic_layout_1 = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic_1);
		add_pic_layout_2 = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic_2);
		parent_rel1 = (RelativeLayout)view.findViewById(R.id.parent_rel1);
		parent_rel2 = (RelativeLayout)view.findViewById(R.id.parent_rel2);
		frame_img = (ImageView) view.findViewById(R.id.frame_img);
		delete_pic_1 = (ImageView) view.findViewById(R.id.delete_pic_1);
		delete_pic_2 = (ImageView) view.findViewById(R.id.delete_pic_2);
		
		delete_pic_1.setVisibility(View.INVISIBLE);
		delete_pic_2.setVisibility(View.INVISIBLE);
		add_pic_layout_1.setOnClickListener(this);
		add_pic_layout_2.setOnClickListener(this);
		// Both boxes are padded by 10 on each axis before scaling; for style 2 this passes 383 and
		// 248 along with the screen width and height.
		int temp_view_width = InvCardUtils.scaleByWidth(view_width + 10, Integer.parseInt(screenSize[0]));
		int temp_view_height = InvCardUtils.scaleByHeight(view_height + 10, Integer.parseInt(screenSize[1]));
		// The first margin is raised by 5 but the second by 15, so for the default style 118 and 1
		// are passed to scaleByHeight.
		int temp_margin_top1 = InvCardUtils.scaleByHeight(margin_top1 - 5, Integer.parseInt(screenSize[1]));
		int temp_margin_top2 = InvCardUtils.scaleByHeight(margin_top2 - 15, Integer.parseInt(screenSize[1]));
		
		// Each image view gets the scaled box size, so whatever it shows matches the area that
		// saveData snapshots.
		imageView1 = new TouchImageView(context,temp_view_width,temp_view_height);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(temp_view_width,temp_view_height));
		imageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The slot is recorded before the detector runs, so a tap that opens the picker
				// routes its result to this photo.
				onclickFlag = 0;
				// An event the detector does not report as handled marks photo 1 as edited and is
				// passed on to the view's own touch handling.
				if(!mGestureDetector.onTouchEvent(event)){
					isEditor_img1=true;
					return false;
				}
				return true;
			}
		});
		delete_pic_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				clearImage(0);
			}
		});
		delete_pic_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  
				clearImage(1);
			}
		});
		// Each crop box holds exactly one image view, so the snapshot of a box is that photo
		// alone.
		cut_lin1.removeAllViews();
		cut_lin1.addView(imageView1);
		imageView2 = new TouchImageView(context,temp_view_width,temp_view_height);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(temp_view_width,temp_view_height));
		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same routing as the first view, but for slot 1.
				onclickFlag = 1;
				if(!mGestureDetector.onTouchEvent(event)){
					isEditor_img2=true;
					return false;
				}
				return true;
			}
		});
		cut_lin2.removeAllViews();
		cut_lin2.addView(imageView2);
		
		
		// Both crop boxes and both parents get the same scaled size; only the parents' top margins
		// differ, which places each photo inside the frame.
		params=(RelativeLayout.LayoutParams) cut_lin1.getLayoutParams();
		params.width = temp_view_width;
		params.height = temp_view_height;
		cut_lin1.setLayoutParams(params);
		
		params=(RelativeLayout.LayoutParams) cut_lin2.getLayoutParams();
		params.width = temp_view_width;
		params.height = temp_view_height;
		cut_lin2.setLayoutParams(params);
		
		params=(RelativeLayout.LayoutParams) parent_rel1.getLayoutParams();
		params.width = temp_view_width;
		params.height = temp_view_height;
		params.topMargin = temp_margin_top1;
		parent_rel1.setLayoutParams(params);
		
		params=(RelativeLayout.LayoutParams) parent_rel2.getLayoutParams();
		params.width = temp_view_width;
		params.height = temp_view_height;
		params.topMargin = temp_margin_top2;
		parent_rel2.setLayoutParams(params);

		setSkin();
	}
	private void setSkin() {
		// Loads this page's frame background from the skin folder chosen in onCreateView.
		SkinUtils.applyViewBackground(context, 3, frame_img, "thirdthpage_main_bg", "bg", null, null, resPath);
	}
	
	
	/**
	 * Clears both edit flags, so reloaded images are not saved again unless they are touched or
	 * replaced.
	 */
	public void getData(){
		isEditor_img1 = false;
		isEditor_img2 = false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		// A non-empty stored path hides slot 1's add layout and shows its delete button; a null or
		// empty path shows the add layout.
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null&&!"".equals(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl())){
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout_1.setVisibility(View.VISIBLE);
		}
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null&&incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView1, options);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView1, options);
		}
		// Slot 2 repeats the same checks on the bean's second image entry, so the bean's image
		// list must have at least two entries.
		if(incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl()!=null&&!"".equals(incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl())){
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout_2.setVisibility(View.VISIBLE);
		}
		if(incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl()!=null&&incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl(), imageView2, options);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl(), imageView2, options);
		}
	}
	
	public boolean saveData(){
		// Each edited box is rendered separately, with the last argument to saveViewAsJpg naming
		// the slot (0 here, 1 below), and its returned name is stored as the image name, as a
		// relative wechat/invitation/ path and as a full image-dir path.
		if(isEditor_img1){
			String path = InvCardUtils.saveViewAsJpg(cut_lin1, 0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(path);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl("wechat/invitation/"+StorageUtil.getRootDir()+"/"+path);
			incardPageInfoBean.getIncardImg().get(0).setMyLocalUrl(InvCardUtils.getImageDir()+path);
		}
		if(isEditor_img2){
			String path = InvCardUtils.saveViewAsJpg(cut_lin2, 0, pageIndex, 1);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setImgName(path);
			incardPageInfoBean.getIncardImg().get(1).setLocalUrl("wechat/invitation/"+StorageUtil.getRootDir()+"/"+path);
			incardPageInfoBean.getIncardImg().get(1).setMyLocalUrl(InvCardUtils.getImageDir()+path);
		}
		// The bean is written back even when neither photo changed, and the method always returns
		// true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PICK) {
			// A cancelled pick changes nothing.
			if (resultCode == Activity.RESULT_OK) {
				// 照片的原始资源地址
				String realPath = FilePathResolver.getRealPathFromUri(context, data.getData());
				String path = realPath != null ? "file:///"+realPath : null;
				Log.d("test", "path=" + path);
				if (path != null) {
					// Any flag value other than 0 routes the pick to the second photo.
					if(onclickFlag==0){
						ImageLoader.getInstance().displayImage(path, imageView1, options);
						// A new pick marks its slot edited, so saveData renders it even if it is
						// never touched.
						isEditor_img1 = true;
						delete_pic_1.setVisibility(View.VISIBLE);
						add_pic_layout_1.setVisibility(View.INVISIBLE);               //隐藏添加布局1	
					}else{
						ImageLoader.getInstance().displayImage(path, imageView2, options);
						isEditor_img2 = true;
						delete_pic_2.setVisibility(View.VISIBLE);
						add_pic_layout_2.setVisibility(View.INVISIBLE);               //隐藏添加布局2	
					}
				}
			} 
		}
	}
	@Override
	public void onClick(View v) {
		// A click from any other view leaves onclickFlag unchanged, but the picker still opens.
		switch (v.getId()) {
		case R.id.make_invitation_add_pic_1:
			onclickFlag = 0;
			break;
		case R.id.make_invitation_add_pic_2:
			onclickFlag = 1;
			break;
		}
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
    	getAlbum.setType("image/*");
    	getAlbum.setAction(Intent.ACTION_PICK);
    	startActivityForResult(getAlbum, REQUESTCODE_PICK);
	}
	
	/**
	 * Empties the stored paths of image i (0 or 1), resets that slot's edit flag, hides its delete
	 * button and releases its bitmap.
	 */
	public void clearImage(int i){
		incardPageInfoBean.getIncardImg().get(i).setImgName("");
		incardPageInfoBean.getIncardImg().get(i).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(i).setMyLocalUrl("");
		// For slot i this stores i as the image's edit flag, so slot 0 gets 0 and slot 1 gets 1.
		incardPageInfoBean.getIncardImg().get(i).setIsEditor(i);
		// LocalUrl was just emptied, so this always takes the else branch and shows the slot's add
		// layout.
		if(incardPageInfoBean.getIncardImg().get(i).getLocalUrl()!=null&&!"".equals(incardPageInfoBean.getIncardImg().get(i).getLocalUrl())){
			if(i==0){
				add_pic_layout_1.setVisibility(View.INVISIBLE);
			}else{
				add_pic_layout_2.setVisibility(View.INVISIBLE);
			}
		}else{
			if(i==0){
				add_pic_layout_1.setVisibility(View.VISIBLE);
			}else{
				add_pic_layout_2.setVisibility(View.VISIBLE);
			}
		}
		if(i==0){
			isEditor_img1 = false;
			delete_pic_1.setVisibility(View.INVISIBLE);
			imageView1.releaseBitmap();
		}else{
			isEditor_img2 = false;
			delete_pic_2.setVisibility(View.INVISIBLE);
			imageView2.releaseBitmap();
		}
		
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
