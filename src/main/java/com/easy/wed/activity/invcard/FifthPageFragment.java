/*
 * Lets the user fill and edit two cropped photo slots on the fifth page (page index 4) of an
 * invitation card, laid over a skinned frame image. onCreateView picks per-style slot geometry and
 * a skin resource folder, and onViewCreated builds one TouchImageView per slot, sizes the
 * containers and applies the skin. getData must run before saveData or clearImage, because it
 * loads the page bean that both of them change. Taps open the gallery; onActivityResult shows the
 * chosen picture in the slot named by onclickFlag. saveData renders each edited slot container to
 * a JPEG and records its paths in the bean.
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
 * The constructor takes arguments, so the platform cannot re-create this fragment after process
 * death with a no-argument constructor; the annotation silences that lint check.
 */
@SuppressLint("ValidFragment")
public class FifthPageFragment extends AbstractBaseFragment implements
		View.OnClickListener {
	private Context context = null;
	/**
	 * Card style number chosen by the caller; onCreateView maps it to geometry and a skin folder,
	 * and any value without a case keeps the style-1 values.
	 */
	private int incardstyle = 1;
	/**
	 * Shared by the touch listeners, the add-picture click handler and onActivityResult, so a
	 * gallery result lands in the slot that was last touched or clicked.
	 */
	private int onclickFlag = 0; // 0 第一张图片，1 第二张图片

	private static final String LOGTAG = LogTagUtil.getTag(FifthPageFragment.class);

	private LinearLayout add_pic_layout_1, add_pic_layout_2, cut_lin1, cut_lin2;
	private TouchImageView imageView1; // 剪裁区域1 编辑页面
	private TouchImageView imageView2;; // 剪裁区域2 编辑页面

	private GestureDetector mGestureDetector;
	private IncardPageInfoBean incardPageInfoBean;
	private ImageView  delete_pic_1, delete_pic_2; // 删除剪裁区域的图片
	private RelativeLayout parent_rel1, parent_rel2;
	private RelativeLayout.LayoutParams  params = null;
	private ImageView  frame_img;

	/**
	 * Dirty flags: saveData re-renders a slot only when its flag is true; getData resets both
	 * flags and clearImage resets one.
	 */
	private boolean isEditor_img1 = false;
	private boolean isEditor_img2 = false;
	/**
	 * Design-unit sizes set in onCreateView and scaled to the screen in onViewCreated.
	 */
	private int view_width = 0;// 剪裁框宽度
	private int view_height = 0; // 剪裁框高度
	private int margin_top1 = 0;// 剪裁框1 座顶部边距
	private int margin_top2 = 0;// 剪裁框2 座顶部边距
	private final int REQUESTCODE_PICK = 1000; // 选择图片

	/**
	 * Page position used as the storage key with InvCardUtils when loading and saving this page's
	 * bean.
	 */
	private final int pageIndex = 4;

	private String resPath = "";
	/**
	 * Screen parameters as strings; index 0 is parsed for width scaling and index 1 for height
	 * scaling.
	 */
	private String[] dx;
	private DisplayImageOptions options;

	public FifthPageFragment(Context context, int incardstyle) {
		this.incardstyle = incardstyle;
		this.context = context;
		// Screen parameters and image options are read once here, so both must be ready before
		// onViewCreated parses dx.
		dx = ScreenUtil.getScreenParams(this.context);
		options = DisplayOptionsFactory.create(0, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so a cancelled pick leaves the slot unchanged.
		if (requestCode == REQUESTCODE_PICK && resultCode == -1) {
			String imagePath = FilePathResolver.getPath( // 获取图片路径
					this.context, data.getData());
			// The resolver may return null for the picked Uri; the prefix is added only to a real
			// path, and a null path is skipped below.
			if (imagePath != null)
				imagePath = "file:///" + imagePath;

			Log.d("test", "path=" + imagePath);
			if (imagePath != null) {
				if (onclickFlag == 0) {
					ImageLoader.getInstance().displayImage(imagePath, imageView1, options);
					isEditor_img1 = true;
					delete_pic_1.setVisibility(View.VISIBLE);
					add_pic_layout_1.setVisibility(View.INVISIBLE);
				} else {
					ImageLoader.getInstance().displayImage(imagePath, imageView2, options);
					isEditor_img2 = true;
					delete_pic_2.setVisibility(View.VISIBLE);
					add_pic_layout_2.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Only sets geometry and the skin path before inflating; the style-1 values are assigned first
	 * so that style 1 and unknown styles share them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化参数
		view_width = 363;
		view_height = 247;
		margin_top1 = 106;
		margin_top2 = 13;
		resPath = "skin_style1_res";
		// For example, style 4 gives a 373x253 slot, top margins 76 and 9, and skin folder
		// skin_style3_res.
		switch (this.incardstyle) {
		case 2:
			view_width = 345;
			view_height = 235;
			margin_top1 = 111;
			margin_top2 = 13;
			resPath = "skin_style2_res";
			break;
		case 3:
			view_width = 363;
			view_height = 247;
			margin_top1 = 106;
			margin_top2 = 13;
			resPath = "skin_style1_res";
			break;
		case 4:
			view_width = 373;
			view_height = 253;
			margin_top1 = 76;
			margin_top2 = 9;
			resPath = "skin_style3_res";
			break;
		case 5:
			view_width = 352;
			view_height = 238;
			margin_top1 = 112;
			margin_top2 = 10;
			resPath = "skin_style4_res";
			break;
		case 6:
			view_width = 373;
			view_height = 253;
			margin_top1 = 64;
			margin_top2 = 21;
			resPath = "skin_style5_res";
			break;
		case 7:
			view_width = 373;
			view_height = 253;
			margin_top1 = 99;
			margin_top2 = 21;
			resPath = "skin_style6_res";
			break;
		case 8:
			view_width = 366;
			view_height = 240;
			margin_top1 = 60;
			margin_top2 = 100;
			resPath = "skin_style7_res";
			break;
		}
		return inflater.inflate(R.layout.fragment_make_invitations_fifth_page,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One detector serves both slots; the slot is told apart by onclickFlag, which each touch
		// listener sets before it passes the event on.
		this.mGestureDetector = new GestureDetector(this.context,
				new SingleTapListener()); // 初始化手势监听

		cut_lin1 = (LinearLayout) view
				.findViewById(R.id.fragment_make_invitation_page5_1_cut_lin);
		cut_lin2 = (LinearLayout) view
				.findViewById(R.id.fragment_make_invitation_page5_2_cut_lin);

		add_pic_layout_1 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_1);
		add_pic_layout_2 = (LinearLayout) view
				.findViewById(R.id.make_invitation_add_pic_2);

		parent_rel1 = (RelativeLayout) view.findViewById(R.id.parent_rel1);
		parent_rel2 = (RelativeLayout) view.findViewById(R.id.parent_rel2);
		frame_img = (ImageView) view.findViewById(R.id.frame_img);

		delete_pic_1 = (ImageView) view
				.findViewById(R.id.delete_pic_1);
		delete_pic_2 = (ImageView) view
				.findViewById(R.id.delete_pic_2);

		delete_pic_1.setVisibility(View.INVISIBLE);
		delete_pic_2.setVisibility(View.INVISIBLE);

		add_pic_layout_1.setOnClickListener(this);
		add_pic_layout_2.setOnClickListener(this);

		// The crop box is padded by 10 units in each dimension before scaling; with style 1,
		// 363x247 becomes 373x257 before it is scaled by screen width and height.
		int cutwidth = InvCardUtils.scaleByWidth(view_width + 10, Integer.parseInt(dx[0]));
		int cutheight = InvCardUtils.scaleByHeight(view_height + 10, Integer.parseInt(dx[1]));
		// The top margins are shifted by -5 and -15 units before scaling; with style 8, 60 and 100
		// become 55 and 85.
		int margin_top1_1 = InvCardUtils.scaleByHeight(margin_top1 - 5, Integer.parseInt(dx[1]));
		int margin_top2_1 = InvCardUtils.scaleByHeight(margin_top2 - 15, Integer.parseInt(dx[1]));

		// Each TouchImageView is created at the scaled crop size and fills its container exactly
		// through FIT_XY.
		imageView1 = new TouchImageView(context, cutwidth, cutheight);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(cutwidth, cutheight));
		imageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 0;
				// A single tap is consumed and opens the gallery; any other touch falls through to
				// the view's own handling and marks the slot as edited so that saveData re-renders
				// it.
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				} else
					isEditor_img1 = true;

				return false;
			}
		});

		delete_pic_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				clearImage(0);
			}
		});

		delete_pic_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				clearImage(1);

			}
		});

		// Clears whatever the inflated layout put in the crop container so that it holds only this
		// view, which saveData later renders.
		cut_lin1.removeAllViews();
		cut_lin1.addView(imageView1);

		imageView2 = new TouchImageView(context, cutwidth, cutheight);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(cutwidth, cutheight));
		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onclickFlag = 1;
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				} else
					isEditor_img2 = true;

				return false;
			}
		});
		delete_pic_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				clearImage(0);

			}
		});

		delete_pic_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除
				clearImage(1);
			}
		});

		cut_lin2.removeAllViews();
		cut_lin2.addView(imageView2);

		// The crop containers and the outer parents get the same scaled size; only the parents get
		// the top margin, which places each slot within the frame.
		params = (RelativeLayout.LayoutParams) cut_lin1
				.getLayoutParams();
		params.width = cutwidth;
		params.height = cutheight;
		cut_lin1.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) cut_lin2
				.getLayoutParams();
		params.width = cutwidth;
		params.height = cutheight;
		cut_lin2.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) parent_rel1
				.getLayoutParams();
		params.width = cutwidth;
		params.height = cutheight;
		params.topMargin = margin_top1_1;

		parent_rel1.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) parent_rel2
				.getLayoutParams();
		params.width = cutwidth;
		params.height = cutheight;
		params.topMargin = margin_top2_1;
		parent_rel2.setLayoutParams(params);

		// Runs last because it needs frame_img and the resPath chosen in onCreateView.
		setSkin();

	}

	/**
	 * Sets frame_img's background from the style's skin folder.
	 */
	private void setSkin() {
		SkinUtils.applyViewBackground(context, 2, frame_img,
				"fifthpage_main_bg", "bg", null, null, resPath);
	}

	/**
	 * Must run after onViewCreated, since it writes to the slot views; it also sets
	 * incardPageInfoBean, which saveData and clearImage dereference.
	 */
	public void getData() {
		isEditor_img1 = false;
		isEditor_img2 = false;
		// 读取本页保存的数据
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(
				this.context, pageIndex);
		// A non-empty saved path hides the add-picture prompt and shows the delete button;
		// otherwise the prompt is shown.
		if (incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg().get(0)
						.getMyLocalUrl())) {
			add_pic_layout_1.setVisibility(View.INVISIBLE);
			delete_pic_1.setVisibility(View.VISIBLE);
		} else
			add_pic_layout_1.setVisibility(View.VISIBLE);
		// A path containing "storage" is treated as a bare filesystem path and gets a file scheme
		// prefix; any other value goes to the loader unchanged.
		if (incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl()
						.indexOf("storage") > -1)
			ImageLoader.getInstance().displayImage(
					"file://"
							+ incardPageInfoBean.getIncardImg().get(0)
									.getMyLocalUrl(), imageView1, options); // 设置图片
		else
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(0).getMyLocalUrl(),
					imageView1, options); // 设置图片
		if (incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg().get(1)
						.getMyLocalUrl())) {
			add_pic_layout_2.setVisibility(View.INVISIBLE);
			delete_pic_2.setVisibility(View.VISIBLE);
		} else
			add_pic_layout_2.setVisibility(View.VISIBLE);
		if (incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl() != null
				&& incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl()
						.indexOf("storage") > -1)
			ImageLoader.getInstance().displayImage(
					"file://"
							+ incardPageInfoBean.getIncardImg().get(1)
									.getMyLocalUrl(), imageView2, options); // 设置图片
		else
			ImageLoader.getInstance().displayImage(
					incardPageInfoBean.getIncardImg().get(1).getMyLocalUrl(),
					imageView2, options); // 设置图片
	}

	/**
	 * Renders each dirty slot's container, not just its image view, to a JPEG, then persists the
	 * whole bean, including untouched slots, and returns true.
	 */
	public boolean saveData() {
		if (isEditor_img1) {
			String ImgName = InvCardUtils.saveViewAsJpg(cut_lin1, 0,
					pageIndex, 0);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(0).setImgName(ImgName);
			// Each saved image gets a relative URL under the storage root dir and a local path in
			// InvCardUtils' image folder, both ending in the returned file name.
			incardPageInfoBean.getIncardImg()
					.get(0)
					.setLocalUrl(
							"wechat/invitation/" + StorageUtil.getRootDir() + "/"
									+ ImgName);
			incardPageInfoBean.getIncardImg().get(0)
					.setMyLocalUrl(InvCardUtils.getImageDir() + ImgName);
		}

		if (isEditor_img2) {
			String ImgName = InvCardUtils.saveViewAsJpg(cut_lin2, 0,
					pageIndex, 1);
			incardPageInfoBean.setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setIsEditor(1);
			incardPageInfoBean.getIncardImg().get(1).setImgName(ImgName);
			incardPageInfoBean.getIncardImg()
					.get(1)
					.setLocalUrl(
							"wechat/invitation/" + StorageUtil.getRootDir() + "/"
									+ ImgName);
			incardPageInfoBean.getIncardImg().get(1)
					.setMyLocalUrl(InvCardUtils.getImageDir() + ImgName);
		}
		// 保存数据
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex,incardPageInfoBean);
		return true;
	}

	/**
	 * Clicks on the add-picture prompts choose the target slot, then open the gallery; any other
	 * id keeps the current onclickFlag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.make_invitation_add_pic_1:
			onclickFlag = 0;
			break;
		case R.id.make_invitation_add_pic_2:
			onclickFlag = 1;
			break;
		default:
			break;
		}

		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType("image/*");
		// setAction replaces the GET_CONTENT action given to the constructor, so the intent that
		// is sent is ACTION_PICK with an image MIME type.
		getImage.setAction(Intent.ACTION_PICK);
		startActivityForResult(getImage, REQUESTCODE_PICK);
	}

	/**
	 * Position 0 is the first slot and 1 the second; the slot's stored names and paths are emptied
	 * in the bean, which is persisted only by a later saveData.
	 */
	public void clearImage(int position) {
		incardPageInfoBean.getIncardImg().get(position).setImgName("");
		incardPageInfoBean.getIncardImg().get(position).setLocalUrl("");
		incardPageInfoBean.getIncardImg().get(position).setMyLocalUrl("");
		incardPageInfoBean.getIncardImg().get(position).setIsEditor(position);
		if (incardPageInfoBean.getIncardImg().get(position).getLocalUrl() != null
				&& !"".equals(incardPageInfoBean.getIncardImg()
						.get(position).getLocalUrl())) {
			if (position == 0)
				add_pic_layout_1.setVisibility(View.INVISIBLE);
			else
				add_pic_layout_2.setVisibility(View.INVISIBLE);
		} else {
			if (position == 0)
				add_pic_layout_1.setVisibility(View.VISIBLE);
			else
				add_pic_layout_2.setVisibility(View.VISIBLE);
		}
		// Clears the dirty flag so that saveData won't re-render an empty slot, hides the delete
		// button and frees the view's bitmap.
		if (position == 0) {
			isEditor_img1 = false;
			delete_pic_1.setVisibility(View.INVISIBLE);
			imageView1.releaseBitmap();
		} else {
			isEditor_img2 = false;
			delete_pic_2.setVisibility(View.INVISIBLE);
			imageView2.releaseBitmap();
		}
	}

	// 自定义手势 单击事件 打开图库选择
	class SingleTapListener extends GestureDetector.SimpleOnGestureListener { // 自定义手势的类
		/**
		 * Launches the gallery from a tap on either slot; the result goes to the slot that the
		 * touch listener recorded in onclickFlag.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) { // 出发点击事件
			// 打开图库后返回结果:点击事件 重写
			// onActivityResult
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setType("image/*");
			getImage.setAction(Intent.ACTION_PICK);
			startActivityForResult(getImage, REQUESTCODE_PICK);
			return true;
		}
	}
}
