/*
 * Loads the page given by the "url" extra of the starting intent into the swipe-back web container
 * and puts the "title" extra in the navigation bar. Two hooks give the base class the ids of the
 * web view and the loading view, and shouldOverrideUrl sends intercepted scheme links to
 * SchemeRouter. Back is the only wired control and finishes the activity.
 */
package com.easy.wed.activity.wedinstitution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;

import unnamed.SchemeRouter;

public class ShopAllPlannersWebActivity extends AbstractSwipeBackWebBaseActivity {

    /**
     * 分享按钮之外的返回按钮
     */
    private TextView instatitutionauth_btnBack = null;
    /**
     * 分享按钮之外的分享按钮
     */
    private TextView instatitutionauth_btnShare = null;
    /**
     * 全局Title
     */
    private TextView instatitutionauth_title = null;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_insauthweb);
    }

    @Override
    protected void onUIButtonClick(View v) {

        // Any other id is ignored, because only the back button has a listener.
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;


            default:
                break;
        }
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
    protected boolean enableInitWebView() {
        return true;
    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {
        // 路由信息跳转
        SchemeRouter.getInstance().route(params, this);
    }

    /**
     * Does nothing after load, so the intent's title remains in the bar.
     */
    @Override
    protected void onPageFinishedCallback(WebView view, String title)
            throws Exception {

    }


    @Override
    protected void initView() {
        instatitutionauth_btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        instatitutionauth_title = (TextView) findViewById(R.id.navigation_txt_title);
        instatitutionauth_btnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller must put extras on the intent: getExtras() returns null when there are none,
        // and bundle.getString would then throw. Missing keys yield null.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        instatitutionauth_title.setText(title);
        loadWebViewUrl(url);
    }

    @Override
    protected void dealloc() {

    }
}
