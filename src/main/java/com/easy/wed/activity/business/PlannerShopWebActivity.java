/*
 * Displays a planner shop web page with two overlapping toolbars that cross-fade as the page
 * scrolls, plus a bottom bar for chat, phone calls and upvotes. initData reads the url, title and
 * shopperUid extras, registers a JavaScript bridge named "Share" and loads the page. The page
 * calls back through the bridge with its article id and share data. The id drives the favourite
 * status requests, whose results reach the collect buttons through handler and isCollect; the
 * share data waits in shareDataBean until a share button is pressed. Links opened by the page go
 * through shouldOverrideUrl, which logs analytics for some link types and hands them to
 * SchemeRouter.
 */
package com.easy.wed.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.CollectIsCollectionBean;
import com.easy.wed.activity.bean.DetailVoteBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.activity.diary.DiaryDetailActivity;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.activity.wedinstitution.AllAnswerWebActivity;
import com.easy.wed.activity.wedinstitution.AllPlannerOpusListWebActivity;
import com.easy.wed.activity.wedinstitution.AnswerDetailsWebActivity;
import com.easy.wed.activity.wedinstitution.AppointShopActivity;
import com.easy.wed.activity.wedinstitution.PersinalAuthWebActivity;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.ObservableWebView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.sybelix.library.CustomShareBoard;
import com.sybelix.library.ShareDataBean;
import com.sybelix.library.ShareDataJs;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WxImManager;
import unnamed.CollectToast;
import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.LoginManager;
import unnamed.CallHelper;
import unnamed.SchemeRouter;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 策划商家店铺页面
 */
public class PlannerShopWebActivity extends AbstractSwipeBackWebBaseActivity {

	private final static String LOGTAG = LogTagUtil
			.makeTag(PlannerShopWebActivity.class);

	/**
	 * First toolbar button set, using the rounded drawables. These start fully opaque and fade out
	 * as the page scrolls down.
	 */
	private TextView btnBack = null;
	private TextView btnShare = null;
	private TextView btncollect = null;

	/**
	 * Second toolbar button set. These start transparent and fade in with the same alpha the first
	 * set loses, so together the two sets always add up to 255.
	 */
	private TextView btnBack1 = null;
	private TextView btnShare1 = null;
	private TextView btncollect1 = null;
	private TextView title = null;
	/**
	 * Only top2's background alpha follows the scroll; top1 is looked up but never changed
	 * afterwards.
	 */
	private RelativeLayout top1, top2;
	/**
	 * Set in initData to a fixed diary info address; onIntent uses it as the default target url.
	 */
	private String detailUrl = null;
	// 接收跳转页面shopperUid
	private String shopperUid = null;
	/**
	 * Stays null until the page calls GetShareAppMessage. While it is null, or while any required
	 * field is missing, the share buttons do nothing.
	 */
	private ShareDataBean shareDataBean = null;

	/**
	 * msg_lin holds the layout whose id ends in lin_tel and tel_lin holds the one ending in
	 * lin_online. Clicks are matched on view ids in onUIButtonClick, not on these fields.
	 */
	private LinearLayout msg_lin, bottom_lin, tel_lin, zan_lin;
	/**
	 * detailsId comes from the page through GetArticleIdMessage; while it is null or empty,
	 * collect clicks send nothing. uid is the empty string when no user is logged in.
	 */
	private String detailsId, uid;
	/**
	 * Holds 1 when the item is favourited. Any other value is treated as not favourited.
	 * handleCollectionResult flips it between 1 and 0.
	 */
	private int isCollect;
	/**
	 * Cached login state, refreshed in initData and again in onActivityResult after returning from
	 * the login screen.
	 */
	private boolean isLogin;
	/**
	 * Last alpha computed by onScroll, in the range 0 to 255. handleCollectionResult reuses it so
	 * that swapped button backgrounds keep their faded look.
	 */
	private int alpha;

