/*
 * Shows a web page whose title, url and act come from the launching Intent, adding an isapp marker
 * to the url before loading it. shouldOverrideUrl passes SchemeParamsBean values to SchemeRouter.
 * The page can call Share.GetShareAppMessage with JSON. ShareJsInterface stores the parsed
 * ShareDataBean and posts message 1 to myHandler, which reveals the share button on the main
 * thread. Tapping that button opens a CustomShareBoard, and each chosen target is counted through
 * StatService.
 */
package com.easy.wed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.sybelix.library.CustomShareBoard;
import com.sybelix.library.ShareDataBean;
import com.sybelix.library.ShareDataJs;

import com.google.gson.Gson;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.SchemeRouter;
import com.google.gson.reflect.TypeToken;

/**
 * Function：跳转webview
 */
public class WebViewActivity extends AbstractSwipeBackWebBaseActivity implements View.OnClickListener {

    private static final String LOGTAG = LogTagUtil.makeLogTag(WebViewActivity.class);

    private TextView btnBack = null;

    private TextView txtTitle = null;

    private TextView txtRight = null;

    private String act;

    private ShareDataBean shareDataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.activity_webview);

    }

    @Override
    protected void initView() {

        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        txtRight = (TextView) findViewById(R.id.navigation_txt_right_btn);
        btnBack.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        // The share button starts invisible and appears only after the page sends share data
        // through the bridge.
        txtRight.setBackgroundResource(R.drawable.navgation_share_icon_3);
        txtRight.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();

        String title = bundle.getString("title");

        String url = bundle.getString("url");

        if(!url.startsWith("http://")){

            url = url+"&isapp=1";

        }

        if(url.indexOf("isapp")<=0){

            url = url+"&isapp=1";

        }

        act = bundle.getString("act");

        txtTitle.setText(title);

        loadWebViewUrl(url);

        // The page sees this object as the global Share, and only its @JavascriptInterface methods
        // can be called from script.
        mWebView.addJavascriptInterface(new ShareJsInterface(),"Share");

    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {

        SchemeRouter.getInstance().route(params,this);

    }

    @Override
    protected void onPageFinishedCallback(WebView view, String url) throws Exception {


    }

    private void onIntentPlannerShopOpus(SchemeParamsBean params){

        Intent intent = new Intent(this,PlannerShopWebActivity.class);

        intent.putExtra("url",params.getUrl());

        intent.putExtra("shopperUid",""+params.getShopperuid());

        intent.putExtra("act","2");

        intent.putExtra("title","作品详情");

        startActivity(intent);
    }

    private void onIntentHotelDetail(String url){

        Intent intent = new Intent(this,WeddingHotelWebActivity.class);

        intent.putExtra("url",url);

        startActivity(intent);


    }

    private void onIntentPlannerView(SchemeParamsBean params){

        Intent intent = new Intent(this,PortfolioWebActivity.class);

        intent.putExtra("url",params.getUrl());

        intent.putExtra("shopperUid",""+params.getShopperuid());

        intent.putExtra("act","1");

        intent.putExtra("title","店铺详情");

        startActivity(intent);
    }

    private void onIntentViewAppraise(SchemeParamsBean params){

        Intent intent = new Intent(this,WebViewActivity.class);

        if(params.getDetailUrl()!=null){

            intent.putExtra("url",params.getDetailUrl());

        }else{

            intent.putExtra("url",params.getUrl());

        }


        if(params.getTitle()!=null){

            intent.putExtra("title",params.getTitle());

        }else{

            intent.putExtra("title","评价详情");

        }

        startActivity(intent);
    }

    @Override
    protected void onUIButtonClick(View view) {

        switch (view.getId()) {
            case R.id.navigation_btn_back:

                finish();
                break;
            case R.id.navigation_txt_right_btn:

               // Every share field, including the nested weibo title, must be non-null before the
               // board opens; the weibo image url is passed unchecked. Until the bridge delivers
               // data, shareDataBean is null and a tap does nothing.
               if(shareDataBean!=null
                       &&shareDataBean.getTitle()!=null
                       &&shareDataBean.getDesc()!=null
                       &&shareDataBean.getLink()!=null
                       &&shareDataBean.getImgUrl()!=null
                       &&shareDataBean.getWeibo()!=null
                       &&shareDataBean.getWeibo().getTitle()!=null){


                   toShared(shareDataBean.getTitle(),shareDataBean.getDesc(),shareDataBean.getLink(),shareDataBean.getImgUrl(),
                           shareDataBean.getWeibo().getImgUrl(),shareDataBean.getWeibo().getTitle());

               }

                break;

            default:
                break;

        }

    }

    /**
     * The index chosen on the board selects which StatService event id is recorded, each with
     * label "pass" and count 1. Indexes outside 0 to 3 record nothing.
     */
    CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onShare(int which) {

            switch (which) {
                case 0:
                    StatService.onEvent(WebViewActivity.this, "judge_share_pyq", "pass", 1);
                    break;
                case 1:
                    StatService.onEvent(WebViewActivity.this, "judge_share_weixin", "pass", 1);
                    break;
                case 2:
                    StatService.onEvent(WebViewActivity.this, "judge_share_qq", "pass", 1);
                    break;
                case 3:
                    StatService.onEvent(WebViewActivity.this, "judge_share_weibo", "pass", 1);
                default:
                    break;
            }
        }
    };

    /**
     * picId receives the weibo image url and weiboTitle the weibo title. The board is anchored to
     * the activity_parentId view.
     */
    private void toShared(String title,String desc,String url,String imgurl,String picId,String weiboTitle){

      CustomShareBoard shareBoard =   new CustomShareBoard(this,onShareListener,
                "分享到",title,desc
                ,url,imgurl,picId,weiboTitle);

        shareBoard.show(findViewById(R.id.activity_parentId));

    }

    @Override
    protected void dealloc() {

    }

    /**
     * These overrides give the ids of the WebView and the loading view inside activity_webview,
     * and turn WebView initialisation on.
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

    /**
     * 处理返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Back finishes the activity at once, without stepping back through the WebView's page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            result = true;

        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }



    /**
     * The default constructor binds it to the looper of the thread building the activity, which is
     * the main thread. That is why the bridge posts here instead of touching txtRight itself.
     */
    Handler myHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    txtRight.setVisibility(View.VISIBLE);
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };


    class ShareJsInterface{

        /**
         * WebView runs bridge methods off the UI thread. Gson returns null for empty input,
         * leaving shareDataBean and the button as they were. Otherwise the data is replaced and
         * message 1 shows the share button.
         */
        @JavascriptInterface
        public void GetShareAppMessage(String content){

            Logger.info(LOGTAG,"content:"+content);

            ShareDataJs s = (ShareDataJs) new Gson().fromJson(content,new TypeToken<ShareDataJs>(){}.getType());

            if(s!=null){

                shareDataBean = s.getData();

                Logger.info(LOGTAG,"shareDataBean:"+shareDataBean);

                myHandler.sendEmptyMessage(1);

            }

        }

    }
}
