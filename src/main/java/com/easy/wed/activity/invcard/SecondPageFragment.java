/*
 * Edits the second page (page index 1) of an invitation card: one photo slot filled from the
 * gallery, dragged inside a per-style frame, and saved as a rendered JPG. onCreateView chooses
 * design sizes and a skin folder from the style number. onViewCreated scales them to the screen
 * and builds a TouchImageView inside cut_lin. A tap or the add button starts the picker, and
 * onActivityResult displays the chosen file. getData must load incardPageInfoBean before saveData
 * or clearImage is called. isEditor, shared by the touch handler, the picker result and those
 * methods, decides whether saving renders a new JPG.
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

import unnamed.DisplayOptionsFactory;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.StorageUtil;
import unnamed.InvCardUtils;
import unnamed.FilePathResolver;
import unnamed.SkinUtils;

/**
 * 第二页邀请卡编辑页面
 * @className SecondPageFragment
 */
@SuppressLint("ValidFragment")
public class SecondPageFragment extends AbstractBaseFragment {

	private static final String LOGTAG = LogTagUtil.getTag(SecondPageFragment.class);
	
	/**
	 * The stored page bean that getData reads and saveData writes; it is also passed when cut_lin
	 * is rendered.
	 */
	private final int pageIndex = 1;
	private LinearLayout cut_lin;
	private ImageView frame_img;
	private Context context = null;//上下文 

	private TextView txt;
	private RelativeLayout.LayoutParams params = null;
	private int incardstyle = 1;//模板样式
	/**
	 * Set to true by unconsumed touches or by a picked image, and reset by getData and clearImage.
	 * Only while it is true does saveData render cut_lin.
	 */
	private boolean isEditor = false;//判断模板是否编辑过
	private TouchImageView imageView;//图片填充
	private int view_width = 0;//设计的图片大小宽
	private int view_height = 0;//高
	private int margin_top = 0;//图片距离最顶部大小
	private RelativeLayout parent_rel;//图片外层布局
	private String[] screenSize;//获取屏幕大小
	private boolean firstScroll = false;
	private int GESTURE_FLAG = 0;
	
	private GestureDetector mGestureDetector;
	private static final int GESTURE_MODIFY_HORIZONTAL = 1;
	private static final int GESTURE_MODIFY_VERTICAL = 2;
	private static final float STEP_HORIZONTAL = 10f;
	private ImageView test_img;
	private ImageView delete_pic;
	private LinearLayout add_pic_layout;
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * The add button and the single-tap listener share this code, and onActivityResult acts only
	 * on it.
	 */
	private final int REQUESTCODE_PICK = 1000;// 选择相册
	private String resPath = "";

	 private DisplayImageOptions options ;
	/**
	 * Holds the context and style for the later lifecycle methods. The screen size strings read
	 * here are parsed in onViewCreated, width first and height second.
	 */
	public SecondPageFragment(Context context , int incardstyle  ) {
		this.incardstyle = incardstyle;
		this.context = context;
		screenSize =  ScreenUtil.getScreenParams(context);
		options = DisplayOptionsFactory.b ( 0, 0, 0);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Square defaults, the same as case 3, for any style with no case of its own. Style 8
		// alone has a taller-than-wide box, 342 by 474.
		view_width = 412;
		view_height = 412;
		margin_top = 56;
		
		resPath = "skin_style1_res";//默认值		
		Log.d("test", "2 incardstyle="+incardstyle);
		switch ( incardstyle ){
			case 2 :
				view_width = 379;
				view_height = 379;
				margin_top = 58;
				resPath = "skin_style2_res";
				break;
			case 3 :
				view_width = 412;
				view_height = 412;
				margin_top = 56;
				resPath = "skin_style1_res";
				break;
			case 4 :
				view_width = 408;
				view_height = 408;
				margin_top = 55;
				resPath = "skin_style3_res";
				break;
			case 5 :
				view_width = 408;
				view_height = 408;
				margin_top = 81;
				resPath = "skin_style4_res";
				break;
			case 6 :
				view_width = 403;
				view_height = 403;
				margin_top = 67;
				resPath = "skin_style5_res";
				break;
			case 7 :
				view_width = 408;
				view_height = 408;
				margin_top = 52;
				resPath = "skin_style6_res";
				break;
			case 8 :
				view_width = 342;
				view_height = 474;
				margin_top = 40;
				resPath = "skin_style7_res";
				break;
			}
		
		// The view is returned unattached; the fragment machinery adds it to the container.
		return inflater.inflate(R.layout.fragment_make_invitations_second_page, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Only single-tap-up is overridden, so the detector reports a consumed event just for a
		// completed single tap.
		mGestureDetector = new GestureDetector(context, new SingleTapListener());
		
		cut_lin = (LinearLayout) view.findViewById(R.id.fragment_make_invitation_page2_1_cut_lin);
		
		parent_rel = (RelativeLayout)view.findViewById(R.id.parent_rel);
		frame_img = (ImageView)view.findViewById(R.id.frame_img);
		add_pic_layout = (LinearLayout)view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView)view.findViewById(R.id.delete_pic); 
		delete_pic.setVisibility(View.INVISIBLE);
		
		
		// Width and height grow by 10 and the top margin shrinks by 5 before InvCardUtils.a or InvCardUtils.b converts
		// them. For style 2 the inputs are 389, 389 and 53.
		int view_width_tmp = InvCardUtils.scaleByWidth(view_width + 10 , Integer.parseInt(screenSize[0]));
		// parseInt fails with NumberFormatException on a non-numeric size string.
		int view_height_tmp = InvCardUtils.scaleByHeight(view_height + 10 , Integer.parseInt(screenSize[1]));
		int margin_top_tmp = InvCardUtils.scaleByHeight(margin_top - 5 , Integer.parseInt(screenSize[1]));
		// The scaled box is given to both the TouchImageView constructor and its LinearLayout
		// params.
		imageView = new TouchImageView(context , view_width_tmp, view_height_tmp);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);//避免图片大小不一致 新建立了一个图片设置大小
		