	/**
	 * Repaints both collect buttons: what 1 paints them red (favourited), what 0 paints them
	 * black. setCollectBackGround posts to this handler, and the handler is created with the
	 * activity, so the repaint runs on the main thread.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				btncollect.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
				btncollect1.setBackgroundResource(R.drawable.collect_btn_collectred);
				break;
			case 0:
				btncollect.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
				btncollect1.setBackgroundResource(R.drawable.collect_btn_collectblack);
				break;
			}
		}

	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_planner_shop_web);
	}

	/**
	 * Binds the views and routes every click to this activity, which hands them on to
	 * onUIButtonClick. It also sets the scroll-top look.
	 */
	@Override
	protected void initView() {

		btnBack = (TextView) findViewById(R.id.navigation_layout_collect_btn_back);
		btnShare = (TextView) findViewById(R.id.navigation_layout_collect_btn_share);
		btncollect = (TextView) findViewById(R.id.navigation_layout_collect_btn_collect);

		btnBack1 = (TextView) findViewById(R.id.navigation_layout_collect_btn_back_1);
		btnShare1 = (TextView) findViewById(R.id.navigation_layout_collect_btn_share_1);
		btncollect1 = (TextView) findViewById(R.id.navigation_layout_collect_btn_collect_1);
		title = (TextView) findViewById(R.id.navigation_layout_collect_btn_title);

		zan_img = (ImageView) findViewById(R.id.navigation_bottom_connection_layout_img);
		zan_tv = (TextView) findViewById(R.id.navigation_bottom_connection_layout_num);
		zan_lin = (LinearLayout) findViewById(R.id.navigation_bottom_connection_layout_lin_zan);
		tel_lin = (LinearLayout) findViewById(R.id.navigation_bottom_connection_layout_lin_online);
		msg_lin = (LinearLayout) findViewById(R.id.navigation_bottom_connection_layout_lin_tel);
		bottom_lin = (LinearLayout) findViewById(R.id.shpoer_detail_bottom);

		zan_lin.setOnClickListener(this);
		tel_lin.setOnClickListener(this);
		msg_lin.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btncollect.setOnClickListener(this);

		btnBack1.setOnClickListener(this);
		btnShare1.setOnClickListener(this);
		btncollect1.setOnClickListener(this);

		Logger.log("info", "open class: " + this.getClass().getName());

		top1 = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_1);
		top2 = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_2);

		// This starting state is exactly what onScroll produces at t = 0: the first set is opaque,
		// while the second set, top2 and the title are invisible.
		btnBack.getBackground().setAlpha(255);
		btnShare.getBackground().setAlpha(255);
		btncollect.getBackground().setAlpha(255);

		top2.getBackground().setAlpha(0);
		btnBack1.getBackground().setAlpha(0);
		btnShare1.getBackground().setAlpha(0);
		btncollect1.getBackground().setAlpha(0);

		title.setTextColor(Color.argb(0, 51, 51, 51));
		// The bottom bar stays hidden until initDetailInfoBean confirms that a chat id, an app key
		// and a phone number are all present.
		bottom_lin.setVisibility(View.GONE);
	}

	/**
	 * Reads the launch extras and loads the page. The url extra is required, because
	 * url.startsWith would throw on a null value.
	 */
	@Override
	protected void initData() {
		// uid must be set before any favourite request, because those requests send "" + uid as
		// the user id.
		isLogin = UserSessionManager.getInstance(this).isLoggedIn();
		if (isLogin) {
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
		} else {
			uid = "";
		}
		detailUrl = "http://app.bridal-portal.example/diaryview/info/index";
		// 接收传进来的URL
		Bundle bundle = this.getIntent().getExtras();
		String url = bundle.getString("url");
		String ti = bundle.getString("title");
		// A null or empty title becomes "" so that the header shows blank text.
		if (ti != null && !ti.equals("")) {

		} else {
			ti = "";
		}
		title.setText(ti);

		// 解析并填充数据
		if (bundle.containsKey("shopperUid")) {
			shopperUid = bundle.getString("shopperUid");
		}

		if (!url.startsWith("http://")) {
			url = "http://app.bridal-portal.example/" + url + "&isapp=1";
		}

		Logger.log(LOGTAG, "url=" + url);

		// The bridge is registered before the page loads, so page scripts can call
		// Share.GetArticleIdMessage and Share.GetShareAppMessage while loading.
		mWebView.addJavascriptInterface(new ShareJsBridge(), "Share");
		loadWebViewUrl(url);
		// 控制滑动事件
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

			@Override
			public void onScroll(int l, int t) {
				// Scroll offset t maps linearly onto 0 to 255 over the first 300 pixels and is
				// capped after that. For example, t = 150 gives 0.5 × 255 = 127, so the first set
				// shows at 128 and the second set at 127. From t = 300 on, the swap is complete.
				float i = (float) t / 300;
				alpha = (int) (i * 255);// 获取滑动距离透明值
				if (alpha >= 255) {
					alpha = 255;
				}
				btnBack.getBackground().setAlpha(255 - alpha);
				btnShare.getBackground().setAlpha(255 - alpha);
				btncollect.getBackground().setAlpha(255 - alpha);

				btnBack1.getBackground().setAlpha(alpha);
				btnShare1.getBackground().setAlpha(alpha);
				btncollect1.getBackground().setAlpha(alpha);

				// The title colour is #333333 with the scroll alpha, so the title appears together
				// with the second toolbar.
				title.setTextColor(Color.argb(alpha, 51, 51, 51));

				top2.getBackground().setAlpha(alpha);
			}
		});

	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		//在线咨询
		case R.id.navigation_bottom_connection_layout_lin_online:
			// Records an analytics event tagged with the page name, then opens chat using the
			// targetUserId and targetAppkey that initDetailInfoBean filled in.
			JSONObject jsonObject= new JSONObject();
			try {
				jsonObject.put("发生页面","策划商家店铺页");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonObject!=null){
			 	ZhugeSDK.getInstance().track(this, "在线咨询",jsonObject);
			}
			this.checkOpenImLoginSate(targetUserId, targetAppkey);
			break;
			//电话咨询
		case R.id.navigation_bottom_connection_layout_lin_tel:
			JSONObject jsonObject2= new JSONObject();
			try {
				jsonObject2.put("发生页面","策划商家店铺页");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonObject2!=null){
			 	ZhugeSDK.getInstance().track(this, "电话咨询",jsonObject2);
			}
			// Dials the number that initDetailInfoBean stored in tel, after recording the event
			// with both analytics services.
			StatService.onEvent(this, "wedplanner_tel", "pass", 1);

			CallHelper helper = new CallHelper();
			helper.dial(PlannerShopWebActivity.this, "tel:" + tel);
			break;
			//点赞
		case R.id.navigation_bottom_connection_layout_lin_zan:
			// zan_img's tag "1" means the user has already upvoted. Both branches send the same
			// request and then update the count right away from zan_tv's tag, which holds the raw
			// number. For example, an upvoted tag of "10000" sends the request, shows "9999" and
			// stores "9999". This branch is only reachable after initDetailInfoBean has set both
			// tags, because that method sets them before it can make the bar visible.
			if(zan_img.getTag() != null&&String.valueOf(zan_img.getTag()).equals("1")){
				doRequestDianZan(UserSessionManager.getInstance(this).
						getUserId(), UserSessionManager.getInstance(this).
						getAppVersion(), opusId);
			
				if(Integer.parseInt(zan_tv.getTag().toString())-1>9999){
					zan_tv.setText("9999+");
				}else{
					zan_tv.setText(""+(Integer.parseInt(zan_tv.getTag().toString())-1));
				}
				zan_tv.setTag(""+(Integer.parseInt(zan_tv.getTag().toString())-1));
				
				zan_img.setTag("0");
				
				zan_img.setBackgroundResource(R.drawable.zan_big_up);
			}else{
				doRequestDianZan(UserSessionManager.getInstance(this).
						getUserId(), UserSessionManager.getInstance(this).
						getAppVersion(), opusId);
				
				// Display is capped: a new count of 10000 shows "9999+", while the tag still keeps
				// "10000" for the next toggle.
				if(Integer.parseInt(zan_tv.getTag().toString())+1>9999){
					zan_tv.setText("9999+");
				}else{
					zan_tv.setText(""+(Integer.parseInt(zan_tv.getTag().toString())+1));
				}
				zan_tv.setTag(""+(Integer.parseInt(zan_tv.getTag().toString())+1));
				zan_img.setBackgroundResource(R.drawable.zan_big_down);
				zan_img.setTag("1");
			}			
			break;
		// Both toolbar sets share handlers, because only their alpha differs and the hidden set is
		// still clickable.
		case R.id.navigation_layout_collect_btn_back://返回
		case R.id.navigation_layout_collect_btn_back_1:
			finish();
			break;
		case R.id.navigation_layout_collect_btn_share://分享
		case R.id.navigation_layout_collect_btn_share_1:
			// Every share field is checked, including the weibo title. The page image is passed as
			// the moments and QQ image, and the weibo image as the WeChat and Weibo image.
			if(shareDataBean!=null&&shareDataBean.getTitle()!=null&&shareDataBean.getDesc()!=null
					&&shareDataBean.getLink()!=null&&shareDataBean.getImgUrl()!=null&&shareDataBean.getWeibo()!=null&&shareDataBean.getWeibo().getTitle()!=null){
				toShared(shareDataBean.getTitle(), shareDataBean.getDesc(), shareDataBean.getLink(),
						shareDataBean.getImgUrl(),shareDataBean.getWeibo().getImgUrl(),
						shareDataBean.getWeibo().getTitle());
			}			
			break;
		case R.id.navigation_layout_collect_btn_collect://收藏
		case R.id.navigation_layout_collect_btn_collect_1:
			// Logged-out users go to LoginActivity with request code 1. On return,
			// onActivityResult refreshes the login state and reloads the favourite status.
			if (isLogin) {
				if(detailsId!=null&&!detailsId.equals("")){
					doCollectionRequest(detailsId);
				}
			} else {
				Intent intentCollection = new Intent(PlannerShopWebActivity.this,
						LoginActivity.class);
				startActivityForResult(intentCollection, 1);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the share panel from the page's share data and shows it anchored to the root layout.
	 * Platform choices are reported back to onShareListener.
	 */
	private void toShared(String sharedTitle, String sharedDes, String sharedUrl,
			String pyqAndQQImg ,String weixinAndWeiBoImg,String weiboTitle) {
		Logger.log(LOGTAG, "sharedTitle="+sharedTitle+"  sharedDes="+sharedDes);
		CustomShareBoard customShareBoard = new CustomShareBoard(
				PlannerShopWebActivity.this, onShareListener, "分享到", sharedTitle,
				sharedDes, sharedUrl, pyqAndQQImg,weixinAndWeiBoImg,weiboTitle);
		customShareBoard.show(findViewById(R.id.activity_parentId));
	}

	@Override
	protected void dealloc() {
	}

	/**
	 * These base-class hooks supply the web view and loading view ids and turn on web view setup.
	 */
	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean localLinkData)
			throws Exception {
		// Link types 29, 0 and 17 only add an analytics event. Every link is still routed by
		// SchemeRouter at the end.
		if (localLinkData.getType() == 29) {// 个人单店页面跳转
			StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_geren_daodian", "pass", 1);
		}
		if (localLinkData.getType() == 0) {// 电话咨询
			StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_tel", "pass", 1);
		}
		if (localLinkData.getType() == 17) {// 立即咨询
			StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_IM", "pass", 1);
		}
		// When the link carries a non-empty shopperuid, shopperUid is overwritten with the link's
		// shopperid, turned into a String by concatenation. onIntentPlannerShopOpus and the visit
		// reports read this field later.
		if(localLinkData.getShopperuid()!=null&&!localLinkData.getShopperuid().equals("")){
			shopperUid=""+localLinkData.getShopperid();
		}
		SchemeRouter.getInstance().route(localLinkData,PlannerShopWebActivity.this);
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {

	}


	/**
	 * 跳转预约到店
	 * 
	 * @param localLinkData
	 */
	private void onIntentAppointShop(SchemeParamsBean localLinkData) {

		// Falls back to a default title when the link's title is null or empty. phonenum is passed
		// empty whether or not the user is logged in.
		Intent intent = new Intent(PlannerShopWebActivity.this,
				AppointShopActivity.class);
		if (localLinkData.getTitle() != null
				&& !localLinkData.getTitle().equals("")) {
			intent.putExtra("title", localLinkData.getTitle());
		} else {
			intent.putExtra("title", "预约到店");
		}
		intent.putExtra("description", localLinkData.getDescriptions());
		intent.putExtra("shopperid", localLinkData.getShopperid());
		intent.putExtra("avatar", localLinkData.getAvatar());
		intent.putExtra("isSms", localLinkData.getIsSms());// 是否在预约到店页面发送短信
		if (UserSessionManager.getInstance(PlannerShopWebActivity.this)
				.isLoggedIn()) {
			intent.putExtra("phonenum", "");
		} else {
			intent.putExtra("phonenum","");
		}
		startActivity(intent);
	}

	/**
	 * 机构店铺页跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentPlannerShop(SchemeParamsBean localLinkData) {
		// Opens the institution shop page. Here both a null and an empty title fall back to the
		// default, whereas most of the later helpers only replace a null title.
		Intent intent1 = new Intent(PlannerShopWebActivity.this,
				WedInstaitutionShopActivity.class);
		intent1.putExtra("url", localLinkData.getUrl());
		intent1.putExtra("shopperUid", "" + localLinkData.getShopperuid());
		if (localLinkData.getTitle() != null
				&& !localLinkData.getTitle().equals("")) {
			intent1.putExtra("title", localLinkData.getTitle());
		} else {
			intent1.putExtra("title", "机构店铺");
		}
		startActivity(intent1);
	}

	/**
	 * 回答列表页跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentAllAnswer(SchemeParamsBean localLinkData) {
		Intent intent5 = new Intent(PlannerShopWebActivity.this,
				AllAnswerWebActivity.class);
		intent5.putExtra("url", localLinkData.getUrl());
		intent5.putExtra("shopperUid", "" + localLinkData.getShopperuid());
		if (localLinkData.getTitle() != null) {
			intent5.putExtra("title", localLinkData.getTitle());
		} else {
			intent5.putExtra("title", "全部社区回答");
		}
		startActivity(intent5);
	}

	/**
	 * 回答详情跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentAnswerDetails(SchemeParamsBean localLinkData) {
		Intent intent6 = new Intent(PlannerShopWebActivity.this,
				AnswerDetailsWebActivity.class);
		intent6.putExtra("url", localLinkData.getUrl());
		intent6.putExtra("shopperUid", "" + localLinkData.getShopperuid());
		if (localLinkData.getTitle() != null) {
			intent6.putExtra("title", localLinkData.getTitle());
		} else {
			intent6.putExtra("title", "回答详情");
		}
		startActivity(intent6);
	}

	/**
	 * 店铺页面跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentPlannerView(SchemeParamsBean localLinkData) {
		// Opens another instance of this same activity for the linked shop, marked with act "1".
		Intent intent7 = new Intent(PlannerShopWebActivity.this,
				PlannerShopWebActivity.class);
		intent7.putExtra("url", localLinkData.getUrl());
		intent7.putExtra("shopperUid", "" + localLinkData.getShopperuid());
		intent7.putExtra("act", "1");
		if (localLinkData.getTitle() != null) {
			intent7.putExtra("title", localLinkData.getTitle());
		} else {
			intent7.putExtra("title", "店铺详情");
		}
		startActivity(intent7);
	}

	/**
	 * 查看评价详情跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentViewAppraise(SchemeParamsBean localLinkData) {
		Intent intent8 = new Intent(PlannerShopWebActivity.this,
				WebViewActivity.class);
		if (localLinkData.getDetailUrl() != null) {
			intent8.putExtra("url", localLinkData.getDetailUrl());
		} else {
			intent8.putExtra("url", localLinkData.getUrl());
		}
		intent8.putExtra("url", localLinkData.getUrl());
		if (localLinkData.getTitle() != null) {
			intent8.putExtra("title", localLinkData.getTitle());
		} else {
			intent8.putExtra("title", "评价详情");
		}
		startActivity(intent8);
	}

	/**
	 * 全部新人评价列表
	 * 
	 * @param localLinkData
	 */
	private void onIntentAppraiseList(SchemeParamsBean localLinkData) {
		// Always uses a fixed title and ignores any title the link carries.
		Intent intent9 = new Intent(PlannerShopWebActivity.this,
				WebViewActivity.class);
		intent9.putExtra("url", localLinkData.getUrl());
		intent9.putExtra("title", "全部新人评价");
		startActivity(intent9);
	}

	/**
	 * 个人认证跳转
	 * 
	 * @param localLinkData
	 */
	private void onIntentPersinalAuth(SchemeParamsBean localLinkData) {
		Intent intent10 = new Intent(PlannerShopWebActivity.this,
				PersinalAuthWebActivity.class);
		intent10.putExtra("url", localLinkData.getUrl());
		if (localLinkData.getTitle() != null) {
			intent10.putExtra("title", localLinkData.getTitle());
		} else {
			intent10.putExtra("title", "个人认证");
		}
		startActivity(intent10);
	}

	/**
	 * 全部作品列表
	 * 
	 * @param localLinkData
	 */
	private void onIntentAllPlannerOpus(SchemeParamsBean localLinkData) {
		Intent intent11 = new Intent(PlannerShopWebActivity.this,
				AllPlannerOpusListWebActivity.class);
		intent11.putExtra("url", localLinkData.getUrl());
		if (localLinkData.getTitle() != null) {
			intent11.putExtra("title", localLinkData.getTitle());
		} else {
			intent11.putExtra("title", "全部作品列表");
		}
		startActivity(intent11);
	}

	/**
	 * 日记详情跳转
	 * 
	 * @param diaryDetailUrl
	 */
	private void onIntentDiaryDetail(String diaryDetailUrl) {
		// The path is appended right after the host with no separator, so diaryDetailUrl must
		// begin with a slash.
		Intent intent12 = new Intent(PlannerShopWebActivity.this,
				DiaryDetailActivity.class);
		intent12.putExtra("url", "http://app.bridal-portal.example" + diaryDetailUrl);
		startActivity(intent12);
	}

	/**
	 * Starts clzValue with the link's metadata. Type 16 builds its url from the site prefix plus
	 * the link's detailUrl; for example, "guide/8" becomes the prefix followed by "guide/8". Type
	 * 15 and all other types keep the fixed diary address held in the field. The local detailUrl
	 * shadows the field, so the field itself is never changed.
	 */
	private void onIntent(Class<? extends Activity> clzValue, SchemeParamsBean gotoData) {
		String detailUrl = this.detailUrl;
		switch (gotoData.getType()) {
		// 日记
		case 15:
			detailUrl = this.detailUrl;
			break;
		// 攻略
		case 16:
			detailUrl = "http://app.bridal-portal.example/" + gotoData.getDetailUrl();
			break;
		default:
			break;
		}
		Intent intent = new Intent(PlannerShopWebActivity.this, clzValue);
		intent.putExtra("title", gotoData.getTitle());
		intent.putExtra("url", detailUrl);
		intent.putExtra("tag", gotoData.getTagId());
		intent.putExtra("type", gotoData.getType());
		intent.putExtra("shareDesc", gotoData.getShareDesc());
		intent.putExtra("shareTitle", gotoData.getShareTitle());
		intent.putExtra("status", gotoData.getCheckStatus());
		
		startActivity(intent);
	}

	/**
	 * @param localLinkData
	 *            策划商家店铺作品详情跳转
	 */
	private void onIntentPlannerShopOpus(SchemeParamsBean localLinkData) {
		// Passes this activity's shopperUid rather than the link's own, marked with act "2".
		// shouldOverrideUrl may already have updated that field.
		Intent intent2 = new Intent(PlannerShopWebActivity.this,
				PortfolioWebActivity.class);
		intent2.putExtra("url", localLinkData.getUrl());
		intent2.putExtra("shopperUid", shopperUid);
		intent2.putExtra("act", "2");

		if (localLinkData.getTitle() != null) {
			intent2.putExtra("title", localLinkData.getTitle());
		} else {
			intent2.putExtra("title", "作品详情");
		}

		startActivity(intent2);
	}

	/**
	 * @param url
	 *            新人酒店详情跳转
	 */
	private void onIntentHotelDetail(String url) {

		Intent intent3 = new Intent(PlannerShopWebActivity.this,
				WeddingHotelWebActivity.class);
		intent3.putExtra("url", url);
		startActivity(intent3);
	}

	/**
	 * 商家IM
	 * 
	 * @param localLinkData
	 */
	@SuppressWarnings("unused")
	private void openIm(SchemeParamsBean localLinkData) {
		// When logged in, opens chat with the link's target and reports the visit against
		// shopperUid. Otherwise it opens the login flow and shows "please log in first". It does
		// this by throwing and catching a code-201 ServerFailedException, so that ErrorHandler
		// displays the message.
		Logger.log(LOGTAG, "openIM-userID:" + localLinkData.getToUid());
		Logger.log(LOGTAG, "openIM-appKey:" + localLinkData.getImKey());
		if (UserSessionManager.getInstance(PlannerShopWebActivity.this)
				.isLoggedIn()) {
			WxImManager.getInstance().openChattingWithSeller(
					PlannerShopWebActivity.this, localLinkData.getToUid(),
					localLinkData.getImKey());
			LoginManager LM = new LoginManager();
			LM.reportVisit(PlannerShopWebActivity.this, shopperUid,
					UserSessionManager.getInstance(
							PlannerShopWebActivity.this).getUserId());
		} else {
			try {
				LoginManager LM = new LoginManager();
				LM.gotoLogin(PlannerShopWebActivity.this);
				throw new ServerFailedException("201", "请您先登录");
			} catch (ServerFailedException e) {
				ErrorHandler.handleException(PlannerShopWebActivity.this, e);
			}
		}
	}

	/**
	 * 点击立即咨询判断是否需要登录
	 * 
	 * @param userID
	 * @param appKey
	 */
	private void checkOpenImLoginSate(final String userID, final String appKey) {
		// Asks LoginManager to make sure the chat login is ready, then reacts through three
		// callbacks. onSuccess opens chat and reports the visit. onError sends the user to log in
		// and shows the message it received. logining shows a wait notice. Each error is wrapped
		// in a code-201 ServerFailedException so that ErrorHandler presents it with the
		// application context.
		LoginManager LM = new LoginManager();
		LM.ensureImLogin(PlannerShopWebActivity.this, true, new LoginCallback() {
			@Override
			public void onSuccess() {
				try {
					WxImManager.getInstance().openChattingWithSeller(
							PlannerShopWebActivity.this, userID, appKey);
					LoginManager LM = new LoginManager();
					LM.reportVisit(PlannerShopWebActivity.this, shopperUid,
							UserSessionManager.getInstance(
									PlannerShopWebActivity.this).getUserId());

				} catch (Exception e) {
					ErrorHandler.handleException(
							PlannerShopWebActivity.this.getApplicationContext(),
							e);
				}
			}

			@Override
			public void onError(String msg) {
				try {
					LoginManager LM = new LoginManager();
					LM.gotoLogin(PlannerShopWebActivity.this);
					throw new ServerFailedException("201", msg);
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(
							PlannerShopWebActivity.this.getApplicationContext(),
							e);
				}
			}

			@Override
			public void logining() {
				try {
					throw new ServerFailedException("201",
							"IM系统登录中,请稍后进入");
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(
							PlannerShopWebActivity.this.getApplicationContext(),
							e);
				}
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always closes the activity and consumes the event. Only other keys reach
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 店铺的补充点赞
	 */
	private ImageView  zan_img;//点赞img
	/**
	 * zan_tv's text may read "9999+", while its tag keeps the exact count as a string; the upvote
	 * handler reads the tag. Likewise, zan_img's tag holds "1" or "0" for the upvote state.
	 */
	private TextView  zan_tv;//点赞次数
	private String opusId;//作品id
	/**
	 * targetAppkey, targetUserId and tel stay null until initDetailInfoBean sets them. A null
	 * field in a later bean keeps the earlier value.
	 */
	private String targetAppkey; //im  appkey
	private String targetUserId; //im  shoppuid
	private String tel;
	/**
	 * 根据作品详情数据给底部栏赋值
	 * @param detailVoteBean
	 */
	public void initDetailInfoBean(DetailVoteBean detailVoteBean) {
		Logger.log(LOGTAG, "detailVoteBean:" + detailVoteBean.toString());
		if (detailVoteBean.getData().getShopper_im() != null) {
			targetUserId = detailVoteBean.getData().getShopper_im();
		}
		if (detailVoteBean.getData().getIm_appkey() != null) {
			targetAppkey = detailVoteBean.getData().getIm_appkey();
		}
		if(detailVoteBean.getData().getTel()!=null){
			tel=detailVoteBean.getData().getTel();
		}
		if(detailVoteBean.getData().getVote_num()>9999){
			zan_tv.setText("9999+");
		}else{
			zan_tv.setText(detailVoteBean.getData().getVote_num()+"");
		}
		
		zan_tv.setTag(detailVoteBean.getData().getVote_num()+"");
		opusId=detailVoteBean.getData().getOpusid();
		if(detailVoteBean.getData().getIs_vote()==1){//已点赞
			zan_img.setBackgroundResource(R.drawable.zan_big_down);
			zan_img.setTag("1");
		}else{
			zan_img.setTag("0");
			zan_img.setBackgroundResource(R.drawable.zan_big_up);
		}		
		// The bar is shown only when chat id, app key and phone number are all known, so each of
		// its buttons has what it needs.
		if(targetUserId!=null&&targetAppkey!=null&&tel!=null){
			bottom_lin.setVisibility(View.VISIBLE);
		}else{
			bottom_lin.setVisibility(View.GONE);
		}
		
		
	}
	
	
	/**
	 * Sends a GET request for the opus detail parameters with no loading indicator and without
	 * reading the cache. Success goes through handleDetailVoteBean and myHandler to
	 * initDetailInfoBean.
	 */
	private void doRequest(String userId,String opusId) {		
		HttpRequestTask<DetailVoteBean> task = new HttpRequestTask<DetailVoteBean>(
				new HttpHandlerCoreListener<DetailVoteBean>() {

					@Override
					public void onSuccess(DetailVoteBean mySpace) {
						handleDetailVoteBean(mySpace);	
					}

					@Override
					public void onFailure(String pErrorMessage) {						
						try {
							throw new ServerFailedException("201", pErrorMessage);
						} catch (Exception e) {						
							ErrorHandler.handleException(PlannerShopWebActivity.this, e);
						}
					}
				}, DetailVoteBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(this, "http://app.bridal-portal.example",
				"/opus/opus-detail-page-params", RequestParams2.deviceOpusParams(
						userId, opusId), TaskType.GET,
				TaskCacheType.UN_READ_CACHE);
	}
	
	private void handleDetailVoteBean(DetailVoteBean mySpace){
		// Sends the bean as what 1 to myHandler, so initDetailInfoBean runs on the handler's
		// thread instead of the callback's.
		myHandler.obtainMessage(1,mySpace).sendToTarget();
	}
	
	
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:				
				initDetailInfoBean((DetailVoteBean)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	
	/**
	 * Sends the upvote toggle as a POST request with no loading indicator. onUIButtonClick passes
	 * the app version as deviceType. The on-screen count has already changed before this runs, and
	 * failures are only reported through ErrorHandler.
	 */
	private void doRequestDianZan(String userId,String deviceType,String opusId){
		HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {

					@Override
					public void onSuccess(AbstractBaseBean mySpace) {
						handleDianZanResult(mySpace);
					}

					@Override
					public void onFailure(String pErrorMessage) {
						try {
							throw new ServerFailedException("201", pErrorMessage);
						} catch (Exception e) {
						
							ErrorHandler.handleException(PlannerShopWebActivity.this, e);
						}
					}
				},AbstractBaseBean.class);
	task.setLoadingType(LoadingType.UNSHOW);
	task.execute(this,
			"http://app.bridal-portal.example",
			"/opus/opus-add-or-cancel-upvote", RequestParams2.opusDeviceParams(userId, deviceType, opusId),
			TaskType.POST, TaskCacheType.UN_READ_CACHE);

	}
	private void handleDianZanResult(AbstractBaseBean abstractBaseBean){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result refreshes the login state, whatever the request code. If the user
		// is now logged in, the favourite status for detailsId is requested again.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("info", "onResult");
		isLogin = UserSessionManager.getInstance(this).isLoggedIn();
		if (isLogin) {
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
			getIsCollectionRequest(detailsId);
		}
	}
	
	/**
	 * An isFavorited value of 1 posts what 1 (red); any other value posts what 0 (black). The
	 * repaint happens on the handler, while isCollect is stored right away.
	 */
	public void setCollectBackGround(CollectIsCollectionBean collectIsCollectionBean) {
		isCollect = collectIsCollectionBean.getIsFavorited();
		if (isCollect == 1) {
			Message msg1 = new Message();
			msg1.what = 1;
			handler.sendMessage(msg1);
		} else {
			Message msg2 = new Message();
			msg2.what = 0;
			handler.sendMessage(msg2);
		}
	}
	
	/**
	 * Methods called from page JavaScript through the "Share" object. They run on the web view's
	 * bridge thread, not the main thread.
	 */
	class ShareJsBridge{
		@JavascriptInterface
		public void GetArticleIdMessage(String message){
			Logger.log(LOGTAG,"detailId:"+message);
			// Null, empty and the text "undefined" (what an unset script value turns into) are
			// ignored, so detailsId keeps its last real id.
			if(message!=null&&!message.equals("")&&!message.equals("undefined")){
				detailsId=message;
				
				if(isLogin){
					getIsCollectionRequest(detailsId);
				}
				
			}
		}
		
		@JavascriptInterface
		public void GetShareAppMessage(String message){
			Logger.log(LOGTAG,"content:"+message);
			// Parses the page's JSON into ShareDataJs with Gson. Malformed JSON makes Gson throw,
			// and a result with no data leaves the earlier shareDataBean in place.
			Gson Js=new Gson();
			ShareDataJs shareDataJs=Js.fromJson(message ,new TypeToken<ShareDataJs>(){}.getType());
			Logger.log(LOGTAG,"shareDataJs:"+shareDataJs);
			if(shareDataJs!=null&&shareDataJs.getData()!=null){
				shareDataBean=shareDataJs.getData();
				Logger.log(LOGTAG,"shareDataBean:"+shareDataBean.toString());
			}			
		}
		
	}
	
	/**
	 * 向后台获取是否被收藏
	 * 
	 * @param detailId
	 */
	private void getIsCollectionRequest(String detailId) {
		// Sends a GET request asking whether uid has favourited detailId as a "planner" item, with
		// no loading indicator. The answer is passed to setCollectBackGround.
		HttpRequestTask<CollectIsCollectionBean> task = new HttpRequestTask<CollectIsCollectionBean>(
				new HttpHandlerCoreListener<CollectIsCollectionBean>() {

					@Override
					public void onSuccess(CollectIsCollectionBean responseEntity) {
						handleCollectionStatus(responseEntity);
					}

					@Override
					public void onFailure(String pErrorMessage) {
						try {
							Logger.log("info", "errorText==>" + pErrorMessage);
							throw new ServerFailedException("201", pErrorMessage);
						} catch (Exception e) {
							ErrorHandler.handleException(PlannerShopWebActivity.this ,e);
						}
					}
				}, CollectIsCollectionBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(
				this,
				"http://app.bridal-portal.example",
				"/favorite/isFavorited",
				RequestParams2.idTypeParams("" + uid, detailId, "planner"),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	private void handleCollectionStatus(CollectIsCollectionBean collectIsCollectionBean) {
		Logger.log("info", "responseEntity==>" + collectIsCollectionBean);
		setCollectBackGround(collectIsCollectionBean);
	}
	
	
	/**
	 * 收藏或取消收藏
	 * 
	 * @param detailId
	 */
	private void doCollectionRequest(String detailId) {
		// Sends the favourite toggle for detailId as a POST request with a loading indicator
		// shown. The success path flips the buttons in handleCollectionResult.
		HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {

					@Override
					public void onSuccess(AbstractBaseBean yunYingYueWebBaseBean) {
						handleCollectionResult(yunYingYueWebBaseBean);
					}

					@Override
					public void onFailure(String pErrorMessage) {
						try {
							throw new ServerFailedException("201", pErrorMessage);
						} catch (Exception e) {
							ErrorHandler.handleException(PlannerShopWebActivity.this ,e);
						}
					}
				}, AbstractBaseBean.class);
		task.setLoadingType(LoadingType.SHOW);
		task.execute(
				this,
				"http://app.bridal-portal.example",
				"/favorite/addOrCancelFavorite",
				RequestParams2.idTypeDetailParams("" + uid, detailId,
						"planner"), TaskType.POST,
				TaskCacheType.UN_READ_CACHE);
	}

	private void handleCollectionResult(AbstractBaseBean yunYingYueWebBaseBean) {
		// The flip is based on the local isCollect, not on the response body, so it assumes the
		// server toggled the same state. After a failure nothing changes.
		if (isCollect == 1) {
			btncollect.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
			btncollect1.setBackgroundResource(R.drawable.collect_btn_collectblack);
			isCollect = 0;
			CollectToast.showCollectToast(this, "取消收藏成功", "", R.drawable.collect_errormark);
		} else {
			btncollect.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
			btncollect1.setBackgroundResource(R.drawable.collect_btn_collectred);
			isCollect = 1;
			CollectToast.showCollectToast(this, "收藏成功", "可在我的收藏中查看", R.drawable.collect_checkmark);
		}
		// Newly set background drawables start opaque, so the scroll alpha is applied again. For
		// example, at alpha 200 the first button shows at 55 and the second at 200.
		btncollect.getBackground().setAlpha(255-alpha);
		btncollect1.getBackground().setAlpha(alpha);
	}
	
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {

		@Override
		public void onSuccess() {
		}

		@Override
		public void onShare(int id) {
			// Each share records the page name, and ids 0 to 3 also add a platform tag and an
			// event for the other analytics service. For example, id 1 records the WeChat share.
			// Other ids send only the page name.
			JSONObject jsonObject= new JSONObject();
			try {
				jsonObject.put("发生页面","策划商家店铺页");
				switch (id) {
				case 0:// 朋友圈
					StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_share_pyq", "pass", 1);

					jsonObject.put("platform","pyquan");
					break;
				case 1:// 微信
					StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_share_weixin", "pass", 1);

					jsonObject.put("platform","weixin");
					break;
				case 2:// qq
					StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_share_qq", "pass", 1);

					jsonObject.put("platform","qq");
					break;
				case 3:// 微博
					StatService.onEvent(PlannerShopWebActivity.this, "wedplanner_share_weibo", "pass", 1);

					jsonObject.put("platform","weibo");
					break;
				default:
					break;
				}
				if(jsonObject!=null){
				 	ZhugeSDK.getInstance().track(PlannerShopWebActivity.this, "分享",jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
