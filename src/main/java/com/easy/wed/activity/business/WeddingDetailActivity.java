/*
 * Shows one wedding work of a shopper as a single list of typed rows and lets the user contact the
 * shopper. initData reads the work id, type and shopper extras. doRequest then posts the id and
 * type, and on success initListData flattens the returned detail into rows for
 * WedingDetailAdapter. The stored detail drives the two bottom buttons: one opens an in-app chat
 * when the user is signed in, and the other opens the dialer with the contact number. Row taps
 * handle only rows of view type 2, checking their video id.
 */
package com.easy.wed.activity.business;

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
import com.easy.wed.activity.bean.WeddingDetailBean;
import com.easy.wed.activity.bean.WeddingDetailInfoBean;
import com.easy.wed.activity.bean.WedingImageBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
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
import unnamed.Logger;
import unnamed.LoginManager;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/**
 * 作品详情
 *
 */
public class WeddingDetailActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{
    private final static String LOGTAG = LogTagUtil.getTag(WeddingDetailActivity.class);

    private TextView btnBack = null;

    private PullToRefreshListView pullListView = null;
    /**
     * Flat row list shared with mAdapter; the view type set on each item decides how the adapter
     * draws it.
     */
    private List<WeddingDetailInfoBean> listData = null;
    private WedingDetailAdapter mAdapter = null;
    /**
     * Index of the image used as the header background. It is never changed, so the first image is
     * always used.
     */
    private int defaultIndex = 0;

    private TextView btnTel;
    private TextView btnReserve = null;

    private String opusId;

    private String type;
    private String shopperAliasId;

    // 从详情获取到的数据
    private WeddingDetailBean weddingDetail = null;

