/*
 * Lets a user write or edit a review of a wedding venue: a one-line summary, three star ratings, a
 * text of at least 15 characters, impression labels and up to 12 photos, all sent to the server as
 * one multipart request. initData first asks the server for the page's hint texts. When an
 * existing review id is passed in, it loads that review and fills the form; otherwise the venue
 * and contract come from the launching intent. picList is shared with the grid adapter and keeps
 * an add-button entry of type "0" at its end while there is room; photo picks, camera shots and
 * deletions all edit the list and then call showPic to redraw. Labels return from
 * SelectLabelActivity through onActivityResult, and removed server photos are collected in
 * deleteIds. Submitting runs isNull for validation, doRequest to build and send the request, and
 * callback to open or refresh the detail screen before this one finishes.
 */
package com.easy.wed.activity.appraise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.account.UserOrderActivity;
import com.easy.wed.activity.adapter.Add_pic_Adapter;
import com.easy.wed.activity.bean.AddPicBean;
import com.easy.wed.activity.bean.AppraiseBackInfo;
import com.easy.wed.activity.bean.AppraiseViewDetailBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.DiaryDetailBackBean;
import com.easy.wed.activity.bean.ImageInfoBean;
import com.easy.wed.activity.bean.LabelBean;
import com.easy.wed.activity.bean.WeddingSiteCopyBackBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.activity.ViewPickerLibActivity;
import com.easy.wed.activity.diary.ShowPictureActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.activity.itf.UpdatePicListener;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.activity.view.PicPopupWindow;
import com.easy.wed.activity.view.TagsGridView;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.ImageFileUtil;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import unnamed.StorageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 评价婚宴酒店
 */
