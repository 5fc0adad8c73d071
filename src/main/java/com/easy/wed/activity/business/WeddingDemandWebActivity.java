/*
 * Hosts a mobile web form in a WebView and lets that page obtain a photo from the device camera or
 * gallery. Setup runs in two steps: initView wires the title bar and inflates the popup layout,
 * then initData installs the WebView clients and the "AddPic" JavaScript bridge and loads the form
 * with the signed-in user's details. When the page calls AddPic.showPhoto(), a popup offers camera
 * or gallery, and onActivityResult turns the chosen image into a base64 data URL that it hands
 * back through the page's imgCut function. IMAGE_FILE_NAME links the camera launch to its result,
 * and mUploadMessage is answered with null whenever the user cancels or leaves.
 */
package com.easy.wed.activity.business;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.bean.UserInfoBean;
import com.easy.wed.activity.core.AbstractWebBaseActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;

import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;

public class WeddingDemandWebActivity extends AbstractWebBaseActivity implements View.OnClickListener {

    private final static String LOGTAG = LogTagUtil.getTag(WeddingDemandWebActivity.class);

    private TextView btnBack = null;
    private TextView txtTitle = null;

    private ProgressWheel loadingView = null;

    // 拍照的弹出框 相册或拍照
    private PopupWindow pop_photo = null;
    /**
     * Inflated once in initPicPopView and reused by every PopupWindow that showSelectPop creates,
     * so its button listeners are re-registered on each show.
     */
    private View photo_pop_view = null;

    /**
     * Name of the file the camera writes to. It is set in shoot() and read in onActivityResult,
     * and it is saved in the instance state because the activity can be recreated while the camera
     * app is in front.
     */
    private String IMAGE_FILE_NAME = "";
    /**
     * These two request codes are the ones onActivityResult acts on; REQ_CAMERA and REQ_CHOOSE
     * below are used only by openCarcme and chosePic.
     */
    private final int REQUESTCODE_PICK = 1000;
    private final int REQUESTCODE_TAKE = 1001;

