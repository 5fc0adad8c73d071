/*
 * Shows one editable photo page of an invitation card: a user-picked image inside a screen-scaled
 * window, laid over a skin image loaded from the template folder. The constructor takes the
 * context, page index, folder name and loader listener. onViewCreated sizes the views and wires
 * the picker and delete actions, and it loads page data itself only for index 0; for any other
 * index getData must run before onActivityResult, saveData or clearImage, all of which read
 * incardPageInfoBean. A picked image is stored in the bean's first image entry, saveData renders
 * the window to a JPEG and persists the bean, and clearImage empties the entry.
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
 * The lint suppression is needed because the only constructor takes arguments rather than being
 * empty.
 */
@SuppressLint("ValidFragment")
public class OneImage_Round_Style_1_Fragment extends AbstractBaseFragment {
	private static final String LOGTAG = LogTagUtil.getTag(OneImage_Round_Style_1_Fragment.class);
	private int pageIndex = 0;
	private Context context = null;
	private DisplayImageOptions options;
	private RelativeLayout.LayoutParams params = null;
	private TouchImageView imageView;
	/**
	 * Screen size as returned by ScreenUtil; it is only passed to fitSizeToScreen to get the
	 * scaled page size.
	 */
	private int[] dx;
	private RelativeLayout parent_rel, frame_rel;
	private LinearLayout cut_lin, add_pic_layout;
	private ImageView delete_pic, frame_img;
	private IncardPageInfoBean incardPageInfoBean;
	/**
	 * Set by a pick or any touch that the gesture detector does not consume, and reset by getData
	 * and clearImage; saveData renders a new JPEG only while it is true.
	 */
	private boolean isEditor = false;
	private final int REQUESTCODE_PICK = 1000;
	private GestureDetector mGestureDetector;
	private String folderName = "";
	private ImageLoaderListener myImageLoaderListener = null;
	public OneImage_Round_Style_1_Fragment(Context context, int pageIndex, String folderName, ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = pageIndex;
		this.dx = ScreenUtil.getScreenSize(context);
		this.options = DisplayOptionsFactory.create(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_make_invitations_oneimage_round_style_1_page, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context, new SingleTapPickListener());
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view.findViewById(R.id.oneimage_ellipse_cut_lin);
		frame_img = (ImageView) view.findViewById(R.id.oneimage_ellipse_frame_img);
		add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		delete_pic.setVisibility(View.INVISIBLE);
		// site holds the fitted page width and height. The image window is the 612-unit design box
		// scaled to that size plus 20 px, and its top margin is 124 design units minus 10 px.
		// Example: when site equals the design size, the window is 632 by 632 and the frame sits
		// 114 px down.
		int[] site = InvCardUtils.fitSizeToScreen(context, dx);
		int width = (int) (site[0] * 612 / InvCardUtils.DESIGN_WIDTH + 20);
		int height = (int) (20 + site[1] * 612 / InvCardUtils.DESIGN_HEIGHT);
		int top = (int) (124 * site[1] / InvCardUtils.DESIGN_HEIGHT - 10);
		// TouchImageView gets the window size up front, along with the FIT_XY scaling and layout
		// params set below.
		imageView = new TouchImageView(context, width, height);
		imageView.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(width, height);
		imageView.setLayoutParams(imgparams);
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the up event of a single tap is consumed here, and it opens the picker.
				// Every other event, including the down event, marks the page edited and returns
				// false, so the view's own touch handling still receives drags and zooms.
				if(mGestureDetector.onTouchEvent(event)){
					return true;
				}else{
					isEditor = true;
					return false;
				}
			}
		});
		add_pic_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// setAction replaces GET_CONTENT, so the picker is launched as ACTION_PICK
				// filtered to images.
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		delete_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});
		// Clearing cut_lin first keeps a recreated view from holding an old image view beside the
		// new one.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		// One params field is reused for each view in turn, and each cast assumes the view sits in
		// a RelativeLayout.
		params = (RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
		params.height = height;
		params.width = width;
		cut_lin.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) frame_rel.getLayoutParams();
		params.topMargin = top;
		frame_rel.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) frame_img.getLayoutParams();
		params.height = site[1];
		params.width = site[0];
		frame_img.setLayoutParams(params);
		params = (RelativeLayout.LayoutParams) parent_rel.getLayoutParams();
		params.height = site[1];
		params.width = site[0];
		parent_rel.setLayoutParams(params);
		setSkin();
		// Only the first page loads its bean while the view is being created.
		if (pageIndex == 0) {
			getData();
		}
	}
	private void setSkin(){
		String url = ImageFileUtil.skinDir +folderName + "/pic_" + 11;// 替换模板图片
		ImageLoader.getInstance().displayImage("file://" + url, frame_img, options, myImageLoaderListener);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a URI that resolves to no path, leaves the page unchanged.
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			String path = FilePathResolver.resolvePath(context, data.getData());
			Log.d("test", "path=" + path);
			if (path != null) {
				add_pic_layout.setVisibility(View.INVISIBLE);
				isEditor = true;
				delete_pic.setVisibility(View.VISIBLE);
				// Stores the picked file as the local URL so that saveData will snapshot it later.
				incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
				ImageLoader.getInstance().displayImage("file://" + path, imageView, options, myImageLoaderListener);
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	public void getData() {
		Logger.debug(LOGTAG, "pageIndex="+pageIndex);
		isEditor = false;
		this.incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		// The delete button shows when either the local or the remote URL is non-empty; otherwise
		// the add prompt shows.
		if (!(incardPageInfoBean.getIncardImg().get(0).getLocalUrl() == null || "".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()))
				|| !(incardPageInfoBean.getIncardImg().get(0).getOssUrl() == null || "".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl()))) {
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else {
			add_pic_layout.setVisibility(View.VISIBLE);
		}
		// A local path containing "storage" is loaded as a file; any other case falls back to the
		// remote URL.
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1) {
			ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView, options, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView, options, myImageLoaderListener);
		}
	}
	public boolean saveData() {
		// Without an edit or a local image, the JPEG step is skipped and the bean is saved
		// unchanged.
		if (isEditor &&  incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
			// Renders the cropped window, including the user's pan and zoom, to a JPEG whose name
			// is then written into the image entry.
			String phtotName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(phtotName);
			// The remote URL combines today's formatted date with the new file name, and the local
			// URL points into the image directory.
			incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.cdn.example/wechat/invitation/" + DateUtil.formatToday() + "/" + phtotName);
			incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir() + phtotName);
		}
		// The bean is saved on every call, and the method always returns true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}
	/**
	 * Builds the default page bean, page type 3, with exactly one empty image entry; the rest of
	 * this class only ever reads index 0 of that list.
	 */
	public static IncardPageInfoBean initData(int index) {
		IncardPageInfoBean info = new IncardPageInfoBean();
		info.setPageType(3);
		info.setCurrIndex(index);
		info.setIsEditor(0);
		List<IncardImageBean> imageList = new ArrayList<IncardImageBean>();
		IncardImageBean imageBean = new IncardImageBean();
		imageBean.setImgName("");
		imageBean.setLocalUrl("");
		imageBean.setOssUrl("");
		imageBean.setIsEditor(0);
		imageList.add(imageBean);
		info.setIncardImg(imageList);
		return info;
	}
	/**
	 * Rounds half up when converting. Example: at density 2.0, 10.2 dip gives 20.4 + 0.5, which
	 * truncates to 20.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		Log.i("tag", "dip2px  " + (int) (dipValue * scale + 0.5f));
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * Empties the entry's name and URLs and swaps the delete button back to the add prompt.
	 */
	public void clearImage(int index) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		// Drops the displayed bitmap so the window shows empty.
		imageView.releaseBitmap();
	}

	/**
	 * A single tap on the image opens the same image picker as the add button.
	 */
	class SingleTapPickListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;
		}
	}
}
