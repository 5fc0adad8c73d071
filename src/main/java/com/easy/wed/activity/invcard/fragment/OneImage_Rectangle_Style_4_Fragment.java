/*
 * Places one photo chosen from the device in a rectangular box beneath a decorative frame on an
 * invitation card page. The constructor stores the context, screen size and loader settings.
 * onViewCreated derives the photo box, frame and page sizes from the fitted card size, hooks up
 * the pick and delete actions, and loads the frame skin; only for page 0 does it also load saved
 * data. A pick writes its path into the shared page bean, and touches or picks set isEditor.
 * saveData turns the photo box into a JPG only after an edit, then persists the bean; clearImage
 * blanks the bean's image item.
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
import android.widget.RelativeLayout.LayoutParams;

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
 * The fragment has only an argument constructor, so the lint rule requiring re-creatable fragments
 * is suppressed.
 */
@SuppressLint("ValidFragment")
public class OneImage_Rectangle_Style_4_Fragment extends AbstractBaseFragment {
	private static final String LOGTAG = LogTagUtil
			.getTag(OneImage_Rectangle_Style_4_Fragment.class);
	private int pageIndex = 0;
	private Context context = null;
	private LinearLayout cut_lin, add_pic_layout;
	/**
	 * Holds each view's layout params in turn during onViewCreated; every such view must be a
	 * child of a RelativeLayout for the cast to succeed.
	 */
	private RelativeLayout.LayoutParams params = null;
	private ImageView frame_img;
	private RelativeLayout parent_rel, frame_rel;
	private GestureDetector mGestureDetector;
	private TouchImageView imageView;
	private ImageView delete_pic;// 删除按钮
	/**
	 * Becomes true on unconsumed touches or a successful pick and false in getData and clearImage;
	 * it decides whether saveData renders a new JPG.
	 */
	private boolean isEditor = false;
	private final int REQUESTCODE_PICK = 1000;
	/**
	 * Assigned only in getData; pick results, saveData and clearImage all touch its first image
	 * item, so getData must come first.
	 */
	private IncardPageInfoBean incardPageInfoBean;
	private String folderName = "";
	private DisplayImageOptions options;
	private int[] screenSize;
	private ImageLoaderListener myImageLoaderListener = null;

