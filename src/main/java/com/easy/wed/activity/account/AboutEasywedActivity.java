/*
 * Web screen that loads a fixed about page, under a fixed title, into the WebView supplied by the
 * swipe-back web base class. The base class asks this class for the WebView and loading-view ids
 * and whether to initialize the WebView. The scheme and page-finished hooks do nothing here. The
 * back button and the Back key both finish the activity.
 */
package com.easy.wed.activity.account;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

public class AboutEasywedActivity extends AbstractSwipeBackWebBaseActivity {

    private TextView btnBack = null;
    private TextView txtTitle = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_protocol);
    }

    @Override
    protected void initView() {

        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        txtTitle.setText("关于婚礼助手");
        btnBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        String url = "http://app.wedding.example/bootpage/index";
        loadWebViewUrl(url);


    }

    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back finishes the activity directly, so no earlier page in the WebView's history is
        // shown.
        if (keyCode == 4) {
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * The ids returned here and in the next method must exist in activity_protocol, the layout set
     * in setContentView.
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
    protected void shouldOverrideUrl(SchemeParamsBean result)
            throws Exception {
    }

    @Override
    protected void onPageFinishedCallback(WebView view, String url)
            throws Exception {
    }

    /**
     * Returning true asks the base class to initialize the WebView that loadWebViewUrl in initData
     * uses.
     */
    @Override
    protected boolean enableInitWebView() {
        return true;
    }

}
