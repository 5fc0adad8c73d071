/*
 * Shows a wedding work's detail page in a WebView and lays native controls over it: a top bar of
 * two stacked layers that cross-fade as the page scrolls, and a bottom bar for upvoting, calling
 * and chatting. initView wires the views, and initData registers the JsBridge under the name
 * "Share" before loading the URL. The page then reports the detail id through GetArticleIdMessage,
 * which starts the favorite-status request (only when logged in) and the detail request. Its
 * result passes through myHandler into initDetailInfoBean, which fills in tel, IM target, vote
 * state and opusId. Share data also arrives from the page and is held until the share button needs
 * it.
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
 * 作品详情
 */
public class PortfolioWebActivity extends AbstractSwipeBackWebBaseActivity {
	/**
	 * Tag derived from this class, used for the bridge, share-data and request logs below.
	 */
	private static final String LOGTAG = LogTagUtil
			.getLogTag(PortfolioWebActivity.class);
	/**
	 * The unnumbered buttons sit on the top layer shown at rest, and the "1" buttons sit on top2,
	 * which fades in with scrolling. onUIButtonClick treats each pair the same.
	 */
	private TextView btnBack = null;
	private TextView btnShare = null;
	private TextView btncollect = null;
	private TextView btnBack1 = null;
	private TextView btnShare1 = null;
	private TextView btncollect1 = null;
	/**
	 * Set once in initData; onIntent uses it as the default target URL.
	 */
	private String detailUrl = null;
	private String shopperUid = null;
	/**
	 * Stays null until the page sends share data through GetShareAppMessage; until then the share
	 * buttons do nothing.
	 */
	private ShareDataBean shareDataBean = null;
	/**
	 * Filled from the detail response and dialed as "tel:" plus this value.
	 */
	private String tel;
	/**
	 * The tag is "1" when the current user has upvoted and "0" when not; initDetailInfoBean sets
	 * it and each tap flips it.
	 */
	private ImageView zan_img;
	/**
	 * The tag holds the exact vote count as a string, while the text may show the capped form
	 * "9999+".
	 */
	private TextView zan_tv;
	private TextView title = null;
	private LinearLayout zan_lin;
	private LinearLayout tel_lin;
	private LinearLayout msg_lin;
	private RelativeLayout top1;
	private RelativeLayout top2;
	/**
	 * targetUserId and targetAppkey are kept only from non-null detail values;
	 * checkOpenImLoginSate uses them to open the chat.
	 */
	private String targetUserId;
	private String targetAppkey;
	private String opusId;
	/**
	 * Snapshot taken in initData and re-read in onActivityResult after the login screen returns.
	 */
	private boolean isLogin;
	private LinearLayout bottom_lin;
	/**
	 * Empty string when logged out; it is sent as the user id in both favorite requests.
	 */
	private String uid;
	/**
	 * 1 means favorited. It is set from the status request and flipped locally after each
	 * successful toggle.
	 */
	private int isCollect;// 收藏状态
	/**
	 * Reported by the page; the collect buttons ignore taps while it is null or empty.
	 */
	private String detailsId;
	/**
	 * Current fade level from 0 to 255, kept so the collect buttons can be re-faded after their
	 * backgrounds are replaced.
	 */
	private int alpha;
	/**
	 * 来自哪个页面
	 */
	private String fromclass;
	/**
	 * Handler() binds to the thread that builds the activity. setCollectBackGround posts here so
	 * the icon swap runs there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 0 shows the unfavorited icons on both layers; what 1 shows the favorited ones.
			case 0:
				btncollect
						.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
				btncollect1
						.setBackgroundResource(R.drawable.collect_btn_collectblack);
				break;
			case 1:
				btncollect
						.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
				btncollect1
						.setBackgroundResource(R.drawable.collect_btn_collectred);
				break;
			}
		};
	};
	/**
	 * Maps the chosen platform index to a Baidu StatService event and a "platform" value for the
	 * Zhuge "分享" event. An index outside 0–3 still sends the Zhuge event, carrying only the page
	 * label.
	 */
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {
		@Override
		public void onSuccess() {
		}

		/**
		 * onShare：分享平台选择
		 * 0朋友圈 1微信  2qq 3微博
		 * @param platform
		 */
		@Override
		public void onShare(int platform) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("发生页面", "婚礼作品详情页");
				switch (platform) {
					case 0:
						StatService.onEvent(PortfolioWebActivity.this,
								"wedplanner_share_pyq", "pass", 1);
						properties.put("platform", "pyquan");
						break;
					case 1:
						StatService.onEvent(PortfolioWebActivity.this,
								"wedplanner_share_weixin", "pass", 1);
						properties.put("platform", "weixin");
						break;
					case 2:
						StatService.onEvent(PortfolioWebActivity.this,
								"wedplanner_share_qq", "pass", 1);
						properties.put("platform", "qq");
						break;
					case 3:
						StatService.onEvent(PortfolioWebActivity.this,
								"wedplanner_share_weibo", "pass", 1);
						properties.put("platform", "weibo");
						break;
				}
				if (properties != null) {
					ZhugeSDK.getInstance().track(PortfolioWebActivity.this, "分享", properties);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * what 1 carries the DetailVoteBean posted by doRequest's success callback, so
	 * initDetailInfoBean updates the views on the handler's thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initDetailInfoBean((DetailVoteBean) msg.obj);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_portfolio_web);
	}

	/**
	 * Starting state: top-layer buttons fully opaque; the top2 background, its buttons and the
	 * title text fully transparent. The bottom bar stays hidden until detail data with full
	 * contact info arrives.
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
		Logger.log("info", "open class: " + this.getClass().getName());

		// Every clickable view uses this activity as its listener, and onUIButtonClick tells them
		// apart by view id.
		zan_lin.setOnClickListener(this);
		tel_lin.setOnClickListener(this);
		msg_lin.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnBack1.setOnClickListener(this);
		btnShare1.setOnClickListener(this);
		btncollect.setOnClickListener(this);
		btncollect1.setOnClickListener(this);

		top1 = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_1);
		top2 = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_2);

		// These alphas match the scroll callback's formula at alpha 0, so the bar looks right
		// before any scroll.
		btnBack.getBackground().setAlpha(255);
		btnShare.getBackground().setAlpha(255);
		btncollect.getBackground().setAlpha(255);

		top2.getBackground().setAlpha(0);
		btnBack1.getBackground().setAlpha(0);
		btnShare1.getBackground().setAlpha(0);
		btncollect1.getBackground().setAlpha(0);
		title.setTextColor(Color.argb(0, 51, 51, 51));

		bottom_lin.setVisibility(View.GONE);
	}
	@Override
	protected void initData() {
		// Optional label of the opening page; when present, initDetailInfoBean sends it in a
		// "查看作品" tracking event.
		fromclass = getIntent().getStringExtra("fromclass");
		isLogin = UserSessionManager.getInstance(this).isLoggedIn();
		if (isLogin == true) {
			// getUserInfo is dereferenced only after isLoggedIn returned true.
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
		} else {
			uid = "";
		}
		detailUrl = "http://app.nuptial.example/diaryview/info/index";
		// The intent must carry extras with a "url" string; both are dereferenced without checks.
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		String titleText = bundle.getString("title");
		// A null title is normalized to the empty string.
		if (titleText == null || titleText.equals("")) {
			titleText = "";
		}
		title.setText(titleText);
		if (bundle.containsKey("shopperUid")) {
			shopperUid = bundle.getString("shopperUid");
		}
		Logger.log("info", "url==>" + url);
		if (!url.startsWith("http://")) {
			url = "http://app.nuptial.example/" + url + "&isapp=1";
		}
		Logger.log(LOGTAG, "url=" + url);
		/* 注意：添加 WebView 交互接口 */
		mWebView.addJavascriptInterface(new JsBridge(),
				"Share");
		// Runs after the bridge registration above, so scripts on the first load can already call
		// Share.
		loadWebViewUrl(url);
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {
				// Fades over the first 300 pixels of scroll. At t=150,
				// alpha=(int)(150/300*255)=127; at t=300 or more it is held at 255.
				alpha = (int) (t / 300.0f * 255);
				if (alpha >= 255) {
					alpha = 255;
				}
				// The top layer gets 255-alpha and top2 gets alpha, so their opacities always sum
				// to 255. At t=150 they are 128 and 127.
				btnBack.getBackground().setAlpha(255 - alpha);
				btnShare.getBackground().setAlpha(255 - alpha);
				btnBack1.getBackground().setAlpha(alpha);
				btnShare1.getBackground().setAlpha(alpha);
				btncollect.getBackground().setAlpha(255 - alpha);
				btncollect1.getBackground().setAlpha(alpha);
				title.setTextColor(Color.argb(alpha, 51, 51, 51));
				top2.getBackground().setAlpha(alpha);
			}
		});
	}
	@Override
	protected void onUIButtonClick(View view) {
		Intent intent;
		JSONObject properties;
		switch (view.getId()) {
		// The upvote is optimistic: it sends the add-or-cancel request, then flips count and icon
		// at once without waiting. A tag of "1" means the tap removes the vote, otherwise it adds
		// one. It relies on the tags written by initDetailInfoBean.
		case R.id.navigation_bottom_connection_layout_lin_zan:
			if (zan_img.getTag() != null
                    && String.valueOf(zan_img.getTag()).equals("1")) {
				doRequestDianZan(UserSessionManager.getInstance(this)
						.getUserId(), UserSessionManager.getInstance(this)
						.getAppVersion(), opusId);
				// The text is capped, the tag is not. From 10000 with a vote, removing it shows
				// "9999"; from 9999 without one, adding shows "9999+".
				if (Integer.parseInt(zan_tv.getTag().toString()) - 1 > 9999) {
					zan_tv.setText("9999+");
				} else {
					zan_tv.setText(""
							+ (Integer.parseInt(zan_tv.getTag().toString()) - 1));
				}
				// The tag keeps the exact count for the next toggle.
				zan_tv.setTag(""
						+ (Integer.parseInt(zan_tv.getTag().toString()) - 1));
				zan_img.setTag("0");
				zan_img.setBackgroundResource(R.drawable.zan_big_up);
			} else {
				doRequestDianZan(UserSessionManager.getInstance(this)
						.getUserId(), UserSessionManager.getInstance(this)
						.getAppVersion(), opusId);
				if (Integer.parseInt(zan_tv.getTag().toString()) + 1 > 9999) {
					zan_tv.setText("9999+");
				} else {
					zan_tv.setText(""
							+ (Integer.parseInt(zan_tv.getTag().toString()) + 1));
				}
				zan_tv.setTag(""
						+ (Integer.parseInt(zan_tv.getTag().toString()) + 1));
				zan_img.setBackgroundResource(R.drawable.zan_big_down);
				zan_img.setTag("1");
			}
			break;
		// Logs an online-consult event, then opens the chat with the IM target from the detail
		// response once IM login succeeds.
		case R.id.navigation_bottom_connection_layout_lin_online:
			// 在线咨询
			properties = new JSONObject();
			try {
				properties.put("发生页面", "婚礼作品详情页");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (properties != null) {
				ZhugeSDK.getInstance().track(this, "在线咨询", properties);
			}
			checkOpenImLoginSate(targetUserId, targetAppkey);
			break;
		// Logs the phone-consult events, then dials the number from the detail response.
		case R.id.navigation_bottom_connection_layout_lin_tel:
			// 电话咨询
			properties = new JSONObject();
			try {
				properties.put("发生页面", "婚礼作品详情页");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (properties != null) {
				ZhugeSDK.getInstance().track(this, "电话咨询", properties);
			}
			StatService.onEvent(this, "opus_tel", "pass", 1);
			new CallHelper().call(this, "tel:" + tel);
			break;
		// Both back buttons close the page.
		case R.id.navigation_layout_collect_btn_back:
		case R.id.navigation_layout_collect_btn_back_1:
			finish();
			break;

		// Sharing needs every share field, including a weibo object with a title. If any is null
		// the tap returns silently.
		case R.id.navigation_layout_collect_btn_share:
		case R.id.navigation_layout_collect_btn_share_1:
			if (shareDataBean != null) {
				if (shareDataBean.getTitle() == null
						|| shareDataBean.getDesc() == null
						|| shareDataBean.getLink() == null
						|| shareDataBean.getImgUrl() == null
						|| shareDataBean.getWeibo() == null
						|| shareDataBean.getWeibo().getTitle() == null) {
					return;
				}
				toShared(shareDataBean.getTitle(), shareDataBean.getDesc(),
						shareDataBean.getLink(), shareDataBean.getImgUrl(),
						shareDataBean.getWeibo().getImgUrl(), shareDataBean
								.getWeibo().getTitle());
			}

			break;
		// Logged in with a known detail id, the tap toggles the favorite. Otherwise the login
		// screen opens with request code 1, and onActivityResult then refreshes login state and
		// favorite status.
		case R.id.navigation_layout_collect_btn_collect:
		case R.id.navigation_layout_collect_btn_collect_1:
			if (isLogin == true) {
				// 已经登录
				if (detailsId != null && !detailsId.equals("")) {
					doCollectionRequest(detailsId);
				}
			} else {
				// 未登录状态
				intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the share board from the page's share data and shows it on the root view. The
	 * platform choice comes back through onShareListener.
	 */
	private void toShared(String shareTitle, String shareContent2,
			String shareLink2, String shareImg, String weiboImgUrl,
			String weiboTitle) {
		CustomShareBoard shareBoard = new CustomShareBoard(this,
				onShareListener, "分享到", shareTitle, shareContent2, shareLink2,
				shareImg, weiboImgUrl, weiboTitle);
		shareBoard.show(findViewById(R.id.activity_parentId));
	}

	/**
	 * Nothing is released here; the handlers and bridge live as long as the activity.
	 */
	@Override
	protected void dealloc() {
	}
	/**
	 * The base activity looks up the WebView and the loading view by these ids.
	 */
	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	/**
	 * Returning true lets the base activity set up the WebView.
	 */
	@Override
	protected boolean enableInitWebView() {
		return true;
	}
	/**
	 * Handles in-page links that the base class parsed into a SchemeParamsBean. Type 17 links are
	 * recorded as an IM stat event. shopperUid is refreshed from the bean when it carries a
	 * non-empty shopperuid, and SchemeRouter then performs the navigation.
	 */
	@Override
	protected void shouldOverrideUrl(SchemeParamsBean bean) throws Exception {
		SchemeRouter scheme = SchemeRouter.getInstance();
		//跳转到与商家聊天界面
		if (bean.getType() == 17) {
			StatService.onEvent(this, "opus_IM", "pass", 1);
		}
		if (bean.getShopperuid() != null && !bean.getShopperuid().equals("")) {
			shopperUid = bean.getShopperid() + "";
		}
		scheme.route(bean, this);
	}

	@Override
	protected void onPageFinishedCallback(WebView webView, String url)
			throws Exception {
	}
	/**
	 * Opens the shop page for the bean's shopper with act "1" and a fixed title.
	 */
	private void onIntentPlannerView(SchemeParamsBean bean) {
		Intent intent = new Intent(this, PlannerShopWebActivity.class);
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("shopperUid", bean.getShopperuid() + "");
		intent.putExtra("act", "1");
		intent.putExtra("title", "店铺详情");
		startActivity(intent);
	}
	/**
	 * Opens a generic WebView screen on the bean's detail URL.
	 */
	private void onIntentViewAppraise(SchemeParamsBean bean) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", bean.getDetailUrl());
		intent.putExtra("title", "评价详情");
		startActivity(intent);

	}
	/**
	 * The given path is appended directly to the host, so it must start with a slash.
	 */
	private void onIntentDiaryDetail(String url) {
		Intent intent = new Intent(PortfolioWebActivity.this,
				DiaryDetailActivity.class);
		intent.putExtra("url", "http://app.nuptial.example" + url);
		startActivity(intent);
	}
	/**
	 * Type 15 and any other unmatched type use detailUrl. Type 16 joins the host with the bean's
	 * detail URL.
	 */
	private void onIntent(Class<? extends Activity> item, SchemeParamsBean bean) {
		String url = detailUrl;
		if (bean.getType() == 15) {
			url = detailUrl;
		} else if (bean.getType() == 16) {
			url = "http://app.nuptial.example/" + bean.getDetailUrl();
		}
		Intent intent = new Intent(this, item);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("url", url);
		intent.putExtra("tag", bean.getTagId());
		intent.putExtra("type", bean.getType());
		intent.putExtra("shareDesc", bean.getShareDesc());
		intent.putExtra("shareTitle", bean.getShareTitle());
		intent.putExtra("status", bean.getCheckStatus());
		startActivity(intent);
	}
	///策划作品
	private void onIntentPlannerShopOpus(SchemeParamsBean bean) {
		// Opens a new instance of this activity with act "2", passing the current shopperUid
		// instead of the bean's.
		Intent intent = new Intent(this, PortfolioWebActivity.class);
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("shopperUid", shopperUid);
		intent.putExtra("act", "2");
		intent.putExtra("title", "作品详情");
		startActivity(intent);
	}

	private void onIntentHotelDetail(String url) {
		Intent intent = new Intent(this, WeddingHotelWebActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Logged in, it opens the seller chat and reports the visit with shopperUid. Otherwise it
	 * starts login and shows "请您先登录". Throwing and catching ServerFailedException code "201" sends
	 * the message through ErrorHandler.
	 */
	private void openIm(SchemeParamsBean bean) {
		Logger.log(LOGTAG, "openIM-userID:" + bean.getToUid());
		Logger.log(LOGTAG, "openIM-appKey:" + bean.getImKey());
		if (UserSessionManager.getInstance(this).isLoggedIn()) {
			WxImManager.getInstance().openChattingWithSeller(PortfolioWebActivity.this,
					bean.getToUid(), bean.getImKey());
			// 判断是规划师和商家建立聊天
			LoginManager imloginTool = new LoginManager();
			imloginTool.reportVisit(PortfolioWebActivity.this,
					shopperUid, UserSessionManager.getInstance(this)
							.getUserId());
		} else {
			try {
				// 跳转登录
				new LoginManager().gotoLogin(this);
				throw new ServerFailedException("201", "请您先登录");
			} catch (ServerFailedException e2) {
				ErrorHandler.handleException(PortfolioWebActivity.this, e2);
			}

		}

	}
	//检查im是否登录
	private void checkOpenImLoginSate(final String userId, final String appKey) {
		// ensureImLogin decides among three outcomes. Success opens the chat and reports the
		// visit, an error sends the user to login, and "logining" tells the user to wait. All
		// messages go through ErrorHandler.
		LoginManager imloginTool = new LoginManager();
		imloginTool.ensureImLogin(this, true, new LoginCallback() {
			@Override
			public void onSuccess() {
				try {
					WxImManager.getInstance().openChattingWithSeller(PortfolioWebActivity.this,
							userId, appKey);
					// 判断是规划师和商家建立聊天
					LoginManager imloginTool = new LoginManager();
					imloginTool.reportVisit(PortfolioWebActivity.this,
							shopperUid, UserSessionManager.getInstance(
									PortfolioWebActivity.this).getUserId());
				} catch (Exception e) {
					ErrorHandler.handleException(
							getApplicationContext(), e);
				}
			}

			@Override
			public void onError(String error) {
				try {
					LoginManager imLoginTool = new LoginManager();
					imLoginTool.gotoLogin(PortfolioWebActivity.this);
					throw new ServerFailedException("201", error);
				} catch (ServerFailedException se) {
					ErrorHandler
							.handleException(getApplicationContext(), se);
				}
			}

			@Override
			public void logining() {
				try {
					throw new ServerFailedException("201",
							"IM系统登录中,请稍后进入");
				} catch (ServerFailedException e) {
					ErrorHandler
							.handleException(getApplicationContext(), e);

				}

			}
		});

	}

	/**
	 * Back closes the activity directly instead of stepping back through the WebView history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Page scripts call these methods through the "Share" name. Android runs them off the UI
	 * thread, so the results reach views through the handlers and request callbacks.
	 */
	class JsBridge {
		@android.webkit.JavascriptInterface
		public void GetArticleIdMessage(String data) {
			Logger.log(LOGTAG, "detailId:" + data);
			// Ignores null, empty and the string "undefined", which a JavaScript undefined becomes
			// when passed as text.
			if (null == data || data.equals("") || data.equals("undefined")) {
				return;
			}
			detailsId = data;
			// Favorite status is fetched only when logged in; the detail request always runs.
			if (isLogin == true) {
				getIsCollectionRequest(detailsId);
			}
			doRequest(UserSessionManager.getInstance(PortfolioWebActivity.this)
					.getAppVersion(), data);
		}
		@android.webkit.JavascriptInterface
		public void GetShareAppMessage(String data) {
			Logger.log(LOGTAG, "content:" + data);
			// Expects JSON shaped like ShareDataJs. Earlier share data is replaced only when the
			// parsed object has non-null data.
			ShareDataJs shareDataJs = new Gson().fromJson(data, new TypeToken<ShareDataJs>(){}.getType());
			Logger.log(LOGTAG, "shareDataJs:" + shareDataJs);
			if (shareDataJs != null && shareDataJs.getData()!=null) {
				shareDataBean = shareDataJs.getData();
				Logger.log(LOGTAG, "shareDataBean:" + shareDataBean.toString());
			}
		}
	}

	/**
	 * Fetches detail parameters for the id with no loading indicator and without reading the
	 * cache.
	 */
	private void doRequest(String newVersion, String detailId) {
		HttpRequestTask<DetailVoteBean> request = new HttpRequestTask<DetailVoteBean>(
				new HttpHandlerCoreListener<DetailVoteBean>() {

					@Override
					public void onSuccess(DetailVoteBean data) {
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1;
						myHandler.sendMessage(msg);
						
					}

					@Override
					public void onFailure(String errorMsg) {
						// Failures are rethrown as ServerFailedException code "201" and caught at
						// once, so ErrorHandler shows them like every other error here.
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(PortfolioWebActivity.this,
									e);
						}
						
					}
				},DetailVoteBean.class);
		request.setLoadingType(LoadingType.UNSHOW);
		request.execute(this, "http://app.nuptial.example", "/opus/opus-detail-page-params", RequestParams2.deviceOpusParams(
				newVersion, detailId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	/**
	 * IM target and tel are replaced only by non-null values. The vote count uses the same 9999+
	 * cap as the upvote toggle, and both tags are reset from the server's state.
	 */
	public void initDetailInfoBean(DetailVoteBean detailVoteBean) {
		Logger.log(LOGTAG, "detailVoteBean:" + detailVoteBean.toString());
		if (detailVoteBean.getData().getShopper_im() != null) {
			targetUserId = detailVoteBean.getData().getShopper_im();
		}
		if (detailVoteBean.getData().getIm_appkey() != null) {
			targetAppkey = detailVoteBean.getData().getIm_appkey();
		}
		if (detailVoteBean.getData().getTel() != null) {
			tel = detailVoteBean.getData().getTel();
		}
		if (detailVoteBean.getData().getVote_num() > 9999) {
			zan_tv.setText("9999+");
		} else {
			zan_tv.setText("" + detailVoteBean.getData().getVote_num());
		}
		zan_tv.setTag("" + detailVoteBean.getData().getVote_num());
		opusId = detailVoteBean.getData().getOpusid();
		shopperUid = detailVoteBean.getData().getShopperuid();
		if (detailVoteBean.getData().getIs_vote() == 1) {
			zan_img.setBackgroundResource(R.drawable.zan_big_down);
			zan_img.setTag("1");
		} else {
			zan_img.setTag("0");
			zan_img.setBackgroundResource(R.drawable.zan_big_up);
		}
		// The contact bar appears only when IM user, IM key and phone are all known.
		if (targetUserId != null && targetAppkey != null && tel != null) {
			bottom_lin.setVisibility(View.VISIBLE);
		} else {
			bottom_lin.setVisibility(View.GONE);
		}
		// The view is tracked only when the opener supplied a non-empty fromclass.
		if (fromclass != null && !fromclass.equals("")) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("发生页面", fromclass);
				properties.put("作品id", opusId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
				ZhugeSDK.getInstance().track(this, "查看作品",
					properties);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("info", "onResult");
		// Runs for any request and result code; login state is always re-read and favorite status
		// refreshed when logged in.
		isLogin = UserSessionManager.getInstance(this).isLoggedIn();
		if (isLogin == true) {
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
			getIsCollectionRequest(detailsId);
		}
	}

	/**
	 * POSTs the add-or-cancel toggle for the opus. Success is ignored because onUIButtonClick
	 * already updated the view.
	 */
	private void doRequestDianZan(String userId, String appVersion,
			String opusId) {
		HttpRequestTask<AbstractBaseBean> request = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {

					@Override
					public void onSuccess(AbstractBaseBean data) {
						
					}

					@Override
					public void onFailure(String errorMsg) {
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(PortfolioWebActivity.this,
									e);
						}
						
					}
				},AbstractBaseBean.class);
		request.setLoadingType(LoadingType.UNSHOW);
		request.execute(this, "http://app.nuptial.example", "/opus/opus-add-or-cancel-upvote", RequestParams2.opusDeviceParams(
				userId, appVersion, opusId), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	public void setCollectBackGround(CollectIsCollectionBean bean) {
		// isCollect mirrors the server flag before the icons change, so the next toggle's success
		// branch flips the correct way.
		isCollect = bean.getIsFavorited();
		if (isCollect == 1) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);

		} else {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}

	}
	// 获取状态
	private void getIsCollectionRequest(String detailId) {
		// Asks whether this uid has favorited the id with type "opus"; success passes to
		// setCollectBackGround.
		HttpRequestTask<CollectIsCollectionBean> httpRequest = new HttpRequestTask<CollectIsCollectionBean>(
				new HttpHandlerCoreListener<CollectIsCollectionBean>() {

					@Override
					public void onSuccess(CollectIsCollectionBean data) {
						Logger.log("info", "responseEntity==>" + data);
						setCollectBackGround(data);
					}

					@Override
					public void onFailure(String errorMsg) {
						try {
							Logger.log("info", "errorText==>" + errorMsg);
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							 ErrorHandler.handleException(PortfolioWebActivity.this,e);
						}
						
					}
				}
				,CollectIsCollectionBean.class);
		httpRequest.setLoadingType(LoadingType.UNSHOW);
		httpRequest.execute(this, "http://app.nuptial.example", "/favorite/isFavorited", RequestParams2.idTypeParams(
				uid + "", detailId, "opus"), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	// 收藏和取消收藏
	private void doCollectionRequest(String detailId) {
		// Shows a loading indicator while toggling. On success the branch is chosen by the old
		// isCollect, which is then flipped and announced with a toast.
		HttpRequestTask<AbstractBaseBean> request = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {
					@Override
					public void onSuccess(AbstractBaseBean data) {
						if (isCollect == 1) {
							btncollect.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
							btncollect1.setBackgroundResource(R.drawable.collect_btn_collectblack);
							isCollect = 0;
							// 提示取消收藏成功
							CollectToast.showCollectToast(PortfolioWebActivity.this, "取消收藏成功", "",
									R.drawable.collect_errormark);
						} else {
							btncollect.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
							btncollect1.setBackgroundResource(R.drawable.collect_btn_collectred);
							isCollect = 1;
							CollectToast.showCollectToast(PortfolioWebActivity.this, "收藏成功", "可在我的收藏中查看",
									R.drawable.collect_checkmark);
						}
						// New backgrounds start fully opaque, so the current fade is re-applied.
						// At alpha 100, the top button gets 155 and the second layer gets 100.
						btncollect.getBackground().setAlpha(255 - alpha);
						btncollect1.getBackground().setAlpha(alpha);
						
					}

					@Override
					public void onFailure(String errorMsg) {
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(PortfolioWebActivity.this,
									e);
						}
					}
				}, AbstractBaseBean.class);
		request.setLoadingType(LoadingType.SHOW);
		request.execute(this, "http://app.nuptial.example", "/favorite/addOrCancelFavorite", RequestParams2.idTypeDetailParams(
				uid + "", detailId, "opus"), TaskType.POST, TaskCacheType.UN_READ_CACHE);	
	}
}