	public OneImage_Rectangle_Style_4_Fragment(Context context, int pagerIndex,
			String folderName, ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		pageIndex = pagerIndex;
		screenSize = ScreenUtil.getScreenSize(context);
		options = DisplayOptionsFactory.create(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_make_invitations_oneimage_rectangle_style_4_page,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGestureDetector = new GestureDetector(context,
				new SingleTapPickListener());
		parent_rel = (RelativeLayout) view.findViewById(R.id.parent_rel);
		frame_rel = (RelativeLayout) view.findViewById(R.id.frame_rel);
		cut_lin = (LinearLayout) view
				.findViewById(R.id.oneimage_rectangle_cut_lin);
		frame_img = (ImageView) view
				.findViewById(R.id.oneimage_rectangle_frame_img);
		add_pic_layout = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic);
		delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
		delete_pic.setVisibility(View.INVISIBLE);
		int pwidth = 516;
		int pheight = 716;
		int heightTop = 92;
		// design sizes refer to a 720x1134 card
		int[] finSize = InvCardUtils.fitSizeToScreen(context, screenSize);
		// The design sizes are multiplied by the fitted card size, divided by the design size, and
		// 20 px is added: if finSize[0] equalled DESIGN_WIDTH, imgWidth would be 516 + 20 = 536.
		// The frame's top margin scales likewise, minus 10 px.
		int imgWidth = (int) (finSize[0] * pwidth / InvCardUtils.DESIGN_WIDTH + 20);
		int imgHeight = (int) (finSize[1] * pheight / InvCardUtils.DESIGN_HEIGHT + 20);
		heightTop = (int) ((heightTop * finSize[1]) / InvCardUtils.DESIGN_HEIGHT - 10);
		imageView = new TouchImageView(context, imgWidth, imgHeight);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,
				imgHeight));
		// When the detector consumes the event (a tap, which opens the picker), the event counts
		// as handled; otherwise the page is flagged as edited and false lets TouchImageView
		// process the touch itself.
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean processed = true;
				if (mGestureDetector.onTouchEvent(event)) {
				} else {
					isEditor = true;
					processed = false;
				}
				return processed;
			}
		});
		add_pic_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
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
		// The photo view is cut_lin's only child, sized to the photo box; this layout is what
		// saveData captures as a JPG.
		cut_lin.removeAllViews();
		cut_lin.addView(imageView);
		params = (LayoutParams) cut_lin.getLayoutParams();
		params.height = imgHeight;
		params.width = imgWidth;
		cut_lin.setLayoutParams(params);
		params = (LayoutParams) frame_rel.getLayoutParams();
		params.topMargin = heightTop;
		frame_rel.setLayoutParams(params);
		params = (LayoutParams) frame_img.getLayoutParams();
		params.height = finSize[1];
		params.width = finSize[0];
		frame_img.setLayoutParams(params);
		params = (LayoutParams) parent_rel.getLayoutParams();
		params.height = finSize[1];
		params.width = finSize[0];
		parent_rel.setLayoutParams(params);

		// Page data is fetched here only for page 0, while the skin loads for every page; other
		// pages depend on an outside getData call.
		setSkin();
		if (pageIndex == 0) {
			getData();
		}
	}

	/**
	 * The frame overlay comes from file pic_4 inside the skin folder; the number selects this
	 * style's skin.
	 */
	private void setSkin() {
		String path = ImageFileUtil.skinDir + folderName + "/pic" + "_"
				+ 4;
		ImageLoader.getInstance().displayImage("file://" + path, frame_img,
				options, myImageLoaderListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null resolved path leaves the page unchanged.
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			String path = FilePathResolver.getPath(context, data.getData());
			Log.d("test", "path=" + path);
			if (path != null) {
				add_pic_layout.setVisibility(View.INVISIBLE);
				isEditor = true;
				delete_pic.setVisibility(View.VISIBLE);
				// At this point only the local path is updated; saveData later sets the image name
				// and remote URL.
				incardPageInfoBean.getIncardImg().get(0).setLocalUrl(path);
				ImageLoader.getInstance().displayImage("file://" + path,
						imageView, options, myImageLoaderListener);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void getData() {
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);
		isEditor = false;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,
				pageIndex);
		// A non-empty local or remote URL means a photo exists, so add is hidden and delete is
		// shown. Otherwise add appears and delete is left as it was.
		if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null && !""
				.equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl()))
				|| (incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null && !""
						.equals(incardPageInfoBean.getIncardImg().get(0)
								.getOssUrl()))) {
			add_pic_layout.setVisibility(View.INVISIBLE);
			delete_pic.setVisibility(View.VISIBLE);
		} else
			add_pic_layout.setVisibility(View.VISIBLE);
		// Local paths containing "storage" are shown as files; any other case passes the remote
		// URL straight to the loader, including an empty one.
		if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.indexOf("storage") > -1) {
			ImageLoader.getInstance().displayImage(
					"file://"
							+ incardPageInfoBean.getIncardImg().get(0)
									.getLocalUrl(), imageView, options,
					myImageLoaderListener);
		} else {
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(0).getOssUrl(),
					imageView, options, myImageLoaderListener);
		}
	}

	/**
	 * After an edit with a local path, the photo box is captured as a JPG and item 0 is pointed at
	 * it. The page and item edit flags become 1 and the image name is set. The remote URL combines
	 * a fixed base, today's date and the file name, and the local URL is the image directory plus
	 * the file name. Persisting always happens and the result is always true, so saving after
	 * clearImage keeps the cleared item.
	 */
	public boolean saveData() {
		if (isEditor && incardPageInfoBean.getIncardImg().get(0)
				.getLocalUrl() != null
				&& !incardPageInfoBean.getIncardImg().get(0).getLocalUrl()
						.equals("")) {
			String fileName = InvCardUtils.saveViewAsJpg(cut_lin, 0,
					pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(fileName);
			incardPageInfoBean
					.getIncardImg()
					.get(0)
					.setOssUrl(
							"http://img0.invitecards.example/wechat/invitation/"
									+ DateUtil.formatToday() + "/" + fileName);
			incardPageInfoBean.getIncardImg().get(0)
					.setLocalUrl(InvCardUtils.getImageDir() + fileName);
		}

		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,
				incardPageInfoBean);
		return true;
	}

	/**
	 * Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 is 4.5, plus 0.5, giving
	 * 5 px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("tag", "dip2px  " + (int) (dpValue * scale + 0.5f));
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Blanks the item's name and URLs and stores itemIndex as its edit flag, 0 when called from
	 * the delete button. Resetting isEditor means the following save keeps the empty item and
	 * renders nothing.
	 */
	public void clearImage(int itemIndex) {
		isEditor = false;
		incardPageInfoBean.getIncardImg().get(itemIndex).setImgName("");
		incardPageInfoBean.getIncardImg().get(itemIndex).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(itemIndex).setIsEditor(itemIndex);
		incardPageInfoBean.getIncardImg().get(itemIndex).setOssUrl("");
		incardPageInfoBean.getIncardImg().get(itemIndex).setLocalUrl("");
		add_pic_layout.setVisibility(View.VISIBLE);
		delete_pic.setVisibility(View.INVISIBLE);
		imageView.releaseBitmap();
	}

	/**
	 * The true return marks the tap as consumed by the detector, so the touch listener reports
	 * that event as handled.
	 */
	class SingleTapPickListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, REQUESTCODE_PICK);
			return true;
		}
	}

	/**
	 * Creates the starting bean for a page: page type 3, edit flag 0, and a single image item with
	 * empty strings, the item every index-0 access above expects.
	 */
	public static IncardPageInfoBean initData(int pageIndex) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(3);
		incardPageInfoBean.setCurrIndex(pageIndex);
		incardPageInfoBean.setIsEditor(0);
		List<IncardImageBean> incardImageBeans = new ArrayList<IncardImageBean>();
		IncardImageBean incardImageBean;
		incardImageBean = new IncardImageBean();
		incardImageBean.setImgName("");
		incardImageBean.setLocalUrl("");
		incardImageBean.setOssUrl("");
		incardImageBean.setIsEditor(0);
		incardImageBeans.add(incardImageBean);
		incardPageInfoBean.setIncardImg(incardImageBeans);
		return incardPageInfoBean;
	}

}
