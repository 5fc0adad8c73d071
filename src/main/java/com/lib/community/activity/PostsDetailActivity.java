/*
 * Shows one community post in a web view and adds native controls around it for sharing,
 * collecting, editing and replying. initData reads the post id from the launch extras and requests
 * the post detail. If a user is signed in, it also asks whether the post is already collected.
 * handleDetail then fills the share fields, sets the toolbar buttons and loads the post page.
 * Links tapped in the page arrive as SchemeParamsBean values in shouldOverrideUrl, which opens
 * other screens or, for type 30, opens the reply editor here. A sent reply is posted by doRequest
 * and handed back to the page through a JavaScript callback.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.framework.greendroid.widget.ObservableWebView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.bean.AbstractBaseBean;
import com.lib.community.bean.Cy_CollectIsCollectionBean;
import com.lib.community.bean.PostViewDetailBean;
import com.lib.community.bean.ReviewFloorBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.sybelix.library.CustomShareBoard;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ScreenUtil;
import com.google.gson.GsonBuilder;
import unnamed.ErrorHandler;
import unnamed.RequestParams3;
import unnamed.ValueCache;
import unnamed.CollectToast2;

/**
 * Supplies the layout, web view id and loading view id to the base class, and uses its mWebView
 * field and loadWebViewUrl method. Clicks on the buttons registered in initView are handled in
 * onUIButtonClick. The signed-in user id is read again from ValueCache at several points, so
 * userId follows whoever was logged in at the most recent check.
 */
public class PostsDetailActivity extends AbstractSwipeBackWebBaseActivity {

