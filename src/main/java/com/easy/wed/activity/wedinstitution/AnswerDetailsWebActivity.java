/*
 * Shows an answer page from the community Q&A in a WebView, with a native bottom bar for liking
 * the answer and posting replies. initData registers the "Share" bridge and loads the page. The
 * page's script passes in the reply id, which triggers a like-state request; that result reaches
 * the UI thread through myHandler and fills the like icon, the count and postId. Links in the page
 * go through shouldOverrideUrl. A type-30 link switches the reply target to a specific comment,
 * while scrolling or any other link resets it to the answer itself (replytype 2). Submitting posts
 * the reply, and the server's returned data is handed back to the page via a
 * javascript:replyCallback call.
 */
package com.easy.wed.activity.wedinstitution;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.AnswerGetZanBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.ObservableWebView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.bean.ReviewFloorBean;
import com.sybelix.library.CustomShareBoard;
import com.sybelix.library.ShareDataBean;
import com.sybelix.library.ShareDataJs;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.SchemeRouter;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/*
 * 问答详情里的网页
 * */
public class AnswerDetailsWebActivity extends
		AbstractSwipeBackWebBaseActivity {

	private TextView btnBack = null;
	private TextView btnShare=null;

	private TextView title = null;
	/**
	 * Tag used by most debug logs here; some calls log under the literal "info" tag instead.
	 */
	private static final String LOGTAG = LogTagUtil.makeTag(AnswerDetailsWebActivity.class);
	@Override
	protected void setContentView() {

		setContentView(R.layout.activity_answerdetail_web);
	}

	@Override
	protected void dealloc() {


	}
	/**
	 * postId is filled by initDetailInfoBean from the like-state response, and replyId by the page
	 * through GetArticleIdMessage. Both stay null until the page script and that request have run,
	 * and both are sent with every like request and every reply to the answer.
	 */
	private String postId=null;
	private String replyId=null;

	@Override
	protected void initView() {

		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		btnShare=(TextView) findViewById(R.id.navigation_txt_right_btn);
		title = (TextView) findViewById(R.id.navigation_txt_title);
		zan_img= (ImageView) findViewById(R.id.answer_im_zan);
		zan_tv = (TextView) findViewById(R.id.answer_tv_zannum);
		zan_lin=(RelativeLayout) findViewById(R.id.answer_rela_zan);
		answer_btn_submit=(Button) findViewById(R.id.answer_btn_submit);
		answer_et=(EditText) findViewById(R.id.answer_et);
		navigation_bottom_answerdetil= (RelativeLayout) findViewById(R.id.navigation_bottom_answerdetil);
		// The share button is a TextView, so its icon is applied as a background drawable rather
		// than as text.
		btnShare.setBackgroundResource(R.drawable.navgation_share_icon_2);
		// All four controls use this activity as listener, so their clicks arrive in
		// onUIButtonClick and are told apart by view id.
		zan_lin.setOnClickListener(this);
		answer_btn_submit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		Logger.debug("info", "open class: " + getClass().getName());

	}

	@Override
	protected int findViewByIdForWebView() {

		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {

		return R.id.activity_web_loadingview;
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("url");
		String content_title = getIntent().getStringExtra("title");
		title.setText(content_title);
		String userId  = UserSessionManager.getInstance(this).getUserId();
		String deviceId = UserSessionManager.getInstance(this).getAppVersion();

		Logger.debug(LOGTAG,"url="+url);
		// The bridge is added before the URL loads so that the page script can already call
		// Share.GetArticleIdMessage and Share.GetShareAppMessage while it loads.
		mWebView.addJavascriptInterface(new ShareJsBridge(), "Share");
		loadWebViewUrl(url);
		// Any scroll puts the bar back into replying to the answer (replytype 2), hides the
		// keyboard and restores the default hint. This discards a comment target picked earlier
		// through shouldOverrideUrl.
		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
			@Override
			public void onScroll(int dx, int dy) {
				replytype = 2;
				KeyboardUtil.hideSoftInput(AnswerDetailsWebActivity.this,answer_et);
				answer_et.setHint("添加你的评论(200字以内)");



			}
		});

	}

	@Override
	protected void onUIButtonClick(View v) {

		switch (v.getId()) {
			case R.id.navigation_btn_back:
				KeyboardUtil.hideSoftInput(AnswerDetailsWebActivity.this, answer_et);
				finish();
				break;
			case R.id.navigation_txt_right_btn:
				//分享
				if(shareDataBean!=null&& shareDataBean.getTitle()!=null&& shareDataBean.getDesc()!=null&& shareDataBean.getLink()!=null && shareDataBean.getImgUrl()!=null && shareDataBean.getWeibo()!=null && shareDataBean.getWeibo().getTitle()!=null){
					toShared(shareDataBean.getTitle(), shareDataBean.getDesc(), shareDataBean.getLink(), shareDataBean.getImgUrl(), shareDataBean.getWeibo().getImgUrl(), shareDataBean.getWeibo().getTitle());
				}
				break;
			case R.id.answer_rela_zan://点赞
				// Tag "1" means the answer is currently liked. The same toggle request is sent in
				// both branches; they differ only in the local update, which happens at once and
				// is not changed by the server's reply. Example: liked with label "12", a tap
				// sends the request, shows "11" and sets the tag to "0".
				if (zan_img.getTag() != null && String.valueOf(zan_img.getTag()).equals("1")) {
					String userId  = UserSessionManager.getInstance(this).getUserId();
					String deviceId  = UserSessionManager.getInstance(this).getAppVersion();
					doRequestDianZan(userId, deviceId, replyId, postId);
					int snum = Integer.parseInt(zan_tv.getText().toString()) - 1;
					zan_tv.setText("" + snum);

					zan_img.setTag("0");
					zan_img.setBackgroundResource(R.drawable.detailzan_image_up);

				}else{
					String userId  = UserSessionManager.getInstance(this).getUserId();
					String deviceId  = UserSessionManager.getInstance(this).getAppVersion();
					doRequestDianZan(userId, deviceId, replyId, postId);
					int snum = Integer.parseInt(zan_tv.getText().toString()) + 1;
					zan_tv.setText("" + snum);
					zan_img.setBackgroundResource(R.drawable.detailzan_image_down);
					zan_img.setTag("1");

				}
				break;
			case R.id.answer_btn_submit:
				// A logged-out user is sent to LoginActivity, and the text is checked only after
				// the login check passes.
				inputtext = answer_et.getText().toString();
				if (UserSessionManager.getInstance(this).isLoggedIn()) {
					if (inputtext==null||inputtext.equals("")){
						Toast.makeText(AnswerDetailsWebActivity.this, "回复内容不能是空的",
								Toast.LENGTH_SHORT).show();


					}else{
						// The button stays disabled until the reply request's success or failure
						// callback enables it again, which blocks a second submit while one is in
						// flight.
						answer_btn_submit.setEnabled(false);

						// Replytype 2 replies to the answer, using replyId as both the top reply
						// and the target, with an empty floor. Any other type uses the target
						// fields captured from the last type-30 link.
						if (replytype==2){
							Logger.debug("info", "楼主回复postId="+postId+"replyId"+replyId);
							doRequestReply(replytype + "",postId,replyId ,replyId, UserSessionManager.getInstance(AnswerDetailsWebActivity.this).getUserId(), inputtext,texttype,"");
						}else{
							Logger.debug("info", "回复post_id="+postId+"replyId"+reply_id);
							doRequestReply(replytype + "",post_id,top_reply_id ,reply_id, UserSessionManager.getInstance(AnswerDetailsWebActivity.this).getUserId(), inputtext,texttype,floor);
						}

					}
				} else {
					Toast.makeText(AnswerDetailsWebActivity.this, "请先登录再评论",
							Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(AnswerDetailsWebActivity.this,LoginActivity.class);
					startActivity(intent);
				}


				break;
			default:
				break;
		}

	}
	private void reloadData(ReviewFloorBean detailCommentBean) {
		answer_et.setText("");
		GsonBuilder helper = new GsonBuilder();
		String data = helper.create().toJson(detailCommentBean.getData());
		Logger.debug(LOGTAG, "data:" + data);
		String jsArg = JSONObject.quote(data).replace("%", "\\u0025");
		mWebView.loadUrl("javascript:replyCallback(" + jsArg + ")");
	}
    /**
     * Reply target for the next submit; shouldOverrideUrl sets these fields for type-30 links, and
     * scrolling or other links reset replytype to 2.
     */
    private int replytype=2;
	private String texttype="1";
	private String post_id="";
	private String top_reply_id="";
	private String reply_id="";
	private Button answer_btn_submit;//提交
	private ImageView zan_img;
	private TextView zan_tv;
	private EditText answer_et;//内容
	private String inputtext;
	private RelativeLayout top1,top2,zan_lin;
	private String floor="";
	/**
	 * Set from the page through GetShareAppMessage and stays null until the page calls it, so the
	 * share button does nothing before then.
	 */
	private ShareDataBean shareDataBean = null;

	private RelativeLayout navigation_bottom_answerdetil;//回复底层布局


	/**
	 * The share board is shown anchored to the activity_parentId view.
	 */
	private void toShared(String shareTitle, String shareContent, String targetUrl, String imageUrl,String weibo,String weibotxt) {

		new CustomShareBoard(this, onShareListener, "分享到", shareTitle,
				shareContent, targetUrl, imageUrl,weibo,weibotxt).show(findViewById(R.id.activity_parentId));
	}

	/**
	 * Board positions 0 to 3 map to Moments, WeChat, QQ and Weibo. Each tap is counted in both
	 * Baidu StatService and Zhuge with a fixed page label. Other positions are still sent to
	 * Zhuge, but without a platform.
	 */
	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {

		@Override
		public void onShare(int position) {
			JSONObject params = new JSONObject();
			try {
				params.put("发生页面", "酒店详情页");
				/**
				 * 统计条件: pass(分享面板点击即可，非分享结果)
				 * 埋点参数：event_id：分享到对应平台
				 */
				switch (position) {
					case 0:
						StatService.onEvent(AnswerDetailsWebActivity.this,"wedplanner_share_pyq","pass",1);
						params.put("platform", "pyquan");
						break;

					case 1:
						StatService.onEvent(AnswerDetailsWebActivity.this,"wedplanner_share_weixin","pass",1);
						params.put("platform", "weixin");
						break;

					case 2:
						StatService.onEvent(AnswerDetailsWebActivity.this,"wedplanner_share_qq","pass",1);
						params.put("platform", "qq");
						break;

					case 3:
						StatService.onEvent(AnswerDetailsWebActivity.this,"wedplanner_share_weibo","pass",1);
						params.put("platform", "weibo");
						break;

					default:
						break;
				}
				if (params != null) {
					ZhugeSDK.getInstance().track(AnswerDetailsWebActivity.this, "分享", params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess() {

		}
	};


	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean schemeParamsBean) throws Exception {

		Logger.debug(LOGTAG, "paramsBean:" + schemeParamsBean.toString());


		// The router handles the link first; the checks below only adjust the reply bar for the
		// same link.
		SchemeRouter.getInstance().route(schemeParamsBean,this);

		if (schemeParamsBean.getType() == 30) {
			answer_et.setHint("回复" + schemeParamsBean.getNickname() + ":(200字以内)");
			//设置可获得焦点  
			answer_et.setFocusable(true);
			answer_et.setFocusableInTouchMode(true);
			//请求获得焦点  
			answer_et.requestFocus();
			//调用系统输入法  
			InputMethodManager inputManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard when it is hidden, after focus has moved to the
			// input.
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Captures the comment being replied to; post_id and floor are numbers turned into
			// strings by concatenation.
			replytype=schemeParamsBean.getReplyType();
			post_id=schemeParamsBean.getPostId()+"";
			top_reply_id=schemeParamsBean.getReplyTopId();
			reply_id=schemeParamsBean.getReplyId();
			floor=schemeParamsBean.getIndex()+"";
		} else {
			// Any other link returns the bar to replying to the answer.
			replytype=2;
			answer_et.setHint("添加你的评论(200字以内)");
		}
	}

	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the keyboard and finishes; returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KeyboardUtil.hideSoftInput(AnswerDetailsWebActivity.this,answer_et);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);


	}
	/**
	 * 获取点赞状态
	 */
	private void doRequest(String app_version,final String replyIds) {
		// GET request for the like state of one reply. Success is posted to myHandler with what 1,
		// so initDetailInfoBean runs on the UI thread even when this is called from the bridge.
		HttpRequestTask<AnswerGetZanBean> asyncTask = new HttpRequestTask<>(
				new HttpHandlerCoreListener<AnswerGetZanBean>() {

					@Override
					public void onSuccess(AnswerGetZanBean responseEntity) {

						Logger.debug("info", "responseEntity==>"+responseEntity.toString());
						Message m = myHandler.obtainMessage(1,responseEntity);
						m.sendToTarget();
					}

					@Override
					public void onFailure(String errorMsg) {
						// The error message is wrapped in a ServerFailedException with code "201"
						// and caught at once, so that ErrorHandler receives it as an exception.
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(AnswerDetailsWebActivity.this, e);
						}

					}

				}, AnswerGetZanBean.class);
		asyncTask.setLoadingType(LoadingType.UNSHOW);

		String SERVER_HOST = "http://api.service.example";
		String url = "/community/community-reply-upvote-by-replyid";
		asyncTask.execute(AnswerDetailsWebActivity.this, SERVER_HOST, url,
				RequestParams2.deviceReplyParams(app_version,replyIds), TaskType.GET, TaskCacheType.UN_READ_CACHE);

	}


	public void initDetailInfoBean(AnswerGetZanBean detailVoteBeans) {

		Logger.debug(LOGTAG, "detailVoteBean:" + detailVoteBeans.toString());


		// isUpvote 1 shows the liked icon and tag "1"; any other value shows not liked and tag
		// "0", matching the tags the like toggle reads.
		if (detailVoteBeans.getData().getIsUpvote()==1){
			zan_img.setBackgroundResource(R.drawable.detailzan_image_down);
			zan_img.setTag("1");
		}else{
			zan_img.setTag("0");
			zan_img.setBackgroundResource(R.drawable.detailzan_image_up);
		}
		zan_tv.setText(detailVoteBeans.getData().getUpvoteNum()+"");
		// The only place postId is set, so like requests and replies to the answer depend on this
		// response having arrived.
		postId=detailVoteBeans.getData().getPostId()+"";


	}


	private void doRequestReply(String replytype, String post_id, String top_reply_id,
							   final String reply_ids, String user_ids, String content,String texttype,String floor) {
		// POST of a new reply. Both callbacks enable the submit button again, and only success
		// refreshes the page and hides the keyboard.
		HttpRequestTask<ReviewFloorBean> asyncTask = new HttpRequestTask<>(
				new HttpHandlerCoreListener<ReviewFloorBean>() {

					@Override
					public void onSuccess(ReviewFloorBean responseEntity) {

						reloadData(responseEntity);//刷新界面
						KeyboardUtil.hideSoftInput(AnswerDetailsWebActivity.this,answer_et);
						Toast.makeText(AnswerDetailsWebActivity.this, "评论成功", Toast.LENGTH_SHORT).show();//回复成功
						answer_btn_submit.setEnabled(true);//提交
					}

					@Override
					public void onFailure(String errorMsg) {
						answer_btn_submit.setEnabled(true);
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(AnswerDetailsWebActivity.this, e);
						}

					}

				}, ReviewFloorBean.class);
		asyncTask.setLoadingType(LoadingType.UNSHOW);

		String SERVER_HOST = "http://api.service.example";
		String url = "/community/add-community-reply";
		asyncTask.execute(AnswerDetailsWebActivity.this, SERVER_HOST, url,
				RequestParams2.replyPostParams(replytype, post_id, top_reply_id, reply_ids, user_ids, content,texttype,floor), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	/**
	 * 点赞
	 */
	private void doRequestDianZan(String user_ids, String app_version,
									final String reply_ids, String post_ids) {
		// POST that adds or cancels a like for the reply. Success only logs the response, so the
		// locally shown count is never corrected from it.
		HttpRequestTask<AbstractBaseBean> asyncTask = new HttpRequestTask<>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {

					@Override
					public void onSuccess(AbstractBaseBean responseEntity) {
						if (responseEntity != null) {
							try {

								Logger.debug("info", "responseEntity==>"
										+ responseEntity.toString());
							} catch (Exception e) {
								ErrorHandler.handleException(AnswerDetailsWebActivity.this, e);
							}
						}

					}

					@Override
					public void onFailure(String errorMsg) {
						try {
							throw new ServerFailedException("201", errorMsg);
						} catch (Exception e) {
							ErrorHandler.handleException(AnswerDetailsWebActivity.this, e);
						}

					}

				}, AbstractBaseBean.class);
		asyncTask.setLoadingType(LoadingType.UNSHOW);

		String SERVER_HOST = "http://api.service.example";
		String url = "/community/community-reply-add-or-cancel-upvote";
		asyncTask.execute(AnswerDetailsWebActivity.this, SERVER_HOST, url,
				RequestParams2.replyDeviceParams(app_version, user_ids,
						post_ids, reply_ids), TaskType.POST, TaskCacheType.UN_READ_CACHE);
		Logger.debug("info", "deviceId==>"+app_version);

	}


	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread. Only what 1, the like-state result, is handled.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					initDetailInfoBean((AnswerGetZanBean) msg.obj);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**用于Java和js交互**/
		class ShareJsBridge {

		@JavascriptInterface
		public void GetArticleIdMessage(String value) {
			Logger.debug(LOGTAG, "detailId:" + value);
			// Ignores null, empty and the text "undefined", which is what a JavaScript undefined
			// value becomes when passed as a string.
			if (value != null && !value.equals("") && !value.equals("undefined")) {
				replyId = value;

				doRequest( UserSessionManager.getInstance(AnswerDetailsWebActivity.this).getAppVersion(),replyId);
			}

		}

		@JavascriptInterface
		public void GetShareAppMessage(String value) {
			Logger.debug(LOGTAG, " content:" + value);
			Gson jsons = new Gson();
			// The page sends share data as JSON text; Gson maps it onto ShareDataJs, whose data
			// part holds the fields the share button checks.
			ShareDataJs sharejs = jsons.fromJson(value, new TypeToken<ShareDataJs>(){}.getType());
			Logger.debug(LOGTAG, "shareDataJs:" + sharejs);

			// If the parse yields nothing or has no data part, the previously stored share data is
			// kept.
			if (sharejs != null && sharejs.getData() != null) {
				shareDataBean =sharejs.getData();
				Logger.debug(LOGTAG, "shareDataBean:" + shareDataBean.toString());
			}
		}

	}

}