    String shopperUid = null;
    String shopperName = null;
    String shopperAliasName = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wedding_detail);
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.activity_wedding_detail_btn_back);
        pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_detail_pullListView);

        btnBack.setOnClickListener(this);

        listData = new ArrayList<WeddingDetailInfoBean>();
        mAdapter = new WedingDetailAdapter(this, listData);
        pullListView.setAdapter(mAdapter);

        // Pull-to-refresh is switched off, so the widget serves only as a list. The scroll
        // listener pauses image loading while the user drags but not during a fling.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        pullListView.setOnItemClickListener(this);

        btnTel = (TextView) findViewById(R.id.shopper_info_bottom_btn_tel);
        btnReserve = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);

        btnTel.setOnClickListener(this);
        btnReserve.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Extras are required: getExtras() is dereferenced without a null check, so the launching
        // screen must supply at least opusId and type.
        Bundle mBundle = getIntent().getExtras();

        opusId = mBundle.getString("opusId");
        type = mBundle.getString("type");
        shopperUid = mBundle.getString("shopperUid");
        shopperAliasId = mBundle.getString("shopperAliasId");
        shopperName = mBundle.getString("shopperName");
        shopperAliasName = mBundle.getString("shopperAliasName");
        doRequest(opusId, type);

    }

    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()){
            case R.id.activity_wedding_detail_btn_back:
                finish();
                break;
            case R.id.shopper_info_bottom_btn_tel:
                // Both bottom buttons do nothing until the detail request has succeeded and
                // returned an opus detail.
                if (null == getWeddingDetail() || null == getWeddingDetail().getOpusDetail()) {
                    break;
                }
                Logger.debug(LOGTAG, "openIM-userID:" + getWeddingDetail().getOpusDetail().getToUid());
                Logger.debug(LOGTAG, "openIM-appKey:" + getWeddingDetail().getOpusDetail().getImKey());

                // 判断用户是否登录没有则跳转到登录页面
                if(UserSessionManager.getInstance(this).isLoggedIn()){
                    // The chat opens with the work's toUid as the target and its imKey.
                    WxImManager.getInstance().openChattingWithSeller(this, getWeddingDetail().getOpusDetail().getToUid(), getWeddingDetail().getOpusDetail().getImKey());
                }else {
                    // When the user is signed out, the login screen is started, and a
                    // ServerFailedException is thrown and caught at once so ErrorHandler shows the
                    // 请您先登录 message.
                    try{
                        new LoginManager().gotoLogin(this);
                        throw new ServerFailedException("201", "请您先登录");
                    } catch (ServerFailedException e) {
                        // handle error
                        ErrorHandler.handleException(this, e);
                    }
                }
                break;
            case R.id.shopper_info_bottom_btn_reserve:
                if (null == getWeddingDetail() || null == getWeddingDetail().getOpusDetail()) {
                    break;
                }
                // This button dials the work's contact number through tel().
                tel(getWeddingDetail().getOpusDetail().getContactNumCall());
                break;
        }
    }

    private void tel(String phone) {
        try{
            // ACTION_DIAL only opens the dialer with the number filled in, without placing the
            // call. A missing dialer or any other failure goes to ErrorHandler.
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
            startActivity(intent);
        }catch (Exception e ){
            ErrorHandler.handleException(this, e);
        }
    }


    /**
     * These extras match what WeddingDemandWebActivity.initData reads, which makes it open the
     * step-2 page. shopperAliasName is sent under both alias keys, and string concatenation turns
     * a null shopperUid into the text null.
     */
    private void publishDemand() {
        // 第一次加载只跳转到step2填写页面
        Intent intent = new Intent(this, WeddingDemandWebActivity.class);
        intent.putExtra("shopperAlias", shopperAliasName);
        intent.putExtra("shopperAliasName", shopperAliasName);
        intent.putExtra("shopperUid", "" + shopperUid);
        startActivity(intent);
    }

    /**
     * Opens PublishDdemandActivity with viewType 2 and the avatar and nickname from the loaded
     * detail. It returns early until the detail has loaded.
     */
    private void onIntent() {

        if (null == getWeddingDetail() || null == getWeddingDetail().getOpusDetail()) {
            return;
        }
        Intent intent = new Intent(WeddingDetailActivity.this,
                PublishDdemandActivity.class);

        //获取第一次进入的公司账号和账户名
        intent.putExtra("shopperAlias", shopperAliasName);
        intent.putExtra("shopperAliasName", shopperAliasName);
        intent.putExtra("viewType", 2);
        intent.putExtra("shopperUid", ""+shopperUid);

        intent.putExtra("url", getWeddingDetail().getOpusDetail().getAvatar());
        intent.putExtra("shopperName", getWeddingDetail().getOpusDetail()
                .getNickname());

        startActivity(intent);
    }

    /**
     * Rows are appended to listData, which is not cleared here. The detail is stored first, so the
     * button handlers see it even when opusDetail is null and no rows are added.
     */
    private void initListData(WeddingDetailBean bean){

        setWeddingDetail(bean);

        WeddingDetailInfoBean item1 = bean.getOpusDetail();
        if(item1 != null){
            WeddingDetailInfoBean info1 = new WeddingDetailInfoBean();
            if(item1.getImages() != null && !item1.getImages().isEmpty()){
                info1.setShopperAccountbg(item1.getImages().get(defaultIndex).getUrl());
            }
            info1.setNickname(item1.getNickname());
            info1.setOpusTitle(item1.getOpusTitle());
            info1.setAvatar(item1.getAvatar());
            info1.setViewType(0);
            listData.add(info1);

            WeddingDetailInfoBean info2 = new WeddingDetailInfoBean();
            info2.setWeddingDate(item1.getWeddingDate());
            info2.setWeddingLocation(item1.getWeddingLocation());
            info2.setPeopleNumber(item1.getPeopleNumber());
            info2.setViewType(3);
            listData.add(info2);
            //Divider
            WeddingDetailInfoBean divider = new WeddingDetailInfoBean();
            divider.setViewType(9);
            listData.add(divider);
            //服务内容
            if(type != null && type.equals("1")) {
                WeddingDetailInfoBean dividerLine = new WeddingDetailInfoBean();
                dividerLine.setViewType(9);
                listData.add(dividerLine);

                WeddingDetailInfoBean info3 = new WeddingDetailInfoBean();
                info3.setPartTitle("婚礼花费");
                info3.setAmount("￥" + item1.getAmount());
                info3.setAmountDesc(item1.getAmountDesc());
                info3.setViewType(6);
                listData.add(info3);

                WeddingDetailInfoBean line = new WeddingDetailInfoBean();
                line.setViewType(9);
                listData.add(line);

                //婚礼简介
                WeddingDetailInfoBean partItem2 = new WeddingDetailInfoBean();
                partItem2.setPartTitle("婚礼简介");
                partItem2.setDemand(item1.getDescription());
                partItem2.setViewType(4);
                listData.add(partItem2);

            }
            WeddingDetailInfoBean divider1 = new WeddingDetailInfoBean();
            divider1.setViewType(9);
            listData.add(divider1);
            //现场照片
            WeddingDetailInfoBean inspItem = new WeddingDetailInfoBean();
            inspItem.setPartTitle("现场照片");
            inspItem.setViewType(8);
            listData.add(inspItem);
            // size is 0 when images is null, so no photo rows are added. Each photo row takes its
            // view type from the image's urlType.
            for(int j = 0 , size = item1.getImages() == null ? 0 : item1.getImages().size() ; j < size ; j++){
                WedingImageBean image = item1.getImages().get(j);
                WeddingDetailInfoBean photoItem = new WeddingDetailInfoBean();
                photoItem.setUrl(image.getUrl());
                photoItem.setUrlLink(image.getUrlLink());
                photoItem.setViewType(image.getUrlType());
                photoItem.setYoukuId(image.getYoukuId());
                photoItem.setDesc(image.getDesc());
                listData.add(photoItem);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private void doRequest(String opusId, String type){
        HttpRequestTask<WeddingDetailBean> task = new HttpRequestTask<WeddingDetailBean>(new HttpHandlerCoreListener() {
            @Override
            public void onSuccess(Object o) {
                // The cast holds because WeddingDetailBean.class is the type handed to the task.
                applyDetailBean((WeddingDetailBean)o);
            }

            public void applyDetailBean(WeddingDetailBean data) {
                initListData(data); //有数据来了，就调用来修改界面
            }

            @Override
            public void onFailure(String data) {
                // handle error
                try {
                    // The failure text is wrapped in a ServerFailedException with code 201 so
                    // ErrorHandler reports it with the base context.
                    throw new ServerFailedException("201", data);
                } catch (Exception e) {
                    ErrorHandler.handleException(WeddingDetailActivity.this.getBaseContext(), e); //处理异常
                }
            }
        }, WeddingDetailBean.class);
        // The detail is posted with cache reading turned off, so each opening fetches it from the
        // server.
        task.execute(this,
                "http://app.bridal-planner.example",
                "/shopper/getOpusDetail",
                RequestParams2.opusTypeParams(opusId, type),
                TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }
    @Override
    protected void dealloc() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret;
        // Back always finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 0 are shifted down by one to reach the listData index: a tap at position
        // 1 reads listData[0], and position 0 also maps to index 0.
        if(position > 0){
            position = position - 1;
        }
        WeddingDetailInfoBean data = listData.get(position);
        // Only rows of view type 2 are handled. Their youkuId is logged, and an empty id is
        // reported through ErrorHandler; other rows do nothing.
        if(data.getViewType() == 2){
            Log.d("test", "youkuid=" + data.getYoukuId());
            try{
                isNull(data);
            }catch (Exception e){
                ErrorHandler.handleException(this, e);
            }
        }

    }
    /**
     * Throws IllegalArgumentException with 视频路径错误 when the item's youkuId is null or empty, and
     * returns normally otherwise.
     */
    private void isNull(WeddingDetailInfoBean item) throws Exception{
       if(item.getYoukuId() == null || item.getYoukuId().equals("")){
           throw new IllegalArgumentException("视频路径错误！");

       }

    }
    public WeddingDetailBean getWeddingDetail() {
        return weddingDetail;
    }

    /**
     * Set by initListData; the button handlers and onIntent read it.
     */
    public void setWeddingDetail(WeddingDetailBean weddingDetail) {
        this.weddingDetail = weddingDetail;
    }
}
