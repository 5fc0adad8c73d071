/*
 * Runs the splash screen: it shows a server-supplied welcome image, then after three seconds tries
 * an automatic login with credentials saved in the "easywed_config" preferences, and opens
 * MainActivity either way. When the stored app version in "invitation_pageinfo" differs from the
 * installed versionCode, it opens GuidePageActivity instead. On a version change it also rebuilds
 * the skin files on a background thread. The login helpers that cache credentials, user data and
 * push binding share the same preference file and key names that readUserInfo reads back.
 */
package com.easy.wed.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.LoginBean;
import com.easy.wed.activity.bean.WelcomeBean;
import com.easy.wed.activity.core.AbstractBaseActivity;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.env.EnvSharedPred;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.GsonBuilder;
import unnamed.LogTagUtil;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.CityLocator;
import unnamed.PushBinder;
import unnamed.RequestParams2;
import unnamed.SkinUtils;
import unnamed.UserSessionManager;

/**
 * 启动界面 Welcome
 *
 */
public class WelcomeActivity extends AbstractBaseActivity {

    /**
     * Tag passed to Logger.debug when doLogin logs the user name.
     */
    private final static String LGOTAG =  LogTagUtil.makeLogTag(WelcomeActivity.class);

    private MainActivity context;

    protected ProgressWheel loadingView = null;

    /**
     * 欢迎图片
     */
    private ImageView loading_img = null;

    /**
     * Always shows the fixed local drawable set in initView, whatever the server returns.
     */
    private ImageView bottom_img = null;

    /**
     * Built in setContentView and reused by initWelcomeData when loading the remote welcome image.
     */
    private DisplayImageOptions options = null;

    private GoogleApiClient client;

