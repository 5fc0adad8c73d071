/*
 * Shows a wedding-planning shop page in a WebView and wraps it with native top and bottom bars for
 * share, favorite, back, online chat and phone call. The page talks back through the "Share"
 * JavaScript bridge: it supplies the detail id that drives favorite checks and the JSON that fills
 * the share panel. Scrolling the page cross-fades two stacked sets of top-bar buttons. Favorite
 * status is fetched over HTTP, and results reach the views through two Handlers. isLogin and uid
 * are refreshed when the user returns from the login screen, so follow-up requests use the new
 * session.
 */
package com.easy.wed.activity.wedinstitution;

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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.CollectIsCollectionBean;
import com.easy.wed.activity.bean.DetailVoteBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.activity.itf.LoginCallback;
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
 * 机构店铺
 */
public class WedInstaitutionShopActivity extends
		AbstractSwipeBackWebBaseActivity {

	/**
	 * Log tag built from this class, used for page, bridge and detail logging.
	 */
	private static final String LOGTAG = LogTagUtil
			.getTag(WedInstaitutionShopActivity.class);


	/**
	 * Called by the base activity to inflate the layout that contains the WebView, loading view
	 * and both bar layers.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_institutionshop_web);
	}

	private TextView instatitution_btnBack = null;
	private TextView instatitution_btnBack_temp = null;
	private TextView instatitution_btnShare = null;
	private TextView instatitution_btnShare_temp = null;
	private TextView instatitution_title = null;
	private TextView instatitution_collect = null;
	private TextView instatitution_collect_temp = null;
	private LinearLayout instatitution_layout_appoint = null;
	private ImageView instatitution_imappoint = null;
	private TextView instatitution_tvappoint = null;
	private LinearLayout instatitution_layout_prletter = null;
	private LinearLayout instatitution_layout_call = null;

	/**
	 * Last scroll-derived opacity from 0 to 255, kept so the favorite icons can be faded to match
	 * after their drawables are swapped.
	 */
	private int alpha;
	private String opusId;
	private String detailsId;
	/**
	 * Favorite state, where 1 means favorited and any other value means not; the toggle callback
	 * flips it locally after a successful request.
	 */
	private int isCollect;
	/**
	 * Cached login state that gates favorite requests; it is refreshed in onActivityResult after
	 * the login screen returns.
	 */
	private boolean isLogin;
	/**
	 * Stays null until the page sends share data through the bridge, and the share button does
	 * nothing while it is null.
	 */
	private ShareDataBean shareDataBean = null;
	private LinearLayout bottom_lin;
	private RelativeLayout topbar,topbar_temp;
	
	// im机构用户id
	private String targetUserId;
	// im机构用户App_key
	private String targetAppkey;
	// 电话号码
	private String tel;
	private String shopperUid;
	private String uid;
	private CollectToast mToastCollect;
	Toast toast;
	/**
	 * Binds two overlapping button sets. The _temp set starts fully opaque for the top of the
	 * page, while the _1 set, top bar background and title start fully transparent. The scroll
	 * callback in initData swaps their opacity.
	 */
	@Override
	protected void initView() {
		instatitution_btnBack = (TextView) findViewById(R.id.navigation_layout_collect_btn_back_1);
		instatitution_btnBack_temp = (TextView) findViewById(R.id.navigation_layout_collect_btn_back);
		instatitution_btnShare = (TextView) findViewById(R.id.navigation_layout_collect_btn_share_1);
		instatitution_btnShare_temp = (TextView) findViewById(R.id.navigation_layout_collect_btn_share);
		instatitution_title = (TextView) findViewById(R.id.navigation_layout_collect_btn_title);
		instatitution_collect = (TextView) findViewById(R.id.navigation_layout_collect_btn_collect_1);
		instatitution_collect_temp = (TextView) findViewById(R.id.navigation_layout_collect_btn_collect);
		instatitution_layout_appoint = (LinearLayout) findViewById(R.id.navigation_bottom_institution_layout_lin_appoint);
		instatitution_imappoint = (ImageView) findViewById(R.id.navigation_bottom_institution_layout_img);
		instatitution_tvappoint = (TextView) findViewById(R.id.navigation_bottom_institution_layout_num);
		instatitution_layout_prletter = (LinearLayout) findViewById(R.id.navigation_bottom_institution_layout_lin_online);
		instatitution_layout_call = (LinearLayout) findViewById(R.id.navigation_bottom_institution_layout_lin_tel);
		bottom_lin = (LinearLayout) findViewById(R.id.shpoer_detail_bottom);
		topbar = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_2);
		topbar_temp = (RelativeLayout) findViewById(R.id.navigation_layout_collect_rel_1);
		instatitution_btnBack.setOnClickListener(this);
		instatitution_btnShare.setOnClickListener(this);
		instatitution_collect.setOnClickListener(this);
		instatitution_collect_temp.setOnClickListener(this);
		instatitution_btnShare.setOnClickListener(this);
		instatitution_btnBack.setOnClickListener(this);
		instatitution_layout_appoint.setOnClickListener(this);
		instatitution_layout_prletter.setOnClickListener(this);
		instatitution_layout_call.setOnClickListener(this);
		instatitution_btnBack_temp.getBackground().setAlpha(255);
		instatitution_btnShare_temp.getBackground().setAlpha(255);
		instatitution_collect_temp.getBackground().setAlpha(255);
		instatitution_btnBack.getBackground().setAlpha(0);
		instatitution_btnShare.getBackground().setAlpha(0);
		instatitution_collect.getBackground().setAlpha(0);
		topbar.getBackground().setAlpha(0);
		instatitution_title.setTextColor(Color.argb(0, 51, 51, 51));
		// The bottom contact bar stays hidden until initDetailInfoBean confirms that the IM user
		// id, app key and phone number are all present.
		bottom_lin.setVisibility(View.GONE);
		Logger.log("info","ChannelId"+UserSessionManager.getInstance(this).getBdChannelId());
	}

	/**
	 * Reads the session and intent extras, then prepares the URL, bridge, title and scroll fading
	 * before loading the page.
	 */
	@Override
	protected void initData() {
		isLogin = UserSessionManager.getInstance(this).isLoggedIn();
		if (isLogin) {
			uid = UserSessionManager
					.getInstance(this).getUserInfo().getUid();
		} else {
			uid = "";
		}
		Bundle bunlde = getIntent().getExtras();
		String url = bunlde.getString("url");
		String title = bunlde.getString("title");
		if(bunlde.containsKey("shopperUid")){
			shopperUid = bunlde.getString("shopperUid");
		}
		// A relative path is turned into a full URL: the base host is put in front and "&isapp=1"
		// is added at the end. For example, "shop?id=5" becomes the host plus "shop?id=5&isapp=1",
		// which assumes the path already has a query string.
		if (!url.startsWith("http://")) {
			url = "http://app.bridal.example/" + url + "&isapp=1";
		}
		Logger.log(LOGTAG, "url=" + url);
		// Registered before loadWebViewUrl so the interface exists when the page that calls it
		// loads.
		mWebView.addJavascriptInterface(new ShareJsBridge(), "Share");
		if (title == null || title.equals("")) {
			title = "";
		}
		instatitution_title.setText(title);
		loadWebViewUrl(url);
		// The cross-fade finishes at 300 px of scroll. At t=150, alpha=(150/300)*255=127.5, which
		// truncates to 127: the opaque set goes to 128 and the transparent set to 127. At t=600,
		// 510 is clamped to 255.
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int l, int t) {
				alpha = (int) ((t / (float) 300) * 255);
				if (alpha >= 255) {
					alpha = 255;
				}
				instatitution_btnBack_temp.getBackground().setAlpha(
						255 - alpha);
				instatitution_btnShare_temp.getBackground().setAlpha(
						255 - alpha);
				instatitution_collect_temp.getBackground().setAlpha(
						255 - alpha);
				instatitution_btnBack.getBackground().setAlpha(alpha);
				instatitution_btnShare.getBackground().setAlpha(alpha);
				instatitution_collect.getBackground().setAlpha(alpha);
				instatitution_title.setTextColor(Color.argb(alpha, 51, 51, 51));
				topbar.getBackground().setAlpha(alpha);
			}
		});
	}

	/**
	 * Click handler shared by both button layers, so each action lists the ids from both sets.
	 */
	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.navigation_layout_collect_btn_share:
		case R.id.navigation_layout_collect_btn_share_1:
			// The panel opens only when every field it uses is non-null, including the nested
			// weibo object. Otherwise the click is silently ignored.
			if (shareDataBean!=null&&shareDataBean.getTitle() != null
					&& shareDataBean.getDesc() != null
					&& shareDataBean.getLink() != null
					&& shareDataBean.getImgUrl() != null
					&& shareDataBean.getWeibo() != null
					&& shareDataBean.getWeibo().getTitle() != null) {
				toShared(shareDataBean.getTitle(), shareDataBean.getDesc(),
						shareDataBean.getLink(), shareDataBean.getImgUrl(),
						shareDataBean.getWeibo().getImgUrl(), shareDataBean
								.getWeibo().getTitle());
			}
			break;
		case R.id.navigation_layout_collect_btn_back:
		case R.id.navigation_layout_collect_btn_back_1:
			finish();
			break;
		case R.id.navigation_layout_collect_btn_collect:
		case R.id.navigation_layout_collect_btn_collect_1:
			 // Logged-out users go to LoginActivity through onIntent. Their favorite status is
			 // then fetched in onActivityResult, and they must tap again to toggle.
			 if(isLogin){
	                if (detailsId!=null&&!detailsId.equals("")) {
	                    doCollectionRequest(detailsId);
	                }
	            }else{
	                onIntent(LoginActivity.class);
	            }
			break;
		// Records an analytics event tagged with the page name before opening chat with the IM ids
		// from the detail data.
		case R.id.navigation_bottom_institution_layout_lin_online:
			 JSONObject json = new JSONObject();
			 try {
			 json.put("发生页面", "策划商家店铺页");
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }
			 if (json!=null) {
				 ZhugeSDK.getInstance().track(this, "在线咨询", json);
			 }
			checkOpenImLoginSate(targetUserId,targetAppkey);
	            break;
		// Records one analytics event and one statistics event, then dials "tel:" plus tel. tel is
		// set only once detail data has arrived.
		case R.id.navigation_bottom_institution_layout_lin_tel:
			 JSONObject json00 = new JSONObject();
			 try {
			 json00.put("发生页面", "策划商家店铺页");
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }
			 if (json00!=null) {
				 ZhugeSDK.getInstance().track(this, "电话咨询", json00);
			 }
			//统计
			StatService.onEvent(this, "opus_tel", "pass", 1);
			CallHelper callHelper=new CallHelper();
			callHelper.call(this,"tel:"+tel);
	            break;
		default:
			break;
		}
	}

	@Override
	protected void dealloc() {

	}

	/**
	 * Tells the base activity which view id is the WebView it should manage.
	 */
	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	/**
	 * Tells the base activity which view id is the loading overlay.
	 */
	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	// 设置WebViewClient
	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	/**
	 * Handles a scheme link parsed from the page. Certain type codes record their own statistics
	 * event, the shopper uid is updated when present, and SchemeRouter performs the action.
	 */
	@Override
	protected void shouldOverrideUrl(SchemeParamsBean schemeParamBean)
			throws Exception {
		//统计
		if (schemeParamBean.getType()==29) {
			StatService.onEvent(this, "wedplanner_jigou_daodian", "pass", 1);
		}
		if(schemeParamBean.getType() == 0){
			StatService.onEvent(this, "wedplanner_tel", "pass", 1);
		}
		if(schemeParamBean.getType() == 17){
			StatService.onEvent(this, "wedplanner_IM", "pass", 1);
		}
		if(schemeParamBean.getShopperuid()!=null&&!schemeParamBean.getShopperuid().equals("")){
			shopperUid = schemeParamBean.getShopperid()+"";
		}
		SchemeRouter.getInstance().route(schemeParamBean, this);
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {

	}

	// 打开分享面板
	private void toShared(String qqTitle, String qqDesc, String qqLinkUrl,
			String qqImgUrl, String sinaDesc, String sinaLinkUrl) {
		String boardTitle = "分享到";
		new CustomShareBoard(WedInstaitutionShopActivity.this,
				onShareListener, boardTitle, qqTitle, qqDesc, qqLinkUrl, qqImgUrl,
				sinaDesc, sinaLinkUrl).show(findViewById(R.id.activity_parentId));
	}
	
	/**
	 * Maps the share board's platform index to a statistics event and a "platform" value for the
	 * analytics "share" event: 0 is pyquan, 1 is weixin, 2 is qq and 3 is weibo.
	 */
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {
		@Override
		public void onSuccess() {

		}

		@Override
		public void onShare(int type) {
			 JSONObject json = new JSONObject();
			 try {
			 json.put("发生页面", "策划商家店铺页");
			 // An index outside 0–3 puts no "platform" value and records no statistics event, but
			 // the analytics event is still sent with just the page name.
			 switch (type) {
			 case 0:
				 //添加统计
					StatService.onEvent(
							WedInstaitutionShopActivity.this,
							"wedplanner_share_pyq", "pass", 1);
			 json.put("platform","pyquan");
			 break;
			 case 1:
			 //添加统计
				StatService.onEvent(
						WedInstaitutionShopActivity.this,
						"wedplanner_share_weixin", "pass", 1);
			 json.put("platform","weixin");
			 break;
			 case 2:
				//添加统计
				StatService.onEvent(
						WedInstaitutionShopActivity.this,
						"wedplanner_share_qq", "pass", 1);
					 json.put("platform","qq");
					 break;
			 case 3:
				//添加统计
				StatService.onEvent(
						WedInstaitutionShopActivity.this,
						"wedplanner_share_weibo", "pass", 1);
					 json.put("platform","weibo");
						 break;
			 }
			 if (json!=null) {
				 ZhugeSDK.getInstance().track(WedInstaitutionShopActivity.this, "分享",
				 json);
			 }
			 } catch (JSONException e) {
			 e.printStackTrace();
			 }
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the activity at once instead of
		// stepping back through the WebView history.
		if (keyCode == 4) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	 /**
	  * Stores the contact data from the detail response. A null field keeps its earlier value, so
	  * a later partial response does not clear known ids. The bottom bar is shown only when all
	  * three values are present.
	  */
	 public  void initDetailInfoBean(DetailVoteBean detailVoteBean) {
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
         // opusId is overwritten on every call, even with null.
         opusId = detailVoteBean.getData().getOpusid();
         if (targetUserId!=null&&targetAppkey!=null&&tel!=null) {
             bottom_lin.setVisibility(View.VISIBLE);
         }else {
             bottom_lin.setVisibility(View.GONE);
         }
         
     }
	 
	 //获取数据
	 Handler myHandler = new Handler() {
         @Override
         public void handleMessage(android.os.Message msg) {
             switch (msg.what) {
                 case 1:
                     initDetailInfoBean((DetailVoteBean) msg.obj);
                     break;
             }
             super.handleMessage(msg);
         };
     };
     
     /**
      * Fetches the detail data with a GET request that shows no loading indicator and skips the
      * cache. Success goes through myHandler with what=1 to reach initDetailInfoBean.
      */
     private void doRequest(String opusid,String tp) {
         HttpRequestTask<DetailVoteBean> task = new HttpRequestTask<>(
        		 new HttpHandlerCoreListener<DetailVoteBean>() {

                     @Override
                     public void onSuccess(DetailVoteBean responseEntity) {
                         onDetailReceived(responseEntity);
                     }

                     public void onDetailReceived(final DetailVoteBean detailVoteBean) {
                         myHandler.obtainMessage(1, detailVoteBean)
                                 .sendToTarget();
                     }

                     @Override
                     public void onFailure(String errorText) {
                         try {
                             // The failure text is wrapped in an exception and caught right away,
                             // so ErrorHandler reports it the same way as other errors.
                             throw new ServerFailedException("201", errorText);
                         } catch (Exception e) {
                             ErrorHandler.handleException(
                            		 WedInstaitutionShopActivity.this, e);
                         }
                     }
                 }, DetailVoteBean.class);

         task.setLoadingType(LoadingType.UNSHOW);
         task.execute(this, "http://app.bridal.example", "/opus/opus-detail-page-params",
                 RequestParams2.deviceOpusParams(opusid,tp), TaskType.GET,
                 TaskCacheType.UN_READ_CACHE);
     }
     
     /**
      * Makes sure the IM session is logged in before chatting. On success it opens the seller chat
      * and reports the visit with shopperUid and the current user id. On error it opens the login
      * flow. While login is still running it shows a "please wait" message through ErrorHandler.
      */
     private void checkOpenImLoginSate(final String userId,final String userAppkey) {
         new LoginManager().ensureImLogin(this, true,
                 new LoginCallback() {

                     @Override
                     public void onSuccess() {
                         try {
                        	 WxImManager.getInstance().openChattingWithSeller(
                                     WedInstaitutionShopActivity.this, userId,userAppkey);
                             LoginManager loginManager = new LoginManager();
                             loginManager.reportVisit(WedInstaitutionShopActivity.this, shopperUid, UserSessionManager.getInstance(WedInstaitutionShopActivity.this).getUserId());
                         } catch (Exception e) {
                             ErrorHandler
                                     .handleException(getApplicationContext(), e);
                         }
                     }

                     @Override
                     public void onError(String errorText) {
                         try {
                             LoginManager loginManager = new LoginManager();
                             loginManager.gotoLogin(WedInstaitutionShopActivity.this);
                             // The exception is thrown after gotoLogin so the error text is
                             // reported as the login screen starts.
                             throw new ServerFailedException("201", errorText);
                         } catch (ServerFailedException e) {
                             ErrorHandler
                                     .handleException(getApplicationContext(), e);
                         }
                     }

                     @Override
                     public void logining() {
                         try {
                             throw new ServerFailedException("201", "IM系统登录中,请稍后进入");
                         } catch (ServerFailedException e) {
                             ErrorHandler
                                     .handleException(getApplicationContext(), e);
                         }
                     }

                 });
     }
     
     /**
      * Request code 1 makes onActivityResult run when the login screen closes.
      */
     private void onIntent(Class<? extends Activity> clazz) {
         Intent intent = new Intent(this, clazz);
         startActivityForResult(intent,1);
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         Logger.log("info", "onResult");
         isLogin = UserSessionManager.getInstance(this).isLoggedIn();
         if (isLogin) {
             uid = UserSessionManager
                     .getInstance(this).getUserInfo().getUid();
             getIsCollectionRequest(detailsId);
         }
     }

	/**
	 * Main-thread Handler for favorite icons: what=1 sets the red (favorited) drawables and what=0
	 * sets the black ones on both layers.
	 */
	public android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				instatitution_collect_temp.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
				instatitution_collect.setBackgroundResource(R.drawable.collect_btn_collectblack);
				break;
			case 1:
				instatitution_collect_temp.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
				instatitution_collect.setBackgroundResource(R.drawable.collect_btn_collectred);
				break;
			}
		}

	};

	/**
	 * h5交互
	 */

	class ShareJsBridge {

		@JavascriptInterface
		public void GetArticleIdMessage(String str) {
			Logger.log(LOGTAG, "detailId:" + str);
			if (str != null && !str.equals("") && !str.equals("undefined")) {
				detailsId = str;
				if (isLogin) {
					getIsCollectionRequest(detailsId);
				}
			}
		}

		@JavascriptInterface
		public void GetShareAppMessage(String str) {
			Logger.log(LOGTAG, "content:" + str);
			Gson serializer = new Gson();
			ShareDataJs shareDataJs = serializer.fromJson(str,
					new TypeToken<ShareDataJs>() {
					}.getType());
			Logger.log(LOGTAG, "shareDataJs:" + shareDataJs);
			if (shareDataJs != null && shareDataJs.getData() != null) {
				shareDataBean = shareDataJs.getData();
				Logger.log(LOGTAG,
						"shareDataBean:" + shareDataBean.toString());
			}
		}
	}
	
    /**
     * Records the server's favorite flag and sends the matching icon update through handler, so
     * the drawables change on the main thread whatever thread the callback uses.
     */
    public void setCollectBackGround(CollectIsCollectionBean collectEntity){
        isCollect = collectEntity.getIsFavorited();
        if (isCollect == 1) {
        	 Message message = new Message();
     		 message.what = 1;
			 handler.sendMessage(message);
        } else {
        	 Message message = new Message();
     		 message.what = 0;
			 handler.sendMessage(message);
        }
    }
    
    /**
     * Asks the server with a GET request whether this uid has favorited favorite_id under the
     * "planner" type, showing no loading indicator. The reply updates isCollect and the icons
     * through setCollectBackGround.
     */
    private void getIsCollectionRequest(String favorite_id) {
        HttpRequestTask<CollectIsCollectionBean> task = new HttpRequestTask<CollectIsCollectionBean>(
                new HttpHandlerCoreListener<CollectIsCollectionBean>() {

                    @Override
                    public void onSuccess(CollectIsCollectionBean responseEntity) {
                        onCollectStatusReceived(responseEntity);
                    }

                    public void onCollectStatusReceived(
                            final CollectIsCollectionBean collectEntity) {
                    	Logger.log("info", "responseEntity==>" + collectEntity);
                        setCollectBackGround(collectEntity);
                    }

                    @Override
                    public void onFailure(String errorText) {
                        try {
                    		Logger.log("info", "errorText==>" + errorText);
                            throw new ServerFailedException("201", errorText);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                            		WedInstaitutionShopActivity.this, e);
                        }
                    }
                }, CollectIsCollectionBean.class);

        task.setLoadingType(LoadingType.UNSHOW);

        task.execute(this, "http://app.bridal.example", "/favorite/isFavorited",
                RequestParams2.idTypeParams(uid + "", favorite_id,
                        "planner"), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Sends a POST that toggles the favorite, with a visible loading indicator. The server reply
     * body is not read, and the new state is taken by flipping isCollect.
     */
    private void doCollectionRequest(String detailsId) {
        HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<>(
                new HttpHandlerCoreListener<AbstractBaseBean>() {

                    @Override
                    public void onSuccess(AbstractBaseBean responseEntity) {
                        onCollectToggled(responseEntity);
                    }

                    public void onCollectToggled(AbstractBaseBean responseEntity) {
                        // The branch uses the state from before the toggle: 1 means the item was
                        // favorited, so it becomes unfavorited (black icons, value 0). Otherwise
                        // it becomes favorited (red icons, value 1). Each branch shows its own
                        // confirmation toast.
                        if (isCollect == 1) {
                        	instatitution_collect_temp.setBackgroundResource(R.drawable.collect_btn_collectblack_rou);
                        	instatitution_collect.setBackgroundResource(R.drawable.collect_btn_collectblack);
                            isCollect = 0;
                            CollectToast.showCollectToast(
                            		WedInstaitutionShopActivity.this, "取消收藏成功", "",
                                    R.drawable.collect_errormark);
                        } else {
                        	instatitution_collect_temp.setBackgroundResource(R.drawable.collect_btn_collectred_rou);
                        	instatitution_collect.setBackgroundResource(R.drawable.collect_btn_collectred);
                            isCollect = 1;
                            CollectToast.showCollectToast(
                            		WedInstaitutionShopActivity.this, "收藏成功",
                                    "可在我的收藏中查看", R.drawable.collect_checkmark);
                        }
                        // setBackgroundResource installs new drawables, so the current scroll
                        // opacity is applied again. At alpha=127, the _temp icon gets 128 and the
                        // other gets 127, matching the rest of the bar.
                        instatitution_collect_temp.getBackground()
												.setAlpha(255 - alpha);
                        instatitution_collect.getBackground().setAlpha(alpha);
                    }

                    @Override
                    public void onFailure(String errorText) {
                        try {
                            throw new ServerFailedException("201", errorText);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    WedInstaitutionShopActivity.this, e);
                        }
                    }
                }, AbstractBaseBean.class);
        task.setLoadingType(LoadingType.SHOW);
        task.execute(this, "http://app.bridal.example", "/favorite/addOrCancelFavorite",
                RequestParams2.idTypeDetailParams(uid + "", detailsId,"planner"),
                TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }
}
