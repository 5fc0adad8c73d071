/*
 * Builds an editable invitation-card cover page whose single photo sits in a scaled, padded slot
 * inside a skin overlay. onViewCreated computes the slot size and vertical offset from design
 * coordinates, loads the cover_2 overlay, and on page 0 fetches the stored bean via getData. Taps
 * on the photo or the prompt open an image picker handled in onActivityResult, and touches set
 * isEditor. saveData renders the slot container to a JPG when edited, then persists the bean; the
 * bean must be loaded before picking, saving or clearing.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout.LayoutParams;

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
 * Lint's fragment-constructor check is suppressed because the only constructor takes arguments and
 * stores them in fields, not in an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class Cover_Square_Style_1_Fragment extends AbstractBaseFragment {

	private static final String LOGTAG = LogTagUtil.getLogTag(Cover_Square_Style_1_Fragment.class);
	private int pageIndex = 0;
	private Context context = null;
	private TouchImageView imageView;
	private IncardPageInfoBean incardPageInfoBean;

	private LinearLayout cut_lin;
	private ImageView frame_img, delete_pic;
	private RelativeLayout frame_rel;
	private RelativeLayout parent_rel;
	private RelativeLayout.LayoutParams params = null;

	/**
	 * Turns true after a pick or any unconsumed touch on the photo, including a tap's down event.
	 * It turns false in getData and clearImage, and it gates the snapshot in saveData.
	 */
	private boolean isEditor = false;
	private LinearLayout add_pic_layout;
	private GestureDetector mGestureDetector;
	/**
	 * The add-photo click and the tap listener both start the picker with this code, and
	 * onActivityResult acts only on it.
	 */
	private final int REQUESTCODE_PICK = 1000;
	private DisplayImageOptions options;
	private String folderName = "";
	private ImageLoaderListener myImageLoaderListener = null;
	private int[] screenSize;

	public Cover_Square_Style_1_Fragment(Context context, int pageIndex, String folderName, ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		this.pageIndex = pageIndex;
		this.screenSize = ScreenUtil.getScreenSize(context);
		this.options = DisplayOptionsFactory.create(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_make_invitations_cover_square_style1_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context, new SquareStyle1PickTapListener());

		/** 获取组件 **/
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view.findViewById(R.id.cover_ellipse_style1_cut_lin);
		frame_img = (ImageView) view.findViewById(R.id.cover_ellipse_style1_frame_img);
		this.add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
		this.delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		delete_pic.setVisibility(View.INVISIBLE);
		/** 获取组件 **/

		int[] wh = InvCardUtils.fitSizeToScreen(context, screenSize);
		int left_margin = 20;
		int top_margin = 20;
		// The slot size is in design units, scaled by the fitted-to-design ratio and padded by 20
		// px: when wh[0] equals DESIGN_WIDTH, view_w is 548 + 20 = 568, and view_h likewise 732 +
		// 20 = 752.
		int view_w = (int) (548f * wh[0] / InvCardUtils.DESIGN_WIDTH + left_margin);
		int view_h = (int) (732f * wh[1] / InvCardUtils.DESIGN_HEIGHT + top_margin);
		// Reassigned after the sizes used its initial 20: the design offset 176 is scaled by
		// height, then reduced by 10, giving 166 when wh[1] equals DESIGN_HEIGHT.
		top_margin = (int) (176f * wh[1] / InvCardUtils.DESIGN_HEIGHT - 10);

		this.imageView = new TouchImageView(context, view_w, view_h);
		this.imageView.setScaleType(ScaleType.FIT_XY);
		this.imageView.setLayoutParams(new LinearLayout.LayoutParams(view_w, view_h));

		this.imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = mGestureDetector.onTouchEvent(event);
				// Only the single tap up is consumed by the detector. Every other event flags an
				// edit and returns false, so TouchImageView handles the drag or scale itself.
				if (!b) {
					isEditor = true;
				}
				return b;
			}
		});

		this.add_pic_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.GET_CONTENT");
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}
		});
		this.delete_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearImage(0);
			}
		});

		/** 调整组件， 很重要 **/
		cut_lin.removeAllViews();
		// The photo is placed in cut_lin, the container saveData snapshots, so cut_lin gets the
		// padded slot size.
		cut_lin.addView(imageView);
		params = (LayoutParams) cut_lin.getLayoutParams();
		params.height = view_h;
		params.width = view_w;
		cut_lin.setLayoutParams(params);

		// Only frame_rel's top margin is changed here; its width and height remain as the layout
		// sets them.
		params = (LayoutParams) frame_rel.getLayoutParams();
		params.topMargin = top_margin;
		frame_rel.setLayoutParams(params);

		// The overlay and the page root take the full fitted size wh.
		params = (LayoutParams) frame_img.getLayoutParams();
		params.height = wh[1];
		params.width = wh[0];
		frame_img.setLayoutParams(params);

		params = (LayoutParams) parent_rel.getLayoutParams();
		params.height = wh[1];
		params.width = wh[0];
		parent_rel.setLayoutParams(params);
		setSkin();
		// Pages other than 0 keep a null bean until getData is called from elsewhere, and the
		// pick, save and clear paths all read it.
		if (pageIndex == 0) {
			getData();
		}
	}

	private void setSkin() {
		// The overlay file cover_2 is read from the skin folder given to the constructor.
		String path = ImageFileUtil.skinDir + folderName + "/cover_2";
		ImageLoader.getInstance().displayImage("file://" + path, this.frame_img, options, myImageLoaderListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes when the pick is cancelled or the path
		// resolves to null.
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String imgPath = FilePathResolver.getPath(context, uri);
			Log.d("test", "path=" + imgPath);
			if (imgPath != null) {
				this.add_pic_layout.setVisibility(View.INVISIBLE);
				 isEditor = true;
				delete_pic.setVisibility(View.VISIBLE);
				// Storing the picked path as slot 0's local URL is what lets saveData snapshot
				// this page.
				incardPageInfoBean.getIncardImg().get(0).setLocalUrl(imgPath);
				ImageLoader.getInstance().displayImage("file://" + imgPath, this.imageView, options, myImageLoaderListener);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void getData() {
		Logger.log(LOGTAG, "pageIndex=" + pageIndex);
		isEditor = false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		Logger.log(LOGTAG, "incardPageInfoBean=" + incardPageInfoBean.toString());
		// Slot 0 counts as filled when either its local or remote URL is non-empty, which swaps
		// the prompt for the delete button. An empty slot only shows the prompt and leaves delete
		// as it was.
		if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !"".equals(incardPageInfoBean.getIncardImg().get(0)
						.getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !"".equals(incardPageInfoBean.getIncardImg()
						.get(0).getOssUrl()))) {
			this.add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else {
			this.add_pic_layout.setVisibility(View.VISIBLE);
		}
		// A local URL with "storage" in it, such as /storage/emulated/0/a.jpg, is shown from disk.
		// Otherwise, even with a non-empty local URL, the remote URL is shown.
		if(incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1){
			ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), this.imageView, options, myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), this.imageView,options, myImageLoaderListener);
		}

	}

	public boolean saveData() {

		// Without an edit or a local URL, no JPG is written and the bean is saved unchanged.
		if (isEditor) {
			if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
					&& !incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
							.equals("")) {
				/** 保存图片，并返回图片名称 **/
				String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0,pageIndex, 0);
				incardPageInfoBean.setIsEditor(1);
				incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
				incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
				// The new remote URL ends in today's date folder and the snapshot name, and the
				// local URL moves from the picked photo to the snapshot in the image directory.
				incardPageInfoBean.getIncardImg().get(0)
						.setOssUrl("http://img0.cardhost.example/wechat/invitation/"
								+ DateUtil.formatToday() + "/" + imgName);
				incardPageInfoBean.getIncardImg().get(0)
						.setLocalUrl(InvCardUtils.getImageDir() + imgName);
			}
		}

		// Runs whether or not a snapshot was made; the method always returns true.
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
		return true;
	}

	class SquareStyle1PickTapListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			// Consuming the tap keeps it from reaching the TouchImageView.
			return true;
		}
	}

	public int dip2px(Context context, float dpValue) {
		// 调用Resourse的getDisplayMetrics方法
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// DisplayMetrics有个density属性，为屏幕密度，dpi与它的比例为dip与px的比例，为密度比
		float scale = dm.density;

		Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		// Rounds half up before the int cast: 2 dp at density 2.25 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Resets the slot to empty strings and clears isEditor, so nothing is snapshotted on the next
	 * save. It then shows the prompt, hides delete and releases the bitmap.
	 */
	public void clearImage(int index) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(index).setImgName("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		// Writes the index as the edit flag, so the delete button's call with 0 sets it to 0.
		incardPageInfoBean.getIncardImg().get(index).setIsEditor(index);
		incardPageInfoBean.getIncardImg().get(index).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(index).setLocalUrl("");
		this.add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		imageView.releaseBitmap();
	}

	/**
	 * 初始化数据
	 */
	public static IncardPageInfoBean initData(int currIndex) {
		// Creates the default bean: page type 1, the given index, and exactly one empty, unedited
		// image slot. Every slot access in this fragment uses index 0.
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(1);

		// 区域图片
		incardPageInfoBean.setCurrIndex(currIndex);
		List<IncardImageBean> incardImg = new ArrayList<IncardImageBean>();
		IncardImageBean incardImageBean = new IncardImageBean();
		incardImageBean.setImgName("");
		incardImageBean.setLocalUrl("");
		incardImageBean.setOssUrl("");
		incardImg.add(incardImageBean);
		incardImageBean.setIsEditor(0);
		incardPageInfoBean.setIsEditor(0);

		incardPageInfoBean.setIncardImg(incardImg);

		return incardPageInfoBean;
	}
}