    private PackageInfo packageInfo = null;
    /**
     * Installed versionCode. It stays 0 if the package lookup fails, and onIntent compares it with
     * the stored version string.
     */
    private int version = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_welcome);
        try {
            // The returned instance is discarded, so only the creation of the session singleton
            // matters here; any failure is just printed.
            UserSessionManager.getInstance(WelcomeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        options = DisplayOptionsFactory.create(0, 0, 0);

    }

    @Override
    protected void initView() {
        loading_img = (ImageView) findViewById(R.id.loading_img);
        bottom_img = (ImageView) findViewById(R.id.activity_welcome_bottom_img);

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The bottom banner is a fixed local drawable and does not depend on the welcome request.
        bottom_img.setBackgroundResource(R.drawable.loading_yijie);
    }

    /**
     * Rebuilds the skin files on a background thread: it deletes zipDir and skinDir, copies the
     * "skin" assets into zipDir, then unzips the skin list. The first exception skips all
     * remaining steps and is only printed. The thread keeps running after onIntent finishes this
     * activity and still holds it as the context.
     */
    public void initSource() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Clearing both directories first keeps files from an earlier version from
                    // mixing with the freshly copied assets.
                    ImageFileUtil.deleteRecursively(ImageFileUtil.zipDir, true);
                    ImageFileUtil.deleteRecursively(ImageFileUtil.skinDir, true);
                    ImageFileUtil.copyAssetsDir(WelcomeActivity.this, "skin",
                            ImageFileUtil.zipDir);
                    SkinUtils.unzipSkinList(ImageFileUtil.zipDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }

    @Override
    protected void initData() {

        // Fired at once; its result changes only the welcome image, never the navigation.
        doWelcomeRequest();

        // The 3000 ms delay keeps the splash visible. The isFinishing check skips login and
        // navigation when the user has already left with the back key.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // This leads to onIntent in every case: directly when credentials are missing, or
                // through the login callbacks. The substation update and city locator are then
                // started with this activity as context.
                readUserInfo();
                LoginManager login = new LoginManager();
                login.updateSubstations(WelcomeActivity.this);
                new CityLocator(WelcomeActivity.this);
            }
        }, 3000);

    }

    /**
     * Shows the guide when the stored version string differs from versionCode, otherwise the
     * activity class in T. Example: stored "0" on a first launch and version 12 lead to
     * initSource, saving "12" and the guide. The next launch reads "12", which equals 12, so T
     * opens. A non-numeric stored value makes parseInt throw NumberFormatException.
     */
    private void onIntent(Class<? extends Activity> T) {
        Intent intent = null;
        if (Integer.parseInt(getOldVersion()) != version) {
            initSource();
            // Saved before navigating, so the guide appears only once per installed version.
            saveVersion(version + "");
            intent = new Intent(this, GuidePageActivity.class);
        } else {
            intent = new Intent(this, T);
        }

        startActivity(intent);
        // Removes the splash from the back stack once the next screen is started.
        finish();
    }

    @Override
    protected void onUIButtonClick(View v) {

    }

    @Override
    protected void dealloc() {

    }

    /**
     * POSTs platform params "1" to /member/getAppstart without a loading indicator and without
     * reading the cache. Both outcomes go to initWelcomeData, with null on failure.
     */
    private void doWelcomeRequest() {
        HttpRequestTask<WelcomeBean> task = new HttpRequestTask<WelcomeBean>(
                new HttpHandlerCoreListener<WelcomeBean>() {

                    @Override
                    public void onSuccess(WelcomeBean result) {
                        handleWelcome(result);
                    }

                    public void handleWelcome(WelcomeBean result) {
                        try {
                            initWelcomeData(result);
                        } catch (Exception e) {
                            ErrorHandler.handleException(WelcomeActivity.this, e);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        try {
                            // A null result makes initWelcomeData do nothing, so loading_img keeps
                            // whatever the layout gave it.
                            initWelcomeData(null);
                        } catch (Exception e) {
                            ErrorHandler.handleException(WelcomeActivity.this, e);
                        }
                    }

                }, WelcomeBean.class);

        Map<String, String> map = RequestParams2.platformParams("1");
        task.setLoadingType(LoadingType.UNSHOW);
        task.execute(this, "http://app.wedding.example",
                "/member/getAppstart", map, TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Loads result.getUrl() into loading_img asynchronously through the shared ImageLoader, using
     * options; a null result is a no-op.
     */
    public void initWelcomeData(WelcomeBean result) {
        //动态获取图片
        if (result != null) {
            ImageLoader.getInstance().displayImage(result.getUrl(), loading_img, options);
        }
    }

    /**
     * Reads the same "userName" and "userPwd" keys that cacheUserInfo writes. Absent keys come
     * back null, doLogin throws, and the catch still sends the user to MainActivity.
     */
    private void readUserInfo() {

        // 读取本地缓存
        new EnvSharedPred(this, "easywed_config",
                new EnvSharedPred.ISharedPredGetAttribute() {

                    @Override
                    public void getAttrBute(SharedPreferences sp) {
                        String userName = sp.getString(
                                "userName", null);
                        String userPwd = sp.getString(
                                "userPwd", null);
                        // 自动登陆
                        try {
                            doLogin(userName, userPwd);
                        } catch (Exception e) {
                            onIntent(MainActivity.class);
                        }
                    }
                });
    }

    /**
     * Rejects a null or empty name or password with ServerFailedException "201", so readUserInfo
     * falls through to MainActivity. Otherwise it delegates to LoginManager, whose success and
     * error callbacks both navigate to MainActivity.
     */
    private void doLogin(final String userName,final String password) throws Exception {

        Logger.debug(LGOTAG, "userName:" + userName);

        if (userName == null || userName.equals("")) {
            throw new ServerFailedException(
                    "201",
                    "");
        }
        if (password == null || password.equals("")) {
            throw new ServerFailedException(
                    "201",
                    "");
        }

        LoginManager login = new LoginManager();
        login.login(this, userName, password, new LoginCallback() {

            @Override
            public void onSuccess() {
                onIntent(MainActivity.class);
            }

            @Override
            public void onError(String error) {

                try {
                    // Navigation runs first so a failed login never blocks the user. The exception
                    // that follows exists only to pass the error text to ErrorHandler. The base
                    // context is used because this activity is already finishing.
                    onIntent(MainActivity.class);
                    throw new ServerFailedException(
                            "201", error);
                }catch (Exception e) {
                	ErrorHandler.handleException(WelcomeActivity.this.getBaseContext(), e);
                    return;
                }
            }

            @Override
            public void logining() {

            }
        });
    }

    /**
     * Posts the credentials to /member/login. On success it caches the credentials, push binding
     * and serialized user data; a failure callback does nothing.
     */
    private void doRequest(final String userName, final String pwd) {
        HttpRequestTask<LoginBean> task = new HttpRequestTask<LoginBean>(
                new HttpHandlerCoreListener<LoginBean>() {

                    @Override
                    public void onSuccess(LoginBean result) {
                        handleLogin(result);
                    }

                    public void handleLogin(LoginBean result) {
                        try {
                            cacheUserInfo(userName, pwd, result);
                            cacheData(result);
                        } catch (Exception e) {
                            // Any failure while caching, such as result.getData() being null, is
                            // routed to ErrorHandler instead of crashing the callback.
                            ErrorHandler.handleException(WelcomeActivity.this.getBaseContext(), e);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                    }

                }, LoginBean.class);

        task.setLoadingType(LoadingType.UNSHOW);
        task.execute(this, "http://app.wedding.example",
                "/member/login", RequestParams2.loginParams(userName, pwd), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

    /**
     * Logs out the current session first, then stores the name and password under the keys
     * readUserInfo reads. Afterwards it binds push with the session's stored ids and the uid from
     * the login result.
     */
    private void cacheUserInfo(final String userName, final String pwd, LoginBean result) {

        UserSessionManager userManager = UserSessionManager.getInstance(this);
        userManager.logout();
        // 本地缓存
        new EnvSharedPred(this, "easywed_config",
                new EnvSharedPred.ISharedPredAttribute() {

                    @Override
                    public void addAttribute(android.content.SharedPreferences.Editor editor) {
                        editor.putString("userName",
                                userName);
                        editor.putString("userPwd",
                                pwd);
                    }

                });

        // 绑定推送信息
        PushBinder pushBinder = new PushBinder();
        pushBinder.bindPush(WelcomeActivity.this,
                UserSessionManager.getInstance(this).getBdUserId(),
                UserSessionManager.getInstance(this).getBdChannelId(),
                result.getData().getUid());
    }

    private void cacheData(final LoginBean result) throws Exception {

        UserSessionManager userManager = UserSessionManager.getInstance(this);
        userManager.logout();

        // Gson turns the user data object into a JSON string so it fits a single preference string
        // entry.
        final String userData = new GsonBuilder().create().toJson(result.getData());

        // 本地缓存
        new EnvSharedPred(this, "easywed_config",
                new EnvSharedPred.ISharedPredAttribute() {

                    @Override
                    public void addAttribute(android.content.SharedPreferences.Editor editor) {
                        editor.putString("userData",
                                userData);
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Key code 4 is the Android back key. Finishing here consumes the event by returning true,
        // and the delayed runnable then sees isFinishing and skips login.
        if (keyCode == 4) {
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*******************************************************************************
     * UI
     ******************************************************************************/

    private void showLoading() {
        // Requires loadingView to be assigned before the call, since the field starts as null.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0f);
        // 过渡动画
        loadingView
                .setCallback(new ProgressWheel.ProgressCallback() {
                    @Override
                    public void onProgressUpdate(
                            float progress) {
                        // Whenever the wheel reaches either end, the callback sets the opposite
                        // target, so it keeps sweeping back and forth until hidden.
                        if (progress == 0f) {
                            loadingView.setProgress(1f);
                        } else if (progress == 1f) {
                            loadingView.setProgress(0f);
                        }
                    }
                });
    }

    private void unShowLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the forced flag as an int under the key "isforrced", spelled exactly as the code
     * writes it, in "easywed_config".
     */
    private void cacheUpdateData(final int forced) {

        // 本地缓存
        new EnvSharedPred(this, "easywed_config",
                new EnvSharedPred.ISharedPredAttribute() {

                    @Override
                    public void addAttribute(android.content.SharedPreferences.Editor editor) {
                        editor.putInt("isforrced",
                                forced);
                    }

                });
    }

    /**
     * Holds whatever the getOldVersion callback last read. The method returns this field after
     * building the EnvSharedPred, and an absent key yields "0".
     */
    private String oldVersion = "";
    public String getOldVersion() {

        // 本地缓存
        new EnvSharedPred(this, "invitation_pageinfo",
                new EnvSharedPred.ISharedPredGetAttribute() {

                    @Override
                    public void getAttrBute(SharedPreferences sp) {
                    	oldVersion = sp.getString("yijie_version",
                                "0");
                    }

                });

        return oldVersion;
    }

    /**
     * Writes under "yijie_version" in "invitation_pageinfo", the same key getOldVersion reads, so
     * the next onIntent sees the saved value.
     */
    public void saveVersion(final String version) {
        // 本地缓存
        new EnvSharedPred(this, "invitation_pageinfo",
                new EnvSharedPred.ISharedPredAttribute() {

                    @Override
                    public void addAttribute(android.content.SharedPreferences.Editor editor) {
                        editor.putString("yijie_version",
                                version);
                    }

                });
    }

}
