/*
 * Shows a web page with the title and url from the launching Intent, loading the url exactly as
 * given, and hands SchemeParamsBean values from shouldOverrideUrl to SchemeRouter. It uses the
 * activity_webview layout and the same view ids as WebViewActivity but registers no JavaScript
 * bridge.
 */
package com.easy.wed.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

import unnamed.LogTagUtil;
import unnamed.SchemeRouter;

/**
 * Function：跳转webview
 */
public class WebViewCommonActivity extends AbstractSwipeBackWebBaseActivity implements View.OnClickListener {

    private static final String LOGTAG = LogTagUtil.makeLogTag(WebViewCommonActivity.class);

    private TextView btnBack = null;

    private TextView txtTitle = null;

    private TextView txtRight = null;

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
        txtRight.setBackgroundResource(R.drawable.navgation_share_icon_3);
        // The right button is registered for clicks but starts invisible, and onUIButtonClick has
        // no case for it, so a click would fall through to default.
        txtRight.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();

        String title = bundle.getString("title");

        // Unlike WebViewActivity, no isapp marker is added; the url is loaded unchanged.
        String url = bundle.getString("url");

        txtTitle.setText(title);

        loadWebViewUrl(url);

    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {

        // The same SchemeRouter singleton does the routing, with this activity passed along.
        SchemeRouter.getInstance().route(params,this);

    }

    @Override
    protected void onPageFinishedCallback(WebView view, String url) throws Exception {


    }

    @Override
    protected void onUIButtonClick(View view) {

        switch (view.getId()) {
            case R.id.navigation_btn_back:

                finish();
                break;

            default:
                break;

        }

    }



    @Override
    protected void dealloc() {

    }

    @Override
    protected int findViewByIdForWebView() {
        // These ids match WebViewActivity, since both inflate activity_webview.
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
        // Back closes the activity directly instead of going back through the page history; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            result = true;

        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }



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

}
