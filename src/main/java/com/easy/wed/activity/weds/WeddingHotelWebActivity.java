/*
 * Shows a hotel detail page in a swipe-back WebView, with a two-layer header that cross-fades as
 * the page scrolls and with share and favorite buttons. initData reads the url and title extras,
 * registers WebJsInterface under the name Share and loads the page; the page's script then reports
 * the item id and the share data through that bridge. Once an id arrives and a user is logged in,
 * getIsCollectionRequest fetches the favorite state, and setCollectBackGround posts it to handler
 * to recolor both favorite buttons. Tapping favorite either toggles the state through
 * doCollectionRequest or opens LoginActivity, whose result makes the activity re-read the session
 * and query the state again. Scheme links from the page pass through shouldOverrideUrl to
 * SchemeRouter.
 */
package com.easy.wed.activity.weds;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.CollectIsCollectionBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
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

import java.lang.reflect.Type;

import unnamed.CollectToast;
import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.SchemeRouter;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class WeddingHotelWebActivity extends AbstractSwipeBackWebBaseActivity
{
	private static final String LOGTAG = LogTagUtil.makeLogTag(WeddingHotelWebActivity.class);
	/**
	 * Header opacity from 0 to 255, derived from the last scroll offset; it is reused after a
	 * favorite toggle so the new backgrounds keep the current fade.
	 */
	private int alpha;
	/**
	 * top2's background fades in with scrolling; scheme types 36 and 37 hide or show both layouts
	 * together.
	 */
	private RelativeLayout top1,top2;
	/**
	 * Buttons without the 1 suffix start fully opaque and fade out on scroll, while their
	 * counterparts ending in 1 start invisible and fade in.
	 */
	private TextView btnBack = null;
	private TextView btnShare = null;
	private TextView btncollect = null;
	private TextView btnBack1 = null;
	private TextView btnShare1 = null;
	private TextView btncollect1 = null;
	private TextView title = null;
	private LinearLayout bottom_lin;
	/**
	 * Fixed endpoint, read only by onIntent as its default url.
	 */
	private String detailUrl = null;
	/**
	 * 1 means favorited and any other value means not favorited; it is set from the server
	 * response and then flipped locally after each successful toggle.
	 */
	private int isCollect;
	/**
	 * Filled only by GetArticleIdMessage, so until the page reports an id, a logged-in user's tap
	 * on favorite does nothing.
	 */
	private String detailsId;
	/**
	 * Cached in initData and refreshed in onActivityResult; uid is empty while logged out and is
	 * sent as the user parameter of both favorite requests.
	 */
	private boolean isLogin;
	private String uid;
	private String shopperUid = null;
	/**
	 * Stays null until the page sends share data, and share taps are ignored until then.
	 */
	private ShareDataBean shareDataBean = null;
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_planner_shop_web);
	}
	
	@Override
	protected void initView()
	{
		this.btnBack = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_back);
		this.btnShare = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_share);
		this.btnBack1 = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_back_1);
		this.btnShare1 = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_share_1);
		this.btncollect = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_collect);
		this.btncollect1 = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_collect_1);
		this.title = (TextView) this.findViewById(R.id.navigation_layout_collect_btn_title);
		this.bottom_lin = (LinearLayout)findViewById(R.id.shpoer_detail_bottom);
		this.btnBack.setOnClickListener(this);
		this.btnShare.setOnClickListener(this);
		this.btnBack1.setOnClickListener(this);
		this.btnShare1.setOnClickListener(this);
		this.btncollect.setOnClickListener(this);
		this.btncollect1.setOnClickListener(this);
		
		top1 = (RelativeLayout)findViewById(R.id.navigation_layout_collect_rel_1);
		top2 = (RelativeLayout)findViewById(R.id.navigation_layout_collect_rel_2);
		
		// The starting state matches scroll offset 0: the front buttons are fully opaque, while
		// the back bar, its buttons and the title are fully transparent.
		btnBack.getBackground().setAlpha(255);
		btnShare.getBackground().setAlpha(255);
		btncollect.getBackground().setAlpha(255);
		
		top2.getBackground().setAlpha(0);
		btnBack1.getBackground().setAlpha(0);
		btnShare1.getBackground().setAlpha(0);
		btncollect1.getBackground().setAlpha(0);
		title.setTextColor(Color.argb(0, 51, 51, 51));
		
		// Nothing in this class makes the bottom bar visible again.
		bottom_lin.setVisibility(View.GONE);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initData()
	{
		this.isLogin = UserSessionManager.getInstance(this).isLoggedIn();		
		if(isLogin)
		{
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
		}else
		{
			uid = "";
		}
		this.detailUrl = "http://api.sample-service.example/diaryview/info/index";
		Bundle bundle = this.getIntent().getExtras();
		String url = bundle.getString("url");
		String title = bundle.getString("title");
		// Falls back to the default hotel-detail title when the extra is missing or empty.
		if (title == null || title.equals(""))
		{
			title = "酒店详情";
		}
		this.title.setText(title);
		// The page script reaches WebJsInterface through a global object named Share; the name
		// must match what the page calls.
		mWebView.addJavascriptInterface(new WebJsInterface(),"Share");
		loadWebViewUrl(url);
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			
			@Override
			public void onScroll(int l, int t) {
				// Maps the vertical offset linearly onto 0 to 255 over the first 300 pixels: t =
				// 150 gives 150/300*255 = 127.5, truncated to 127, and any t of 300 or more is
				// clamped to 255.
				alpha = ((int)(t/300f*255));
				
				if(alpha>=255)
				{
					alpha = 255;
				}
				// Each front and back pair sums to 255, so one set fades out exactly as the other
				// fades in.
				btnBack.getBackground().setAlpha(255-alpha);
				btnShare.getBackground().setAlpha(255-alpha);
				
				btnBack1.getBackground().setAlpha(alpha);
				btnShare1.getBackground().setAlpha(alpha);
				btncollect.getBackground().setAlpha(255-alpha);
				btncollect1.getBackground().setAlpha(alpha);
				btncollect.getBackground().setAlpha(255-alpha);
				btncollect1.getBackground().setAlpha(alpha);
				
				// Only the title's alpha changes; its RGB stays 51, 51, 51.
				WeddingHotelWebActivity.this.title.setTextColor(Color.argb(alpha, 51, 51, 51));
				top2.getBackground().setAlpha(alpha);
			}
		});
	}
	
	/**
	 * WebView calls these methods on a background thread, not the UI thread, so the favorite-state
	 * display goes through handler.
	 */
	class WebJsInterface
	{
		@android.webkit.JavascriptInterface
		public void GetArticleIdMessage(String messageId)
		{
			Logger.log(LOGTAG, "detailId:" + messageId);
			// Rejects null, empty and the literal "undefined", which a page script produces when
			// it passes an unset variable as a string.
			if (messageId != null && !messageId.equals("") && !messageId.equals("undefined"))
			{
				detailsId = messageId;
				// A logged-out user gets no query here; the query happens after login in
				// onActivityResult.
				if(isLogin)
				{
					getIsCollectionRequest(detailsId);
				}
			}
		}	
		
		@android.webkit.JavascriptInterface
		public void GetShareAppMessage(String messageId)
		{
			Logger.log(LOGTAG, "content:" + messageId);
			Gson serializer = new Gson();
			Type type = new TypeToken<ShareDataJs>()
			{
			}.getType();
			// Expects a JSON object whose data field holds the share fields; if data is absent,
			// earlier share data is kept.
			ShareDataJs shareData = serializer.fromJson(messageId, type);
			if (shareData != null && shareData.getData() != null)
			{
				shareDataBean = shareData.getData();
				Logger.log(LOGTAG, "shareDataBean:" + shareDataBean.toString());
			}
		}	
	}
	
	@Override
	protected void onUIButtonClick(View v)
	{
		switch (v.getId())
		{
			case R.id.navigation_layout_collect_btn_back:
			case R.id.navigation_layout_collect_btn_back_1:
				finish();
				break;
			case R.id.navigation_layout_collect_btn_share:
			case R.id.navigation_layout_collect_btn_share_1:
				// Every value passed to toShared must be present except the weibo image url, which
				// is forwarded as is; otherwise the tap does nothing.
				if (shareDataBean != null && shareDataBean.getTitle() != null && shareDataBean.getDesc() != null
						&& shareDataBean.getLink() != null && shareDataBean.getImgUrl() != null
						&& shareDataBean.getWeibo() != null && shareDataBean.getWeibo().getTitle() != null)
				{
					toShared(shareDataBean.getTitle(), shareDataBean.getDesc(), shareDataBean.getLink(), shareDataBean.getImgUrl(),
							shareDataBean.getWeibo().getImgUrl(), shareDataBean.getWeibo().getTitle());
				}
				break;
			case R.id.navigation_layout_collect_btn_collect:
			case R.id.navigation_layout_collect_btn_collect_1:
				// The logged-out path starts LoginActivity with request code 1; onActivityResult
				// ignores the code and re-checks the session on any return.
				if(isLogin)
				{
					if (detailsId != null && !detailsId.equals(""))
					{
						doCollectionRequest(detailsId);
					}	
				}else {
					Intent intent = new Intent(this,LoginActivity.class);
					startActivityForResult(intent, 1);
				}

				break;

		}
	}

	private void toShared(String title, String desc, String shareUrl, String picurl, String weiboPicUrl, String weiboContent)
	{
		// The board reports the chosen platform back through onShareListener and is anchored to
		// the activity's root view.
		CustomShareBoard shareBoard = new CustomShareBoard(this, this.onShareListener, "分享到", title, desc, shareUrl,picurl, weiboPicUrl, weiboContent);
		shareBoard.show(findViewById(R.id.activity_parentId));
	}
	
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener()
	{

		@Override
		public void onSuccess()
		{
		}

		@Override
		public void onShare(int id)
		{
			// Ids 0 to 3 each log a StatService event and tag the platform; any other id still
			// tracks the share with only the page field.
			JSONObject data = new JSONObject();
    		try {
				data.put("发生页面", "酒店详情页");
				switch (id) {
				case 0:
					StatService.onEvent(WeddingHotelWebActivity.this, "wedplanner_share_pyq", "pass", 1);
					data.put("platform", "pyquan");
					break;
				case 1:
					StatService.onEvent(WeddingHotelWebActivity.this, "wedplanner_share_weixin", "pass", 1);
					data.put("platform", "weixin");
					break;
				case 2:
					StatService.onEvent(WeddingHotelWebActivity.this, "wedplanner_share_qq", "pass", 1);
					data.put("platform", "qq");
					break;
				case 3:
					StatService.onEvent(WeddingHotelWebActivity.this, "wedplanner_share_weibo", "pass", 1);
					data.put("platform", "weibo");
					break;
				}	
				if(data != null)
				{
					ZhugeSDK.getInstance().track(WeddingHotelWebActivity.this, "分享", data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void dealloc()
	{
	}

	/**
	 * Gives the base activity the layout id of the WebView it drives.
	 */
	@Override
	protected int findViewByIdForWebView()
	{
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView()
	{
		return R.id.activity_web_loadingview;
	}

	/**
	 * Created on the main thread with its looper, so messages sent from bridge or network
	 * callbacks update the buttons on the UI thread.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// what 1 selects the red (favorited) drawables and what 0 the black ones; any other
			// value changes nothing.
			switch (msg.what)
			{
				case 0:
					btncollect.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
					btncollect1.setBackgroundResource(R.drawable.collect_btn_collectblack);
					break;
				case 1:
					btncollect.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
					btncollect1.setBackgroundResource(R.drawable.collect_btn_collectred);
					break;

			}
		}
	};

	@Override
	protected boolean enableInitWebView()
	{
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean bean) throws Exception
	{
		// Type 0 also records a phone-consult event in both analytics services before routing.
		if(bean.getType() == 0)
		{
			StatService.onEvent(this, "hotel_tel", "pass", 1);
			//数据层推啊:电话咨询
			JSONObject data = new JSONObject();
    		try {
    			data.put("发生页面", "婚礼作品详情页");
    			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(data != null)
			{
				ZhugeSDK.getInstance().track(this, "电话咨询", data);
			}
		}
		
		// Fires for every scheme routed here, whatever its type.
		StatService.onEvent(this, "hotel_IM", "pass", 1);
		
		// Types 36 and 37 only toggle the header layers; all types, these included, are still
		// routed below.
		if(bean.getType() == 36)
		{
			top1.setVisibility(View.GONE);
			top2.setVisibility(View.GONE);
		}else if (bean.getType() == 37)
		{
			top1.setVisibility(View.VISIBLE);
			top2.setVisibility(View.VISIBLE);
		}

		SchemeRouter.getInstance().route(bean, this);
		
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url) throws Exception
	{
	}

	/**
	 * The url defaults to detailUrl; only types 16 and 20 replace it with the bean's detail url,
	 * so type 15 and all others send detailUrl.
	 */
	private void onIntent(Class<? extends Activity> class1, SchemeParamsBean bean)
	{
		String url = this.detailUrl;
		switch (bean.getType())
		{
			case 15:
				url = this.detailUrl;
				break;
			case 16:
			case 20:
				url = bean.getDetailUrl();
				break;
		}
		Intent intent = new Intent(WeddingHotelWebActivity.this, class1);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("url", url);
		intent.putExtra("tag", bean.getTagId());
		intent.putExtra("type", bean.getType());
		intent.putExtra("shareDesc", bean.getShareDesc());
		intent.putExtra("shareTitle", bean.getShareTitle());
		intent.putExtra("status", bean.getCheckStatus());

		startActivity(intent);
	}

	private void onIntentPlannerOpusList(SchemeParamsBean bean)
	{
		Intent intent = new Intent(WeddingHotelWebActivity.this, WebViewActivity.class);
		// Uses the bean's url, whereas onIntentViewAppraise uses its detail url.
		Logger.log(LOGTAG, "url=" + bean.getUrl());
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("title", "婚礼案例");
		startActivity(intent);
	}
	
	private void onIntentAppraiseList(SchemeParamsBean bean)
	{
		Intent intent = new Intent(WeddingHotelWebActivity.this, WebViewActivity.class);
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("title", "新人评价");
		startActivity(intent);
	}
	
	private void onIntentViewAppraise(SchemeParamsBean bean)
	{
		Intent intent = new Intent(WeddingHotelWebActivity.this, WebViewActivity.class);
		intent.putExtra("url", bean.getDetailUrl());
		intent.putExtra("title", "评价详情");
		intent.putExtra("act", "1");
		startActivity(intent);
	}

	private void onIntentPlannerView(SchemeParamsBean bean)
	{
		Intent intent = new Intent(WeddingHotelWebActivity.this, PlannerShopWebActivity.class);
		intent.putExtra("url", bean.getUrl());
		// Concatenating with an empty string makes the extra a String, whatever type getShopperuid
		// returns.
		intent.putExtra("shopperUid", bean.getShopperuid()+"");
		// The same target receives act "1" here and "2" from onIntentPlannerShopOpus, along with a
		// matching title.
		intent.putExtra("act", "1");
		intent.putExtra("title", "店铺详情");
		startActivity(intent);
	}
	
	private void onIntentPlannerShopOpus(SchemeParamsBean bean)
	{
		Intent intent = new Intent(WeddingHotelWebActivity.this, PlannerShopWebActivity.class);
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("shopperUid", bean.getShopperuid()+"");
		intent.putExtra("act", "2");
		intent.putExtra("title", "作品详情");
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Back finishes the activity at once and returns true without calling super; all other
		// keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			WeddingHotelWebActivity.this.finish();
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("info", "onResult");
		// Re-reads the session after any returning activity, so a successful login triggers a
		// favorite-state query for the current id.
		this.isLogin = UserSessionManager.getInstance(this).isLoggedIn();		
		if(isLogin)
		{
			uid = UserSessionManager.getInstance(this).getUserInfo().getUid();
			getIsCollectionRequest(this.detailsId);
		}
	}

	public void setCollectBackGround(CollectIsCollectionBean entity)
	{
		// isCollect is stored right away, while the button drawables change only when handler
		// processes the message.
		isCollect = entity.getIsFavorited();
		if (isCollect == 1)
		{
			android.os.Message message = new android.os.Message();
			message.what = 1;
			handler.sendMessage(message);
		} else
		{
			android.os.Message message = new android.os.Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * 查询是否收藏
	 */
	private void getIsCollectionRequest(String id)
	{
		// Callbacks for a read-only check; failures go to the shared error handler and leave the
		// buttons unchanged.
		HttpRequestTask<CollectIsCollectionBean> task = new HttpRequestTask<CollectIsCollectionBean>(new HttpHandlerCoreListener<CollectIsCollectionBean>()
		{
			public void onSuccess(CollectIsCollectionBean object)
			{
				applyCollectStatus(object);
			}

			public void applyCollectStatus(CollectIsCollectionBean responseEntity)
			{
				Logger.log("info", "responseEntity==>" + responseEntity);
				setCollectBackGround(responseEntity);
			}

			public void onFailure(String errorText)
			{
				try
				{
					Logger.log("info", "errorText==>" + errorText);
					// Throwing and catching at once wraps the error text in a
					// ServerFailedException with code "201", so that ErrorHandler receives an
					// exception.
					throw new ServerFailedException("201", errorText);
					
				} catch (Exception e)
				{
					ErrorHandler.handleException(WeddingHotelWebActivity.this, e);
					return;
				}
			}
		}, CollectIsCollectionBean.class);
		// A background check, so no loading indicator is shown.
		task.setLoadingType(LoadingType.UNSHOW);
		
		// A GET with the cache bypassed, carrying uid, the item id and the fixed kind "hotel".
		task.execute(this, "http://api.sample-service.example", "/favorite/isFavorited", RequestParams2.idTypeParams(uid + "", id, "hotel"),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 收藏或取消收藏
	 */
	private void doCollectionRequest(String id)
	{
		HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(new HttpHandlerCoreListener<AbstractBaseBean>()
		{

			public void onSuccess(AbstractBaseBean object)
			{
				onCollectToggled(object);
			}

			// The new state is derived by flipping the local isCollect, not from the response
			// content, so isCollect must already reflect the server before the tap.
			public void onCollectToggled(AbstractBaseBean success)
			{
				if (isCollect == 1)
				{
					btncollect.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
					btncollect1.setBackgroundResource(R.drawable.collect_btn_collectblack);
					isCollect = 0;
					CollectToast.showCollectToast(WeddingHotelWebActivity.this, "取消收藏成功", "", R.drawable.collect_errormark);
				} else
				{
					btncollect.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
					btncollect1.setBackgroundResource(R.drawable.collect_btn_collectred);
					isCollect = 1;
					CollectToast.showCollectToast(WeddingHotelWebActivity.this, "收藏成功", "可在我的收藏中查看", R.drawable.collect_checkmark);
				}
				// Re-applies the current scroll-derived opacity to the newly set drawables so they
				// match the header fade.
				btncollect.getBackground().setAlpha(255-alpha);
				btncollect1.getBackground().setAlpha(alpha);
			}

			public void onFailure(String errorText)
			{
				try
				{
					throw new ServerFailedException("201", errorText);
				} catch (Exception e)
				{
					ErrorHandler.handleException(WeddingHotelWebActivity.this, e);
					return;
				}
			}

		}, AbstractBaseBean.class);
		// User-initiated, so the loading indicator is shown while the request runs.
		task.setLoadingType(LoadingType.SHOW);
		// A single POST toggles the favorite on the server; the same uid, id and "hotel" values
		// identify the item.
		task.execute(this, "http://api.sample-service.example", "/favorite/addOrCancelFavorite", RequestParams2.idTypeDetailParams(uid + "", id, "hotel"),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
}
