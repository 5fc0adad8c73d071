/*
 * Shows one supply item's details as a flat list of typed rows and lets the user phone or book a
 * visit. initData reads the item and shopper values from the launch extras and posts them to
 * /shopper/getOpusDetail. On success, initListData stores the response in weddingDetail and
 * appends row beans to listData, which the adapter draws by viewType. The reserve button opens a
 * booking dialog only once that detail has loaded. Confirming the dialog posts to
 * /supplies/subscribe, and a successful reply opens a dialog showing the item's nickname. Tapping
 * a row of viewType 2 reports an error when the row has no video id.
 */
package com.easy.wed.activity.weds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.WedingDetailAdapter;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.WeddingDetailBean;
import com.easy.wed.activity.bean.WeddingDetailInfoBean;
import com.easy.wed.activity.bean.WedingImageBean;
import com.easy.wed.activity.business.PublishDdemandActivity;
import com.easy.wed.activity.business.WeddingDemandWebActivity;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.WeddingReceptionDialog;
import com.easy.wed.activity.view.WeddingSuccessDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * 供应详情
 */
public class SuppliesDetailActivity extends AbstractSwipeBackBaseActivity
        implements AdapterView.OnItemClickListener {

    private static final String LOGTAG = LogTagUtil
            .makeTag(SuppliesDetailActivity.class);

    /**
     * 返回按钮
     */
    private TextView btnBack = null;

    private PullToRefreshListView pullListView = null;

    /**
     * Created in initView and shared with mAdapter; initListData appends to it and then notifies
     * the adapter.
     */
    private List<WeddingDetailInfoBean> listData = null;

    private WedingDetailAdapter mAdapter = null;

    /**
     * Index of the image used as the header background; 0 picks the first image.
     */
    private int defaultIndex = 0;

    private TextView btnReserve = null;

    private WeddingDetailBean weddingDetail = null;

    private String opusId;

    /**
     * Taken from the launch extras; it is always sent as shopperUid + "", so a missing value goes
     * out as the text "null".
     */
    String shopperUid = null;

    private String shopperAliasId;

    private String type;

    String shopperName = null;

    String shopperAliasName = null;

    private TextView btnTel;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_supplies_detail);
    }

    @Override
    protected void initView() {

        btnBack = (TextView) findViewById(R.id.activity_wedding_detail_btn_back);

        pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_detail_pullListView);

        btnBack.setOnClickListener(this);

        listData = new ArrayList<WeddingDetailInfoBean>();

        mAdapter = new WedingDetailAdapter(this, listData);
        pullListView.setAdapter(mAdapter);
        // Pulling is disabled, so the widget behaves as a plain scrolling list.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Image loading pauses while the list scrolls under touch but continues during a fling.
        pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, false));
        pullListView.setOnItemClickListener(this);
        btnTel = (TextView) findViewById(R.id.shopper_info_bottom_btn_tel);

        btnReserve = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);

        btnReserve.setText("预约看店");

        btnTel.setOnClickListener(this);

        btnReserve.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Bundle data = this.getIntent().getExtras();
        // The activity must be started with extras; getExtras() returning null would fail here
        // before any request is made.
        opusId = data.getString("opusId");

        type = data.getString("type");

        shopperUid = data.getString("shopperUid");

        shopperAliasId = data.getString("shopperAliasId");

        shopperName = data.getString("shopperName");

        shopperAliasName = data.getString("shopperAliasName");

        // The response handler writes into listData and mAdapter, so both must already exist when
        // it arrives.
        doRequest(opusId, type);

    }

    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()) {
            case R.id.shopper_info_bottom_btn_reserve:
                kandian();
                break;
            case R.id.activity_wedding_detail_btn_back:
                finish();
                break;
            case R.id.shopper_info_bottom_btn_tel:
                tel();
                break;
        }
    }

    /**
     * 功能简述:电话
     */
    private void tel() {
        try {
            // ACTION_DIAL opens the dialer with the number from the string resource filled in; the
            // user still places the call.
            Intent telIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + getString(R.string.text_contact_num)));
            startActivity(telIntent);
        } catch (Exception e) {
            ErrorHandler.handleException(this, e);
        }
    }

    /**
     * 功能简述:发布需求
     */
    private void publishDemand() {
        Intent intent = new Intent(this, WeddingDemandWebActivity.class);
        intent.putExtra("shopperAlias", shopperAliasName);
        intent.putExtra("shopperAliasName", shopperAliasName);
        intent.putExtra("shopperUid", shopperUid + "");
        this.startActivity(intent);
    }

    private void onIntent() {
        if (getWeddingDetail() != null && getWeddingDetail().getOpusDetail() != null) {
            Intent intent = new Intent(this, PublishDdemandActivity.class);
            intent.putExtra("shopperAlias", shopperAliasName);
            intent.putExtra("shopperAliasName", shopperAliasName);
            intent.putExtra("viewType", 2);
            intent.putExtra("shopperUid", shopperUid + "");
            intent.putExtra("url", getWeddingDetail().getOpusDetail().getAvatar());
            intent.putExtra("shopperName", getWeddingDetail().getOpusDetail()
                    .getNickname());
            startActivity(intent);
        }
    }

    /**
     * Appends rows without clearing the list, so each call adds another full set. The order is:
     * header (0), price (10), divider (9), description (4), divider (9), photo title (8), then one
     * row per image. For example, 3 images give 9 rows. If opusDetail is null, weddingDetail is
     * still set but no rows are added and the adapter is not notified.
     */
    private void initListData(WeddingDetailBean body) {

        setWeddingDetail(body);

        WeddingDetailInfoBean opusDetail = body.getOpusDetail();

        if (opusDetail != null) {
            WeddingDetailInfoBean shopperAccount = new WeddingDetailInfoBean();

            // The list must be non-empty before get(defaultIndex); with no images the header
            // simply has no background URL.
            if (opusDetail.getImages() != null
                    && !opusDetail.getImages().isEmpty()) {
                WedingImageBean wedingImage = opusDetail.getImages().get(
                        defaultIndex);

                shopperAccount.setShopperAccountbg(wedingImage.getUrl());
            }

            shopperAccount.setNickname(opusDetail.getNickname());

            shopperAccount.setOpusTitle(opusDetail.getOpusTitle());

            shopperAccount.setAvatar(opusDetail.getAvatar());

            shopperAccount.setViewType(0);

            listData.add(shopperAccount);

            WeddingDetailInfoBean shopperPrice = new WeddingDetailInfoBean();

            shopperPrice.setServiceName(opusDetail.getServiceName());

            shopperPrice.setAmount(opusDetail.getAmount());

            shopperPrice.setViewType(10);

            listData.add(shopperPrice);

            WeddingDetailInfoBean shopperDivider = new WeddingDetailInfoBean();

            shopperDivider.setViewType(9);

            listData.add(shopperDivider);

            WeddingDetailInfoBean shopperInfoTitle = new WeddingDetailInfoBean();

            shopperInfoTitle.setPartTitle("作品描述");

            shopperInfoTitle.setDemand(opusDetail.getDescription());

            shopperInfoTitle
                    .setViewType(4);

            listData.add(shopperInfoTitle);

            WeddingDetailInfoBean shopperInfoDivider = new WeddingDetailInfoBean();

            shopperInfoDivider
                    .setViewType(9);

            listData.add(shopperInfoDivider);

            WeddingDetailInfoBean shopperInfoImageTitle = new WeddingDetailInfoBean();

            shopperInfoImageTitle.setPartTitle("作品照片");

            shopperInfoImageTitle
                    .setViewType(8);

            listData.add(shopperInfoImageTitle);

            if (opusDetail.getImages() != null) {
                for (int index = 0, length = opusDetail.getImages().size(); index < length; index++) {
                    WedingImageBean wedingImage = opusDetail.getImages().get(index);

                    WeddingDetailInfoBean shopperInfoImage = new WeddingDetailInfoBean();

                    shopperInfoImage.setUrl(wedingImage.getUrl());

                    shopperInfoImage.setUrlLink(wedingImage.getUrlLink());

                    // Each image row's viewType comes from the image's urlType, which is how rows
                    // become type 2 and clickable as video in onItemClick.
                    shopperInfoImage.setViewType(wedingImage.getUrlType());

                    shopperInfoImage.setYoukuId(wedingImage.getYoukuId());

                    listData.add(shopperInfoImage);
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private void doRequest(String opusId, String type) {
        HttpRequestTask<WeddingDetailBean> requestService = new HttpRequestTask<WeddingDetailBean>(
                new HttpHandlerCoreListener<WeddingDetailBean>() {
                    @Override
                    public void onSuccess(WeddingDetailBean body) {
                        handleDetailResponse(body);
                    }

                    public void handleDetailResponse(WeddingDetailBean body) {
                        initListData(body);
                    }

                    @Override
                    public void onFailure(String reason) {
                        try {
                            throw new ServerFailedException("201", reason);
                        } catch (Exception e) {
                            // The failure reason is wrapped in a ServerFailedException with code
                            // "201" so it is reported through the same ErrorHandler path as other
                            // errors.
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }
                }, WeddingDetailBean.class);

        // The detail request is sent with TaskCacheType.READ_CACHE, while the booking request
        // below uses UN_READ_CACHE.
        requestService.execute(this, "http://service.example",
                "/shopper/getOpusDetail",
                RequestParams2.opusTypeParams(opusId, type), TaskType.POST,
                TaskCacheType.READ_CACHE);
    }

    @Override
    protected void dealloc() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back finishes the screen and reports the key as handled without calling the superclass;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions above 0 are shifted down by one, so positions 0 and 1 both map to listData[0]
        // and position 3 maps to listData[2].
        int index = position;

        if (position > 0) {
            index = position - 1;
        }

        final WeddingDetailInfoBean weddingDetailInfo = listData.get(index);

        // Only rows whose viewType is 2 react to a tap; all other rows are ignored.
        if (weddingDetailInfo.getViewType() == 2) {

            try {
                Log.d("test", "youkuid=" + weddingDetailInfo.getYoukuId());

                isNull(weddingDetailInfo);
            } catch (Exception e) {
                ErrorHandler.handleException(this, e);
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the video id is null or empty; onItemClick catches it
     * and shows it through ErrorHandler.
     */
    private void isNull(WeddingDetailInfoBean weddingDetailInfo) throws Exception {
        if (weddingDetailInfo.getYoukuId() == null || weddingDetailInfo.getYoukuId().equals("")) {
            throw new IllegalArgumentException("视频路径错误！");
        }
    }

    public WeddingDetailBean getWeddingDetail() {
        return weddingDetail;
    }

    public void setWeddingDetail(WeddingDetailBean weddingDetail) {
        this.weddingDetail = weddingDetail;
    }

    /**
     * Does nothing until the detail has loaded with an opusDetail, because the nickname is read
     * from it before the dialog opens.
     */
    private void kandian() {
        if (getWeddingDetail() == null || getWeddingDetail().getOpusDetail() == null) {
            return;
        }
        WeddingReceptionDialog dialog = new WeddingReceptionDialog(this,
                "即将为您预约:", getWeddingDetail().getOpusDetail().getNickname(), "",
                "请留下您的联系方式，我们将通知商家尽快与您联系，专门接待您", "确认预约",
                new WeddingReceptionDialog.WeddingReceptionDialogOnInputMileageChanged() {
                    @Override
                    public void onConfim(String msg) {
                        // The text entered in the dialog becomes the phone argument, and the
                        // current session's user id is passed as the third argument.
                        doRequestKandian(shopperUid + "", msg,
                                UserSessionManager.getInstance(
                                        SuppliesDetailActivity.this.getBaseContext())
                                        .getUserId(), shopperAliasName);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();

    }

    private void doRequestKandian(String supplies, String phone, String now,
                                  String shopper) {
        // A successful reply ignores the body and only opens the success dialog.
        HttpRequestTask<IllegalArgumentBean> requestService = new HttpRequestTask<IllegalArgumentBean>(
                new HttpHandlerCoreListener<IllegalArgumentBean>() {
                    @Override
                    public void onSuccess(IllegalArgumentBean body) {
                        handleSubscribeResponse(body);
                    }

                    public void handleSubscribeResponse(IllegalArgumentBean body) {
                        success();
                    }

                    @Override
                    public void onFailure(String reason) {
                        try {
                            throw new ServerFailedException("201", reason);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }
                }, IllegalArgumentBean.class);

        requestService.execute(this, "http://service.example",
                "/supplies/subscribe",
                RequestParams2.shopperContactParams(supplies, phone, now, shopper), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

    private void success() {
        // Reached only after a booking started by kandian, whose guard ensured that weddingDetail
        // and its opusDetail were loaded; the nickname is wrapped in 【】 for display.
        String msg = "【" + getWeddingDetail().getOpusDetail().getNickname() + "】";
        WeddingSuccessDialog dialog = new WeddingSuccessDialog(this,
                "恭喜您预约成功", msg, "请留意您的手机，我们将尽快与您取得联系", "确定",
                new WeddingSuccessDialog.WeddingSuccessDialogOnInputMileageChanged() {
                    @Override
                    public void onConfim() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }
}
