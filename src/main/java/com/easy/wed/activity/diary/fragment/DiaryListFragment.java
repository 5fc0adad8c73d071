/*
 * Shows a diary page in a WebView and turns its custom-scheme links into screen launches.
 * onCommunityTab stores the page address with an isapp flag, and onViewCreated loads it once the
 * base class has bound pullWebView. The base WebClient parses each custom-scheme link into a
 * SchemeParamsBean and passes it to shouldOverrideUrl. There, types 15 and 16 open
 * DiaryTagsDetailActivity and type 18 opens DiaryDetailActivity.
 */
package com.easy.wed.activity.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.diary.DiaryDetailActivity;
import com.easy.wed.activity.diary.DiaryTagsDetailActivity;
import com.easy.wed.activity.fragment.AbstractWebBaseFragment;
import com.easy.wed.activity.itf.OnCommunityTabListener;

public class DiaryListFragment extends AbstractWebBaseFragment implements OnCommunityTabListener{

    /**
     * Set only by onCommunityTab and null before that call; it is also the url extra for type 15
     * links.
     */
    private String detailUrl;

    private View mView = null;

    public DiaryListFragment() {
        // A retained instance keeps detailUrl when the activity is re-created.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate once per activity. Later calls for the same activity return the same view, so the
        // WebView and its loaded page are kept.
        if (mView == null || mView.getContext() != inflater.getContext()) {
            mView = inflater.inflate(R.layout.fragment_web_layout, container, false);
        }
        return mView;
    }

    @Override
    public int findViewByIdForWebView() {
        return R.id.activity_webview;
    }

    @Override
    public int findViewByIdForLoadding() {
        return R.id.activity_web_loadingview;
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow super, because the base onViewCreated assigns pullWebView through
        // setWebConfig. onCommunityTab has to run before the view is created, or detailUrl is
        // still null here. No cookies are set on this path, unlike loadWebViewUrl.
        pullWebView.loadUrl(detailUrl);
    }

    @Override
    public boolean enableInitWebView() {
        return true;
    }

    @Override
    public void loadingFinish() {

    }

    @Override
    public void shouldOverrideUrl(SchemeParamsBean param) throws Exception {
        // Other types do nothing. A null param throws on getType, and the base WebClient catches
        // that and passes it to ErrorHandler.
        switch (param.getType()) {
            case 15:
                onIntent(DiaryTagsDetailActivity.class, param);
                break;
            case 16:
                onIntent(DiaryTagsDetailActivity.class, param);
                break;
            case 18:
                // Type 18 carries a path rather than a full address, and onIntentDiaryDetail puts
                // the fixed host in front of it.
                onIntentDiaryDetail(param.getDetailUrl());
                break;

        }
    }

    private void onIntentDiaryDetail(String detailUrl) {
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtra("url", "http://app.sample-host.example" + detailUrl);
        startActivity(intent);
    }


    private void onIntent(Class<? extends Activity> cls, SchemeParamsBean param) {
        // Type 15 reuses this page's own address (the tab url plus ?isapp=1). Type 16 joins the
        // fixed host and the bean's path.
        String mUrl = detailUrl;
        switch (param.getType()) {
            case 15:
                mUrl = detailUrl;
                break;
            case 16:
                mUrl = "http://app.sample-host.example" + param.getDetailUrl();
                break;
        }
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("title", param.getTitle());
        intent.putExtra("url", mUrl);
        intent.putExtra("tag", param.getTagId());
        intent.putExtra("type", param.getType());
        intent.putExtra("shareDesc", param.getShareDesc());
        intent.putExtra("shareTitle", param.getShareTitle());
        intent.putExtra("status", param.getCheckStatus());
        startActivity(intent);
    }

    @Override
    public void onCommunityTab(String url) {
        // For example, "/diary" becomes "/diary?isapp=1". Calling this after the view exists
        // reloads nothing, because only onViewCreated loads detailUrl.
        detailUrl = url + "?isapp=1";
    }

    @Override
    public void onReload() {

    }
}