		imageView.setLayoutParams(new LinearLayout.LayoutParams(view_width_tmp,view_height_tmp));//避免图片大小不一致 新建立了一个图片设置大小
		// Events the detector does not consume, including the down event of a tap, mark the page
		// as edited.
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// 单击由手势监听处理，其余触摸视为编辑
				if (!mGestureDetector.onTouchEvent(arg1)) {
					// 手势处理
					isEditor = true;
					// Returning false passes the event on to TouchImageView's own handling for
					// drags.
					return false;
				} else {
					return true;
				}
			}
		});
		
		add_pic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择相册
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		
		delete_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot 0 is the only image entry this page uses.
				clearImage(0);
			}
		});
		
		// cut_lin holds only the image view, and saveData passes cut_lin to InvCardUtils.a. Both casts below
		// need a RelativeLayout parent, or they throw ClassCastException.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		params = (RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
		// cut_lin is resized to the scaled box and parent_rel is sized the same and pushed down by
		// the scaled margin.
		params.height = view_height_tmp;
		params.width = view_width_tmp;
		cut_lin.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.topMargin = margin_top_tmp;
		params.height = view_height_tmp;
		params.width = view_width_tmp;
		parent_rel.setLayoutParams(params);
		
		// This needs frame_img from above and resPath chosen in onCreateView.
		setSkin();
	}
	
	private void setSkin(){
		// 设置皮肤背景
		SkinUtils.a ( context, 2, frame_img , "secondpage_main_bg", "bg",  null, null, resPath);
	}
	@SuppressWarnings("unchecked")
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUESTCODE_PICK:
				// A result other than RESULT_OK leaves everything unchanged.
				if (resultCode != android.app.Activity.RESULT_OK ) {
					return;
				}else{
					//选择项目
					String filePath = FilePathResolver.getPath(context, data.getData());
					// The null check below tests filePath rather than path, because the prefixed
					// string is never null.
					String path = "file://" + filePath;
					Log.d("test", "path="+path);
					if(filePath!=null){
						add_pic_layout.setVisibility(View.INVISIBLE);
						isEditor = true;
						delete_pic.setVisibility(View.VISIBLE);
						// Only displays the file; it is written out when saveData renders cut_lin.
						ImageLoader.getInstance().displayImage(path, imageView, options);
					}
				}
				break;
		}
	}
	
	/**
	 * A completed single tap opens the same ACTION_PICK gallery request as the add button.
	 */
	class SingleTapListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * 获取数据
	 */
	public void getData() {
		// A freshly loaded page starts unedited.
		isEditor = false;
		incardPageInfoBean = (IncardPageInfoBean)InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		// Requires at least one entry in the image list. A non-empty local URL shows delete and
		// hides the add prompt.
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null && ! "".equals(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl())  ){
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		}else{
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		if(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()!=null && incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl().indexOf("storage")>-1){
			ImageLoader.getInstance().displayImage("file://"+incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView, options);
		}else{
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(), imageView, options);
		}
	 }
	
	 // 保存数据
	public boolean saveData() {
		// 编辑过的图片进行重新保存
		if (isEditor) {
			// 将图层转换成图片
			String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0 , pageIndex, 0);
			// 标示这一页是已经编辑了
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			// 设置保存本地图片名称
			incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);

			// 相对路径 本地路径
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl("wechat/invitation/"+StorageUtil.getRootDir()+"/"+imgName);
			// 绝对路径 本地路径
			incardPageInfoBean.getIncardImg().get(0).setMyLocalUrl(InvCardUtils.getImageDir()+imgName);
		}
		
		// Runs whether or not the page was edited, and the method always reports true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,incardPageInfoBean);
		return true;
	}
	
	 /**
	  * Converts dp to pixels, rounding half up through the added 0.5. For example, 3 dp at density
	  * 1.5 gives 4.5 + 0.5 = 5.0, which truncates to 5.
	  */
	 public int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			Log.i("tag", "dip2px  "+(int) (dpValue * scale + 0.5f));
			return (int) (dpValue * scale + 0.5f);
		}
	
	/**
	 * 清除IMAGE
	 */
	public void clearImage(int index){
		// Resetting the flag means a later save stores the cleared fields rather than rendering
		// the empty view.
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		// 相对路径 本地路径
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setMyLocalUrl("");
		// The delete button passes 0, so the slot's edit flag returns to 0.
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		
		// Reads back the just-cleared URL, so the add prompt shows again when that value comes
		// back empty.
		if(incardPageInfoBean.getIncardImg().get(index).getLocalUrl()!=null && ! "".equals(incardPageInfoBean.getIncardImg().get(index).getLocalUrl())  ){
			add_pic_layout.setVisibility(View.INVISIBLE);
		}else{
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		
		delete_pic.setVisibility(View.INVISIBLE);
		// Releases the bitmap after the buttons have been reset.
		imageView.releaseBitmap();// 释放图片占用的内存
		
	}
}
