/*
 * Hosts a diary detail page in a web view and turns the page's scheme callbacks into native
 * screens. initData loads the intent's url with an isapp flag. The base class parses links into a
 * SchemeParamsBean and hands it to shouldOverrideUrl, which dispatches by type to the diary list,
 * award, tag preview, image preview, planner shop or hotel screens. The header buttons either
 * close the screen or open a share board for the current user's diary page, and Refresh lets other
 * code reload the web view.
 */
package com.easy.wed.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.ShopperInfoActivity;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.activity.itf.WebViewRefreshListener;
import com.easy.wed.activity.weds.WeddingHotelDetailActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.sybelix.library.CustomShareBoard;

import java.util.ArrayList;

import unnamed.ErrorHandler;
import unnamed.UserSessionManager;
import unnamed.ImageItem;
import unnamed.ImagePreviewer;

/**
 * 日记信息页
 */
public class DiaryDetailActivity extends AbstractSwipeBackWebBaseActivity implements WebViewRefreshListener {
    private TextView btnBack = null;// 头部返回按钮
    private TextView btnInput = null;// 输入按钮
    /**
     * Created in setContentView because it needs the fragment manager, then reused by every image
     * preview callback.
     */
    private ImagePreviewer preview = null;
    /**
     * Rebuilt on each image preview, so it holds only the images of the latest callback.
     */
    private ArrayList<ImageItem> mModelsList;
    /**
     * Set in initData before the page load starts, so scheme callbacks always find it filled.
     */
    private String detailUrl = null;
    private String url = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_diary_detail);
        preview = new ImagePreviewer(this, getSupportFragmentManager());
    }

    @Override
    protected void initView() {
        btnBack = (TextView) this.findViewById(R.id.activity_diary_detail_back);
        btnInput = (TextView) this.findViewById(R.id.activity_diary_detail_btn_input);

        btnBack.setOnClickListener(this);
        btnInput.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        detailUrl = "http://app.bridal.example/diaryview/info/index";

        // A zero color is fully transparent, so the layout behind the web view shows through.
        mWebView.setBackgroundColor(0); // 设置背景色
        Intent i = getIntent();
        Bundle b = i.getExtras();

        url = b.getString("url");
        // The flag is joined with "&", so the passed url must already contain a query part for
        // isapp to be read as a parameter.
        loadWebViewUrl(url + "&isapp=1");
    }

    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
        case R.id.activity_diary_detail_back:// 返回
            finish();
            break;
        case R.id.activity_diary_detail_btn_input:// 输入按钮，提供分享
            // The shared link is built from the session's user id, not from the loaded url.
            toShared("我的新娘日记", "我正在喜事簿记录我的婚礼筹备过程，快来看看吧~",
                    "http://app.bridal.example/diaryview/info/user-index?uid="
                            + UserSessionManager.getInstance(this).getUserId());
            break;
        default:
            break;

        }
    }

    /**
     * 分享
     */
    private void toShared(String shareTitle, String shareDesc, String shareUrl) {
        CustomShareBoard shareDialog = new CustomShareBoard(this, "分享到", shareTitle, shareDesc, shareUrl);
        shareDialog.show(this.findViewById(R.id.activity_parentId));
    }

    @Override
    protected void dealloc() {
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
    protected void onPageFinishedCallback(WebView view, String url) throws Exception {

    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean p) throws Exception {
        // Any other type falls to default and leaves the web page as it is.
        switch (p.getType()) {
        case 19:// 界面跳转：日记列表
            onDiaryCategoryIntent();
            break;
        case 13:// 界面跳转：领取奖励
            onAwardIntent(p);
            break;
        case 16:// 标签预览
            onIntent(DiaryTagsDetailActivity.class, p);
            break;
        case 2:// 展示图片预览页
            showImage(p);
            break;
        case 12:// 跳转至策划师店铺
            onIntentPlanner(p.getDetailUrl());
            break;
        case 11:// 跳转至酒店
            onIntentHotelDetail(p.getDetailUrl());
            break;

        default:
            break;
        }
    }

    /**
     * 日记列表intent
     */
    private void onDiaryCategoryIntent() {
        Intent intent = new Intent(this, DiaryMenuListActivity.class);
        startActivity(intent);
    }

    /**
     * 标签预览
     */
    private void onIntent(Class<? extends Activity> clss, SchemeParamsBean p) {
        // Starts from the default detail page. Only type 16 swaps in a page from the callback and
        // builds a bean, so for any other type the "diaryInfo" extra is null.
        String newUrl = detailUrl;
        DiaryCategoryInfoBean bean = null;

        switch (p.getType()) {
        case 15:
            newUrl = detailUrl;
            break;
        case 16:
            // Unlike the hotel and planner jumps, the tag page url arrives relative and gets the
            // host prefixed here.
            newUrl = "http://app.bridal.example/" + p.getDetailUrl();
            // Copies the category, tips, contract, diary and review fields so the opened screen
            // receives them as one "diaryInfo" parcel.
            bean = new DiaryCategoryInfoBean();
            bean.setCid(p.getCid());
            bean.setRewardTips(p.getRewardTips());
            bean.setMessageTips(p.getMessageTips());
            bean.setUploadTips(p.getUploadTips());
            bean.setContractId(p.getContractId());
            bean.setDiaryId(p.getDiaryId());
            bean.setHasContract(p.getHasContract());
            bean.setCheckStatus(p.getCheckStatus());
            break;

        default:
            break;
        }

        Intent i = new Intent(this, clss);
        i.putExtra("title", p.getTitle());// 标签
        i.putExtra("url", newUrl);
        i.putExtra("tag", p.getTagId());// 标签ID
        i.putExtra("type", p.getType());
        i.putExtra("shareDesc", p.getShareDesc());
        i.putExtra("shareTitle", p.getShareTitle());
        i.putExtra("diaryInfo", bean);// 写日记 传参数
        // Check status goes both inside the bean and as its own "status" extra, so the receiver
        // can read it even when the bean is null.
        i.putExtra("status", p.getCheckStatus());
        startActivity(i);

    }

    /**
     * 领取奖励页面
     * 
     * @param p
     */
    private void onAwardIntent(SchemeParamsBean p) {
        Intent i = new Intent(this, DiaryAwardActivity.class);
        // Type 2 makes the award screen show its write-a-diary title; the url stays relative
        // because the award screen prefixes its host.
        i.putExtra("type", 2);// 日记详情页type为2
        i.putExtra("url", p.getDetailUrl());

        startActivity(i);
    }

    /**
     * 进入生活馆首页，分页URL
     */
    private void onIntentHotelDetail(String url) {
        // The callback url is passed on unchanged as the "url" extra, the same way as the planner
        // jump below.
        Intent i = new Intent(this, WeddingHotelWebActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * 进入策划师店铺，分页URL
     */
    private void onIntentPlanner(String url) {
        Intent i = new Intent(this, PlannerShopWebActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * 生活馆首页
     * 
     * @param hotelId
     *            生活馆id
     */
    private void onHotelDetial(String hotelId) {
        // Opens hotel details by id rather than by page url.
        Intent i = new Intent(this, WeddingHotelDetailActivity.class);
        i.putExtra("hotelId", hotelId);
        startActivity(i);
    }

    /**
     * 进入商铺
     * 
     * @param p
     */
    private void onIntent(SchemeParamsBean p) {
        try {
            // Any failure while reading the callback fields or starting the screen goes to
            // ErrorHandler instead of escaping the callback.
            Intent i = new Intent(this, ShopperInfoActivity.class);
            i.putExtra("shopperAliasId", 1);
            i.putExtra("shopperAlias", p.getShopperAlias());
            i.putExtra("shopperAliasName", "策划师");
            i.putExtra("shopperuid", p.getShopperuid());
            i.putExtra("levelIcon", p.getLevelIcon());
            startActivity(i);
        } catch (Exception e) {
            ErrorHandler.handleException(this, e);
        }

    }

    /**
     * 图片浏览
     */
    private void showImage(SchemeParamsBean p) {
        mModelsList = new ArrayList<ImageItem>();
        // Copies each image url into an ImageItem in the same order, so getCurIndex points into
        // the list the previewer shows.
        for (int i = 0; i < p.getImgUrls().size(); i++) {
            String url = p.getImgUrls().get(i);
            ImageItem item = new ImageItem();
            item.url = url;
            mModelsList.add(item);
        }
        preview.show(mModelsList, p.getCurIndex());
    }

    @Override
    public void Refresh() {
        // Reloads whatever page the web view shows now, which may differ from the first url after
        // in-page navigation.
        mWebView.reload();
    }
}
