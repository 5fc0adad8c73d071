/*
 * Lets the user write a new review of a wedding planner or edit an existing one. The review has a
 * one-line summary, body text, two star ratings, impression labels and up to twelve photos.
 * initData first fetches the server's default prompt copy. If an "appraiseId" extra is present, it
 * switches to edit mode and loads that review; otherwise it reads the contract and planner ids
 * from the intent. Gallery picks, camera shots, loaded reviews and deletions all update picList
 * and then call showPic, while the label selector's result flows through onActivityResult into
 * setLabelInfoValue. Submitting runs isNull, which validates the form and calls doRequest; the
 * server reply reaches callback, which opens or refreshes the detail page and then finishes this
 * screen.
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
import com.easy.wed.activity.bean.PlannersCopyBackBean;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * 写点评页面
 * 
 */
public class AppraisePlannersActivity extends AbstractSwipeBackBaseActivity implements RatingBar.OnRatingBarChangeListener,UpdatePicListener {

    /**
     * 跳转到标签选择页面的请求码
     */
    public static final int ACT_ADD_LABEL_CODE = 100;

    /**
     * 标签选择页面的返回码
     */
    public static final int ACT_ADD_LABEL_RESULT = 101;
    
    /**
     * 当前类的Tag
     */
    private static final String TAG = LogTagUtil.getTag(AppraisePlannersActivity.class);

    /**
     * 标题栏，标题文本
     */
    private TextView txttitleBt;

    /**
     * 标题栏，回退按钮
     */
    private TextView txtLeftBt;

    /**
     * 标题栏,右标题按钮
     */
    private TextView txtRightBt;
    
    /**
     * One-line summary of the review. isNull rejects a blank value, and the trimmed text is sent
     * as the title.
     */
    private EditText et_describe;

    /**
     * Body text of the review. After trimming it must have at least CONTENTDEFAULTCOUNT
     * characters, and it is sent as the content.
     */
    private EditText et_content;
    
    /**
     * Counter under the body text, rewritten by the TextWatcher in initView after every edit.
     */
    private TextView tv_txt_count;
    /**
     * Name of the file the camera writes into the "pictures/" folder. It is set by shoot and kept
     * across instance-state saves, so onActivityResult can rebuild the same path if the activity
     * was recreated while the camera was open.
     */
    private String IMAGE_FILE_NAME = "";
    /**
     * Request codes that tell gallery results from camera results in onActivityResult. They differ
     * from ACT_ADD_LABEL_CODE (100), so the three result branches never overlap.
     */
    private final int REQUESTCODE_PICK = 1000;// 相册选取
    private final int REQUESTCODE_TAKE = 1001;// 相机拍照
    private String imgPath="";
    /**
     * Entries shown by the photo grid adapter. Type "1" entries are photos, and at most one type
     * "0" entry with an empty path acts as the add button. Every insert goes before that last
     * entry, and showPic puts it back whenever there are fewer than twelve entries and none is
     * present.
     */
    private ArrayList<AddPicBean> picList =new ArrayList();
    private AddPicBean addPicBean;
    private TagsGridView gridview;
    /**
     * Number of photos the gallery picker may return. It is recomputed in onPhotoClick just before
     * each launch.
     */
    private int maxPickSize=12;
    private Add_pic_Adapter add_pic_Adapter;
    private DiaryCategoryInfoBean bean;
    private GoogleApiClient client;
    /**
     * Upper bound shown by the body-text counter. The counter never stops input itself.
     */
    public final static int CONTENTCOUNT = 1000;
    /**
     * Minimum body length. The counter asks for more text below this value, and isNull refuses to
     * submit below it.
     */
    public final static int CONTENTDEFAULTCOUNT = 15;
    public final static int PICMAXCOUNT = 12;
    /**
     * The "competence" bar's rating is sent as the service score and the "attitude" bar's as the
     * expertise score. setDefaultCopy titles them to match.
     */
    private RatingBar ratingBar_competence;
    private RatingBar ratingBar_attitude;


    private RelativeLayout rel_label_impressions;

    /**
     * Shows the joined label summary built by setLabelInfoValue. Clicking it, or the title, row or
     * icon around it, opens the label selector.
     */
    private EditText tv_label_impressions;
    private TextView tv_award_describe;
    private TextView tv_impressions_title;
    private TextView tv_attitudeStar_title;
    private TextView tv_competenceStar_title;
    /**
     * Label hint taken from the server copy. setLabelInfoValue reapplies it whenever the selection
     * leaves the summary empty.
     */
    private String tv_label_impressions_hint;
    private TextView tv_pic_describe;

