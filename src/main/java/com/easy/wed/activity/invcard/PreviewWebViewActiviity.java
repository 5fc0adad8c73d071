/*
 * Previews an invitation template in the WebView and, when the start button is pressed, prepares
 * the template's local files before opening MakingInvitationsActivity. initData loads the preview
 * URL from the "bean" extra. A click runs isUnLogin, which checks the login, records an analytics
 * event, and then either downloads the resource zip or goes straight on. isMake "0" goes to
 * initPageInfo; "1" first fetches the user's card list through doInvitationsRequest and
 * initInvitationsData. initPageInfo unzips on a worker thread. mHandler then receives message 2
 * and calls ToMakeInCard, which launches the editor.
 */
package com.easy.wed.activity.invcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.bean.InvitetionteBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.map.NewNaviMapActivity;
import com.framework.download.DownloadManager;
import com.sybelix.library.ProgressHUD;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.DownloadInfo;
import unnamed.ErrorHandler;
import unnamed.ImageFileUtil;
import unnamed.InvCardUtils;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.SkinUtils;
import unnamed.HttpRequestTask;
import com.google.gson.reflect.TypeToken;

/**
 * 请柬模板预览页面
 */

public class PreviewWebViewActiviity extends AbstractSwipeBackWebBaseActivity implements DialogInterface.OnCancelListener, DownloadManager.DownloadObserver {

    private static final String LOGTAG = LogTagUtil.makeLogTag(PreviewWebViewActiviity.class);

    private TextView btnBack = null;
    private TextView txtTitle = null;
    /**
     * Copied from the bean in initData; the int fields are turned into strings by concatenating
     * with "".
     */
    private String previewUrl = "";
    private String incardStyle = "";

    private String incardName = "";

    /**
     * Compared only against "0" and "1" in isUnLogin and mHandler; any other value makes the start
     * button do nothing after the analytics event.
     */
    private String isMake = "";//0:编辑 1：新建

    private String myIncardid = "";//我的请帖模板id

    /**
     * Set in initData and read by the click path and by message 1, so it must be present before
     * the start button is used.
     */
    private InvitationsListBean bean = null;

    private Button start_bt;

    /**
     * Stays null until showLoading runs; setProgress and onDismiss check for null so they are
     * harmless on the direct path.
     */
    private ProgressHUD mProgressHUD;