    Uri cameraUri;
    String compressPath = ""; //压缩文件路径
    String imagePaths; //照相文件路径
    public static final int FILECHOOSER_RESULTCODE = 1;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    /**
     * Pending file request from the web page. The cancel button and the back key both answer it
     * with null and then clear it, so the request is always closed.
     */
    ValueCallback<Uri> mUploadMessage;

    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_publish_demnad_webview);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        titleView=findViewById(R.id.title);

        this.loadingView = (ProgressWheel) findViewById(R.id.activity_web_loadingview);

        // The title is fixed here and is not taken from the loaded page.
        txtTitle.setText("预约策划师");

        btnBack.setOnClickListener(this);
        initPicPopView();
    }

    public void initPicPopView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        photo_pop_view = inflater.inflate(R.layout.activity_avatar_main, null);
    }

    public void showSelectPop() {

        // A new window is built on each call around the shared photo_pop_view. Setting a
        // background drawable is what lets outside touches and the back key dismiss a PopupWindow
        // on older Android releases.
        pop_photo = new PopupWindow(photo_pop_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_photo.setBackgroundDrawable(new BitmapDrawable());
        pop_photo.setFocusable(true);
        pop_photo.setOutsideTouchable(true);

        pop_photo.showAtLocation(titleView, Gravity.CENTER, 0, 0);
        // 设置mPopupWindow消失事件
        pop_photo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });

        // 拍照
        photo_pop_view.findViewById(R.id.avatar_main_take_photo_bt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shoot();
                pop_photo.dismiss();
            }
        });
        // 从相册中选择
        photo_pop_view.findViewById(R.id.avatar_main_take_picture_bt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, REQUESTCODE_PICK);
                pop_photo.dismiss();
            }
        });
        //取消
        photo_pop_view.findViewById(R.id.avatar_main_cancel_bt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                pop_photo.dismiss();
            }
        });
        // compressPath is rebuilt from the root directory on every call, so the file-name suffix
        // is added once and not stacked.
        compressPath = StorageUtil.getRootDir() + "pictures/";
        File file = new File(compressPath);
        file.mkdirs();
        compressPath += (File.separator + "compress.jpg");

        pop_photo.update();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name across recreation so that onActivityResult can still
        // rebuild the photo path.
        outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
    }

    /**
     * Does nothing, and shows no message, when external storage is not mounted. Otherwise it names
     * the file after the current millisecond (for example 1234.jpg) and asks the camera to write
     * the full image there through EXTRA_OUTPUT.
     */
    public void shoot() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path;
            IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
            path = new File(StorageUtil.getRootDir() + "pictures/");

            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(path, IMAGE_FILE_NAME);
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUESTCODE_TAKE);
        }
    }

    @Override
    protected void initData() {
        // Registers the bridge as window.AddPic, so page script can call AddPic.showPhoto().
        this.mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "AddPic");
        this.mWebView.setWebViewClient(new myWebClient());
        this.mWebView.setWebChromeClient(new WebChromeClient());



        UserInfoBean userBean = UserSessionManager.getInstance(this).getUserInfo();

        // Extras mean the screen was opened for a particular shopper. In that case the step=2 URL
        // is loaded with the shopper uid and alias. Without extras the base form is loaded with
        // empty shopper fields. A logged-out user gets empty strings for uid, nickname and phone.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            //获取第一次进入的公司账号和账户名
            String shopperAlias = mBundle.getString("shopperAlias");
            String shopperAliasName = mBundle.getString("shopperAliasName");
            String shopperUid = mBundle.getString("shopperUid");

            if (userBean != null) {
                this.loadWebViewUrl("http://www.bridal-planner.example/mobile/demands/one-stop?step=2", userBean.getUid(), userBean.getNickname(), shopperUid, shopperAlias, userBean.getPhone());
            } else {
                this.loadWebViewUrl("http://www.bridal-planner.example/mobile/demands/one-stop?step=2", "", "", shopperUid, shopperAlias, "");
            }

        } else {
            if (userBean != null) {
                // 已经登录
                this.loadWebViewUrl(getWebUrl(), userBean.getUid(), userBean.getNickname(), "", "", userBean.getPhone());
            } else {
                // 未登录
                this.loadWebViewUrl(getWebUrl(), "", "", "", "", "");
            }
        }
    }

    private String getWebUrl() {
        return "http://www.bridal-planner.example/mobile/demands/one-stop";
    }

    /**
     * Zero and one are the only progress values this callback handles. When the wheel reaches 0 it
     * is sent to 1, and when it reaches 1 it is sent back to 0, so it keeps sweeping until
     * unShowLoading hides it.
     */
    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0);
        loadingView.setCallback(new ProgressWheel.ProgressCallback() {
            @Override
            public void onProgressUpdate(float progress) {
                if (progress == 0) {
                    loadingView.setProgress(1f);
                } else if (progress == 1f) {
                    loadingView.setProgress(0f);
                }
            }
        });
    }

    private void unShowLoading() {
        // INVISIBLE keeps the wheel's layout space, so the page does not shift when loading ends.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {

    }

    @Override
    protected void dealloc() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back always closes the activity and does not step back through WebView history. Any
        // pending upload callback is answered with null first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mUploadMessage != null){
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected int findViewByIdForWebView() {
        return R.id.activity_webview_web;
    }

    @Override
    protected boolean enableInitWebView() {
        return true;
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug(LOGTAG, "onPageStarted:" + url);

            showLoading();
        }

        /**
         * Every link is loaded in this same WebView, and returning true keeps navigation from
         * leaving it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(LOGTAG, "shouldOverrideUrlLoading:" + url);

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            unShowLoading();

            Logger.debug(LOGTAG, "onPageFinished:" + url);

            // 手动调用页面js方法
            WeddingDemandWebActivity.this.mWebView.loadUrl("javascript:oneStop(2)");
        }

    /*

    webview拦截http错误，并显示游客体验制定的页面
    */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //加载assets文件夹下准备的HTML文件
            view.loadUrl("file:///android_asset/www/error.html");

        }

    }

    /**
     * 通过WebView调用android原生方法
     */
    class MyJavaScriptInterface {
        @android.webkit.JavascriptInterface
        public void showPhoto() {
            // Bridge calls arrive on the WebView's own thread; the popup is built on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    showSelectPop();
                }
            });

        }
    }

    /**
     * Each openFileChooser overload keeps only the first callback: while one is pending, later
     * requests are not stored.
     */
    class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if(mUploadMessage==null){
                mUploadMessage = uploadMsg;
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if(mUploadMessage==null){
                mUploadMessage = uploadMsg;
            }
        }
    }

    /**
     * Returns whether external storage is mounted, and shows a toast asking for a storage card
     * when it is not.
     */
    public final boolean checkSDcard(){
        boolean flag = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this,
                    "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 打开照相机
     */
    private void openCarcme() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored in imagePaths so that afterOpenCamera can find the same file. The
        // timestamp name keeps each shot separate.
        imagePaths = StorageUtil.getRootDir() + "pictures/" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imagePaths);
        // A new path gets its parent folders created, and a file already at that path is deleted
        // so the camera writes a fresh one.
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else if (imageFile.exists()) {
            imageFile.delete();
        }

        cameraUri = Uri.fromFile(imageFile);

        // 指定照片保存路径（SD卡）
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        startActivityForResult(cameraIntent, REQ_CAMERA);
    }

    /**
     *  处理拍照的返回结果
     */
    private void afterOpenCamera() {
        //执行图片的压缩、并生成新的图片、作为当前的图片
        File f = new File(imagePaths);
        // Registers the original photo with the media store before writing the compressed copy to
        // the shared compressPath.
        addImageGallery(f);
        ImageFileUtil.saveBitmapAsPng(f.getPath(), compressPath); //生成压缩的图片
    }

    /**
     * 此方法是为了将我们拍照之后的图片存放到系统相册中、方便在相册中选取
     * @param file 需要被添加的拍照之后的文件
     */
    private void addImageGallery(File file) {
        // Adds a media-store row that points at the file, so the photo shows up in the system
        // gallery and can be picked later.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 处理选择系统中已经存在的文件、以对该文件进行操作使用
     */
    private void chosePic() {
        // Clears the last compressed output before a new pick, because every compressed image is
        // written to the same compressPath.
        ImageFileUtil.deleteFile(compressPath); //删除上一张被压缩的图片文件
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,null), REQ_CHOOSE);
    }

    /**
     * 处理选择完文件之后的业务逻辑
     * @param data 返回获取的系统中文件的URL地址、供上传使用
     */
    private Uri afterChosePic(Intent data) {
        final String path = FilePathResolver.getPath(this, data.getData()); //获取到图片的绝对路径
        Uri uri = null;

        // Only these exact extension spellings pass. For example, "a.Jpg" fails and leads to the
        // toast, and the method then returns null.
        if (path != null && (path.endsWith(".png") || path.endsWith(".PNG")
                || path.endsWith(".jpg") || path.endsWith(".JPG")
                || path.endsWith(".JPEG") || path.endsWith(".jpeg"))) {
            File png = ImageFileUtil.saveBitmapAsPng(path, compressPath);
            // A null uri is returned when saving the compressed copy returns null.
            if (png != null) {
                uri = Uri.fromFile(png);
            }
        } else {
            Toast.makeText(this, "2  上传的图片仅支持png或jpg格式",
                    Toast.LENGTH_SHORT).show();
        }

        return uri;
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        // Gallery results are used only when RESULT_OK arrives with data. A null
        // NullPointerException from path resolution leaves path as "", and nothing is sent to the
        // page.
        if (data != null && requestCode == REQUESTCODE_PICK) {
            if (resultCode == RESULT_OK) {
                try {
                    path = FilePathResolver.getPath(this, data.getData());
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
            }
        }
        // 如果是相机
        boolean isFile = false;
        if (requestCode == REQUESTCODE_TAKE) {
            try {
                // Any result other than RESULT_CANCELED is treated as a photo, and the path is
                // rebuilt from the saved IMAGE_FILE_NAME. The isFile flag marks this branch for
                // the base64 conversion.
                if (resultCode != RESULT_CANCELED) {
                    // 启动系统格式文件名
                    path = StorageUtil.getRootDir() + "pictures/" + IMAGE_FILE_NAME;
                    path = Uri.fromFile(new File(path)).getPath();
                    isFile = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        try {
            // The type is the lowercased text after the last dot, so "x/123.JPG" gives
            // "data:image/jpg;base64,...". A path with no dot makes lastIndexOf return -1, so the
            // whole path becomes the type. Request codes other than the two above leave path
            // empty, and nothing is sent.
            if(path!=null && !"".equals(path)){
                String type = path.substring(path.lastIndexOf(".") + 1,path.length()).toLowerCase();
                String str = "data:image/"+type+";base64,"
                        + ImageFileUtil.bitmapToBase64(path,isFile);
                mWebView.loadUrl("javascript:imgCut('" + str + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