    private RelativeLayout rel_add_pic;
    private LinearLayout lin_value_pic;
    private ImageView img_add_pic;

    /**
     * Five rating words, indexed by whole stars minus one: one star reads msg[0] and five stars
     * read msg[4].
     */
    private static final String[] msg = {"很差","一般","好","很好","非常好"};
    private TextView tv_competenceStar_describe;
    private TextView tv_attitudeStar_describe;

    // 显示加载图片的实体类
    private DisplayImageOptions options;
    private InCardMessageDialog messageDialog = null;
    /**
     * "1" for a new review and "2" when editing an existing one. initData sets it, and callback
     * uses it to pick what happens after a successful submit.
     */
    private String isEdit = "1";//判断是不是编辑状态 1为新建点评，2为对已经存在的点评记录的编辑
    /**
     * Server ids of photos that came from the loaded review and were removed by the user. isNull
     * sends them as a JSON array so the server can drop them.
     */
    private List<String> deleteIds = new ArrayList<String>();

    /**
     * Every currently selected label. It is sent as the tags JSON, and joined with ":" when it is
     * handed back to the label selector.
     */
    private List<LabelBean> lableLsit = new ArrayList<LabelBean>();
    /**
     * Labels the user created in the selector. They are stored as copies with id "0", and each is
     * also present in lableLsit.
     */
    private List<LabelBean> newAddLsit = new ArrayList<LabelBean>();
    /**
     * "0" for a new review, otherwise the id of the review being edited. It goes with the submit
     * request and with the label selector intent.
     */
    private String judgeId = "0";
    /**
     * These two ids come from the intent in new mode and from the detail response in edit mode.
     * doRequest needs both.
     */
    private String contractId = "";
    private String plannerId = "";
    private PicPopupWindow picPopupWindow;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_appraise_planners_main);
    }

    /**
     * 初始化页面UI
     */
    @Override
    protected void initView() {
        // Builds the image display options for this screen.
        options = DisplayOptionsFactory.buildOptions(0, 0, 0);
        txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
        txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
        txtRightBt = (TextView) findViewById(R.id.navigation_txt_right_btn);
        et_describe = (EditText) findViewById(R.id.activity_appraise_planners_main_describe_et);
        et_content = (EditText) findViewById(R.id.activity_appraise_planners_main_cotent_et);

        ratingBar_competence = (RatingBar)findViewById(R.id.activity_appraise_planners_main_competence_rt);
        ratingBar_attitude = (RatingBar)findViewById(R.id.activity_appraise_planners_main_attitude_rt);

        rel_label_impressions = (RelativeLayout)findViewById(R.id.activity_appraise_planners_label_impressions_rel);
        tv_label_impressions =  (EditText) findViewById(R.id.activity_appraise_planners_label_impressions_hint_tv);

        tv_attitudeStar_describe = (TextView)findViewById(R.id.activity_appraise_planners_main_attitude_notice_tv);
        tv_competenceStar_describe = (TextView)findViewById(R.id.activity_appraise_planners_main_competence_notice_tv);
        tv_txt_count = (TextView) findViewById(R.id.activity_appraise_planners_main_txt_count_tv);
        tv_pic_describe = (TextView) findViewById(R.id.activity_appraise_planners_main_camera_notice_tv);

        tv_award_describe = (TextView)findViewById(R.id.activity_appraise_planners_main_award_describe_tv);
        tv_attitudeStar_title = (TextView)findViewById(R.id.activity_appraise_planners_main_attitude_tv);
        tv_competenceStar_title = (TextView)findViewById(R.id.activity_appraise_planners_main_competence_tv);
        tv_impressions_title = (TextView)findViewById(R.id.activity_appraise_planners_label_impressions_tv);

        rel_add_pic = (RelativeLayout) findViewById(R.id.activity_appraise_planners_main_add_pic_rel);
        lin_value_pic = (LinearLayout) findViewById(R.id.activity_appraise_planners_main_pic_lin);

        img_add_pic = (ImageView)findViewById(R.id.activity_appraise_planners_main_camera_img);
        gridview = (TagsGridView) findViewById(R.id.activity_appraise_planners_main_pic_gridview);
        findViewById(R.id.activity_appraise_planners_label_impressions_img).setOnClickListener(this);

        txtRightBt.setText("提交");
        txttitleBt.setText("评价婚礼策划师");

        txtLeftBt.setOnClickListener(this);
        txtRightBt.setOnClickListener(this);
        img_add_pic.setOnClickListener(this);
        ratingBar_attitude.setOnRatingBarChangeListener(this);
        ratingBar_competence.setOnRatingBarChangeListener(this);
        rel_label_impressions.setOnClickListener(this);
        tv_label_impressions.setOnClickListener(this);
        tv_impressions_title.setOnClickListener(this);

        // Both ratings start at zero, so isNull refuses to submit until the user rates both, and
        // onRatingChanged leaves the description labels alone at zero.
        ratingBar_attitude.setRating(0);
        ratingBar_competence.setRating(0);
        //弹窗的照片或者拍摄
        picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {
            @Override
            public void onPhotoClick() {

                Intent intent = new Intent(AppraisePlannersActivity.this, ViewPickerLibActivity.class);
                intent.putExtra("action", "ACTION_MULTIPLE_PICK");
                // Free slots are twelve minus the list size, plus one when the add-button entry is
                // present, because that entry is not a photo. For example, three photos plus the
                // button give 12 - 4 + 1 = 9.
                maxPickSize = 12 - picList.size();
                for (int i = 0; i < picList.size(); i++) {
                    if (picList.get(i).getType().equals("0")) {
                        maxPickSize = 12 - picList.size() + 1;
                        break;
                    }
                }
                intent.putExtra("maxPickSize", maxPickSize);
                startActivityForResult(intent, REQUESTCODE_PICK);
            }

            @Override
            public void onShootClick() {
                // 调用照相机
                shoot();
            }

            @Override
            public void onCancelClick() {

            }
        });
        // The counter uses the untrimmed length, while isNull checks the trimmed length.
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // With 10 characters the counter asks for 15 - 10 = 5 more. With 200 it shows 1000
                // - 200 = 800 remaining. An empty box shows the default string resource.
                if (et_content.getText().toString().length() == 0) {
                    tv_txt_count.setText(getResources().getString(R.string.text_content_default_count));
                }else{
                    if(et_content.getText().toString().length() < CONTENTDEFAULTCOUNT){
                        int n = CONTENTDEFAULTCOUNT -et_content.getText().toString().length();
                        tv_txt_count.setText("您还需要输入"+n+"字");
                    }else{
                        int n = CONTENTCOUNT-et_content.getText().toString().length();
                        tv_txt_count.setText("您还可以输入"+n+"字");
                    }

                }
            }

        });

        // The adapter is built over picList. Later code changes picList and then calls
        // notifyDataSetChanged through showPic.
        add_pic_Adapter = new Add_pic_Adapter(this,picList, 4);
        add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
        gridview.setAdapter(add_pic_Adapter);

        // Seeds the list with the add-button entry. With only that entry, showPic shows the large
        // add area instead of the grid.
        addPicBean = new AddPicBean();
        addPicBean.setType("0");
        picList.add(addPicBean);
        showPic();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name, because the activity may be destroyed while the
        // camera app is in front.
        outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
    }

    public void shoot() {
        // Nothing happens when external storage is not mounted: no file name is set and the camera
        // is not started.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The current time in milliseconds gives each shot its own file name, for example
            // "T.jpg" for time T.
            IMAGE_FILE_NAME = System.currentTimeMillis()+ ".jpg";
            // 系统常量， 启动相机的关键
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fileDir = new File(StorageUtil.getRootPath() + "pictures/");// 创建照片的存储目录
            if (!fileDir.exists()) {
                fileDir.mkdirs(); // 创建文件夹
            }

            File tmpFile = new File(fileDir, IMAGE_FILE_NAME);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tmpFile);
            // EXTRA_OUTPUT makes the camera write the full image to this file. onActivityResult
            // rebuilds the path from IMAGE_FILE_NAME instead of reading the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUESTCODE_TAKE);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        //获取默认的文案信息
        getPlannersDefaultCopy();

        // The default-copy request is started first in both modes. Its reply sets hints and
        // titles, independently of the detail reply.
        Intent intent = this.getIntent();
        judgeId = intent.getStringExtra("appraiseId");
        Logger.log(TAG, "judgeId=" + judgeId);
        // getStringExtra returns null when the extra is missing. A null or empty id counts as a
        // new review, so judgeId is reset to "0".
        if(judgeId != null && !"".equals(judgeId)){
            isEdit = "2";
            doRequestAppraiseDetail(UserSessionManager.getInstance(this).getUserId(), judgeId);
        }else{
            isEdit = "1";
            judgeId = "0";
            contractId = intent.getStringExtra("contractid");
            plannerId = intent.getStringExtra("objid");


        }
    }

    /**
     * 点击事件 调用ErrorHandler的异常处理
     *
     * @param v
     *            点击事件源
     */
    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {

            case R.id.navigation_btn_back:{
                this.finish();
                break;
            }


            // 提交点评
            case R.id.navigation_txt_right_btn: {

                // isNull throws IllegalArgumentException with the message for the first failed
                // check. The exception goes to ErrorHandler.handleException, and no request is
                // sent.
                try {
                    isNull();
                } catch (Exception e) {
                    ErrorHandler.handleException(this, e);
                }
            }
            break;
            case R.id.activity_appraise_planners_label_impressions_rel:
            case R.id.activity_appraise_planners_label_impressions_tv:
            case R.id.activity_appraise_planners_label_impressions_hint_tv:
            case R.id.activity_appraise_planners_label_impressions_img:
            {
                // Current labels are joined with ":", for example "A:B:C", so the selector can
                // mark them. The reply comes back to onActivityResult under ACT_ADD_LABEL_CODE.
                StringBuffer  buffer = new StringBuffer();
                for(int i = 0; i < lableLsit.size(); i++){
                    if(buffer.length() == 0){
                        buffer.append(lableLsit.get(i).getName());
                    }else {
                        buffer.append(":");
                        buffer.append(lableLsit.get(i).getName());
                    }
                }
                Intent labelIntent = new Intent(this, SelectLabelActivity.class);
                labelIntent.putExtra("labellist",buffer.toString());
                labelIntent.putExtra("type","1");
                labelIntent.putExtra("judgeId", judgeId);
                startActivityForResult(labelIntent, ACT_ADD_LABEL_CODE);
            }

            break;
            case R.id.activity_appraise_planners_main_camera_img:{
                //弹出拍照或相册选择
                picPopupWindow.show(findViewById(R.id.activity_appraise_planners_main_parentid));
            }
            break;

            default:
                break;
        }
    }

    /**
     * 判断所填写内容是否为空，通过后提交点评
     *
     *
     * @throws Exception
     */
    private void isNull() throws Exception {
        // Checks run in this order, and the first failure stops submission: the summary must not
        // be blank, both ratings must be non-zero, and the trimmed body must have at least
        // CONTENTDEFAULTCOUNT characters.
        if ((et_describe.getText().toString().trim() == null)
                || et_describe.getText().toString().trim().equals("")) {
            throw new IllegalArgumentException("请用一句话概述您的评价！");
        } else if(ratingBar_attitude.getRating() == 0 || ratingBar_competence.getRating() == 0 ){
            throw new IllegalArgumentException("请给策划师一个评分吧~");
        }else if(et_content.getText().toString().trim().length() < CONTENTDEFAULTCOUNT){
            throw new IllegalArgumentException("请至少写"+CONTENTDEFAULTCOUNT+"个字哟！");
        }
        // The type tokens fix the generic list types for Gson, so the label lists and the id list
        // serialise as JSON arrays; an empty list becomes "[]".
        Type listType1 = new TypeToken<ArrayList<LabelBean>>() {}.getType();
        Type listType2 = new TypeToken<List<String>>() {}.getType();

        Gson jsonSerializer = new Gson();
        String tags = jsonSerializer.toJson(lableLsit, listType1);
        String newlabel =jsonSerializer.toJson(newAddLsit, listType1);
        String delids = jsonSerializer.toJson(deleteIds, listType2);

        // Ratings are sent as float text, so four stars become "4.0". The type "planner" is fixed
        // for this screen.
        doRequest(UserSessionManager.getInstance(this).getUserId(), "planner", judgeId, contractId, plannerId,
                et_describe.getText().toString().trim(),et_content.getText().toString().trim(), ratingBar_attitude.getRating() + "", ratingBar_competence.getRating() + "", tags,newlabel,delids);

    }



    /**
     * Builds the review form through RequestParams2, wraps it in a loopj RequestParams, attaches
     * local photo files, and posts it as a file task. A server failure is wrapped in a
     * ServerFailedException with code "201" and passed to ErrorHandler; a success goes to
     * callback.
     */
    private void doRequest(String userId,String type, String judgeId, String contractId, String objId, String title, String content, String expertise,String service,String tags,String addtags,String deletetags) {
        HttpRequestTask<AppraiseBackInfo> mRequestTask = new HttpRequestTask<AppraiseBackInfo>(
                new HttpHandlerCoreListener<AppraiseBackInfo>() {

                    @Override
                    public void onSuccess(AppraiseBackInfo result) {
                        try {
                            callback(result);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        try {
                            throw new ServerFailedException(
                                    "201",
                                    errorMsg);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this, e);
                        }
                    }
                }, AppraiseBackInfo.class);
        Map<String, String> params = RequestParams2.plannerProfileParams(userId, type,judgeId, contractId, objId, title,content, expertise,service,tags,addtags,deletetags);
        RequestParams paramss = new RequestParams(params);
        //以file开头的本地图片作为附件上传
        for (int i = 0; i< picList.size(); i++){
            if(picList.get(i).getType().equals("1") && picList.get(i).getPath().startsWith("file")){
                String backPath = picList.get(i).getPath().substring("file:///".length(),picList.get(i).getPath().length());
                File file = new File(backPath);
                // Files that no longer exist are skipped without notice.
                if (file.exists()) {
                    try {
                        paramss.put("image" + i, file, "image/jpeg", file.getName());
                    } catch (FileNotFoundException e) {
                        ErrorHandler.handleException(this, e);
                    }
                }
            }
        }
        // 5 * 60 * 1000 = 300000 ms, so both the connect and read timeouts are five minutes, which
        // leaves time for large uploads.
        mRequestTask.setConnectTimeout(5 * 60 * 1000);
        mRequestTask.setReadTimeout(5 * 60 * 1000);

        mRequestTask.execute(
                this,
                "http://app.service.example",
                "/judge/judge-planner",
                paramss, TaskType.FILE, TaskCacheType.UN_READ_CACHE);

    }

    /**
     * Fetches the prompt texts and rating titles with a GET request on the same path as the
     * submit, using only the default parameters. The reply goes to setDefaultCopy, and failures
     * are handled as in doRequest.
     */
    private void getPlannersDefaultCopy(){
        HttpRequestTask<PlannersCopyBackBean> mRequestTask = new HttpRequestTask<PlannersCopyBackBean>(
                new HttpHandlerCoreListener<PlannersCopyBackBean>() {

                    @Override
                    public void onSuccess(PlannersCopyBackBean result) {
                        try {
                            setDefaultCopy(result);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        try {
                            throw new ServerFailedException(
                                    "201",
                                    errorMsg);
                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this, e);
                        }
                    }
                }, PlannersCopyBackBean.class);
        Map<String, String> params = RequestParams2.defaultParams();
        mRequestTask.setConnectTimeout(5 * 60 * 1000);
        mRequestTask.setReadTimeout(5 * 60 * 1000);
        mRequestTask.execute(
                this,
                "http://app.service.example",
                "/judge/judge-planner",
                params,TaskType.GET, TaskCacheType.UN_READ_CACHE);

    }

    /**
     * Loads the review being edited with the user id and judgeId. The reply goes to
     * setAppraiseDetail. Errors here are reported against the base context rather than the
     * activity.
     */
    private void doRequestAppraiseDetail(String userId, String judgeId) {
        new HttpRequestTask<AppraiseViewDetailBean>(
                new HttpHandlerCoreListener<AppraiseViewDetailBean>() {

                    @Override
                    public void onSuccess(AppraiseViewDetailBean result) {
                        try {
                            setAppraiseDetail(result);

                        } catch (Exception e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this.getBaseContext(), e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        try {
                            throw new ServerFailedException(
                                    "201",
                                    errorMsg);
                        } catch (ServerFailedException e) {
                            ErrorHandler.handleException(
                                    AppraisePlannersActivity.this.getBaseContext(), e);
                        }
                    }
                }, AppraiseViewDetailBean.class).execute(this, "http://app.service.example",
                "/judge/judge-detail",
                RequestParams2.judgeUidParams(userId,judgeId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    @Override
    protected void dealloc() {

    }

    public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {

        @Override
        public void onConfim() {
        }

        @Override
        public void onCancel() {

        }
    };


    /**
     * Replaces the whole label selection and rebuilds the summary text. When all is true (a loaded
     * review), every label is kept unchanged. When it is false (selector result), only checked
     * labels are kept, and new ones are replaced by copies with id "0" that go into both lists. A
     * null list just clears the selection.
     */
    public void setLabelInfoValue(ArrayList<LabelBean> list,boolean all){
        lableLsit.clear();
        newAddLsit.clear();
        StringBuffer buffer = new StringBuffer();
        if(list != null){
            for(int i =0; i< list.size(); i++){

                if(all){
                    // A name is appended only while summary length + 1 + name length stays within
                    // 15. Otherwise "..." is added once. For example, "Warm" (0 + 1 + 4 = 5) and
                    // then "Pro" (4 + 1 + 3 = 8) give "Warm,Pro".
                    if((buffer.length()+1+list.get(i).getName().length()) <= 15){
                        if(buffer.length() == 0){
                            buffer.append(list.get(i).getName());
                        }else {
                            buffer.append(",");
                            buffer.append(list.get(i).getName());
                        }
                    }else{
                        if(buffer.toString().indexOf("...") < 0){
                            buffer.append("...");
                        }

                    }
                    lableLsit.add(list.get(i));
                }else{
                    if(list.get(i).isChecked()){
                        if(list.get(i).isNew()){
                            LabelBean labelbean = new LabelBean();
                            labelbean.setName(list.get(i).getName());
                            labelbean.setId("0");
                            newAddLsit.add(labelbean);
                            lableLsit.add(labelbean);
                        }else{
                            lableLsit.add(list.get(i));
                        }
                        if((buffer.length()+1+list.get(i).getName().length()) <= 15){
                            if(buffer.length() == 0){
                                buffer.append(list.get(i).getName());
                            }else {
                                buffer.append(",");
                                buffer.append(list.get(i).getName());
                            }
                        }else{
                            if(buffer.toString().indexOf("...") < 0){
                                buffer.append("...");
                            }
                        }
                    }
                }
            }
        }

        // An empty summary only resets the hint to the server copy; a non-empty one replaces the
        // text.
        if(buffer.length()>0){
            tv_label_impressions.setText(buffer.toString());
        }else{
            tv_label_impressions.setHint(tv_label_impressions_hint);
        }
    }

    /**
     * 请求返回消息
     */
    public void callback(AppraiseBackInfo result) {
        // For a new review, the order screen is closed through ActivityStack, and the detail page
        // opens with the returned judge id and isAdd "1". When editing, an open detail activity
        // that implements OnTabRefreshListener is refreshed instead. Both paths finish this
        // screen.
        if (isEdit.equals("1")) {
            ActivityStack.getInstance().finishActivity(UserOrderActivity.class.getName());
            Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT)
                    .show();

            Intent intent = new Intent(this, AppraiseViewDetailActivity.class);
            intent.putExtra("appraiseId", result.getJudgeId());
            intent.putExtra("isAdd", "1");
            this.startActivity(intent);

        }else{


            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT)
                    .show();
            Activity act = ActivityStack.getInstance().getActivity(
                    AppraiseViewDetailActivity.class.getName());
            if (act instanceof OnTabRefreshListener) {
                ((AppraiseViewDetailActivity) act).onRefresh();
            }

        }

        finish();
    }

    //选择标签、相册选图和拍照后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are separate ifs keyed on the request code. A label result also needs
        // ACT_ADD_LABEL_RESULT, so backing out of the selector leaves the labels unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (ACT_ADD_LABEL_CODE == requestCode && resultCode == ACT_ADD_LABEL_RESULT) {
            setLabelInfoValue(data
                    .getParcelableArrayListExtra("labellist"),false);
        }
        if (requestCode == REQUESTCODE_PICK) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                String[] pathArr = data.getStringArrayExtra("all_path");
                //根据选择的图片重新存储
                ArrayList<AddPicBean> addPicBeanLsit =new ArrayList<AddPicBean>();
                    // The count is appended to the timestamp so photos from one batch get
                    // different ids. With the same millisecond value T, the ids become T0, T1 and
                    // T2, which onDeletePic later matches.
                    int count = 0;
                    for(String string : pathArr){
                        if(string != null && !string.equals("")){
                            Logger.log(TAG, "string="+string);
                            addPicBean = new AddPicBean();
                            addPicBean.setPath(string);
                            addPicBean.setType("1");
                            addPicBean.setId("" + System.currentTimeMillis()+count);
                            // When the list already has twelve entries, its last entry is dropped
                            // and the photo appended. Otherwise the photo goes just before the
                            // last entry, the add button. For example, three photos plus the
                            // button (size 4) put the new photo at index 3 and move the button to
                            // index 4.
                            if (picList.size() == 12) {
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
        }
        // Any result other than RESULT_CANCELED is taken as a finished shot. The path is rebuilt
        // from IMAGE_FILE_NAME, since the camera wrote to the file named in shoot.
        if (requestCode == REQUESTCODE_TAKE && resultCode != RESULT_CANCELED) {

            String fileString = "";
            try {
                fileString = Uri.fromFile(
                        new File(StorageUtil.getRootPath() + "pictures/"
                                + IMAGE_FILE_NAME)).getPath();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }

            if (fileString != null && !fileString.equals("")) {

                    addPicBean = new AddPicBean();
                    addPicBean.setPath("file:///" + fileString);
                    addPicBean.setType("1");
                    addPicBean.setId("" + System.currentTimeMillis());
                    if (picList.size() == 12) {
                        picList.remove(picList.size() - 1);
                        picList.add(addPicBean);
                    } else {
                        picList.add(picList.size() - 1, addPicBean);
                    }
                    showPic();
                }
            }

    }
    //刷新图片列表的显示，未满12张时补上添加按钮
    public void showPic() {
        // The list is first passed to ImageFileUtil.filterOversizedPics. The grid is shown only
        // when there is more than the single add-button entry; otherwise the large add area is
        // shown.
        ImageFileUtil.filterOversizedPics(picList,this);
        if (picList.size() > 1) {
            lin_value_pic.setVisibility(View.VISIBLE);
            rel_add_pic.setVisibility(View.GONE);
        } else {
            lin_value_pic.setVisibility(View.GONE);
            rel_add_pic.setVisibility(View.VISIBLE);
        }
        // Puts the add button back only when there are fewer than twelve entries and none is of
        // type "0". For example, deleting one of twelve photos leaves eleven entries, so the
        // button is appended again.
        if (picList.size() < 12) {
            boolean isAdd = true;
            for (AddPicBean bean : picList) {
                if (bean.getType().equals("0")) {
                    isAdd = false;
                    break;

                }
            }

            if (isAdd) {
                addPicBean = new AddPicBean();
                addPicBean.setPath("");
                addPicBean.setType("0");
                picList.add(addPicBean);
            }
        }
        add_pic_Adapter.notifyDataSetChanged();

    }

    @Override
    public void onUpdatePic(String id, List<String> pic) {

    }

    /**
     * Removes the first entry whose id matches. If its path starts with "http", it came from the
     * server, so its id is recorded in deleteIds; a local photo is simply dropped. showPic then
     * restores the add button if needed.
     */
    @Override
    public void onDeletePic(final String message) {

        for (int i = 0; i < picList.size(); i++) {
            if (message.equals(picList.get(i).getId())) {
                AddPicBean bean = picList.remove(i);
                if (bean.getPath().startsWith("http")) {
                    deleteIds.add(bean.getId());
                }
                break;
            }
        }

        showPic();
    }
    Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener =  new Add_pic_Adapter.AdapterOnClickListener() {

        // Opens the viewer with the whole picList and the tapped position, and passes this
        // activity's name so the viewer knows its caller.
        @Override
        public void previewPic(int position) {
            Intent intent = new Intent(AppraisePlannersActivity.this, ShowPictureActivity.class);
            intent.putExtra("ActName", "AppraisePlannersActivity");
            intent.putParcelableArrayListExtra("urls", picList);
            intent.putExtra("currentItem", position);
            AppraisePlannersActivity.this.startActivity(intent);

        }

        @Override
        public void addPic() {
            picPopupWindow.show(findViewById(R.id.activity_appraise_planners_main_parentid));

        }


    };

    /**
     * The rating is cut to a whole number: 3.0 reads msg[2], and 0 leaves the description
     * unchanged. The bar id picks which description label is updated.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        int temp = (int)v;
        if(temp != 0){
            if(ratingBar.getId() == R.id.activity_appraise_planners_main_attitude_rt){
                tv_attitudeStar_describe.setText(""+msg[temp-1]);
            }
            if(ratingBar.getId() == R.id.activity_appraise_planners_main_competence_rt){
                tv_competenceStar_describe.setText(""+msg[temp-1]);
            }
        }

    }
    /**
     * 设置默认的提示消息
     * @param result
     */
    public void setDefaultCopy(PlannersCopyBackBean result){

        // The award tip appears only when it is present and ifPrideShow is "1"; otherwise the view
        // is hidden. Each text below is applied only when non-null, so missing fields keep the
        // layout's defaults.
        if(result.getData().getPrideTips()!=null&&result.getData().getIfPrideShow().equals("1")){
            tv_award_describe.setText(result.getData().getPrideTips());
            tv_award_describe.setVisibility(View.VISIBLE);
        }else{
            tv_award_describe.setVisibility(View.GONE);
        }
        if(result.getData().getJudgeTips()!=null){
            et_describe.setHint(result.getData().getJudgeTips());
        }
        if(result.getData().getAdviceTips()!=null){
            et_content.setHint(result.getData().getAdviceTips());
        }
        if(result.getData().getPicTips()!=null){
            tv_pic_describe.setHint(result.getData().getPicTips());
        }

        if(result.getData().getTagTips()!=null){
            // The tag hint is also stored so setLabelInfoValue can restore it when the selection
            // is empty.
            tv_label_impressions_hint = result.getData().getTagTips();
            tv_label_impressions.setHint(tv_label_impressions_hint);
        }
        if(result.getData().getExpertise()!=null){
            // The expertise title goes over the attitude bar and the service title over the
            // competence bar, matching how isNull sends those two ratings.
            tv_attitudeStar_title.setText(result.getData().getExpertise());
        }

        if(result.getData().getService()!=null){
            tv_competenceStar_title.setText(result.getData().getService());
        }
        if(result.getData().getTag()!=null){
            tv_impressions_title.setText(result.getData().getTag());
        }


    }

    /**
     * 显示评价的详情
     */
    public void setAppraiseDetail(AppraiseViewDetailBean result) {
        // In edit mode the planner and contract ids come only from here, so a submit before this
        // reply arrives would send the empty ids set at field initialisation.
        plannerId = result.getData().getObjId();
        contractId = result.getData().getContractId();

       if(result.getData().getTitle() != null){
           et_describe.setText(result.getData().getTitle());
       }
      if(result.getData().getContent() != null){
           et_content.setText(result.getData().getContent());
       }
        // Setting the ratings here also fires onRatingChanged, so the description labels show the
        // loaded scores.
        ratingBar_attitude.setRating(result.getData().getExpertise());
        ratingBar_competence.setRating(result.getData().getService());

        if(result.getData().getTags() != null){
            // Passing true keeps every returned label as already saved, so newAddLsit stays empty
            // until the selector returns.
            setLabelInfoValue((ArrayList<LabelBean>) result.getData().getTags(), true);
        }

        if(result.getData().getImages() != null){
            // Server images keep their URL as the path and their server id, so deleting one later
            // adds that id to deleteIds. The add button is kept last by the same insert rule used
            // for gallery picks.
            for(ImageInfoBean imageInfoBean : result.getData().getImages() ){
                if (imageInfoBean.getImageUrl() != null && !imageInfoBean.getImageUrl().equals("")) {
                    addPicBean = new AddPicBean();
                    addPicBean.setPath(imageInfoBean.getImageUrl());
                    addPicBean.setType("1");
                    addPicBean.setId(imageInfoBean.getImageId());
                    if (picList.size() == 12) {
                        picList.remove(picList.size() - 1);
                        picList.add(addPicBean);
                    } else {
                        picList.add(picList.size() - 1, addPicBean);
                    }
                }
            }
            showPic();
        }

    }


    /**
     * Fills the body text and photo list from a diary detail, using the same insert rule as the
     * other photo paths. Here showPic runs after each image is added rather than once at the end.
     */
    public void setValues(DiaryDetailBackBean result){
        et_content.setText(result.getData().getContent());
        for(int j= 0;j<result.getData().getImages().size();j++){
            if(result.getData().getImages().get(j).getImageurl() != null && !result.getData().getImages().get(j).getImageurl().equals("")){
                addPicBean = new AddPicBean();
                addPicBean.setPath(result.getData().getImages().get(j).getImageurl());
                addPicBean.setType("1");
                addPicBean.setId(""+result.getData().getImages().get(j).getImageId());
                if (picList.size() == 12) {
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