    private static final String LOGTAG = LogTagUtil.getTag(PostsDetailActivity.class);
    private TextView btnBack = null;
    private TextView txtTitle = null;
    private TextView btnEdit = null;
    private TextView btnCollect = null;
    private TextView btnReview = null;
    /**
     * Shows the post's status string, but only when the viewer is the post's author.
     */
    private TextView txtstatus = null;
    private TextView btnShare = null;
    /**
     * Bottom bar switcher. Child 0 is the resting state and child 1 is the reply editor that
     * onReviewFloor shows; scrolling, a sent reply and a failed request all return it to child 0.
     */
    private ViewAnimator viewAnim = null;
    private TextView btnSned = null;
    private EditText editContent = null;
    /**
     * Sent with every reply as the textType request field. Nothing here assigns it again, so
     * replies always carry "1".
     */
    private int textType = 1;
    /**
     * Parameters of the floor being replied to. onReviewFloor sets it when the page asks for a
     * reply (type 30), and isNull reads it when send is pressed; it stays null until the first
     * such request.
     */
    private SchemeParamsBean curSchemeBean;
    /**
     * First taken from the launch extras, then overwritten by the id the detail response returns.
     * Edit, share, favourite and child screens all use the latest value.
     */
    private String postsId;
    private String postsUrl;
    /**
     * Author uid from the detail response. handleDetail compares it with userId to choose between
     * the author controls (edit and status text) and the collect button.
     */
    private String puserId;
    /**
     * Current user id. Launch extras may set it, and checkLogin, onReviewFloor and
     * onActivityResult refresh it from ValueCache. It is passed to child screens and sent with the
     * reply and favourite requests.
     */
    private String userId;
    /**
     * The value 1 means collected; any other value is treated as not collected.
     * setCollectBackGround sets it from the server, and doCollectionRequest's success handler
     * flips it and uses its old value to decide which toast to show.
     */
    private int isCollect;
    /**
     * Post page address without the isapp flag. The share board receives this as the page link,
     * while the web view loads it with the flag added.
     */
    private String url = null;
    private String shareTitle = null;
    private String shareContent = null;
    private String shareWeiBoContent = null;
    /**
     * Holds the icon from the detail response; toShared passes it to the share board as the image
     * path.
     */
    private String shareWeiBoUrl = null;
    /**
     * Status string from the detail response, written into txtstatus when the viewer is the
     * author.
     */
    private String status = null;
    private boolean isLogin;
    /**
     * Set in initData to the signed-in id, or to an empty string when nobody is signed in.
     */
    private String uid;
    /**
     * Post type as text from the detail response. "1" opens the experience editor and "2" the
     * question editor; any other value makes the edit button do nothing.
     */
    private String postsType;
    /**
     * Shown in place of the web view when the detail response marks the post deleted; emptyContent
     * then carries the server's status string.
     */
    private LinearLayout emptyLayout = null;
    private TextView emptyContentTitle = null;
    private TextView emptyContent = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.cy_activity_webview);
    }

    @Override
    protected void initView() {
        // Looks up each view once. initData's scroll callback and every click handler use these
        // fields, so initView has to run before them.
        this.btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        this.txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        this.txtTitle.setText(getString(R.string.text_posts_detail_title));
        this.btnShare = (TextView) findViewById(R.id.navigation_txt_right_btn);
        this.btnEdit = (TextView) findViewById(R.id.navigation_txt_right_edit);
        this.btnCollect = (TextView) findViewById(R.id.navigation_txt_right_collect);
        this.btnReview = (TextView) findViewById(R.id.activity_posts_btn_review);
        this.editContent = (EditText) findViewById(R.id.activity_posts_edit_content);
        this.btnSned = (TextView) findViewById(R.id.activity_posts_btn_send);
        this.txtstatus = (TextView) findViewById(R.id.activity_webview_status);
        this.viewAnim = (ViewAnimator) findViewById(R.id.activity_posts_viwe_anim);
        this.emptyLayout = (LinearLayout) findViewById(R.id.cy_activity_empty_layout);
        this.emptyContentTitle = (TextView) findViewById(R.id.cy_activity_empty_content_title);
        this.emptyContent = (TextView) findViewById(R.id.cy_activity_empty_content_des);
        // All six buttons report to the activity itself, and their clicks are dispatched by view
        // id in onUIButtonClick.
        this.btnBack.setOnClickListener(this);
        this.btnShare.setOnClickListener(this);
        this.btnReview.setOnClickListener(this);
        this.btnSned.setOnClickListener(this);
        this.btnEdit.setOnClickListener(this);
        this.btnCollect.setOnClickListener(this);
        // The edit icon is set as a left compound drawable. The collect button starts with the
        // not-collected background until getIsCollectionRequest answers.
        this.btnEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_cy_btn_edit_selector), null, null, null);
        this.btnCollect.setBackgroundResource(R.drawable.commnuty_collect_btn_collectblack);
        this.btnShare.setBackgroundResource(R.drawable.cy_collect_btn_sharered_rou);

    }

    @Override
    protected void initData() {
        // Expects the launching intent to carry extras. The keys read here are userId, postsId and
        // pushid.
        Bundle mBundle = getIntent().getExtras();
        // userId is the signed-in user's, replaced only by a non-empty extra.
        this.userId = ValueCache.getInstance().getValue();
        if (mBundle.getString("userId") != null && !mBundle.getString("userId").equals("")) {
            this.userId = mBundle.getString("userId");
        }

        // postsId takes precedence over pushid. An empty string counts as absent, so postsId ""
        // with pushid "9" gives postsId "9".
        if (mBundle.getString("postsId") != null && !mBundle.getString("postsId").equals("")) {
            this.postsId = mBundle.getString("postsId");
        } else if (mBundle.getString("pushid") != null && !mBundle.getString("pushid").equals("")) {
            this.postsId = mBundle.getString("pushid");
        }

        /**
         * 查看帖子详情数据
         */

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.postsId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Analytics event for opening a post, tagged with the post id chosen above.
        ZhugeSDK.getInstance().track(this, "查看帖子", jsonObject);
        if (ValueCache.getInstance().getValue() != null && !ValueCache.getInstance().getValue().equals("")) {
            uid = ValueCache.getInstance().getValue();
        } else {
            uid = "";
        }

        // The detail request always goes out. The collected-state query needs a signed-in user id,
        // so it is sent only when ValueCache holds a non-empty value.
        getPostDetailRequest(this.postsId);
        if (ValueCache.getInstance().getValue() != null && !ValueCache.getInstance().getValue().equals("")) {
            getIsCollectionRequest(this.postsId);
        }

        // Any scroll collapses an open reply editor back to child 0 and hides the keyboard. Text
        // already typed stays in editContent and reappears with the next reply.
        this.mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

            @Override
            public void onScroll(int l, int t) {
                viewAnim.setDisplayedChild(0);
                KeyboardUtil.hideKeyboard(PostsDetailActivity.this, mWebView);
            }
        });

    }

    @Override
    protected void onUIButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_btn_back) {
            // Result code 100 matches what dealloc sets. onActivityResult here treats 100 returned
            // for request 1000 as the signal to reload.
            this.setResult(100);
            this.finish();
        } else if (id == R.id.navigation_txt_right_btn) {
            StatService.onEvent(this, "posting_share", "pass", 1);
            // Passes the share fields that handleDetail filled in; until the detail response
            // arrives they are still null.
            toShared(this.shareTitle, this.shareContent, this.url, this.shareWeiBoUrl, this.shareWeiBoContent);
        } else if (id == R.id.activity_posts_btn_review) {
            StatService.onEvent(this, "community_reply1", "pass", 1);
            // The review button opens the compose screen through onIntent, which first requires a
            // signed-in user.
            onIntent(ImageAndTextLibActivity.class);
        } else if (id == R.id.activity_posts_btn_send) {
            try {
                // isNull either posts the reply or throws; any exception, including an empty
                // reply, goes to ErrorHandler.
                isNull();
            } catch (Exception e) {
                ErrorHandler.handleException(this, e);
            }
        } else if (id == R.id.navigation_txt_right_edit) {
            // Editing needs the post id, user id and post type to be non-null and non-empty;
            // otherwise a data-error toast appears. With all three present, only the types "1" and
            // "2" open an editor.
            if (postsId != null && userId != null && postsType != null && !"".equals(postsId) && !"".equals(userId) && !"".equals(postsType)) {
                if (this.postsType.equals("1")) {
                    onIntent(ReleaseExperienceActivity.class);
                } else if (this.postsType.equals("2")) {
                    onIntent(AskingQuestionsActivity.class);
                }
            } else {
                Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.navigation_txt_right_collect) {
            // A signed-in user toggles the favourite on the server. Otherwise the login screen
            // opens with request code 1, and onActivityResult re-queries the collected state if a
            // user exists on return.
            if (ValueCache.getInstance().getValue() != null && !ValueCache.getInstance().getValue().equals("")) {
                doCollectionRequest(this.postsId);
            } else {
                Intent intent = new Intent();
                intent.setClassName(PostsDetailActivity.this, "com.easy.wed.activity.account.LoginActivity");
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Starts a child screen for result with request code 1000, passing userId and postsId.
     * checkLogin runs first and throws when nobody is signed in, so the child is not started and
     * ErrorHandler receives the exception. A result of 100 from the child reloads the page.
     */
    private void onIntent(
            Class<? extends Activity> clazz
    ) {
        try {
            checkLogin();
            Intent intent = new Intent(PostsDetailActivity.this, clazz);
            intent.putExtra("userId", userId);
            intent.putExtra("postsId", this.postsId);
            startActivityForResult(intent, 1000);
        } catch (Exception e) {
            ErrorHandler.handleException(this, e);
        }
    }

    /**
     * Builds the share board from the given fields and shows it anchored on the root layout;
     * shares are reported back through onShareListener.
     */
    private void toShared(String title, String content, String pageUrl, String imagePath, String weiboContent) {
        CustomShareBoard shareBoard = new CustomShareBoard(this, onShareListener, "分享到", title, content, pageUrl, imagePath, weiboContent, "");
        shareBoard.show(findViewById(R.id.activity_parentId));
    }

    /**
     * Only records analytics for a chosen platform; onSuccess does nothing.
     */
    CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onShare(int postion) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("发生页面", "帖子详情页");
                // Positions 0 to 3 each map to their own stat event and platform tag. Any other
                // position still sends the share event, carrying only the page field.
                switch (postion) {
                    case 2:
                        StatService.onEvent(PostsDetailActivity.this, "wedplanner_share_qq", "pass", 1);
                        jsonObject.put("platform", "qq");
                        break;
                    case 1:
                        StatService.onEvent(PostsDetailActivity.this, "wedplanner_share_weixin", "pass", 1);
                        jsonObject.put("platform", "weixin");
                        break;
                    case 0:
                        StatService.onEvent(PostsDetailActivity.this, "wedplanner_share_pyq", "pass", 1);
                        jsonObject.put("platform", "pyquan");
                        break;
                    case 3:
                        StatService.onEvent(PostsDetailActivity.this, "wedplanner_share_weibo", "pass", 1);
                        jsonObject.put("platform", "weibo");
                        break;
                }
                if (jsonObject != null) {
                    ZhugeSDK.getInstance().track(PostsDetailActivity.this, "分享", jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void dealloc() {
        // Sets the same result code 100 that the toolbar back button sets before finishing.
        this.setResult(100);
    }

    @Override
    protected int findViewByIdForWebView() {
        // Id of the web view that the base class looks up as mWebView.
        return R.id.activity_webview_web;
    }

    @Override
    protected int findViewByIdForLoaddingView() {
        // Id of the loading view that the base class manages.
        return R.id.activity_web_loadingview;
    }

    @Override
    protected boolean enableInitWebView() {
        // Returning true enables the base class's web view setup.
        return true;
    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean paramsBean) throws Exception {
        // Routes a page link by paramsBean.getType(). A null bean and any type not listed are
        // ignored. Most cases open another activity by class name, passing the bean's url and a
        // title that falls back to a fixed label. Type 5 opens another post in a new instance of
        // this activity, and type 30 opens the reply editor here.
        if (paramsBean != null) {
            Logger.log(LOGTAG, "paramsBean=" + paramsBean.toString());
            switch (paramsBean.getType()) {
                case 16:
                    onIntentDiaryTagsDetail(paramsBean);
                    break;
                case 5:
                    onIntentToQuestion(paramsBean);
                    break;
                case 2:
                    onIntentOpusDetail(paramsBean);
                    break;
                case 35:
                    onIntentPlannerShop(paramsBean);
                    break;
                case 34:
                    onIntentAllPlannerOpus(paramsBean);
                    break;
                case 32:
                    onIntentPersional(paramsBean);
                    break;
                case 33:
                    onIntentOpussListView(paramsBean);
                    break;
                case 31:
                    onIntentPlannersListView(paramsBean);
                    break;
                case 30:
                    // Only the reply case catches here. On the not-signed-in exception it
                    // broadcasts ACTION_FILTER_LOGIN before handing the exception to ErrorHandler.
                    // Exceptions from the other cases leave shouldOverrideUrl through its throws
                    // clause.
                    try {
                        onReviewFloor(paramsBean);
                    } catch (Exception e) {
                        sendBroadcast(new Intent("ACTION_FILTER_LOGIN"));
                        ErrorHandler.handleException(this, e);
                    }
                    break;
                case 28:
                    onIntentAnswerDetails(paramsBean);
                    break;
                case 27:
                    onIntentAllAnswer(paramsBean);
                    break;
                case 25:
                    onIntentInstatitution(paramsBean);
                    break;
                case 24:
                    onIntentAppraiseList(paramsBean);
                    break;
                case 22:
                    onIntentPlannerView(paramsBean);
                    break;

                case 21:
                    onIntentCommentDetails(paramsBean);
                    break;
                case 20:
                    onIntentAllDiaryTags(paramsBean);
                    break;
                case 1000:
                    onIntentOtherWebView(paramsBean);
                    break;
                case 23:
                    onIntentPlannerOpusList(paramsBean);
                    break;
                case 11:
                    onIntentHotelDetail(paramsBean);
                    break;
            }
        }
    }

    /**
     * Refreshes userId from the cache and throws a ServerFailedException with code 201 when it is
     * null or empty. Otherwise it stores the bean for isNull, puts the target's nickname in the
     * hint, flips the bottom bar to the editor (child 1) and opens the keyboard.
     */
    private void onReviewFloor(SchemeParamsBean paramsBean) throws Exception {
        userId = ValueCache.getInstance().getValue();
        if (userId == null || userId.equals("")) {
            throw new ServerFailedException("201", "回复请先登录！");

        } else {
            setCurSchemeBean(paramsBean);
            this.editContent.setHint("回复:" + paramsBean.getNickname() + "(最多可输入200字)");
            this.viewAnim.setDisplayedChild(1);
            KeyboardUtil.showKeyboard(PostsDetailActivity.this, this.editContent);
        }
    }

    /**
     * Reloads the current page and broadcasts ACTION_FILTER_REFRESH so other receivers registered
     * for it can refresh too.
     */
    private void onReload() {
        this.mWebView.reload();
        sendBroadcast();
    }

    private void sendBroadcast() {
        sendBroadcast(new Intent("ACTION_FILTER_REFRESH"));
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning child, including the login screen started with request 1. When
        // a user is now signed in, userId is refreshed and the collected state is queried again,
        // because the signed-in user may have changed.
        if (ValueCache.getInstance().getValue() != null && !ValueCache.getInstance().getValue().equals("")) {
            this.userId = ValueCache.getInstance().getValue();
            Logger.log("info", "帖子详情+postdetails,uid=" + userId);
            getIsCollectionRequest(this.postsId);

        }
        // Only a result of 100 returned for request 1000, the screens started by onIntent,
        // triggers the reload.
        if (requestCode == 1000 && resultCode == 100) {
            onReload();
        }
    }

    public SchemeParamsBean getCurSchemeBean() {
        return curSchemeBean;
    }

    public void setCurSchemeBean(SchemeParamsBean curSchemeBean) {
        this.curSchemeBean = curSchemeBean;
    }

    /**
     * Trims the input, and blank input throws with code 201. Otherwise the reply type, post id and
     * index from curSchemeBean are turned into strings (a reply type of 2 becomes "2") and sent
     * with the text. curSchemeBean must already have been set by onReviewFloor.
     */
    private void isNull() throws Exception {
        String content = this.editContent.getText().toString().trim();
        if (content != null && !content.equals("")) {
            doRequest(this.userId, getCurSchemeBean().getReplyType() + "", getCurSchemeBean().getPostId() + "", getCurSchemeBean().getReplyTopId(), getCurSchemeBean().getReplyId(), content, textType + "", getCurSchemeBean().getIndex() + "");
        } else {
            throw new ServerFailedException("201", "回复内容不能为空");
        }

    }

    /**
     * Called after a reply succeeds. It clears the editor, returns the bar to child 0, serializes
     * the response data with Gson and passes it to the page's replyCallback function.
     */
    private void reloadData(
            ReviewFloorBean reviewFloorBean
    ) {
        editContent.setText("");
        this.viewAnim.setDisplayedChild(0);
        GsonBuilder jsonHelper = new GsonBuilder();
        String jsonData = jsonHelper.create().toJson(reviewFloorBean.getData());
        Logger.log(LOGTAG, "data:" + jsonData);
        // escape for a single-quoted JavaScript string literal
        String escapedData = jsonData.replace("\\", "\\\\").replace("'", "\\'");
        // Example: the JSON {"a":"it's"} is sent as javascript:replyCallback('{"a":"it\'s"}').
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again.
        mWebView.loadUrl("javascript:replyCallback('" + escapedData + "')");
    }

    /**
     * POSTs the reply to /community/add-community-reply with cache reading off and the task's
     * default loading type. Success feeds reloadData; failure returns the bar to child 0 and
     * reports the error text.
     */
    private void doRequest(
            String uid,
            String replyType,
            String postId,
            String replyTopId,
            String replyId,
            String content,
            String textType, String index
    ) {
        HttpRequestTask<ReviewFloorBean> postDetailTask = new HttpRequestTask<ReviewFloorBean>(new HttpHandlerCoreListener<ReviewFloorBean>() {

            @Override
            public void onSuccess(ReviewFloorBean responseEntity) {
                onReviewReplied(responseEntity);
            }

            public void onReviewReplied(ReviewFloorBean responseEntity) {
                reloadData(responseEntity);
            }

            @Override
            public void onFailure(String errorText) {
                // The throw and catch only wrap errorText in a code-201 ServerFailedException so
                // that ErrorHandler can receive it.
                try {
                    viewAnim.setDisplayedChild(0);
                    throw new ServerFailedException("201", errorText);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }

        }, ReviewFloorBean.class);
        postDetailTask.execute(PostsDetailActivity.this, ApiConfig.serverUrl, "/community/add-community-reply", RequestParams3.floorReplyParams(uid, replyType, postId, replyTopId, replyId, content, textType, index), TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * GETs /community/community-post-detail for postId and passes the response to handleDetail.
     * Unlike the collected-state query, it keeps the task's default loading type.
     */
    private void getPostDetailRequest(
            String postId
    ) {
        HttpRequestTask<PostViewDetailBean> collectionTask = new HttpRequestTask<PostViewDetailBean>(new HttpHandlerCoreListener<PostViewDetailBean>() {

            @Override
            public void onSuccess(PostViewDetailBean responseEntity) {
                onDetailLoaded(responseEntity);
            }

            public void onDetailLoaded(PostViewDetailBean responseEntity) {
                handleDetail(responseEntity);
            }

            @Override
            public void onFailure(String errorText) {
                try {
                    viewAnim.setDisplayedChild(0);
                    throw new ServerFailedException("201", errorText);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }

            }
        }, PostViewDetailBean.class);
        collectionTask.execute(PostsDetailActivity.this, ApiConfig.serverUrl, "/community/community-post-detail", RequestParams3.postIdParams(postId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Sets the toolbar for the post's status number. Statuses 1 and 3 hide share and collect, keep
     * edit, and hide the bottom bar; status 2 shows all three buttons. Other values change
     * nothing. handleDetail calls this before its author check, which then sets edit and collect
     * again.
     */
    public void status(
            int num
    ) {
        if (num == 1) {
            findViewById(R.id.navigation_txt_right_btn).setVisibility(View.GONE);
            findViewById(R.id.navigation_txt_right_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_txt_right_collect).setVisibility(View.GONE);
            this.viewAnim.setVisibility(View.GONE);
        } else if (num == 2) {
            findViewById(R.id.navigation_txt_right_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_txt_right_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_txt_right_collect).setVisibility(View.VISIBLE);
        } else if (num == 3) {
            findViewById(R.id.navigation_txt_right_collect).setVisibility(View.GONE);
            findViewById(R.id.navigation_txt_right_btn).setVisibility(View.GONE);
            this.findViewById(R.id.navigation_txt_right_edit).setVisibility(View.VISIBLE);
            this.viewAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a response whose data has a non-null post url; otherwise it shows a data-error
     * toast and closes. An isDel value of 0 shows the post. Any other value shows the empty layout
     * with the server's status string and hides the web view, toolbar actions and bottom bar.
     */
    public void handleDetail(
            PostViewDetailBean responseEntity
    ) {
        if (responseEntity != null && responseEntity.getData() != null && responseEntity.getData().getPostUrl() != null) {
            if (responseEntity.getData().getIsDel() == 0) {

                this.emptyLayout.setVisibility(View.GONE);

                this.txtstatus.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_webview_bottom).setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_txt_right_btn).setVisibility(View.VISIBLE);
                this.findViewById(R.id.navigation_txt_right_edit).setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                status(responseEntity.getData().getStatus());
                // Replaces the launch values with the server's. Later edit, share, favourite and
                // child-screen calls use these fields.
                this.postsId = responseEntity.getData().getPostId();
                this.postsType = responseEntity.getData().getPostType() + "";
                this.postsUrl = responseEntity.getData().getPostUrl();

                this.puserId = responseEntity.getData().getUid();
                this.shareTitle = responseEntity.getData().getTitle();
                this.shareContent = responseEntity.getData().getShareContent();
                this.shareWeiBoContent = responseEntity.getData().getWeiboContent();

                this.shareWeiBoUrl = responseEntity.getData().getWeiboIcon();
                this.status = responseEntity.getData().getStatusstring();
                // With serverUrl S, postUrl P and device id D, url becomes S + P + "&deviceId=" +
                // D, and the page loads url + "&isapp=1". The parameters are joined with "&", so P
                // is expected to already contain a query part.
                url = ApiConfig.serverUrl + postsUrl + "&deviceId=" + ScreenUtil.getDeviceId(this);
                loadWebViewUrl(url + "&isapp=1");
                // The author sees the edit button and the status text. Anyone else, including a
                // signed-out viewer whose userId is null, sees the collect button instead.
                if (userId != null && userId.equals(this.puserId)) {
                    this.btnEdit.setVisibility(View.VISIBLE);
                    this.txtstatus.setVisibility(View.VISIBLE);
                    this.txtstatus.setText(status);
                    this.btnCollect.setVisibility(View.GONE);
                } else {
                    this.txtstatus.setVisibility(View.GONE);
                    this.btnEdit.setVisibility(View.GONE);
                    this.btnCollect.setVisibility(View.VISIBLE);
                }

            } else {

                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyContent.setText(responseEntity.getData().getStatusstring());
                mWebView.setVisibility(View.INVISIBLE);

                this.txtstatus.setVisibility(View.GONE);
                findViewById(R.id.navigation_txt_right_btn).setVisibility(View.INVISIBLE);
                this.findViewById(R.id.navigation_txt_right_edit).setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_webview_bottom).setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Refreshes userId from the cache. If nobody is signed in, it starts the login screen (not for
     * result) and throws code 201, so the caller stops before doing its own work.
     */
    private void checkLogin() throws Exception {
        this.userId = ValueCache.getInstance().getValue();
        Logger.log(LOGTAG, "userId:" + userId);
        if (userId == null || userId.equals("")) {
            Intent intent = new Intent();
            intent.setClassName(PostsDetailActivity.this, "com.easy.wed.activity.account.LoginActivity");
            startActivity(intent);
            throw new ServerFailedException("201", "回复请先登录");
        }
    }

    /**
     * Back finishes the activity directly without calling setResult here; every other key goes to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(
            int keyCode, android.view.KeyEvent event
    ) {
        boolean flag = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                PostsDetailActivity.this.finish();
                flag = true;
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Records a view-shop analytics event, then opens the shop page with url, shopper uid as text
     * and act "1". A null title falls back to a fixed label.
     */
    private void onIntentPlannerView(SchemeParamsBean paramsBean) {
        Logger.log("info", "contextname==>" + getIntent().getClass().toString());

        String contextname = getIntent().getClass().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("发生页面", "社区帖子详情页");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            ZhugeSDK.getInstance().track(this, "查看商家", jsonObject);
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.business.PlannerShopWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        intent.putExtra("act", "1");
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "店铺详情");
        }

        startActivity(intent);
    }

    /**
     * Sends the same extras as the shop page but always uses a fixed title.
     */
    private void onIntentPlannersListView(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.ShopAllPlannersWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        intent.putExtra("act", "1");
        intent.putExtra("title", "全部策划师");
        startActivity(intent);
    }

    /**
     * Sends the same extras as onIntentPlannersListView but opens a different screen with a
     * different fixed title.
     */
    private void onIntentOpussListView(SchemeParamsBean paramsBean) {

        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.AllOpusListWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        intent.putExtra("act", "1");
        intent.putExtra("title", "全部婚礼作品");
        startActivity(intent);
    }

    /**
     * Passes only the url and a fixed title.
     */
    private void onIntentAppraiseList(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.WebViewActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("title", "全部新人评价");
        startActivity(intent);

    }

    private void onIntentInstatitution(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.InstatitutionAuthWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("title", "机构认证");
        startActivity(intent);
    }

    /**
     * Opens the same screen as onIntentInstatitution; only the title differs.
     */
    private void onIntentPersional(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.InstatitutionAuthWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("title", "个人认证");
        startActivity(intent);
    }

    /**
     * A null title falls back to the fixed label, while an empty title is passed through
     * unchanged.
     */
    private void onIntentOpusDetail(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.business.PortfolioWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "作品详情");
        }

        startActivity(intent);
    }

    private void onIntentAllAnswer(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.AllAnswerWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部社区回答");
        }
        startActivity(intent);

    }

    /**
     * Like the other handlers, but also passes the bean's post id as extra postId.
     */
    private void onIntentAnswerDetails(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.AnswerDetailsWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        intent.putExtra("postId", paramsBean.getPostId());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "回答详情");
        }
        startActivity(intent);

    }

    /**
     * Prefers detailUrl whenever it is non-null and uses url only as the fallback; a null title
     * falls back to a fixed label.
     */
    private void onIntentCommentDetails(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.WebViewActivity");
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "评价详情");
        }

        startActivity(intent);

    }

    /**
     * Besides url and title, passes the tag, type, share text and check status.
     * onIntentAllDiaryTags sends the same extras to the same screen and differs only in its
     * fallback title.
     */
    private void onIntentDiaryTagsDetail(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.diary.DiaryTagsDetailActivity");
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        intent.putExtra("tag", paramsBean.getTagId());
        intent.putExtra("type", paramsBean.getType());
        intent.putExtra("shareDesc", paramsBean.getShareDesc());
        intent.putExtra("shareTitle", paramsBean.getShareTitle());
        intent.putExtra("status", paramsBean.getCheckStatus());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "日记详情");
        }
        startActivity(intent);

    }

    private void onIntentAllDiaryTags(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.diary.DiaryTagsDetailActivity");
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        intent.putExtra("tag", paramsBean.getTagId());
        intent.putExtra("type", paramsBean.getType());
        intent.putExtra("shareDesc", paramsBean.getShareDesc());
        intent.putExtra("shareTitle", paramsBean.getShareTitle());
        intent.putExtra("status", paramsBean.getCheckStatus());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部日记");
        }

        startActivity(intent);

    }

    /**
     * Opens a new instance of this activity for the linked post. The post id is passed as text,
     * and the current userId goes along, which initData then uses when it is non-empty.
     */
    private void onIntentToQuestion(SchemeParamsBean paramsBean) {

        Intent intent = new Intent();
        intent.setClassName(PostsDetailActivity.this, "com.lib.community.activity.PostsDetailActivity");
        Logger.log(LOGTAG, "postsId=" + paramsBean.getPostId());

        intent.putExtra("postsId", paramsBean.getPostId() + "");
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Prefers detailUrl over url when it is non-null, with a fixed fallback title.
     */
    private void onIntentPlannerOpusList(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.WebViewActivity");
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "婚礼案例");
        }
        startActivity(intent);

    }

    /**
     * Same url and title rules as onIntentPlannerOpusList, but opens the hotel screen.
     */
    private void onIntentHotelDetail(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.weds.WeddingHotelWebActivity");
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "酒店详情");
        }
        startActivity(intent);

    }

    /**
     * Unlike the other handlers, an empty title also falls back to the fixed label here.
     */
    private void onIntentPlannerShop(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity");
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", paramsBean.getShopperuid() + "");
        if (paramsBean.getTitle() != null && !paramsBean.getTitle().equals("")) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "机构店铺");
        }

        startActivity(intent);
    }

    private void onIntentAllPlannerOpus(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.wedinstitution.AllPlannerOpusListWebActivity");
        intent.putExtra("url", paramsBean.getUrl());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部作品列表");
        }

        startActivity(intent);

    }

    /**
     * A null title is replaced with an empty string rather than a fixed label.
     */
    private void onIntentOtherWebView(SchemeParamsBean paramsBean) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.easy.wed.activity.WebViewCommonActivity");
        intent.putExtra("url", paramsBean.getUrl());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "");
        }

        startActivity(intent);
    }

    /**
     * Stores the server's flag and posts a message to handler instead of touching the button
     * directly. A value of 1 maps to what=1, and every other value maps to what=0.
     */
    public void setCollectBackGround(
            Cy_CollectIsCollectionBean responseEntity
    ) {
        this.isCollect = responseEntity.getIsFavorited();
        if (this.isCollect == 1) {
            Message message = new Message();
            message.what = 1;
            this.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 0;
            this.handler.sendMessage(message);
        }
    }

    /**
     * GETs /favorite/isFavorited for userId, postId and the type "post", with the loading
     * indicator hidden. Success goes through setCollectBackGround, and failure is wrapped and
     * reported through ErrorHandler.
     */
    private void getIsCollectionRequest(
            String postId
    ) {
        HttpRequestTask<Cy_CollectIsCollectionBean> collectionTask = new HttpRequestTask<Cy_CollectIsCollectionBean>(new HttpHandlerCoreListener<Cy_CollectIsCollectionBean>() {

            @Override
            public void onSuccess(Cy_CollectIsCollectionBean responseEntity) {
                applyCollectStatus(responseEntity);
            }

            public void applyCollectStatus(Cy_CollectIsCollectionBean responseEntity) {

                Logger.log("info", "responseEntity-PostDetail==>uid=" + userId + ",postid=" + postsId + "," + responseEntity);
                setCollectBackGround(responseEntity);
            }

            @Override
            public void onFailure(String errorText) {
                try {
                    Logger.log("info", "errorText==>" + errorText);
                    throw new ServerFailedException("201", errorText);
                } catch (Exception e) {
                    ErrorHandler.handleException(PostsDetailActivity.this, e);
                }
            }
        }, Cy_CollectIsCollectionBean.class);
        collectionTask.setLoadingType(LoadingType.UNSHOW);
        collectionTask.execute(PostsDetailActivity.this, ApiConfig.serverUrl, "/favorite/isFavorited", RequestParams3.idTypeParams(userId + "", postId, "post"), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    // what: 1 = collected, 0 = not collected
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Swaps the collect background to match the message; any other what value is ignored.
            switch (msg.what) {
                case 1:
                    btnCollect.setBackgroundResource(R.drawable.commnuty_collect_btn_collectred);
                    break;
                case 0:
                    btnCollect.setBackgroundResource(R.drawable.commnuty_collect_btn_collectblack);
                    break;
            }
        };
    };

    /**
     * POSTs to /favorite/addOrCancelFavorite with the loading indicator shown. The same endpoint
     * both adds and cancels, and the success handler decides which happened from the local
     * isCollect rather than from the response. Example: with isCollect 1 before the call, the
     * button turns black, isCollect becomes 0 and the cancel toast appears. Any other value counts
     * as an add: it sets 1, shows the success toast and records an analytics event with the post
     * id.
     */
    private void doCollectionRequest(
            String postId
    ) {
        HttpRequestTask<AbstractBaseBean> collectionTask = new HttpRequestTask<AbstractBaseBean>(new HttpHandlerCoreListener<AbstractBaseBean>() {

            @Override
            public void onSuccess(AbstractBaseBean responseEntity) {
                onCollectToggled(responseEntity);
            }

            public void onCollectToggled(AbstractBaseBean responseEntity) {
                if (isCollect == 1) {
                    btnCollect.setBackgroundResource(R.drawable.commnuty_collect_btn_collectblack);
                    isCollect = 0;
                    CollectToast2.showCollectToast(PostsDetailActivity.this, "取消收藏成功", "", R.drawable.collect_errormark);
                } else {

                    btnCollect.setBackgroundResource(R.drawable.commnuty_collect_btn_collectred);
                    isCollect = 1;
                    CollectToast2.showCollectToast(PostsDetailActivity.this, "收藏成功", "可在我的收藏中查看", R.drawable.collect_checkmark);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", postsId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ZhugeSDK.getInstance().track(PostsDetailActivity.this, "帖子收藏", jsonObject);
                }
            }

            @Override
            public void onFailure(String errorText) {
                // Wraps the server's error text in a code-201 ServerFailedException for
                // ErrorHandler. Neither isCollect nor the button changes, so they keep their state
                // from before the request.
                try {
                    throw new ServerFailedException("201", errorText);
                } catch (Exception e) {
                    ErrorHandler.handleException(PostsDetailActivity.this, e);
                }
            }
        }, AbstractBaseBean.class);
        collectionTask.setLoadingType(LoadingType.SHOW);
        collectionTask.execute(PostsDetailActivity.this, ApiConfig.serverUrl, "/favorite/addOrCancelFavorite", RequestParams3.idTypeDataParams(userId + "", postId, "post"), TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }
}
