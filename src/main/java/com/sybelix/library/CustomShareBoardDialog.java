/*
 * A centered share dialog that shows a cover image together with share buttons. Its size is scaled
 * from a 720×1280 reference layout to the real screen. The constructor only stores data and image
 * options. onCreate inflates the view, sizes the window from the screen metrics and then calls
 * initView, which uses those metrics to size the top and bottom bars. Clicks follow the same flow
 * as the popup board: report a type code, show a ProgressHUD, start a ShareAction and dismiss.
 * onResult from the share SDK reaches OnShareListener.onSuccess.
 */
package com.sybelix.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomShareBoardDialog extends Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {
	/**
	 * Reference design size. Every size is computed as screenPixels × designPixels / reference,
	 * using integer division.
	 */
	private final int normWidth = 720;
	private final int normHeight = 1280;

	private String viewTitle = null;
	// Activity相关
	private Activity mActivity;
	private Context mContext;
	private TextView txtTitle;

	// 0表示没有微信平台
	private int businessType = 0;
	private int percentageW = 8;
	// 分享参数相关
	private String title, content, linkUrl, iconUrl, weiboContent, iconWeiBoUrl, coverUrl;

	// display  options
	private DisplayImageOptions options;
	OnShareListener onShareListener = null;

	public interface OnShareListener {
		void onSuccess();
	
		void onShare(int type);
	}
	
	// umshareApi相关
	UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (onShareListener != null) {
				onShareListener.onSuccess();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	/**
	 * Builds no views. Layout and window sizing wait for onCreate, which the Dialog runs when it
	 * is first shown.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoardDialog(Activity mActivity, Context mContext, String coverUrl, String title, 
								  String content, String linkUrl, String iconUrl, String iconWeiBoUrl, String weiboContent,
			  					  int businessType, OnShareListener onShareListener) {
		super(mContext, R.style.Share_Dialog);
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.onShareListener = onShareListener;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.weiboContent = weiboContent;
		this.iconWeiBoUrl = iconWeiBoUrl;
		this.coverUrl = coverUrl;

		// Image options used to show coverUrl in initView.
		options = DisplayOptionsFactory.buildOptions(0, 0, 0);
	}


	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	/**
	 * Screen width and height in pixels. onCreate fills it before initView reads it.
	 */
	private int[] wh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // mContext must be an Activity, because initWithScreenWidthAndHeight casts it to Activity.
	    inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.custom_board_dialog, null);
	    setContentView(view);
		
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.alpha = 1.0f;
		wh = initWithScreenWidthAndHeight(mContext);
		// Example: on a 1080×1920 screen, the width is 1080*636/720 = 954 and the height is
		// 1920*1028/1280 = 1542.
		int usefulThingW = wh[0] * 636 / normWidth;
		int usefulThingH = wh[1] * 1028 / normHeight;
		lp.width = usefulThingW;
		lp.height = usefulThingH;
		getWindow().setAttributes(lp);

		// The dialog closes through share_dialog_bt_close or a share click, not by tapping
		// outside.
		setCanceledOnTouchOutside(false);
		
		initView(view);
	}

	@SuppressLint("InflateParams")
	private void initView(View view) {
		//分享视图顶部
		LinearLayout top = (LinearLayout) view.findViewById(R.id.share_dialog_top);
		LinearLayout bottom = (LinearLayout) view.findViewById(R.id.share_dialog_bottom);
		// For 1920-pixel height, the top bar gets 1920*144/1280 = 216 pixels and the bottom bar
		// 1920*196/1280 = 294. Both casts require RelativeLayout parents in the layout.
		int topHeight = wh[1] * 144 / normHeight;
		android.widget.RelativeLayout.LayoutParams topLayout = (android.widget.RelativeLayout.LayoutParams) top.getLayoutParams();
		topLayout.height = topHeight;
		top.setLayoutParams(topLayout);
		int bottomHeight = wh[1] * 196 / normHeight;
		android.widget.RelativeLayout.LayoutParams bottomLayout = (android.widget.RelativeLayout.LayoutParams) bottom.getLayoutParams();
		bottomLayout.height = bottomHeight;
		bottom.setLayoutParams(bottomLayout);


		// 分享封面图
		ImageView share = (ImageView) view.findViewById(R.id.share_dialog_cover);

		// Only wechat_firend, sina and the close button get listeners, so onClick's wechat and qq
		// branches run only if other code wires those ids.
		view.findViewById(R.id.wechat_firend).setOnClickListener(this);
		view.findViewById(R.id.sina).setOnClickListener(this);
		view.findViewById(R.id.share_dialog_bt_close).setOnClickListener(this);

		// ImageLoader loads coverUrl asynchronously into the cover view with the options built in
		// the constructor.
		ImageLoader.getInstance().displayImage(coverUrl, share, options);

		setContentView(view);
	}

	/***
	 * 微信朋友分享
	 ****/
	private void WeiXinFriendShare(String title, String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}
		new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(iconImage).share();
	}

	/***
	 * 微信朋友圈分享
	 ****/
	private void WeiXinCircleShare(String title, String content, String url) {
		// Unlike the other share methods, the HUD here is built from mContext. The share itself
		// still uses mActivity.
		Config.dialog = ProgressHUD.show(mContext, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}

		new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(iconImage).share();
	}

	/***
	 * QQ 分享
	 ****/
	private void QQShare(String title, String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}

		new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(iconImage).share();
	}

	/***
	 * QQ空间分享
	 ****/
	@SuppressWarnings("unused")
	private void QZONEShare(String title, String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}
		new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE)

				.setCallback(umShareListener).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(iconImage).share();
	}

	/***
	 * 新浪微博分享
	 ****/
	private void sinaShare(String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		// A null or empty Weibo image URL sends text only. Otherwise the image is attached to the
		// same text.
		if (iconWeiBoUrl == null || "".equals(iconWeiBoUrl)) {
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.withText(content + "(分享自@示例应用)").withTargetUrl(url).share();
		} else {
			UMImage iconImage = new UMImage(mActivity, iconWeiBoUrl);

			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.withText(content + "(分享自@示例应用)").withTargetUrl(url)
					.withMedia(iconImage).share();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Same type codes as the popup board: 0 for wechat_firend, 1 for wechat, 2 for qq and 3
		// for sina.
		if (id == R.id.wechat_firend) {
			if (onShareListener != null) {
				onShareListener.onShare(0);
			}
			WeiXinCircleShare(title, content, linkUrl);
		} else if (id == R.id.wechat) {
			if (onShareListener != null) {
				onShareListener.onShare(1);
			}
			WeiXinFriendShare(title, content, linkUrl);
		} else if (id == R.id.qq) {
			if (onShareListener != null) {
				onShareListener.onShare(2);
			}
			QQShare(title, content, linkUrl);
		} else if (id == R.id.sina) {
			if (onShareListener != null) {
				onShareListener.onShare(3);
			}
			// Replaces the content field with the Weibo text when it is set.
			if (weiboContent != null) {
				content = weiboContent;
			}
			sinaShare(content, linkUrl);
		} else if (id == R.id.share_dialog_bt_close) {
			dismiss();
		}
		// Every click ends by dismissing the dialog.
		dismiss();
	}

	/**
	 * Hands activity results to the share SDK for the stored activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** attention to this below ,must add this **/
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode,
				data);
	}
	
	/**
	 * Reads the full display metrics through the activity's WindowManager and returns
	 * {widthPixels, heightPixels}.
	 */
	private static int[] initWithScreenWidthAndHeight(Context context) {
		int[] wh = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		wh[0] = dm.widthPixels;
		wh[1] = dm.heightPixels;
		return wh;
	}
}
