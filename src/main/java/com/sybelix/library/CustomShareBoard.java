/*
 * A share board shown as a full-window popup with one button per share target. A constructor
 * stores the share texts and links, and then one of three initView overloads inflates the layout,
 * wires the buttons and hides some of them. A button click first reports a numeric type code to
 * OnShareListener. It then shows a ProgressHUD, starts a ShareAction on the matching SHARE_MEDIA
 * platform and dismisses the popup. The SDK reports a finished share through umShareListener, and
 * only onResult is passed on to the caller. The host activity has to forward its activity results
 * to onActivityResult so that the SDK can complete.
 */
package com.sybelix.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CustomShareBoard extends PopupWindow implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Text for the header TextView. Every initView overload reads this field, so each constructor
	 * assigns it before calling initView.
	 */
	private String viewTitle = null;
	// Activity相关
	private Activity mActivity;

	// 分享对话框窗口相关
	private TextView txtTitle;
	
	// 0表示没有微信平台
	private  int businessType = 0;
	// 分享参数相关
	private String title, content, linkUrl, iconUrl,weiboContent,
	iconWeiBoUrl;

	/**
	 * Optional caller callback. The constructors that take no listener leave it null, and every
	 * use checks for null first.
	 */
	OnShareListener onShareListener = null;

	public interface OnShareListener {
		void onSuccess();

		/**
		 * Type codes sent from onClick: 0 for wechat_firend, 1 for wechat, 2 for qq and 3 for
		 * sina.
		 */
		void onShare(int type);
	}
	// umshareApi相关
	UMShareListener umShareListener = new UMShareListener() {

		// Only a reported result reaches the caller. Errors and cancels are dropped without
		// notice.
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
	 * Full constructor. All share fields come from the caller, and the layout keeps every button
	 * visible.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity,OnShareListener
			onShareListener, String viewTitle, String title,String content, 
			String linkUrl, String iconUrl,String iconWeiBoUrl,String weiboContent) {
		super(mActivity);
		this.mActivity = mActivity;
		this.onShareListener = onShareListener;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.weiboContent = weiboContent;
		this.iconWeiBoUrl = iconWeiBoUrl;
		this.viewTitle = viewTitle;
		initView(mActivity);
	}

	/**
	 * Same as the full constructor, but businessType is only passed to initView(Context,int) to
	 * choose which buttons to hide.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity,OnShareListener
			onShareListener, String viewTitle, String title,String content, 
			String linkUrl, String iconUrl,String iconWeiBoUrl,String weiboContent,int businessType) {
		super(mActivity);
		this.mActivity = mActivity;
		this.onShareListener = onShareListener;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.weiboContent = weiboContent;
		this.iconWeiBoUrl = iconWeiBoUrl;
		this.viewTitle = viewTitle;
		initView(mActivity,businessType);
	}

	/**
	 * Without iconUrl, the WeChat and QQ shares fall back to the bundled drawable, and the Weibo
	 * share is text-only because iconWeiBoUrl is null.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity, String viewTitle,String title,
							String content, String linkUrl) {
		super(mActivity);
		this.mActivity = mActivity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.viewTitle = viewTitle;
		initView(mActivity);
	}

	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity, String viewTitle,String title,
			String content, String linkUrl, String iconUrl) {
		super(mActivity);
		this.mActivity = mActivity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.viewTitle = viewTitle;
		initView(mActivity);
	}

	/**
	 * Sets the Weibo image and text but not iconUrl, so WeChat and QQ shares use the bundled icon.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity, String viewTitle,String title,
			String content, String linkUrl, String iconWeiBoUrl, String weiboContent) {
		super(mActivity);
		this.mActivity = mActivity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.viewTitle = viewTitle;
		this.iconWeiBoUrl = iconWeiBoUrl;
		this.weiboContent = weiboContent;
		initView(mActivity);
	}
	
	/**
	 * Passing true for weiXinOrQQ hides the qq button and keeps the other targets.
	 */
	@SuppressLint("InflateParams")
	public CustomShareBoard(Activity mActivity, String viewTitle,String title,
			String content, String linkUrl, String iconUrl,boolean weiXinOrQQ) {
		super(mActivity);
		this.mActivity = mActivity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.viewTitle = viewTitle;
		initView(mActivity,weiXinOrQQ);
	}

	/**
	 * Base layout setup. The popup fills the window because both width and height are
	 * MATCH_PARENT.
	 */
	@SuppressLint("InflateParams")
	private void initView(Context context) {
		View share_view= LayoutInflater.from(context).inflate(
				R.layout.custom_board, null);
		txtTitle = (TextView) share_view.findViewById(R.id.share_text);
		txtTitle.setText(viewTitle);
		share_view.findViewById(R.id.wechat).setOnClickListener(this);
		share_view.findViewById(R.id.qq).setOnClickListener(this);
		share_view.findViewById(R.id.wechat_firend).setOnClickListener(
				this);
		share_view.findViewById(R.id.sina).setOnClickListener(this);
		share_view.findViewById(R.id.cancel_tv).setOnClickListener(this);
		setContentView(share_view);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽度
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的高度
		setFocusable(true);// 获取焦点
		// Gives the popup a non-null empty background; the focusable and touchable flags follow
		// it.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}
	/**
	 * All five buttons get listeners here, and qq is hidden when weiXinOrQQ is true.
	 */
	@SuppressLint("InflateParams")
	private void initView(Context context,boolean weiXinOrQQ) {
		View share_view= LayoutInflater.from(context).inflate(
				R.layout.custom_board, null);
		txtTitle = (TextView) share_view.findViewById(R.id.share_text);
		txtTitle.setText(viewTitle);
		share_view.findViewById(R.id.wechat).setOnClickListener(this);
		share_view.findViewById(R.id.qq).setOnClickListener(this);
		share_view.findViewById(R.id.wechat_firend).setOnClickListener(
				this);
		share_view.findViewById(R.id.sina).setOnClickListener(this);
		if(weiXinOrQQ) {
			share_view.findViewById(R.id.qq).setVisibility(View.GONE);
		}
		share_view.findViewById(R.id.cancel_tv).setOnClickListener(this);
		setContentView(share_view);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽度
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的高度
		setFocusable(true);// 获取焦点
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}
	@SuppressLint("InflateParams")
	private void initView(Context context,int businessType) {
		View share_view= LayoutInflater.from(context).inflate(
				R.layout.custom_board, null);
		txtTitle = (TextView) share_view.findViewById(R.id.share_text);
		txtTitle.setText(viewTitle);
		share_view.findViewById(R.id.wechat).setOnClickListener(this);
		share_view.findViewById(R.id.qq).setOnClickListener(this);
		share_view.findViewById(R.id.wechat_firend).setOnClickListener(
				this);
		share_view.findViewById(R.id.sina).setOnClickListener(this);
		share_view.findViewById(R.id.cancel_tv).setOnClickListener(this);
		// A businessType of 0 hides wechat and qq and leaves wechat_firend and sina. Any other
		// value, for example 1, keeps all four targets visible.
		if(businessType == 0){
			share_view.findViewById(R.id.wechat).setVisibility(View.GONE);
			share_view.findViewById(R.id.qq).setVisibility(View.GONE);

		}
		
		
		setContentView(share_view);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的宽度
		setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗口的高度
		setFocusable(true);// 获取焦点
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	// 显示分享窗口
	public void show(View parentView) {
		// With MATCH_PARENT width and height, anchoring at BOTTOM with zero offsets places the
		// board over the whole window of parentView.
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

	}

	/***
	 * 微信朋友分享
	 ****/
	private void WeiXinFriendShare(String title, String content, String url) {
		// The HUD is stored in the SDK's static Config.dialog field. The board is passed as the
		// cancel listener, and its onCancel does nothing.
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		// Only a null iconUrl falls back to the bundled drawable. Any other value is handed to
		// UMImage as a URL.
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}
		// The call is asynchronous, and the outcome arrives later through umShareListener.
		new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener).withTitle(title).withText(content)
				.withTargetUrl(url).withMedia(iconImage).share();
	}

	/***
	 * 微信朋友圈分享
	 ****/
	private void WeiXinCircleShare(String title, String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}

		// Same payload as the chat share, sent to the WEIXIN_CIRCLE timeline target.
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
	private void QZONEShare(String title, String content, String url) {
		Config.dialog = ProgressHUD.show(mActivity, "分享中......", true, true,
				this);
		UMImage iconImage = null;
		if (iconUrl == null) {
			iconImage = new UMImage(mActivity, R.drawable.shared_easywed_icon);
		} else {
			iconImage = new UMImage(mActivity, iconUrl);
		}
		// QZONE share with the same icon fallback. onClick has no branch that calls it.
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
		// A null or empty Weibo image gives a text-only post. Both paths add the same fixed suffix
		// to the text.
		if(iconWeiBoUrl == null || "".equals(iconWeiBoUrl)){
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
			.setCallback(umShareListener).withText(content + "(分享自@示例应用)")
			.withTargetUrl(url).share();
		}else{
			UMImage iconImage = new UMImage(mActivity, iconWeiBoUrl);

			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
			.setCallback(umShareListener).withText(content + "(分享自@示例应用)")
			.withTargetUrl(url)
			.withMedia(iconImage)
			.share();
		}
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener is notified before the share starts, so onShare fires even if the share
		// later fails or is cancelled.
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
			// Overwrites the content field itself, so the board keeps the Weibo text for any later
			// share from this instance.
			if (weiboContent != null) {
				content = weiboContent;
			}
			sinaShare(content, linkUrl);
		} else if (id == R.id.cancel_tv) {
			// 取消只关闭窗口
		}
		// Runs after every branch, including cancel and unknown ids, so any click closes the
		// board.
		dismiss();
	}

	/**
	 * Forwards activity results to the UMShareAPI instance of the stored activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** attention to this below ,must add this**/
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode,
				data);
	}
}