    private DownloadManager mDownloadManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_preview_webview);
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        start_bt = (Button) findViewById(R.id.activity_preview_webview_start);

        btnBack.setOnClickListener(this);
        start_bt.setOnClickListener(this);

        // DownloadManager is a shared singleton, so this only caches the instance.
        if (mDownloadManager == null) {
            mDownloadManager = DownloadManager.getInstance();

        }

        // Registers for download callbacks as soon as the view is built; the observer is removed
        // only when message 1 is handled.
        startObserver();

    }


    @Override
    protected void initData() {

        // The launching intent must carry a Serializable "bean" extra; without it the
        // bean.toString call below throws.
        Bundle mBundle = getIntent().getExtras();
        bean = (InvitationsListBean) mBundle.getSerializable("bean");
        Logger.debug(LOGTAG,"initData bean="+bean.toString());

        previewUrl = bean.getPreviewUrl();
        incardStyle = bean.getIncardStyle() + "";
        incardName = bean.getIncardName();
        myIncardid = bean.getMyIncardId() + "";

        isMake = bean.getIsMake() + "";

        txtTitle.setText(incardName);
        mWebView.loadUrl(previewUrl);

    }

    @Override
    protected void onUIButtonClick(View view) {

        switch (view.getId()) {
            case R.id.navigation_btn_back:
                finish();

                break;
            case R.id.activity_preview_webview_start:
                try
                {
                    // The activity is pushed onto the stack before the login check, so it is
                    // pushed even when that check fails.
                    ActivityStack.getInstance().push(this);
                    // When the user is not logged in this throws, and the exception is passed to
                    // ErrorHandler below.
                    isUnLogin();

                } catch (Exception e)
                {
                    ErrorHandler.handleException(this, e);
                }


                break;

            default:
                break;
        }

    }

    @Override
    protected void dealloc() {

    }

    private void isUnLogin() throws Exception {
        // Opens LoginActivity and finishes this screen, then throws so that no tracking or
        // download happens.
        if (!UserSessionManager.getInstance(this).isLoggedIn())
        {
            toLogin();
            throw new ServerFailedException("201", "您还没有登录！");
        }

        //zhugeSDK
        JSONObject pros = new JSONObject();

        try {
            pros.put("发生页面","请柬模板预览页面");
            pros.put("name",bean.getIncardName());

            // Only "1" is labelled as new; every other value is recorded as edit.
            if(isMake.equals("1")){
                pros.put("type","新建");
            }else{
                pros.put("type","编辑");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(pros!=null){
            ZhugeSDK.getInstance().track(this,"预览模板后制作",pros);
        }


        //判断本地是否有压缩包文件，如果没有，则先下载，有则直接解压

        String zipName = bean.getResInfo().getLocalPath();//压缩包路径

        // The check is given the expected size from the resource info along with the local path.
        boolean fileExist = InvCardUtils.isZipIntact(zipName,bean.getResInfo().getSize());//判断压缩包是否存在且完整

        if (!fileExist) {//文件不存在
            // 先显示进度框: 下载线程只在进度框存在时报告完成
            showLoading();
            mDownloadManager.startDownload(bean.getResInfo());
        } else {//文件已存在
            Logger.debug(LOGTAG,"ismake="+isMake);
            // Same branching as message 1 in mHandler, used when the zip is already complete on
            // disk.
            if(isMake.equals("0")){
                initPageInfo(bean);
            } else if(isMake.equals("1")){
                doInvitationsRequest();
            }
        }

    }


    public void initPageInfo(InvitationsListBean bean) {
        Logger.debug(LOGTAG,"bean="+bean.toString());
        // Derives the folder name from zip_name_android, for example "card01.zip" becomes "card01"
        // (the text before the first dot). A name without "zip" is kept as is, and a null name
        // gives "".
        String foldername ="";
        String[] pageZise = bean.getCard_template_name();
        int incardStyleId = bean.getIncardStyle();
        int myIncardId   = bean.getMyIncardId();
        String imgurl	 = bean.getFrontCoverUrl();
        if(bean.getZip_name_android() !=null ){
            foldername = bean.getZip_name_android();
            if(bean.getZip_name_android().indexOf("zip")>0){

                foldername = bean.getZip_name_android().substring(0, bean.getZip_name_android().indexOf("."));

            }
        }

        final String zip_name_android = foldername;
        // The unzip runs on its own thread. Message 2 is sent only after it finishes, with a
        // 1000 ms delay.
        final Thread unzipThread = new Thread(){
            public void run() {
                // The zip is expected at the zip directory plus the folder name plus ".zip".
                String zipName = ImageFileUtil.getZipDir()+zip_name_android+".zip";
                SkinUtils.unzipSkin(zipName);
            };
        };
        unzipThread.start();


        // With no page names the method returns before message 2 is built, so ToMakeInCard is not
        // reached, even though the unzip thread has already started.
        if(pageZise == null || pageZise.length == 0){

            return;
        }

        // A new card saves the whole bean; an edit records the page names, style id and folder
        // instead. ToMakeInCard later reads the result back through getIncardListInfo.
        if(isMake.equals("1")){
            InvCardUtils.saveInvitationsList(PreviewWebViewActiviity.this,bean);
        }else{
            InvCardUtils.initIncardListInfo(PreviewWebViewActiviity.this,pageZise, incardStyleId, zip_name_android);
        }

        setProgress("初始化");
        final Message msg = new Message();
        msg.what = 2;
        msg.obj = bean;
        // Waits for the unzip on a separate thread so the UI thread is not blocked. If
        // interrupted, it restores the flag and still posts the message.
        new Thread(){
            public void run() {
                try {
                    unzipThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mHandler.sendMessageDelayed(msg, 1000);
            };
        }.start();

    }

    public void ToMakeInCard(InvitationsListBean bean){
        Logger.debug(LOGTAG,"bean="+bean.toString());
        String foldername ="",imgurl="";
        // Reads the list info written by initPageInfo just before message 2 was posted.
        String pageInIntoStr = InvCardUtils.getIncardListInfo();
        String[] pageZise = bean.getCard_template_name();
        int incardStyleId = bean.getIncardStyle();
        int myIncardId   = bean.getMyIncardId();
        imgurl=bean.getFrontCoverUrl();

        if(bean.getZip_name_android() !=null ){
            foldername = bean.getZip_name_android();
            if(bean.getZip_name_android().indexOf("zip")>0){

                foldername = bean.getZip_name_android().substring(0, bean.getZip_name_android().indexOf("."));

            }
        }


        Intent intent = new Intent(PreviewWebViewActiviity.this,
                MakingInvitationsActivity.class);
        intent.putExtra("pageInfo", pageZise);
        intent.putExtra("folderName", foldername);
        // The ids are passed as strings, not ints.
        intent.putExtra("incardStyleId", incardStyleId+"");
        intent.putExtra("myIncardId", myIncardId+"");
        intent.putExtra("imgurl",imgurl);
        intent.putExtra("pageInfoStr", pageInIntoStr);

        startActivity(intent);
        // Finishing here means Back from the editor does not return to this preview.
        finish();


    }

    /**
     * Created on the thread that builds the activity, so download callbacks and the waiter thread
     * send their work here. Message 0 carries an int percent, for example 42 shown as "42%".
     * Message 1 signals that the download finished. Message 2 carries the bean that is ready to
     * open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what == 0){
                setProgress(msg.obj+"%");

            }else if(msg.what == 1){
                // Stops listening first, so later progress callbacks are no longer forwarded.
                stopObserver();
                if(isMake.equals("0")){
                    initPageInfo(bean);
                }else if(isMake.equals("1")){
                    doInvitationsRequest();
                }

            }else if(msg.what == 2){
                // Hides the loading dialog before leaving for the editor.
                onDismiss();
                InvitationsListBean bean = (InvitationsListBean) msg.obj;
                ToMakeInCard(bean);
            }
        };

    };


    /**
     * 登录
     */
    private void toLogin() {
        startActivity(new Intent(PreviewWebViewActiviity.this, LoginActivity.class));
        // The preview is closed, so the user returns from login to an earlier screen.
        finish();
    }

    public void onResume() {
        super.onResume();

        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the page's audioCtrl function to pause its audio before the WebView itself is
        // paused.
        mWebView.loadUrl("javascript:audioCtrl(\"pause\")");
        mWebView.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * 解析json格式的请帖列表，并绘制出来
     *
     * @param mInvitetionteBean
     *            请帖实体
     */
    public void initInvitationsData(InvitetionteBean mInvitetionteBean) {

        if (mInvitetionteBean != null) {
            // Only the first entry of the card list is used. A null or empty list does nothing, so
            // initPageInfo is not reached.
            if (mInvitetionteBean.getIncardList() != null && mInvitetionteBean.getIncardList().size()>0) {

                Gson serializer = new Gson();

                java.lang.reflect.Type type = new TypeToken<InvitationsListBean>() {
                }.getType();

                // The entry's incardInfoData JSON is parsed into a full bean. The four fields set
                // below then overwrite the parsed values with those from the list entry.
                InvitationsListBean infoBean = (InvitationsListBean) serializer.fromJson(mInvitetionteBean.getIncardList().get(0).getIncardInfoData(),type);
                infoBean.setMyIncardId(mInvitetionteBean.getIncardList().get(0).getIncardId());
                infoBean.setZip_name_android(mInvitetionteBean.getIncardList().get(0).getZip_name_android());
                infoBean.setIncardStyle(mInvitetionteBean.getIncardList().get(0).getIncardStyle());
                infoBean.setFrontCoverUrl(mInvitetionteBean.getIncardList().get(0).getFrontCoverUrl());

                initPageInfo( infoBean);

            }

        }
    }

    /**
     * 加载请帖列表请求
     */
    private void doInvitationsRequest() {

        HttpRequestTask<InvitetionteBean> mTask = new HttpRequestTask<InvitetionteBean>(new HttpHandlerCoreListener<InvitetionteBean>() {

            @Override
            public void onSuccess(InvitetionteBean bean) {

                handleResponse(bean);
            }

            public void handleResponse(InvitetionteBean bean) {
                try
                {
                    // Any exception while building the page data is routed to ErrorHandler instead
                    // of escaping the callback.
                    initInvitationsData(bean);

                } catch (Exception e)
                {
                    ErrorHandler.handleException(PreviewWebViewActiviity.this, e);
                }
            }

            @Override
            public void onFailure(String data) {
                // Hides the loading dialog, then wraps the server text in ServerFailedException so
                // that ErrorHandler shows it the same way as other failures.
                onDismiss();
                try
                {
                    throw new ServerFailedException("201", data);

                } catch (Exception e)
                {
                    ErrorHandler.handleException(PreviewWebViewActiviity.this, e);
                }

            }
        }, InvitetionteBean.class);

        // GET request with the user id and myIncardid, made with TaskCacheType.UN_READ_CACHE.
        mTask.execute(this, "http://app.invitations.example", "/invitation/incard-list",
                RequestParams2.myIncardParams(UserSessionManager.getInstance(this).getUserId(),myIncardid), TaskType.GET,
                TaskCacheType.UN_READ_CACHE);

    }

    @Override
    protected int findViewByIdForWebView() {
        return R.id.activity_preview_webview_web;
    }

    @Override
    protected int findViewByIdForLoaddingView() {
        return R.id.activity_preview_webview_loadingview;
    }

    @Override
    protected boolean enableInitWebView() {
        return true;
    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean paramsBean)
            throws Exception {
        Logger.debug(LOGTAG,"paramsBean="+paramsBean.toString());
        // Handles page-scheme callbacks by type: 10 opens the map, 38 toggles audio, and any other
        // type is ignored.
        switch (paramsBean.getType()) {
            case 10:// 导航
                Intent intent = new Intent(PreviewWebViewActiviity.this,NewNaviMapActivity.class);

                // Missing coordinates or address are passed as empty strings instead of null
                // extras.
                if (paramsBean.getLatitude() == null) {

                    intent.putExtra("latitude", "");
                } else {

                    intent.putExtra("latitude", paramsBean.getLatitude());
                }
                if (paramsBean.getLongitude() == null) {
                    intent.putExtra("longitude", "");

                } else {
                    intent.putExtra("longitude", paramsBean.getLongitude());
                }
                if (paramsBean.getAddress() == null) {

                    intent.putExtra("address", "");
                } else {
                    intent.putExtra("address", paramsBean.getAddress());
                }

                intent.putExtra("maptype", "1");

                startActivity(intent);
                break;
            case 38:// 音乐

                // Called with no argument, unlike the explicit "pause" sent in onPause.
                mWebView.loadUrl("javascript:audioCtrl()");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPageFinishedCallback(WebView view, String url)
            throws Exception {

    }


    private void showLoading(){
        // The activity is passed as the cancel listener, so cancelling the dialog only logs in
        // onCancel.
        mProgressHUD = ProgressHUD.show(this, "加载中...", true, false, this);

    }
    private void onDismiss(){
        if(mProgressHUD != null){
            mProgressHUD.dismiss();
        }

    }
    private void setProgress(String text){
        if(mProgressHUD != null){
            mProgressHUD.setMessage(text);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.debug(LOGTAG, "onCancel...");

    }

    @Override
    public void onDownloadStateChanged(DownloadInfo mTask) {
    }


    @Override
    public void onDownloadProgressed(DownloadInfo mTask) {

        if(mProgressHUD != null){
            Message msg = new Message();
            msg.what = 0;
            // Progress is a fraction scaled to a truncated percent, for example 0.427 becomes 42.
            // Because of the truncation, 0.999 gives 99, so message 1 is sent only once the
            // progress reaches 1.0.
            msg.obj = (int)(mTask.getProgress()*100.0f);
            mHandler.sendMessageDelayed(msg, 0);
            if((int)(mTask.getProgress()*100.0f) == 100){
                mHandler.sendEmptyMessageDelayed(1, 0);
            }
        }

    }

    public void startObserver() {
        DownloadManager.getInstance().addObserver(this);

    }

    public void stopObserver() {
        DownloadManager.getInstance().removeObserver(this);

    }
}