public class AppraiseWeddingSiteActivity extends AbstractSwipeBackBaseActivity
        implements RatingBar.OnRatingBarChangeListener, UpdatePicListener {

    /**
     * Log tag used by the Logger.debug calls below.
     */
    private static final String TAG = LogTagUtil.getTag(AppraiseWeddingSiteActivity.class);
    
    /**
     * Popup offering camera or gallery; it is built once in initView and shown from both the
     * camera image and the grid's add entry.
     */
    private PicPopupWindow picPopupWindow;

    /** 跳转到选择标签界面标识码 */
    public static final int ACT_ADD_LABEL_CODE = 100;

    /** 跳转到选择标签界面返回值 */
    public static final int ACT_ADD_LABEL_RESULT = 101;

    // 拍照
    private String IMAGE_FILE_NAME = "";
    
    /**
     * Request code for the multi-pick gallery screen; its result carries the chosen paths in the
     * "all_path" extra.
     */
    private final int REQUESTCODE_PICK = 1000;        // 相册选图标记
    
    /**
     * Request code for the system camera; the shot is read back from the file named by
     * IMAGE_FILE_NAME, not from the result intent.
     */
    private final int REQUESTCODE_TAKE = 1001;        // 照相选图标记

    /** 评分等级对应的文字 */
    private final static String[] msg = { "很差", "一般", "好", "很好", "非常好" };
    
    private String imgPath = "";

    /** 上传图片集合 */
    private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();

    /**
     * Scratch reference reused for each new picture entry; showPic and the result handlers
     * overwrite it, so it does not stay bound to one entry.
     */
    private AddPicBean addPicBean;

    /** 拍摄图片上限数量 */
    public static final int PICMAXCOUNT = 12;

    /** 图库一次可选最大数量 */
    private int maxPickSize = 3;
    
    /**
     * Upper length for the review text, used only to compute the remaining-count message in the
     * text watcher.
     */
    public static final int CONTENTCOUNT = 1000;
    
    /**
     * Minimum review length: shorter text makes isNull reject the submit, and the counter asks for
     * the difference.
     */
    public static final int CONTENTDEFAULTCOUNT = 15;

    private InCardMessageDialog messageDialog = null;

    /** 添加编辑标识 1添加 2编辑 */
    private String isEdit = "1";

    /** 删除图片ID集合 */
    private List<String> deleteIds = new ArrayList<String>();

    /** 已选标签集合 */
    private List<LabelBean> lableLsit = new ArrayList<LabelBean>();
    
    /** 自定义的标签集合 */
    private List<LabelBean> newAddLsit = new ArrayList<LabelBean>();
    
    /** 图片显示配置 */
    private DisplayImageOptions options;
    
    // 酒店id
    private String hotelId = "0";
    
    // 酒店名称
    private String hotelName = "0";
    
    // 合同Id
    private String contractId = "";
    
    // 评论id 
    private String judgeId = "0";

    // 控件
    private ImageView img_add_pic;

    private TextView txtLeftBt, txttitleBt, txtRightBt;

    /**
     * One-line summary and full review text; both are trimmed before validation and before
     * submission.
     */
    private EditText et_describe, et_content;
    
    /**
     * Clickable label summary; its text is the comma-joined, 15-character-capped summary built in
     * setLabelInfoValue.
     */
    private EditText tv_label_impressions;

    /**
     * Three ratings that must each be non-zero before submit; their values are sent as float
     * strings.
     */
    private RatingBar ratingBar_facilities, ratingBar_dishes, ratingBar_service;

    /**
     * Row that opens the label picker, as do the label title, hint and arrow views.
     */
    private RelativeLayout rel_label_impressions;

    private TagsGridView gridview;

    /**
     * Shown when picList has more than one entry; showPic swaps it with rel_add_pic.
     */
    private LinearLayout lin_value_pic;

    /**
     * Empty-state add-photo area, shown while picList holds a single entry.
     */
    private RelativeLayout rel_add_pic;
    
    private DiaryCategoryInfoBean bean;

    /**
     * The three notices show the msg word for each score; tv_txt_count shows the remaining-length
     * message from the text watcher.
     */
    private TextView tv_facilities, tv_dishes, tv_service, tv_label_impressions_title, tv_txt_count, tv_pic_describe,
            tv_award_describe;
    
    /**
     * Rating titles, replaced by server texts in setDefaultCopy when those are present.
     */
    private TextView tv_facilities_title, tv_dishes_title, tv_service_title;

    /**
     * Adapter holding the same picList instance, so notifyDataSetChanged in showPic reflects every
     * change made to the list here.
     */
    private Add_pic_Adapter add_pic_Adapter;

    /**
     * Label hint from the server, kept so setLabelInfoValue can put it back when no label is
     * selected.
     */
    private String tv_label_impressions_hint;// 标签录入提示语.
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_appraise_wedding_site_main);
    }
    
    /**
     * Looks up the views, wires click and rating listeners, creates the photo popup and the text
     * watcher, and seeds picList with the add-button entry so the grid starts with only that
     * entry.
     */
    @Override
    protected void initView() {
        options = DisplayOptionsFactory.create(0, 0, 0);
        // 设置导航栏
        txtLeftBt = (TextView)findViewById(R.id.navigation_btn_back);
        txttitleBt = (TextView)findViewById(R.id.navigation_txt_title);
        txtRightBt = (TextView)findViewById(R.id.navigation_txt_right_btn);

        et_describe = (EditText)findViewById(R.id.activity_appraise_weddingsite_main_describe_et);
        et_content = (EditText)findViewById(R.id.activity_appraise_weddingsite_main_cotent_et);
        ratingBar_facilities = (RatingBar)findViewById(R.id.activity_appraise_weddingsite_main_facilities_rt);
        ratingBar_dishes = (RatingBar)findViewById(R.id.activity_appraise_weddingsite_main_dishes_rt);
        ratingBar_service = (RatingBar)findViewById(R.id.activity_appraise_weddingsite_main_service_rt);
        rel_label_impressions = (RelativeLayout)findViewById(R.id.activity_appraise_weddingsite_label_impressions_rel);
        tv_label_impressions = (EditText)findViewById(R.id.activity_appraise_weddingsite_label_impressions_hint_tv);
        
        
        tv_facilities_title = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_facilities_tv);
        tv_dishes_title = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_dishes_tv);
        tv_service_title = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_service_tv);
        
        tv_facilities = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_facilities_notice_tv);
        tv_dishes = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_dishes_notice_tv);
        tv_service = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_service_notice_tv);
        tv_label_impressions_title = (TextView)findViewById(R.id.activity_appraise_weddingsite_label_impressions_tv);
        tv_txt_count = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_txt_count_tv);
        tv_pic_describe = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_camera_notice_tv);

        lin_value_pic = (LinearLayout)findViewById(R.id.activity_appraise_weddingsite_main_pic_lin);
        img_add_pic = (ImageView)findViewById(R.id.activity_appraise_weddingsite_main_camera_img);
        tv_award_describe = (TextView)findViewById(R.id.activity_appraise_weddingsite_main_award_describe_tv);
        rel_add_pic = (RelativeLayout)findViewById(R.id.activity_appraise_weddingsite_main_add_pic_rel);
        gridview = (TagsGridView)findViewById(R.id.activity_appraise_weddingsite_main_pic_gridview);
        
        findViewById(R.id.activity_appraise_weddingsite_label_impressions_img)
            .setOnClickListener(this);
        
        txtRightBt.setText("提交");
        txttitleBt.setText("评价婚宴场地");

        /** 设置监听 */
        txtLeftBt.setOnClickListener(this);
        txtRightBt.setOnClickListener(this);
        img_add_pic.setOnClickListener(this);
        tv_label_impressions.setOnClickListener(this);
        rel_label_impressions.setOnClickListener(this);
        ratingBar_facilities.setOnRatingBarChangeListener(this);
        ratingBar_dishes.setOnRatingBarChangeListener(this);
        ratingBar_service.setOnRatingBarChangeListener(this);
        tv_label_impressions_title.setOnClickListener(this);
        
        // Starting every rating at zero means isNull rejects a submit until the user rates each
        // one; onRatingChanged ignores zero, so the notices stay unchanged.
        ratingBar_facilities.setRating(0);
        ratingBar_dishes.setRating(0);
        ratingBar_service.setRating(0);
        
        // 弹出框选择拍照或者选择
        picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {
            
            @Override
            public void onShootClick() {
                shoot();
            }
            
            @Override
            public void onPhotoClick() {
                // The gallery allows only as many photos as still fit: PICMAXCOUNT minus the list
                // size, plus one when the type "0" add entry is present, since it is not a photo.
                // With 4 photos and the add entry the size is 5, so the limit is 12 - 5 + 1 = 8.
                Intent intent = new Intent(AppraiseWeddingSiteActivity.this, ViewPickerLibActivity.class);
                intent.putExtra("action", "ACTION_MULTIPLE_PICK");
                maxPickSize = PICMAXCOUNT - picList.size();
                for (int i = 0; i < picList.size(); i++) {
                    if (picList.get(i).getType().equals("0")) {
                        maxPickSize = PICMAXCOUNT - picList.size() + 1;
                        break;
                    }
                }
                intent.putExtra("maxPickSize", maxPickSize);
                startActivityForResult(intent, REQUESTCODE_PICK);
            }
            
            @Override
            public void onCancelClick() {
                
            }
        });

        // 加输入监听
        et_content.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Counter message: empty text shows the default string resource; under 15 characters
            // it shows how many are still needed, otherwise how many remain of 1000. For 5
            // characters it reports 10 more needed; for 20 it reports 980 left.
            public void afterTextChanged(Editable s) {
                if (et_content.getText().toString().length() == 0) {
                    tv_txt_count.setText(getResources().getString(R.string.text_content_default_count));
                } else {
                    if (et_content.getText().toString().length() < CONTENTDEFAULTCOUNT) {
                        tv_txt_count.setText("您还需要输入"
                                + (CONTENTDEFAULTCOUNT - et_content.getText().toString().length()) + "字");
                    } else {
                        tv_txt_count.setText("您还可以输入"
                                + (CONTENTCOUNT - et_content.getText().toString().length()) + "字");
                    }
                }
            }
        });

        // The adapter receives the same list object, so later edits to picList need only
        // notifyDataSetChanged.
        add_pic_Adapter = new Add_pic_Adapter(this, picList, 4);
        add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
        gridview.setAdapter(add_pic_Adapter);

        // The type "0" entry is the add button, not a photo; the insert logic elsewhere keeps it
        // as the last entry.
        addPicBean = new AddPicBean();
        addPicBean.setType("0");
        picList.add(addPicBean);
        showPic();

    }

    /**
     * Saves the camera file name because the activity can be recreated while the camera app is
     * open; onRestoreInstanceState puts it back so the REQUESTCODE_TAKE result can find the file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
    }

    /**
     * 照相获取图片
     */
    public void shoot() {
        // Starts the camera only when external storage is mounted; otherwise the tap does nothing.
        // The file name comes from the current time in milliseconds and is stored in
        // IMAGE_FILE_NAME before launch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 图片保存路径
            IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
            File appDir = new File(StorageUtil.getStorageDir() + "pictures/");
            if (!appDir.exists()) {
                // Creates the pictures folder under the storage directory so the camera has a
                // place to write.
                appDir.mkdirs();
            }

            File imgfile = new File(appDir, IMAGE_FILE_NAME); // 保存图片的
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image to this file, which is why
            // onActivityResult rebuilds the same path instead of reading the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgfile));
            startActivityForResult(cameraIntent, REQUESTCODE_TAKE);
        }
    }

    /**
     * Requests the hint texts in both modes. An absent or empty "appraiseId" extra means a new
     * review: mode "1", judge id "0", and venue and contract taken from the extras. Any other
     * value means editing, which loads that review with the current user id.
     */
    @Override
    protected void initData() {
        
        Intent intent = getIntent();
        
        // 获取评价婚宴酒店页面默认文案
        getWeddingSiteDefaultCopy();

        judgeId = intent.getStringExtra("appraiseId");
        Logger.debug(TAG, "judgeId=" + judgeId);
        if (null == judgeId || "".equals(judgeId)) {
            isEdit = "1";
            judgeId = "0";
            hotelId = intent.getStringExtra("objid");
            contractId = intent.getStringExtra("contractid");
            hotelName = intent.getStringExtra("wedPlaceName");
        } else {
            isEdit = "2";
            doRequestAppraiseDetail(UserSessionManager.getInstance(this).getUserId(), judgeId);
        }

    }

    /**
     * Dispatches clicks registered in initView: back closes, the right button validates and
     * submits, the camera image opens the photo popup, and any of the four label views opens the
     * label picker.
     */
    @Override
    protected void onUIButtonClick(final View view) {
        switch (view.getId()) {
        case R.id.navigation_btn_back:
            finish();
            break;
        case R.id.navigation_txt_right_btn:// 提交
            try {
                // Validation errors are thrown as IllegalArgumentException from isNull and shown
                // through ErrorHandler here, so a failed check leaves the form as it was.
                isNull();
            } catch (Exception e) {
                ErrorHandler.handleException(this, e);
            }
            break;
        case R.id.activity_appraise_weddingsite_main_camera_img:// 添加图片
            picPopupWindow.show(findViewById(R.id.activity_appraise_wedding_site_main_parentid));
            
            break;
        case R.id.activity_appraise_weddingsite_label_impressions_rel:
        case R.id.activity_appraise_weddingsite_label_impressions_tv:// 标签印象
        case R.id.activity_appraise_weddingsite_label_impressions_hint_tv:// 标签印象   
        case R.id.activity_appraise_weddingsite_label_impressions_img:
            // Current label names are joined with ":" ("A" and "B" give "A:B") so
            // SelectLabelActivity can mark them; type "2" and the review id go along, and the
            // result comes back with ACT_ADD_LABEL_RESULT.
            StringBuffer sbufferLabels = new StringBuffer();
            Logger.debug(TAG, "-------------=" + lableLsit.toString());
            for (int i = 0; i < lableLsit.size(); i++) {
                if (sbufferLabels.length() == 0) {
                    sbufferLabels.append(lableLsit.get(i).getName());
                } else {
                    sbufferLabels.append(":");
                    sbufferLabels.append(lableLsit.get(i).getName());
                }
            }
            Intent intent = new Intent(this, SelectLabelActivity.class);
            intent.putExtra("labellist", sbufferLabels.toString());
            intent.putExtra("type", "2");
            intent.putExtra("judgeId", judgeId);
            startActivityForResult(intent, ACT_ADD_LABEL_CODE);
            break;
        default:
            break;
        }

    }

    /**
     * 提交前校验概述、评分和评价内容是否填写
     *
     * @throws Exception 异常信息类
     */
    private void isNull() throws Exception {
        // Checks the summary, then all three ratings, then the text length, throwing on the first
        // missing item. Only when all pass are the selected labels, new labels and deleted image
        // ids turned into JSON arrays. These go to doRequest along with the trimmed texts and the
        // ratings as strings such as "4.0".
        if (et_describe.getText().toString().trim() == null || et_describe.getText().toString().trim().equals("")) {
            throw new IllegalArgumentException("请用一句话概述您的评价！");
        } else if ((ratingBar_facilities.getRating() == 0) || (ratingBar_dishes.getRating() == 0) 
                || (ratingBar_service.getRating() == 0)) {
            throw new IllegalArgumentException("请给场地一个评分吧~");
        } else if (et_content.getText().toString().trim().length() < CONTENTDEFAULTCOUNT) {
            throw new IllegalArgumentException("请至少写" + CONTENTDEFAULTCOUNT + "个字哟！");
        } else {
            Type type = new TypeToken<ArrayList<LabelBean>>() {
            }.getType();

            Type type1 = new TypeToken<List<String>>() {
            }.getType();

            Gson j = new Gson();
            // New labels use the same LabelBean list type; their id is "0", as set in
            // setLabelInfoValue.
            String labels = j.toJson(lableLsit, type);
            String newAddLabels = j.toJson(newAddLsit, type);
            // Deleted ids become a JSON string array; an empty list gives "[]".
            String deleteIdsStr = j.toJson(deleteIds, type1);
            // The fixed type "hotel" and the judge id ("0" for a new review) are sent together
            // with the form values.
            doRequest(UserSessionManager.getInstance(this).getUserId(), "hotel", judgeId, contractId, hotelId, hotelName,
                    et_describe.getText().toString().trim(), et_content.getText().toString().trim(), "" 
                    + ratingBar_facilities.getRating(), 
                    "" + ratingBar_dishes.getRating(), 
                    "" + ratingBar_service.getRating(), 
                    labels, 
                    newAddLabels, 
                    deleteIdsStr);
        }
    }

    /**
     * 提交评论
     *
     */
    private void doRequest(String userId, 
            final String type, 
            String judgeId,
            String contractId,
            String objId, 
            String objName, 
            String title, 
            String content,
            String expertise, 
            String dish, 
            String service,
            String tag, 
            String newTag, 
            String deleteIds) {
        // Each result path ends in callback or ErrorHandler; a server failure is wrapped in a
        // ServerFailedException with code "201" so ErrorHandler receives an exception object.
        HttpRequestTask<AppraiseBackInfo> mRequest = new HttpRequestTask<AppraiseBackInfo>(
                new HttpHandlerCoreListener<AppraiseBackInfo>() {
                    @Override
                    public void onSuccess(AppraiseBackInfo responseObj) {
                        handleResult(responseObj);
                    }

                    public void handleResult(AppraiseBackInfo response) {
                        try {
                            callback(response);
                        } catch (Exception e) {
                            ErrorHandler.handleException(AppraiseWeddingSiteActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        try {
                            throw new ServerFailedException("201", data);
                        } catch (Exception e) {
                            ErrorHandler.handleException(AppraiseWeddingSiteActivity.this, e);
                        }
                    }
                }, AppraiseBackInfo.class);

        // Text fields go into a map built by RequestParams2, which seeds the multipart request
        // before photo files are added.
        Map<String, String> params = RequestParams2.hotelProfileParams(userId, type, judgeId, contractId, objId, objName,
                title, content, expertise, dish, service, tag, newTag, deleteIds);

        RequestParams requestParams = new RequestParams(params);

        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).getType().equals("1") && picList.get(i).getPath().startsWith("file")) {
                String path = picList.get(i).getPath().substring("file:///".length(), picList.get(i).getPath().length());
                File file = new File(path);
                if (file.exists()) {
                    try {
                        requestParams.put("image" + i, file, "image/jpeg", file.getName());
                    } catch (FileNotFoundException e) {
                        ErrorHandler.handleException(this, e);
                    }
                }
            }
        }
        // 300 * 1000 ms gives five-minute connect and read timeouts for the multipart upload.
        mRequest.setConnectTimeout(300 * 1000);
        mRequest.setReadTimeout(300 * 1000);
        // Sent as a file-type task without reading the cache.
        mRequest.execute(this, "http://app.bridal.example", "/judge/judge-hotel", requestParams,
                TaskType.FILE, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * 获取默认文案
     *
     */
    private void getWeddingSiteDefaultCopy() {
        // Fetches the page's hint texts with the common parameters; success goes to setDefaultCopy
        // and errors go to ErrorHandler.
        HttpRequestTask<WeddingSiteCopyBackBean> mRequest = new HttpRequestTask<WeddingSiteCopyBackBean>(
                new HttpHandlerCoreListener<WeddingSiteCopyBackBean>() {
                    @Override
                    public void onSuccess(WeddingSiteCopyBackBean responseObj) {
                        handleResult(responseObj);
                    }

                    public void handleResult(WeddingSiteCopyBackBean response) {
                        try {
                            setDefaultCopy(response);
                        } catch (Exception e) {
                            ErrorHandler.handleException(AppraiseWeddingSiteActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        try {
                            throw new ServerFailedException("201", data);
                        } catch (Exception e) {
                            ErrorHandler.handleException(AppraiseWeddingSiteActivity.this, e);
                        }
                    }
                }, WeddingSiteCopyBackBean.class);
        mRequest.setConnectTimeout(300 * 1000);
        mRequest.setReadTimeout(300 * 1000);
        mRequest.execute(this, "http://app.bridal.example", "/judge/judge-hotel", 
                RequestParams2.commonParams(), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /**
     * 加载评价详情
     *
     * @param judgeId 评论id
     */
    private void doRequestAppraiseDetail(String userId, String judgeId) {
        // Loads one review by user id and review id; setAppraiseDetail fills the form on success.
        // No timeouts are set on this request, unlike the other two.
        HttpRequestTask<AppraiseViewDetailBean> mRequest = new HttpRequestTask<AppraiseViewDetailBean>(
                new HttpHandlerCoreListener<AppraiseViewDetailBean>() {
                    @Override
                    public void onSuccess(AppraiseViewDetailBean obj) {
                        handleResult(obj);
                    }

                    public void handleResult(AppraiseViewDetailBean response) {
                        try {
                            setAppraiseDetail(response);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        try {
                            // Same wrapping as the other requests, but errors here are reported
                            // with the base context rather than the activity.
                            throw new ServerFailedException("201", data);
                        } catch (ServerFailedException e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }
                }, AppraiseViewDetailBean.class);

        mRequest.execute(this, "http://app.bridal.example", "/judge/judge-detail",
                RequestParams2.judgeUidParams(userId, judgeId), TaskType.GET, TaskCacheType.UN_READ_CACHE);

    }

    /**
     * 设置页面默认文案
     *
     * @param values 默认文案对象
     */
    public void setDefaultCopy(WeddingSiteCopyBackBean values) {

        // The award notice is shown only when its text is non-null and the show flag equals "1".
        // Each other text replaces a hint or title only when the server sent it; otherwise the
        // layout defaults stay.
        if ((null != values.getData().getPrideTips()) && (values.getData().getIfPrideShow().equals("1"))) {
            tv_award_describe.setText(values.getData().getPrideTips());
            tv_award_describe.setVisibility(View.VISIBLE);
        } else {
            tv_award_describe.setVisibility(View.GONE);
        }

        // 概述.
        if (null != values.getData().getJudgeTips()) {
            et_describe.setHint(values.getData().getJudgeTips());
        }
        
        // 评价.
        if (null != values.getData().getAdviceTips()) {
            et_content.setHint(values.getData().getAdviceTips());
        }
        
        // 上传图片.
        if (null != values.getData().getPicTips()) {
            tv_pic_describe.setHint(values.getData().getPicTips());
        }
        
        // 标签录入.
        if (null != values.getData().getTagTips()) {
            // Kept in a field so setLabelInfoValue can restore this hint when the label selection
            // ends up empty.
            tv_label_impressions_hint = values.getData().getTagTips();
            tv_label_impressions.setHint(values.getData().getTagTips());
        }
        
        if (null !=  values.getData().getExpertise()) {
            tv_facilities_title.setText(values.getData().getExpertise());
        }
        
        if (null != values.getData().getDish()) {
            tv_dishes_title.setText(values.getData().getDish());
        }
        
        if (null != values.getData().getService()) {
            tv_service_title.setText(values.getData().getService());
        }
        
        if (null != values.getData().getTag()) {
            tv_label_impressions_title.setText(values.getData().getTag());
        }

    }

    /**
     * 设置图片
     *
     * @param mDetailBackBean 图片bean
     */
    public void setValues(DiaryDetailBackBean mDetailBackBean) {
        // Fills the review text and appends each image with a non-empty URL as a type "1" entry,
        // using the same full-list rule as the result handlers; showPic runs after each added
        // image.
        et_content.setText(mDetailBackBean.getData().getContent());
        for (int i = 0; i < mDetailBackBean.getData().getImages().size(); i++) {
            if ((mDetailBackBean.getData().getImages().get(i).getImageurl() != null)
                    && (!mDetailBackBean.getData().getImages().get(i).getImageurl().equals(""))) {
                addPicBean = new AddPicBean();
                addPicBean.setPath(mDetailBackBean.getData().getImages().get(i).getImageurl());
                addPicBean.setType("1");
                addPicBean.setId(mDetailBackBean.getData().getImages().get(i).getImageId() + "");
                // At PICMAXCOUNT entries the last entry is dropped and the image appended;
                // otherwise the image goes just before the last entry, so the trailing add button
                // stays last.
                if (picList.size() == PICMAXCOUNT) {
                    picList.remove(picList.size() - 1);
                    picList.add(addPicBean);
                } else {
                    picList.add(picList.size() - 1, addPicBean);

                }
                showPic();
            }
        }
    }

    /**
     * 设置评价详情值
     *
     * @param values 某条记录详情对象
     */
    public void setAppraiseDetail(AppraiseViewDetailBean values) {

        // Copies the venue id, venue name and contract id from the loaded review so a resubmit
        // targets the same objects, then fills texts, ratings, labels and images.
        hotelId = values.getData().getObjId();
        hotelName = values.getData().getWedPlaceText();
        contractId = values.getData().getContractId();
        
        // 概述.
        if (null != values.getData().getTitle()) {
            et_describe.setText(values.getData().getTitle());
        }
        
        // 评论
        if (null != values.getData().getContent()) {
            et_content.setText(values.getData().getContent());
        }
        
        // 设施.
        ratingBar_facilities.setRating(values.getData().getExpertise());
        
        // 酒菜.
        ratingBar_dishes.setRating(values.getData().getDish());
        
        // 服务.
        ratingBar_service.setRating(values.getData().getService());
        
        // tag标签.
        if (null != values.getData().getTags()) {
            // Tags are passed with isInitial true, so all of them count as selected without
            // checking isChecked.
            setLabelInfoValue((ArrayList<LabelBean>)values.getData().getTags(), true);
        }
        
        // 图片
        if (null != values.getData().getImages()) {
            // Server images become type "1" entries carrying the server id; if their URL starts
            // with "http", onDeletePic records that id in deleteIds when the image is removed.
            for (ImageInfoBean info : values.getData().getImages()) {
                if ((info.getImageUrl() != null) && (!info.getImageUrl().equals(""))) {
                    addPicBean = new AddPicBean();
                    addPicBean.setPath(info.getImageUrl());
                    addPicBean.setType("1");
                    addPicBean.setId(info.getImageId());
                    if (picList.size() == PICMAXCOUNT) {
                        picList.remove(picList.size() - 1);
                        picList.add(addPicBean);
                    } else {
                        picList.add(picList.size() - 1, addPicBean);

                    }
                }
            }
            // showPic runs once after the loop, unlike in setValues.
            showPic();
        }

    }

    /**
     * 发表回调
     *
     */
    public void callback(AppraiseBackInfo obj) {

        // Mode "1" closes UserOrderActivity from the activity stack, shows a success toast and
        // opens the detail view of the returned review id with isAdd "1". Mode "2" shows a saved
        // toast and refreshes an open AppraiseViewDetailActivity if one is on the stack and
        // implements OnTabRefreshListener. In both modes this screen then finishes.
        if (isEdit.equals("1")) {
            ActivityStack.getInstance().finishActivity(UserOrderActivity.class.getName());
            Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AppraiseViewDetailActivity.class);
            intent.putExtra("appraiseId", obj.getJudgeId());
            intent.putExtra("isAdd", "1");
            startActivity(intent);
        } else {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            Activity activity = ActivityStack.getInstance().findActivity(AppraiseViewDetailActivity.class.getName());
            if (activity instanceof OnTabRefreshListener) {
                AppraiseViewDetailActivity appraiseViewDetailActivity = (AppraiseViewDetailActivity)activity;
                appraiseViewDetailActivity.onRefresh();
            }
        }
        finish();
    }

    @Override
    protected void dealloc() {

    }

    /**
     * 设置标签信息值
     *
     * @param list
     *            标签信息列表
     * @param isInitial
     *            是否初始化
     */
    public void setLabelInfoValue(ArrayList<LabelBean> list, boolean isInitial) {
        // Both lists are rebuilt from scratch on each call. With isInitial every label is kept;
        // otherwise only checked ones are. The summary appends names with commas while its length
        // plus one separator plus the name stays within 15, and adds "..." once when it does not.
        // For "AB", "CDEFG", "HIJKLMNOP": 0+1+2=3 gives "AB", 2+1+5=8 gives "AB,CDEFG", and
        // 8+1+9=18 adds "...".
        lableLsit.clear();
        newAddLsit.clear();
        StringBuffer sbuffer = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (isInitial) {
                    int length = sbuffer.length() + 1 + list.get(i).getName().length();
                    if (length <= 15) {
                        if (sbuffer.length() == 0) {
                            sbuffer.append(list.get(i).getName());
                        } else {
                            sbuffer.append(",");
                            sbuffer.append(list.get(i).getName());
                        }
                    } else {
                        if (sbuffer.toString().indexOf("...") < 0) {
                            sbuffer.append("...");
                        }
                    }
                    lableLsit.add(list.get(i));
                } else {
                    // Unchecked labels returned by the picker are left out of both lists.
                    if (list.get(i).isChecked()) {

                        // A new label gets a fresh LabelBean holding only its name and id "0";
                        // that same object goes into both lists, so it is sent in both JSON arrays
                        // on submit.
                        if (list.get(i).isNew()) {
                            LabelBean labelBean = new LabelBean();
                            labelBean.setName(list.get(i).getName());
                            labelBean.setId("0");
                            newAddLsit.add(labelBean);
                            lableLsit.add(labelBean);
                        } else {
                            lableLsit.add(list.get(i));
                        }

                        int length = sbuffer.length() + 1 + list.get(i).getName().length();
                        if (length <= 15) {
                            if (sbuffer.length() == 0) {
                                sbuffer.append(list.get(i).getName());
                            } else {
                                sbuffer.append(",");
                                sbuffer.append(list.get(i).getName());
                            }
                        } else {
                            if (sbuffer.toString().indexOf("...") < 0) {
                                sbuffer.append("...");
                            }
                        }
                    }
                }

            }
        }

        // When no label was summarized, only the hint is set.
        if (sbuffer.length() > 0) {

            tv_label_impressions.setText(sbuffer.toString());
        } else {
            tv_label_impressions.setHint(tv_label_impressions_hint);
        }
    }

    /**
     * Handles three results: labels from SelectLabelActivity, gallery paths and the camera shot.
     * The picker's label list goes to setLabelInfoValue with isInitial false, so only checked
     * labels remain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((ACT_ADD_LABEL_CODE == requestCode) && (resultCode == ACT_ADD_LABEL_RESULT)) {
            ArrayList<LabelBean> list = data.getParcelableArrayListExtra("labellist");

            for (int i = 0; i < list.size(); i++) {
                Logger.debug(TAG, "list=" + list.get(i).toString());
            }
            setLabelInfoValue(list, false);
        }

        if ((requestCode == REQUESTCODE_PICK) && (resultCode == Activity.RESULT_OK)) {
            // Each non-empty path becomes a type "1" entry. Its id is the current millisecond time
            // plus a running count, so several paths handled in the same millisecond still get
            // distinct ids for onDeletePic.
            String[] mathPath = data.getStringArrayExtra("all_path");
            List<String> list = new ArrayList<String>();
            int count = 0;
            for (String path : mathPath) {
                if ((path != null) && (!path.equals(""))) {
                    Logger.debug(TAG, "string=" + path);
                    addPicBean = new AddPicBean();
                    addPicBean.setPath(path);
                    addPicBean.setType("1");
                    addPicBean.setId(System.currentTimeMillis() + "" + count);
                    // Same full-list rule: at 12 entries the last one is replaced, otherwise the
                    // new entry is inserted before it.
                    if (picList.size() == PICMAXCOUNT) {
                        picList.remove(picList.size() - 1);
                        picList.add(addPicBean);
                    } else {
                        picList.add(picList.size() - 1, addPicBean);
                    }
                    count++;
                }
            }
            showPic();
        }

        // 照相
        if (requestCode == REQUESTCODE_TAKE) {
            String path = "";
            if (resultCode != Activity.RESULT_CANCELED) {
                try {
                    path = Uri.fromFile(
                            new File(StorageUtil.getStorageDir() + "pictures/" + IMAGE_FILE_NAME))
                            .getPath();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if ((path != null) && (!path.equals(""))) {
                    addPicBean = new AddPicBean();
                    addPicBean.setPath("file:///" + path);
                    addPicBean.setType("1");
                    addPicBean.setId(System.currentTimeMillis() + "");
                     if (picList.size() == PICMAXCOUNT) {
                     picList.remove(picList.size() - 1);
                     picList.add(addPicBean);
                     } else {
                     picList.add(picList.size() - 1, addPicBean);
                     }
                    showPic();
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public void showPic() {

        // The list first goes through ImageFileUtil.filterOversizedPics, so the counts below see
        // its result. More than one entry shows the grid; otherwise the empty add area is shown.
        // Below PICMAXCOUNT an add entry is appended if none exists: deleting one of 12 photos
        // leaves 11, which then gain an add entry for 12 entries in total.
        ImageFileUtil.filterOversizedPics(picList, this);
        
        if (picList.size() > 1) {
            lin_value_pic.setVisibility(View.VISIBLE);
            rel_add_pic.setVisibility(View.GONE);
        } else {
            lin_value_pic.setVisibility(View.GONE);
            rel_add_pic.setVisibility(View.VISIBLE);
        }

        // 未达上限且没有添加按钮时补上添加按钮
        if (picList.size() < PICMAXCOUNT) {

            boolean isCamera = true;
            Iterator<AddPicBean> iterator = picList.iterator();
            // Scans for an existing type "0" entry so that a second add button is not appended.
            while (iterator.hasNext()) {
                AddPicBean addPicBean = iterator.next();
                if (addPicBean.getType().equals("0")) {
                    isCamera = false;
                    break;
                }
            }
            if (isCamera) {
                addPicBean = new AddPicBean();
                addPicBean.setPath("");
                addPicBean.setType("0");
                picList.add(addPicBean);
            }
        }

        // The adapter holds picList itself, so this refresh is all the grid needs.
        add_pic_Adapter.notifyDataSetChanged();
    }

    /**
     * Required by UpdatePicListener; nothing is done here.
     */
    @Override
    public void onUpdatePic(String string, List<String> list) {

    }

    /**
     * Removes the first entry whose id matches. An entry whose path starts with "http" came from
     * the server, so its id goes to deleteIds for the next submit, while local picks are simply
     * dropped. showPic then restores the add entry if the list had been full.
     */
    @Override
    public void onDeletePic(String id) {
        for (int i = 0; i < picList.size(); i++) {
            if (id.equals(picList.get(i).getId())) {
                AddPicBean bean = picList.remove(i);

                if (bean.getPath().startsWith("http")) {
                    deleteIds.add(bean.getId());
                }
                break;
            }
        }
        showPic();
    }

    /**
     * The rating is cast to int and mapped to msg[rint - 1]: 3.5 gives 3 and the third word. Zero
     * leaves the notice text as it was. The bar's view id chooses which notice is set.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int rint = (int)rating;
        if (rint != 0) {
            if (ratingBar.getId() == R.id.activity_appraise_weddingsite_main_facilities_rt) {
                tv_facilities.setText("" + msg[rint - 1]);
            }

            if (ratingBar.getId() == R.id.activity_appraise_weddingsite_main_dishes_rt) {
                tv_dishes.setText("" + msg[rint - 1 ]);
            }

            if (ratingBar.getId() == R.id.activity_appraise_weddingsite_main_service_rt) {
                tv_service.setText("" + msg[rint - 1]);
            }

        }
    }

    /**
     * Grid callbacks: preview opens ShowPictureActivity with the whole picList and the tapped
     * position; the add entry opens the same photo popup as the camera image.
     */
    Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {
        @Override
        public void previewPic(int position) {

            Intent intent = new Intent(AppraiseWeddingSiteActivity.this, ShowPictureActivity.class);
            intent.putExtra("ActName", "AppraiseWeddingSiteActivity");
            // Passes picList as it is, including the type "0" add entry when one is present.
            intent.putParcelableArrayListExtra("urls", picList);
            intent.putExtra("currentItem", position);
            startActivity(intent);

        }

        @Override
        public void addPic() {
            picPopupWindow.show(findViewById(R.id.activity_appraise_wedding_site_main_parentid));
        }
    };
}
