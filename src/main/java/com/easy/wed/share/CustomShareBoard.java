/*
 * Shows a full-screen popup anchored at the bottom that shares a title, text, link and icon to
 * WeChat, WeChat Moments or QQ through a UMSocialService controller. A constructor stores the
 * share data and inflates the board. The chosen init path then fetches the controller and builds
 * one share-content object per platform, all before any button can be tapped. A platform button
 * calls postShare and closes the board. The hosting activity must forward its onActivityResult
 * here so the handler registered for the request code gets the result.
 */
package com.easy.wed.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.wed.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import unnamed.asa;
import unnamed.asj;
import unnamed.aug;
import unnamed.auh;
import unnamed.auu;

/**
 * Popup board for sharing to WeChat, WeChat Moments and QQ.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
	/**
	 * Assigned only by initPlatform or initWeiXinPlatform during construction; the share, click
	 * and result methods all dereference it, so those init calls must stay in the constructors.
	 */
	private UMSocialService mController;
	private String title;
	private String content;
	private String linkUrl;
	/**
	 * Key passed to asj.a; both init paths use this same value to obtain the controller.
	 */
	final String DESCRIPTOR = "com.umeng.share";

	private Activity mActivity;
	private TextView txtTitle;
	/**
	 * When null, the header text is set to an empty string instead.
	 */
	private String viewTitle = null;
	
	/**
	 * Stays null with the five-argument constructor, which makes every share content fall back to
	 * the bundled drawable icon.
	 */
	private String iconUrl;
	
	public CustomShareBoard(Activity activity, String viewTitle, String title, String content, String linkUrl) {
		super(activity);
		this.mActivity = activity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.viewTitle = viewTitle;
		initView(activity);

	}
	
	public CustomShareBoard(Activity activity, String viewTitle, String title, String content, String linkUrl,String iconUrl) {
		super(activity);
		this.mActivity = activity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.viewTitle = viewTitle;
		initView(activity);

	}
	
	/**
	 * Goes through the WeChat-only setup: the Moments button gets no click listener and only
	 * WeChat content is configured; weixinOnly additionally hides the QQ button.
	 */
	public CustomShareBoard(Activity activity, String viewTitle, String title, String content, String linkUrl,String iconUrl,boolean weixinOnly) {
		super(activity);
		this.mActivity = activity;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.iconUrl = iconUrl;
		this.viewTitle = viewTitle;
		initView(activity,weixinOnly);

	}

	/**
	 * Wires all four buttons to onClick and sizes the popup to the full screen. Platform setup
	 * comes last, so mController is null until initPlatform runs.
	 */
	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
		txtTitle=(TextView) rootView.findViewById(R.id.share_text);
		if (viewTitle!=null) {
			txtTitle.setText(viewTitle);
		}else {
			txtTitle.setText("");
		}
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_firend).setOnClickListener(this);
		rootView.findViewById(R.id.cancel_tv).setOnClickListener(this);
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background together with setFocusable(true) lets the popup close on an
		// outside touch or the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		initPlatform();
	}
	
	/**
	 * Differs from the other variant by not wiring the Moments button and by configuring only
	 * WeChat content.
	 */
	private void initView(Context context,boolean weixinOnly) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
		txtTitle=(TextView) rootView.findViewById(R.id.share_text);
		if (viewTitle!=null) {
			txtTitle.setText(viewTitle);
		}else {
			txtTitle.setText("");
		}
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		if (weixinOnly) {
			rootView.findViewById(R.id.qq).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.cancel_tv).setOnClickListener(this);
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		initWeiXinPlatform();
	}

	/**
	 * Gravity.BOTTOM with zero offsets anchors the board to the bottom of the window that holds
	 * the given view.
	 */
	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	// 初始化所有分享平台信息
	private void initPlatform() {
		// Must precede the content builders, because each of them calls setShareMedia on this
		// controller.
		mController = asj.a(DESCRIPTOR);
		initWeiXinAndQQ();
	}

	private void initWeiXinPlatform(){
		mController = asj.a(DESCRIPTOR);
		initWeiXin();
	}
	private void initWeiXin() {
		// 添加微信平台
		auu wxHandler = new auu(mActivity,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.i();
		WeiXinFriendShare(title, content, linkUrl);
	}

	private void initWeiXinAndQQ() {
		// 添加微信平台
		auu wxHandler = new auu(mActivity,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.i();
		// 添加微信朋友圈
		auu wxCircleHandler = new auu(mActivity,
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// This d(true) call is the only difference between this handler and the plain WeChat one;
		// both use the same credentials.
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		// 添加QQ平台
		aug qqHandler = new aug(mActivity,"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqHandler.i();

		// 设置分享内容
		WeiXinFriendShare(title, content, linkUrl);

		// Each platform gets its own content object, registered in turn for WeChat, Moments and
		// QQ.
		WeiXinCircleShare(title, content, linkUrl);

		QQShare(title, content, linkUrl);
	}

	private void WeiXinFriendShare(String title,String text,String targeUrl){
		String weixin_title = title;                 //微信title
        String weixin_description = text;        //微信描述
        String targetUrl = targeUrl;       //分享链接
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.d(weixin_description);
        weixinContent.a(weixin_title);
        weixinContent.b(targetUrl);
        // With iconUrl null the image comes from the bundled drawable; otherwise UMImage is built
        // from the URL string.
        if (iconUrl==null) {
        	weixinContent.a(new UMImage(mActivity,R.drawable.shared_easywed_icon));
		}else {
			weixinContent.a(new UMImage(mActivity,iconUrl));
		}
        mController.setShareMedia(weixinContent);
        mController.getConfig().p();
	}
	private void WeiXinCircleShare(String title,String text,String targeUrl){
		String circle_title =  title;                 //微信title
        String circle_description = text;        //微信描述
        String targetUrl = targeUrl;        //分享链接
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.d(circle_description);
//设置朋友圈title
        circleMedia.a(circle_title);
        if (iconUrl==null) {
        	circleMedia.a(new UMImage(mActivity,R.drawable.shared_easywed_icon));
		}else {
			circleMedia.a(new UMImage(mActivity,iconUrl));
		}
        circleMedia.b(targetUrl);
        mController.setShareMedia(circleMedia);

	}
	private void QQShare(String title,String text,String targeUrl) {
		String qq_title = title;    //QQtitle
        String qq_description = text;    //QQ描述
        String targetUrl = targeUrl;    //分享链接
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.d(qq_description);
        qqShareContent.a(qq_title);
        if (iconUrl==null) {
        	qqShareContent.a(new UMImage(mActivity,R.drawable.shared_easywed_icon));
		}else {
			qqShareContent.a(new UMImage(mActivity,iconUrl));
		}
        qqShareContent.b(targetUrl);
        mController.setShareMedia(qqShareContent);
        mController.getConfig().p();
	}

	/**
	 * Builds QZone content with the same icon fallback as the other platforms.
	 */
	private void QZONEShare(String title,String text,String targeUrl) {
		String qZoneQQTitle = title;          //QQZoneTitle
        String qZoneQQDescription = text;  //QQZone描述
        String qZoneTitleUrl = targeUrl; //QQZone分享链接
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.d(qZoneQQDescription);
        qzone.b(qZoneTitleUrl);
        qzone.a(qZoneQQTitle);
        if (iconUrl==null) {
        	qzone.a(new UMImage(mActivity,R.drawable.shared_easywed_icon));
		}else {
			qzone.a(new UMImage(mActivity,iconUrl));
		}
        mController.setShareMedia(qzone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The id named wechat_firend maps to WEIXIN_CIRCLE (Moments), not to the single-chat
			// WEIXIN target.
			case R.id.wechat_firend:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.wechat:
				performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.qq:
				performShare(SHARE_MEDIA.QQ);
				break;
			default:
				break;
		}
		// Runs for every click, including cancel and unlisted ids, so the board closes as soon as
		// postShare has been started.
		dismiss();
	}

	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					asa entity) {
				String showText = platform.toString();
				// Only code 200 counts as success; every other code gets the failure suffix.
				if (eCode == 200) {
					showText += "平台分享成功";
				} else {
					showText += "平台分享失败";
				}
				// Repeats the dismiss already done in onClick; PopupWindow.dismiss does nothing
				// when the popup is no longer showing.
				CustomShareBoard.this.dismiss();
			}
		});
	}

	/**
	 * 需要在使用该分享面板的Activity的onActivityResult中调用
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looks up the handler for this request code; a null result means no handler matches, and
		// the call is ignored.
		auh ssoHandler = mController.getConfig()
				.a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
