/*
 * Runs the multi-page invitation card editor: initData turns the page keys in the launching Intent
 * into one editing fragment per page, and a ViewPager shows them through an adapter that reads
 * fragmentList. The previous, next, preview and save buttons all go through getAndsaveData, which
 * asks the page being left to save and, only if that works, tells the target page to reload its
 * data. Preview and save then call isNull, which reloads the whole card from InvCardUtils, checks
 * that something was filled in, collects the edited local images and uploads them through
 * OssUploader. imageCount tracks the uploads still running; when it reaches zero, myHandler posts
 * the card to the server in doRequest. The server reply either opens a preview screen or clears
 * the local image folder and opens the user's card list, and sendOrPreview decides which.
 */
package com.easy.wed.activity.invcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.InCardInfoBackBean;
import com.easy.wed.activity.bean.IncardImageBean;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.core.AbstractBaseActivity;
import com.easy.wed.activity.invcard.fragment.Cover_Ellipse_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Ellipse_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Fill_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Square_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Ellipse_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Ellipse_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_4_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Round_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.ThreeImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.ThreeImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_4_Fragment;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.sybelix.library.ProgressHUD;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.obvivia.alibaba.OssUploadListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.ImageFileUtil;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.ActivityStack;
import unnamed.DateUtil;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.LogTagUtil;
import com.obvivia.alibaba.OssUploader;
import unnamed.RequestParams2;
import unnamed.ScreenUtil;
import com.google.gson.reflect.TypeToken;
import unnamed.UserSessionManager;

/*************************
 * 请柬制作主页面
 ***********************/

