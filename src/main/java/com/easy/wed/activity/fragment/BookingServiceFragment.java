/*
 * Hosts a web page in the WebView supplied by the base class and lets that page ask the app for a
 * photo. When loading, it passes the logged-in user's id, nickname and phone, or three empty
 * strings if no user is found. The page calls showPhoto on the "AddPic" bridge, which opens a
 * popup on the UI thread offering camera, gallery or cancel. The camera path stores its
 * timestamped file name in IMAGE_FILE_NAME, and the gallery path hands back a content URI.
 * onActivityResult then turns either result into a base64 data URL and passes it to the page's
 * imgCut function. initPicPopView must run before showSelectPop, because the popup wraps the view
 * it inflates.
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.bean.UserInfoBean;
import com.easy.wed.activity.itf.OnTabRefreshListener;

import java.io.File;

import unnamed.Logger;
import unnamed.FilePathResolver;
import unnamed.ImageFileUtil;
import unnamed.LogTagUtil;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;

/**
 * 一站式预订
 */
public class BookingServiceFragment extends AbstractWebBaseFragment implements
        OnTabRefreshListener {

    private final static String LOGTAG = LogTagUtil
            .getLogTag(BookingServiceFragment.class);
    /**
     * Inflated only once, so every later onCreateView call returns the same view.
     */
    private View mView = null;

    /**
     * Rebuilt on every showSelectPop call.
     */
    private PopupWindow pop_photo = null;
    /**
     * Inflated once and reused, so its button listeners are attached again on each show.
     */
    private View photo_pop_view = null;

    private static final int REQ_CAMERA = 2; // 相机
    private static final int REQ_CHOOSE = 3; // 图库

    public static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Name of the latest camera shot; it stays empty until shoot runs, and onActivityResult
     * rebuilds the file path from it.
     */
    private String IMAGE_FILE_NAME = "";

    /**
     * Request code that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private final int REQUESTCODE_PICK = 1000;

    /**
     * Request code that onActivityResult uses to tell a camera shot from a gallery pick.
     */
    private final int REQUESTCODE_TAKE = 1001;

    private View titleView;

    public BookingServiceFragment() {
        // Keeps this instance, and so mView and IMAGE_FILE_NAME, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(LOGTAG, "BookingServiceFragment-onCreate...");
        // After the process died while the camera was open, the shot's name comes from the saved state.
        if (savedInstanceState != null) {
            IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the name if the process dies while the camera is
        // open.
        outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info(LOGTAG, "onCreateView...");
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_booking_service, null);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null user bean means no login, so the page is loaded with empty id, nickname and
        // phone.
        UserInfoBean userBean = UserSessionManager.getInstance(getActivity()).getUserInfo();
        if (userBean != null) {
            loadWebViewUrl(getActivity(),getWebUrl(), userBean.getUid(), userBean.getNickname(), userBean.getPhone());
        } else {
            loadWebViewUrl(getActivity(),getWebUrl(), "", "", "");
        }

        // The page reaches MyJavaScriptInterface through a global named AddPic.
        pullWebView.addJavascriptInterface(new MyJavaScriptInterface(),"AddPic");
        pullWebView.setWebChromeClient(new WebChromeClient());
        // Must be ready before the page can call showPhoto, since showSelectPop uses
        // photo_pop_view.
        initPicPopView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String getWebUrl(){
        return "https://www.bridal-service.example/mobile/demands/one-stop";
    }

    @Override
    protected int findViewByIdForWebView() {
        return R.id.fragment_booking_service_webview;
    }

    @Override
    protected void initView(View view) {


    }

    @Override
    protected boolean enableInitWebView() {
        return true;
    }

    @Override
    protected void shouldOverrideUrl(SchemeParamsBean paramsBean)
            throws Exception {


    }

    @Override
    public void onRefresh() {

    }

    public void initPicPopView() {
        photo_pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_avatar_main, null);
    }



    public void showSelectPop() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        pop_photo = new PopupWindow(photo_pop_view, -1, -2);
        // A background drawable, together with the focusable and outside-touchable flags, lets a
        // tap outside the popup or the back key dismiss it.
        pop_photo.setBackgroundDrawable(new BitmapDrawable());
        pop_photo.setFocusable(true);
        pop_photo.setOutsideTouchable(true);
        pop_photo.showAtLocation(mView, Gravity.CENTER, 0, 0);
        pop_photo.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {



            }
        });

        photo_pop_view.findViewById(R.id.avatar_main_take_photo_bt)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shoot();
                        pop_photo.dismiss();
                    }
                });
        photo_pop_view.findViewById(R.id.avatar_main_take_picture_bt)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is replaced by ACTION_PICK while keeping the image type, and
                        // the result comes back under REQUESTCODE_PICK.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, REQUESTCODE_PICK);
                        pop_photo.dismiss();
                    }
                });
        photo_pop_view.findViewById(R.id.avatar_main_cancel_bt)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Answers any pending file-chooser callback with null and clears it, so
                        // the same callback is not answered twice.
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        pop_photo.dismiss();
                    }
                });
        pop_photo.update();
    }

    @Override
    protected int findViewByIdForLoadding() {
        return R.id.activity_web_loadingview;
    }


    /**
     * Returns true only when external storage is mounted, and shows a toast otherwise.
     */
    public final boolean checkSDcard() {
        boolean flag = android.os.Environment
                .getExternalStorageState()
                .equals(
                        android.os.Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(getActivity(),
                    "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT)
                    .show();
        }
        return flag;
    }

    /**
     * Does nothing when storage is not mounted, so no activity result follows.
     */
    public void shoot() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // The name is the current time in milliseconds plus ".jpg", for example
            // 1234567890123.jpg.
            IMAGE_FILE_NAME =  System.currentTimeMillis() + ".jpg";
            File dirFile = new File(StorageUtil.getBaseDir()
                    + "pictures/");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(dirFile, IMAGE_FILE_NAME);
            Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
            // Because the file URI is passed as EXTRA_OUTPUT, the camera writes the full image to
            // that file and not into the returned intent.
            Uri uri = Uri.fromFile(file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUESTCODE_TAKE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int ss = Activity.RESULT_OK;

        String picPath = "";

        // A gallery result counts only with non-null data and RESULT_OK; if path resolution fails,
        // picPath stays "".
        if (data != null) {
            if ((requestCode == REQUESTCODE_PICK && resultCode == ss)) {
                try {
                    picPath = FilePathResolver.getPath(getActivity(),
                            data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }

        boolean iscamer = false;
        // For the camera, any result except cancel is accepted and data is not checked, because
        // the image is in the file rebuilt from IMAGE_FILE_NAME.
        if (requestCode == REQUESTCODE_TAKE && resultCode != Activity.RESULT_CANCELED) {
            try {
                picPath = Uri.fromFile(
                        new File(StorageUtil.getBaseDir()
                                + "pictures/"
                                + IMAGE_FILE_NAME)).getPath();
                // Tells bitmapToBase64 that the image came from the camera.
                iscamer = true;

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        try {
            // A null or empty path means there is nothing to send to the page.
            if (!(picPath == null || "".equals(picPath))) {
                // Takes the text after the last dot, in lower case: "/a/IMG.JPG" gives "jpg", so
                // the URL starts "data:image/jpg;base64,". With no dot, lastIndexOf is -1, the
                // start index is 0, and the whole path becomes the prefix.
                String prefix = picPath.substring(picPath.lastIndexOf(".")+1, picPath.length()).toLowerCase();
                String baseString = "data:image/" + prefix +";base64," + ImageFileUtil.bitmapToBase64(picPath,iscamer);
                // The data URL is passed as a single-quoted JavaScript string literal to the
                // page's imgCut.
                pullWebView.loadUrl("javascript:imgCut('"+ baseString + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }








    /**
     * Object injected into the page; only its annotated methods can be called from JavaScript.
     */
    class MyJavaScriptInterface {
        MyJavaScriptInterface() {

        }

        @android.webkit.JavascriptInterface
        public void showPhoto(){
            Logger.log("test", "MyJavaScriptInterface");
            // Bridge calls arrive on the WebView's own thread; the popup is built on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showSelectPop();
                }
            });
        }
    }

    /**
     * Pending file-chooser callback; the cancel button answers it with null.
     */
    ValueCallback<Uri> mUploadMessage;

    /**
     * Each openFileChooser overload, with one, two or three arguments, only writes a log line.
     */
    class MyWebChromeClient extends WebChromeClient
    {



		public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Logger.log("test" , "MyWebChromeClient");



        }

		public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            Logger.log("test" , "MyWebChromeClient");

		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture){
			Logger.log("test" , "MyWebChromeClient");
		}

    }

    @Override
    protected void loadingFinish() {




    }

}