public class MakingInvitationsActivity extends AbstractBaseActivity implements DialogInterface.OnCancelListener,
        View.OnTouchListener, OssUploadListener {
    public static final String base_oss_host = "http://img0.cardmaker.example/";
    /**
     * Prefix for upload object keys; sendImagesToALi appends DateUtil.formatToday() and "/", so
     * each day's uploads share one folder, and then the image name.
     */
    public static final String obiectKey_oss = "wechat/invitation/";
    private static final String LOGTAG = LogTagUtil.makeLogTag(MakingInvitationsActivity.class);
    private GestureDetector mGestureDetector;
    private TextView btnBack = null;
    private TextView btnRight = null;
    private TextView txtTitle = null;
    private View titleView;
    /**
     * Shows fragmentList; position n is page n.
     */
    private CustomViewPager mainViewPager;
    private Button next_bt, pre_bt, preview_bt;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * One fragment per page, in page order, so a list index, a ViewPager position and pageIndex
     * all name the same page. The adapter reads this list directly, so any change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragmentList;
    private String incardStyleId = "";
    /**
     * "0" marks a card the server has not stored yet. initData turns a missing extra into "0",
     * isNull sends the new-card analytics event only for "0", and PreViewIncard replaces it with
     * the server's id, so a later submit refers to that stored card.
     */
    private String myIncardId = "0";
    private String incardName = "微信请柬";
    /**
     * Set once in initData from the number of fragments actually built; it bounds the next button
     * and forms the "n/total" title.
     */
    private int TotalPage;// 请柬总页数
    /**
     * The buttons and onPageSelected both write it; getAndsaveData and the title read it.
     */
    private int pageIndex = 0;// 当前页码数
    private Dialog exitDialog = null;
    private RelativeLayout title_rel;
    private int title_lin_height = 50;
    private RelativeLayout.LayoutParams params = null;
    /**
     * Rebuilt by getUploadFile on each submit; the position of each entry is passed to the
     * uploader and comes back as the first argument of onSuccess/onFailure.
     */
    private List<IncardImageBean> imageList = new ArrayList<IncardImageBean>();
    /**
     * Reset to true at the start of each batch and cleared by any onFailure; myHandler checks it
     * only after every callback has arrived.
     */
    private boolean sendImageSuccess = true;
    /**
     * Raised once per upload started and lowered once per callback, so zero means the batch is
     * done; sendIncardListInfoData will not start a new batch while it is above zero.
     */
    private int imageCount = 0;// 需要上传的图片数量
    /**
     * The card snapshot loaded by isNull; doRequest serializes exactly this object.
     */
    private InvitationsListBean incardListInfoBean = null;
    /**
     * Filled by isNull from the info page and used by PreViewIncard to build the share title.
     */
    public String maleName = "";
    public String msName = "";
    public String imgurl = "";

    /**
     * Null whenever no progress dialog is showing; showLoading creates one only when this is null,
     * so repeated calls never stack dialogs, and onDismiss/onCancel set it back to null.
     */
    private ProgressHUD mProgressHUD;

    /**
     * Set by the button handler just before isNull and read when the server reply reaches
     * ToMyInvitation.
     */
    private boolean sendOrPreview = true;// 判断预览or发送true发送 false预览
    /**
     * One listener shared by every page fragment that initData builds; onDestroy releases it.
     */
    private ImageLoaderListener myImageLoaderListener = null;
    /**
     * Message 1 means the upload batch is over, or that there was nothing to upload. The Handler
     * is bound to the looper of the thread that created the activity, so the submit runs there
     * even when upload callbacks come from another thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When any upload failed, only a toast is shown and nothing is submitted; the
                    // user has to press save or preview again, which rebuilds and uploads the
                    // batch.
                    if (!MakingInvitationsActivity.this.sendImageSuccess) {
                        Toast.makeText(MakingInvitationsActivity.this, "图片上传失败请重新上传", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Submits the snapshot that isNull loaded, together with the current style
                        // and card ids.
                        doRequest(UserSessionManager.getInstance(MakingInvitationsActivity.this).getUserId(),
                                MakingInvitationsActivity.this.incardStyleId, MakingInvitationsActivity.this.myIncardId, incardListInfoBean);
                    }
                default:
                    super.handleMessage(msg);
            }
        }
    };
    private String[] screenSize;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_make_invitations_mail);
    }

    /**
     * Must run before initData, which fills fragmentList, notifies myViewPagerAdapter and writes
     * txtTitle, all of which are created here.
     */
    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenSize = ScreenUtil.getScreenParams(this);
        InvCardUtils.scaleByHeight(title_lin_height, Integer.parseInt(screenSize[1]));

        // Created before the adapter is attached, so the pager starts with a count of zero until
        // initData fills the list.
        fragmentList = new ArrayList<Fragment>();
        titleView = findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        btnRight = (TextView) findViewById(R.id.navigation_txt_right_btn);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        title_rel = (RelativeLayout) findViewById(R.id.activity_main_parent);

        mainViewPager = (CustomViewPager) findViewById(R.id.activity_make_invitations_mail_viewpager);
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());

        btnBack.setOnClickListener(this);
        pre_bt = (Button) findViewById(R.id.activity_make_invitations_mail_pre);
        // Editing always starts on page 0, where there is no previous page.
        pre_bt.setEnabled(false);
        pre_bt.setOnClickListener(this);
        next_bt = (Button) findViewById(R.id.activity_make_invitations_mail_next);
        next_bt.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        btnRight.setVisibility(View.VISIBLE);
        preview_bt = (Button) findViewById(R.id.activity_make_invitations_mail_preview);
        preview_bt.setOnClickListener(this);
        btnRight.setText("退出并保存");

        // Only records the position on a swipe; unlike the buttons, it does not call
        // getAndsaveData and does not update the buttons or the title.
        mainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                pageIndex = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mainViewPager.setAdapter(myViewPagerAdapter);

        // Created before initData runs, because every page fragment takes this instance in its
        // constructor.
        myImageLoaderListener = new ImageLoaderListener();
    }

    /**
     * Reads the page keys, template folder, serialized card and ids from the Intent, builds the
     * page fragments and shows "1/N" in the title.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String[] pageInfo = intent.getStringArrayExtra("pageInfo");
        String folderName = intent.getStringExtra("folderName");
        String incardListInfoStr = intent.getStringExtra("pageInfoStr");
        // The serialized card is handed to InvCardUtils before any fragment is built.
        InvCardUtils.setIncardListInfo(incardListInfoStr);
        incardStyleId = intent.getStringExtra("incardStyleId");
        myIncardId = intent.getStringExtra("myIncardId");
        imgurl = intent.getStringExtra("imgUrl");
        // Drops a ".zip" suffix and anything after it, e.g. "tpl01.zip" becomes "tpl01"; because
        // the test is indexOf > 0, a name that starts with ".zip" is kept as it is.
        if (folderName != null && !"".equals(folderName)) {
            if (folderName.indexOf(".zip") > 0) {
                folderName = folderName.substring(0, folderName.indexOf(".zip"));
            }
        }
        Logger.debug(LOGTAG, "folderName=" + folderName);
        // With no page keys the screen closes at once, before any fragment exists.
        if (pageInfo == null || pageInfo.length == 0) {
            finish();
            return;
        }
        if (myIncardId == null) {
            myIncardId = "0";
        }
        List<String> pages = new ArrayList<String>();

        // Every "cover_0" key is left out, so the index i given to each fragment counts only the
        // kept keys: ["cover_0","p1","p2"] gives p1 index 0 and p2 index 1.
        for (int i = 0; i < pageInfo.length; i++) {
            if (!pageInfo[i].equals("cover_0")) {
                pages.add(pageInfo[i]);
            }
        }

        // Each kept key is looked up in InvCardUtils.TEMPLATE_FRAGMENTS and the resulting class
        // name is compared with every known style. Only the info-page styles also receive
        // titleView, and a name that matches no check produces no page.
        for (int i = 0; i < pages.size(); i++) {
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("InfoPage_Style_1_Fragment")) {
                InfoPage_Style_1_Fragment fragment = new InfoPage_Style_1_Fragment(this, titleView, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("InfoPage_Style_2_Fragment")) {
                InfoPage_Style_2_Fragment fragment = new InfoPage_Style_2_Fragment(this, titleView, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("InfoPage_Style_3_Fragment")) {
                InfoPage_Style_3_Fragment fragment = new InfoPage_Style_3_Fragment(this, titleView, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Rectangle_Style_1_Fragment")) {
                OneImage_Rectangle_Style_1_Fragment fragment = new OneImage_Rectangle_Style_1_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("TwoImage_Rectangle_Style_1_Fragment")) {
                TwoImage_Rectangle_Style_1_Fragment fragment = new TwoImage_Rectangle_Style_1_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Ellipse_Style_1_Fragment")) {
                OneImage_Ellipse_Style_1_Fragment fragment = new OneImage_Ellipse_Style_1_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("ThreeImage_Rectangle_Style_1_Fragment")) {
                ThreeImage_Rectangle_Style_1_Fragment fragment = new ThreeImage_Rectangle_Style_1_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Ellipse_Style_2_Fragment")) {
                OneImage_Ellipse_Style_2_Fragment fragment = new OneImage_Ellipse_Style_2_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Rectangle_Style_2_Fragment")) {
                OneImage_Rectangle_Style_2_Fragment fragment = new OneImage_Rectangle_Style_2_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Rectangle_Style_3_Fragment")) {
                OneImage_Rectangle_Style_3_Fragment fragment = new OneImage_Rectangle_Style_3_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Rectangle_Style_4_Fragment")) {
                OneImage_Rectangle_Style_4_Fragment fragment = new OneImage_Rectangle_Style_4_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("TwoImage_Rectangle_Style_2_Fragment")) {
                TwoImage_Rectangle_Style_2_Fragment fragment = new TwoImage_Rectangle_Style_2_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("TwoImage_Rectangle_Style_3_Fragment")) {
                TwoImage_Rectangle_Style_3_Fragment fragment = new TwoImage_Rectangle_Style_3_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("TwoImage_Rectangle_Style_4_Fragment")) {
                TwoImage_Rectangle_Style_4_Fragment fragment = new TwoImage_Rectangle_Style_4_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("ThreeImage_Rectangle_Style_2_Fragment")) {
                ThreeImage_Rectangle_Style_2_Fragment fragment = new ThreeImage_Rectangle_Style_2_Fragment(this, i,
                        folderName, myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("OneImage_Round_Style_1_Fragment")) {
                OneImage_Round_Style_1_Fragment fragment = new OneImage_Round_Style_1_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }

            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("Cover_Ellipse_Style_2_Fragment")) {
                Cover_Ellipse_Style_2_Fragment fragment = new Cover_Ellipse_Style_2_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("Cover_Ellipse_Style_1_Fragment")) {
                Cover_Ellipse_Style_1_Fragment fragment = new Cover_Ellipse_Style_1_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("Cover_Square_Style_1_Fragment")) {
                Cover_Square_Style_1_Fragment fragment = new Cover_Square_Style_1_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
            if (InvCardUtils.TEMPLATE_FRAGMENTS.get(pages.get(i)).equals("Cover_Fill_Style_1_Fragment")) {
                Cover_Fill_Style_1_Fragment fragment = new Cover_Fill_Style_1_Fragment(this, i, folderName,
                        myImageLoaderListener);
                fragmentList.add(fragment);
            }
        }
        // Counts only the fragments actually built, not the keys received.
        TotalPage = fragmentList.size();
        myViewPagerAdapter.notifyDataSetChanged();
        txtTitle.setText((pageIndex + 1) + "/" + TotalPage);
    }

    /**
     * Every branch first saves the current page through getAndsaveData; when that returns false
     * the branch returns early, so the page, the buttons and the title stay as they were.
     */
    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                ShowExitDialog();
                break;
            case R.id.navigation_txt_right_btn:

                // The same index is passed as both target and source, so the current page saves
                // and then reloads itself before the card is checked and sent.
                if (getAndsaveData(pageIndex, pageIndex)) {
                    try {
                        sendOrPreview = true;
                        // isNull throws IllegalArgumentException when the card is empty; the catch
                        // hands it to ErrorHandler like any other failure.
                        isNull();
                    } catch (Exception e) {
                        ErrorHandler.handleException(this, e);
                    }
                } else {
                    return;
                }
                break;
            case R.id.activity_make_invitations_mail_pre:
                if (pageIndex - 1 > -1) {
                    // The page being left (pageIndex) saves; the page before it reloads.
                    if (getAndsaveData(pageIndex - 1, pageIndex)) {
                        pageIndex -= 1;
                        mainViewPager.setCurrentItem(pageIndex);
                        // Moving back always leaves the last page, so the next button gets its
                        // normal label and background again.
                        next_bt.setText("下一步");
                        next_bt.setBackgroundResource(R.drawable.activity_make_invitations_mail_next_focused_selected);
                        if (pageIndex == 0) {
                            pre_bt.setBackgroundResource(R.drawable.activity_make_invitations_mail_pre_enabled);
                            pre_bt.setEnabled(false);
                        }
                    } else {
                        return;
                    }
                } else {
                    // Reached only if the button is pressed on page 0; it disables the button
                    // again.
                    pre_bt.setBackgroundResource(R.drawable.activity_make_invitations_mail_pre_enabled);
                    pre_bt.setEnabled(false);
                }
                break;
            case R.id.activity_make_invitations_mail_preview:
                if (getAndsaveData(pageIndex, pageIndex)) {
                    try {
                        sendOrPreview = false;
                        isNull();

                    } catch (Exception e) {
                        ErrorHandler.handleException(this, e);
                    }
                } else {
                    return;
                }
                break;
            case R.id.activity_make_invitations_mail_next:
                // Example: with TotalPage 3 and pageIndex 1, page 1 saves, page 2 reloads,
                // pageIndex becomes 2, and since 2 == TotalPage - 1 the next button switches to
                // the finish label.
                if (pageIndex + 1 < TotalPage) {
                    boolean flag = getAndsaveData(pageIndex + 1, pageIndex);
                    Logger.debug(LOGTAG, "flag=" + flag);
                    if (flag) {
                        pageIndex += 1;
                        mainViewPager.setCurrentItem(pageIndex);
                        if (!pre_bt.isEnabled()) {
                            pre_bt.setEnabled(true);
                            pre_bt.setBackgroundResource(R.drawable.activity_make_invitations_mail_pre_focused_selected);
                        }
                        if (pageIndex == (TotalPage - 1)) {
                            next_bt.setText("完成");
                            next_bt.setBackgroundResource(R.drawable.activity_make_invitations_mail_next_focused_1_selected);
                        }
                    } else {
                        return;
                    }
                } else {
                    // On the last page, next only submits when its label is the finish text set
                    // above; the check compares strings, so the two literals must stay identical.
                    if (next_bt.getText().toString().equals("完成")) {
                        if (getAndsaveData(pageIndex, pageIndex)) {
                            try {
                                sendOrPreview = true;
                                isNull();
                            } catch (Exception e) {
                                ErrorHandler.handleException(this, e);
                            }
                        } else {
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every branch that did not return early, so the title follows pageIndex after
        // each move.
        txtTitle.setText((pageIndex + 1) + "/" + TotalPage);
    }

    /**
     * Reloads the whole card through InvCardUtils and decides whether anything was entered. Page
     * types 1 and 3 count only images; type 2 also counts the two names, phone, date, address and
     * music. If nothing counts, or no card loads, it throws; otherwise it sends analytics events
     * and starts the upload-and-submit chain.
     */
    private void isNull() throws Exception {
        boolean fiag = false;
        incardListInfoBean = InvCardUtils.loadInvitationsList();

        if (incardListInfoBean != null) {
            for (int i = 0; i < incardListInfoBean.getPageInfo().size(); i++) {

                if (incardListInfoBean.getPageInfo().get(i).getPageType() == 1) {
                    List<IncardImageBean> img = incardListInfoBean.getPageInfo().get(i).getIncardImg();
                    if (img != null) {
                        for (IncardImageBean bean : img) {
                            // An image counts only if "storage" occurs after the first character
                            // of its local path: "/storage/emulated/0/a.jpg" has it at index 1 and
                            // counts, while a path without it does not.
                            if (bean.getLocalUrl() != null && bean.getLocalUrl().indexOf("storage") > 0) {
                                fiag = true;
                            }
                        }
                    }

                }
                if (incardListInfoBean.getPageInfo().get(i).getPageType() == 2) {
                    if (incardListInfoBean.getPageInfo().get(i).getMaleName() != null
                            && !incardListInfoBean.getPageInfo().get(i).getMaleName().equals("")) {
                        // msName is copied only here, when the male name is non-empty; a page that
                        // has only the female name sets the flag but leaves msName unchanged.
                        maleName = incardListInfoBean.getPageInfo().get(i).getMaleName();
                        msName = incardListInfoBean.getPageInfo().get(i).getMsName();
                        fiag = true;
                    }

                    if (incardListInfoBean.getPageInfo().get(i).getMsName() != null
                            && !incardListInfoBean.getPageInfo().get(i).getMsName().equals("")) {
                        fiag = true;
                    }
                    if (incardListInfoBean.getPageInfo().get(i).getTel() != null
                            && !incardListInfoBean.getPageInfo().get(i).getTel().equals("")) {
                        fiag = true;
                    }
                    if (incardListInfoBean.getPageInfo().get(i).getWedDate() != null
                            && !incardListInfoBean.getPageInfo().get(i).getWedDate().equals("")) {
                        fiag = true;
                    }
                    if (incardListInfoBean.getPageInfo().get(i).getWedAddress() != null
                            && !incardListInfoBean.getPageInfo().get(i).getWedAddress().equals("")) {
                        fiag = true;
                    }
                    if (incardListInfoBean.getPageInfo().get(i).getMusicName() != null
                            && !incardListInfoBean.getPageInfo().get(i).getMusicName().equals("")) {
                        fiag = true;
                    }
                    List<IncardImageBean> img = incardListInfoBean.getPageInfo().get(i).getIncardImg();
                    if (img != null) {
                        for (IncardImageBean bean : img) {
                            if (bean.getLocalUrl() != null && bean.getLocalUrl().indexOf("storage") > 0) {
                                fiag = true;
                            }
                        }
                    }
                }
                if (incardListInfoBean.getPageInfo().get(i).getPageType() == 3) {

                    List<IncardImageBean> img = incardListInfoBean.getPageInfo().get(i).getIncardImg();
                    if (img != null) {
                        for (IncardImageBean bean : img) {
                            if (bean.getLocalUrl() != null && bean.getLocalUrl().indexOf("storage") > 0) {
                                fiag = true;
                            }
                        }
                    }
                }
            }
        }

        // Two events go to the analytics SDK, the second only for a card that has no server id
        // yet.
        if (fiag) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("发生页面", "请柬制作页面");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ZhugeSDK.getInstance().track(this, "制作请柬", jsonObject);
            if (myIncardId.equals("0")) {

                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("发生页面", "请柬制作页");
                    jsonObject1.put("name", incardListInfoBean.getIncardName());
                    // num1 is the 1-based page the user was on when submitting; num2 counts the
                    // imageList entries whose isEditor is 1.
                    jsonObject1.put("num1", pageIndex + 1);
                    int num2 = 0;
                    for (int i = 0; i < imageList.size(); i++) {

                        if (imageList.get(i).getIsEditor() == 1) {
                            num2++;
                        }

                    }
                    jsonObject1.put("num2", num2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ZhugeSDK.getInstance().track(this, "完成新请柬制作", jsonObject1);
            }

            sendIncardListInfoData(UserSessionManager.getInstance(this).getUserId());
        } else {
            // Thrown back to onUIButtonClick, whose catch passes it to ErrorHandler.
            throw new IllegalArgumentException("请完善请柬信息！");
        }
    }

    /**
     * The page at lastindex saves through the saveData of its style; flag stays false when that
     * page matches none of the styles. Only when the save worked does the page at newindex reload
     * through getData. Both chains must list the same styles as initData, so a new page class has
     * to be added in all three places. An index outside fragmentList throws.
     */
    public boolean getAndsaveData(int newindex, int lastindex) {
        boolean flag = false;
        Logger.debug(LOGTAG, "newindex=" + newindex + "  lastindex=" + lastindex);
        if (fragmentList.get(lastindex) instanceof Cover_Ellipse_Style_1_Fragment) {
            flag = ((Cover_Ellipse_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof Cover_Square_Style_1_Fragment) {
            flag = ((Cover_Square_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof Cover_Ellipse_Style_2_Fragment) {
            flag = ((Cover_Ellipse_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof Cover_Fill_Style_1_Fragment) {
            flag = ((Cover_Fill_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof InfoPage_Style_1_Fragment) {
            flag = ((InfoPage_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof InfoPage_Style_2_Fragment) {
            flag = ((InfoPage_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof InfoPage_Style_3_Fragment) {
            flag = ((InfoPage_Style_3_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Rectangle_Style_1_Fragment) {
            flag = ((OneImage_Rectangle_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof TwoImage_Rectangle_Style_1_Fragment) {
            flag = ((TwoImage_Rectangle_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Ellipse_Style_1_Fragment) {
            flag = ((OneImage_Ellipse_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof ThreeImage_Rectangle_Style_1_Fragment) {
            flag = ((ThreeImage_Rectangle_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Ellipse_Style_2_Fragment) {
            flag = ((OneImage_Ellipse_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Rectangle_Style_2_Fragment) {
            flag = ((OneImage_Rectangle_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Rectangle_Style_3_Fragment) {
            flag = ((OneImage_Rectangle_Style_3_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Rectangle_Style_4_Fragment) {
            flag = ((OneImage_Rectangle_Style_4_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof TwoImage_Rectangle_Style_2_Fragment) {
            flag = ((TwoImage_Rectangle_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof TwoImage_Rectangle_Style_3_Fragment) {
            flag = ((TwoImage_Rectangle_Style_3_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof TwoImage_Rectangle_Style_4_Fragment) {
            flag = ((TwoImage_Rectangle_Style_4_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof ThreeImage_Rectangle_Style_2_Fragment) {
            flag = ((ThreeImage_Rectangle_Style_2_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        if (fragmentList.get(lastindex) instanceof OneImage_Round_Style_1_Fragment) {
            flag = ((OneImage_Round_Style_1_Fragment) (fragmentList.get(lastindex))).saveData();
        }
        // Example: next from page 0 saves page 0 and then reloads page 1, so page 1 shows the
        // freshly saved data when it comes into view.
        if (flag) {
            if (fragmentList.get(newindex) instanceof Cover_Ellipse_Style_1_Fragment) {
                ((Cover_Ellipse_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof Cover_Ellipse_Style_2_Fragment) {
                ((Cover_Ellipse_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof Cover_Square_Style_1_Fragment) {
                ((Cover_Square_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof Cover_Fill_Style_1_Fragment) {
                ((Cover_Fill_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof InfoPage_Style_1_Fragment) {
                ((InfoPage_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof InfoPage_Style_2_Fragment) {
                ((InfoPage_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof InfoPage_Style_3_Fragment) {
                ((InfoPage_Style_3_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Rectangle_Style_1_Fragment) {
                ((OneImage_Rectangle_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof TwoImage_Rectangle_Style_1_Fragment) {
                ((TwoImage_Rectangle_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Ellipse_Style_1_Fragment) {
                ((OneImage_Ellipse_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof ThreeImage_Rectangle_Style_1_Fragment) {
                ((ThreeImage_Rectangle_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Ellipse_Style_2_Fragment) {
                ((OneImage_Ellipse_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Rectangle_Style_2_Fragment) {
                ((OneImage_Rectangle_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Rectangle_Style_3_Fragment) {
                ((OneImage_Rectangle_Style_3_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Rectangle_Style_4_Fragment) {
                ((OneImage_Rectangle_Style_4_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof TwoImage_Rectangle_Style_2_Fragment) {
                ((TwoImage_Rectangle_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof TwoImage_Rectangle_Style_3_Fragment) {
                ((TwoImage_Rectangle_Style_3_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof TwoImage_Rectangle_Style_4_Fragment) {
                ((TwoImage_Rectangle_Style_4_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof ThreeImage_Rectangle_Style_2_Fragment) {
                ((ThreeImage_Rectangle_Style_2_Fragment) (fragmentList.get(newindex))).getData();
            }
            if (fragmentList.get(newindex) instanceof OneImage_Round_Style_1_Fragment) {
                ((OneImage_Round_Style_1_Fragment) (fragmentList.get(newindex))).getData();
            }

        }
        return flag;
    }

    @Override
    protected void dealloc() {
    }

    /**
     * Returns the instances already built in fragmentList instead of creating fragments; as an
     * inner class it reads the activity's list, so getCount always matches the list.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The shared image loader listener is released under this activity's log tag.
        if (myImageLoaderListener != null)
            myImageLoaderListener.release(LOGTAG);
    }

    /**
     * 发送邀请函信息
     */

    private void doRequest(final String userId, final String styleId, String incardId, InvitationsListBean incardInfo) {

        // The whole card is serialized to JSON with Gson and sent as one parameter alongside the
        // user, style and card ids, as a POST that does not read the cache.
        Gson serializer = new Gson();
        String pageInfo = serializer.toJson(incardInfo, new TypeToken<InvitationsListBean>() {
        }.getType());
        new HttpRequestTask<InCardInfoBackBean>(new HttpHandlerCoreListener<InCardInfoBackBean>() {

            @Override
            public void onSuccess(InCardInfoBackBean bean) {

                try {

                    // Any exception from the follow-up navigation is passed to ErrorHandler
                    // instead of escaping the callback.
                    ToMyInvitation(bean);

                } catch (Exception e) {

                    ErrorHandler.handleException(MakingInvitationsActivity.this, e);
                }
            }

            @Override
            public void onFailure(String error) {
                try {
                    // The server's error text is wrapped in ServerFailedException with code "201"
                    // only so that ErrorHandler reports it the same way as other exceptions.
                    throw new ServerFailedException("201", error);
                } catch (Exception e) {
                    ErrorHandler.handleException(MakingInvitationsActivity.this, e);
                }
            }
        }, InCardInfoBackBean.class).execute(this, "http://app.cardmaker.example", "/invitation/submit-incard-info-v22",
                RequestParams2.incardInfoParams(pageInfo, userId, styleId, incardId), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);

    }

    /**
     * Used by both the title back button and the hardware back key. Each call builds a new dialog
     * and replaces exitDialog; confirming closes the editor without saving, and cancelling only
     * closes the dialog.
     */
    public void ShowExitDialog() {

        exitDialog = new Dialog(this, R.style.mydialog);
        LayoutInflater inflater = LayoutInflater.from(MakingInvitationsActivity.this);
        final View v = inflater.inflate(R.layout.exitdialog, null);
        Button btn_ensure = ((Button) v.findViewById(R.id.exitdialog_ensure));
        Button btn_cancel = ((Button) v.findViewById(R.id.exitdialog_cancel));

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                exitDialog.cancel();
            }
        });

        btn_ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
                exitDialog.cancel();
            }
        });
        exitDialog.setContentView(v);
        exitDialog.show();
    }

    /**
     * Chooses the follow-up to a successful submit from sendOrPreview. After a send, it deletes
     * the local image folder on a background thread, asks an open card list to refresh, opens
     * MyInvitationsActivity and closes this screen.
     */
    public void ToMyInvitation(InCardInfoBackBean bean) {
        if (!sendOrPreview) {
            PreViewIncard(bean);
        } else {
            new Thread() {
                public void run() {
                    try {

                        ImageFileUtil.deleteRecursively(InvCardUtils.getImageDir(), true);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                };
            }.start();
            // The list screen is asked to refresh only if ActivityStack still holds it and it
            // implements OnTabRefreshListener.
            Activity oldAct = ActivityStack.getInstance().findActivity(InvitationCardListActivity.class.getName());
            if (oldAct instanceof OnTabRefreshListener)
                ((InvitationCardListActivity) oldAct).onRefresh(); // 通知其刷新

            startActivity(new Intent(MakingInvitationsActivity.this, MyInvitationsActivity.class));
            finish();
        }
        // Runs on both paths and hides the progress dialog left from the upload step or from
        // sendImagesToALi.
        onDismiss();// 销毁对话框
    }

    // 预览编辑过的incard
    public void PreViewIncard(InCardInfoBackBean bean) {
        // Opens the preview web screen with the server's preview URL and the data it needs for
        // sharing.
        Intent intent = new Intent(MakingInvitationsActivity.this, MyPreviewWebViewActiviity.class);
        // Keeps the id the server assigned, so the next preview or send refers to the same stored
        // card instead of "0".
        myIncardId = "" + bean.getIncardId();
        String shareContent = getResources().getString(R.string.share_content);

        String shareIconUrl = bean.getShareIconUrl();
        // The shared link adds "&isshare=1" to the preview URL, which therefore has to carry a
        // query string already.
        String incardUrl = bean.getPreviewUrl() + "&isshare=1";
        String preViewUrl = bean.getPreviewUrl();
        // Missing names fall back to placeholder pronouns before both names are joined into the
        // share title.
        if (maleName == null || maleName.equals("")) {
            maleName = "他";
        }

        if (msName == null || msName.equals("")) {
            msName = "她";
        }
        String shareTitle = maleName + "和" + msName + "的婚礼邀请";

        intent.putExtra("type", "预览");
        intent.putExtra("previewurl", preViewUrl);
        intent.putExtra("title", shareTitle);
        intent.putExtra("sharedlink", incardUrl);
        intent.putExtra("incardname", "请柬预览");
        intent.putExtra("sharedcontent", shareContent);
        intent.putExtra("imgurl", shareIconUrl);
        MakingInvitationsActivity.this.startActivity(intent);
    }

    // 发送之前获取所有图片
    private void getUploadFile(InvitationsListBean InvitationsListBean) {
        // Empties imageList and refills it from every page, so each submit uploads only the
        // current set of images.
        imageList.clear();
        if (InvitationsListBean.getPageInfo() != null) {
            /* 循环情侣页，获取对象 */
            for (IncardPageInfoBean info : InvitationsListBean.getPageInfo()) {
                if (info.getIncardImg() != null) {
                    /* 循环图片实体，获取对象 */
                    for (IncardImageBean goods : info.getIncardImg()) {
                        if (goods.getIsEditor() == 1 && goods.getImgName() != null && !"".equals(goods.getImgName())
                                && goods.getLocalUrl() != null && !"".equals(goods.getLocalUrl())
                                && (goods.getLocalUrl().indexOf("http") <= 0) && (new File(goods.getLocalUrl()).exists()))
                            try {
                                imageList.add(goods);
                            } catch (Exception e) {
                                ErrorHandler.handleException(this, e);
                            }
                    }
                }
            }
        }
    }

    public void sendIncardListInfoData(String userId) {
        if (imageCount > 0) {
            // 上一次的图片仍在上传，完成后会提交请柬
            showLoading();
            return;
        }
        // incardListInfoBean is non-null here, because isNull only calls this after it has found
        // content in a loaded card.
        Logger.debug(LOGTAG, "sendIncardListInfoData=" + incardListInfoBean.toString());
        getUploadFile(incardListInfoBean);
        sendImagesToALi();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean isTouch = mGestureDetector.onTouchEvent(event);
        if (isTouch) {
            Log.d("test", "-------------onTouch");
            return true;
        }
        return false;
    }

    /**
     * On each finger-down it hides the keyboard when the focused view is an EditText that was not
     * touched; the event is still passed on, so the tap reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at (100,200) that is 300x80 covers x 100..400 and y 200..280. A tap
        // at (150,250) keeps the keyboard and a tap at (50,250) hides it; since the bounds are
        // strict, a tap exactly on an edge also hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 隐藏键盘
    private void hideSoftInput(IBinder token) {
        // A focused view without a window token is ignored. HIDE_NOT_ALWAYS leaves a keyboard that
        // was opened with SHOW_FORCED on screen.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key means the activity closes only through the dialog's confirm
            // button.
            ShowExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 添加图片 上传
    public void sendImagesToALi() {
        showLoading();
        imageCount = 0;
        if (imageList.size() == 0) {
            myHandler.sendEmptyMessage(1);
        } else {
            // Clears any failure left from an earlier batch before the new callbacks arrive.
            sendImageSuccess = true;
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).getLocalUrl() != null && !imageList.get(i).getLocalUrl().equals("")) {
                    Logger.debug(LOGTAG, "getLocalUrl=" + imageList.get(i).getLocalUrl());
                    Logger.debug(LOGTAG, "getOssUrl=" + imageList.get(i).getOssUrl());
                    Logger.debug(LOGTAG, "objectKey=" + obiectKey_oss + DateUtil.formatToday() + "/"
                            + imageList.get(i).getImgName());
                    Logger.debug(LOGTAG, "-----------------------------------------------------");
                    imageCount++;
                    // Each image goes into today's folder under obiectKey_oss with its image name,
                    // and this activity receives onSuccess/onFailure with the list position i.
                    OssUploader
                            .getInstance(this)
                            .upload(obiectKey_oss + DateUtil.formatToday() + "/", i, imageList.get(i).getImgName(),
                                    imageList.get(i).getLocalUrl(), imageList.get(i).getImgName(), this);
                }
            }
        }
    }

    @Override
    public void onSuccess(int i, String requestId, String url) {
        // When the last callback arrives, the dialog is dismissed and message 1 is posted; the
        // handler then submits or reports a failure based on sendImageSuccess.
        imageCount -= 1;
        Logger.debug(LOGTAG, i + "   onSuccess");
        if (imageCount == 0) {
            onDismiss();
            myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(int i, String requestId) {
        // A failure still lowers the count so the batch can finish, and marks the batch as failed
        // so the submit is skipped.
        imageCount -= 1;
        sendImageSuccess = false;
        Logger.debug(LOGTAG, i + "   onFailure");
        if (imageCount == 0) {
            onDismiss();
            myHandler.sendEmptyMessage(1);
        }
    }

    private void showLoading() {
        if (mProgressHUD == null) {
            // The dialog can be cancelled, and this activity is its cancel listener.
            mProgressHUD = ProgressHUD.show(this, "加载中...", true, true, this);
        }
    }

    /**
     * Safe to call when no dialog is showing; it also clears the reference so showLoading can
     * create a new one.
     */
    private void onDismiss() {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            mProgressHUD = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
            mProgressHUD = null;
        }
    }

}
