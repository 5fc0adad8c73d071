/*
 * Application subclass that sets up process-wide state when the app starts. It first stores static
 * references to itself, its application context and the main Looper. Outside the TCMS service
 * process it then initialises the IM, image display options, storage, server URL, analytics debug
 * mode and invitation-card templates, and starts a background thread that copies city data and
 * skin assets and unzips the skins. Static getters and post helpers let other code reach the
 * context and the main thread without holding an Activity. The "pageinfo" string is read and
 * written in the default SharedPreferences through static methods that depend on getContext having
 * been set in onCreate.
 */
package com.easy.wed.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.alibaba.wxlib.util.SysUtil;
import com.easy.wed.activity.bean.ZhugeAttrBean;
import com.sybelix.library.ShareHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import unnamed.ApiConfig;
import unnamed.AppContext;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageFileUtil;
import unnamed.ImInitializer;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.SkinUtils;
import unnamed.StorageUtil;

public class EasywedApplication extends MultiDexApplication {

    private static final String LOGTAG = LogTagUtil.makeLogTag(EasywedApplication.class);
    /**
     * Set once in onCreate; getHandler and post read it, so they only work after the application
     * has been created.
     */
    private static Looper mMainLooper; // 主界面Looper

    public static boolean netStatic = true;
    /*
     * 存储命名空间
     */
    private String namespace = "easywed";

    /*
     * 存储目录
     */
    private String directory = "data";
    /*
     * 诸葛出大数据的对象
     */
    private ZhugeAttrBean bean = new ZhugeAttrBean();

    @Override
    public void onCreate() {
        Logger.log(LOGTAG, "onCreate...");
        super.onCreate();
        // Assigned before any other setup, so getApplication returns this instance to code that
        // runs during the rest of onCreate.
        mInstance = this;
        AppContext.appContext = this;

        mMainLooper = getMainLooper();

        ShareHelper.init();

            // mustRunFirstInsideApplicationOnCreate also fills sContext, so it has to run before
            // the background thread below calls getContext. In the TCMS service process it returns
            // true and every remaining step is skipped.
            if(!mustRunFirstInsideApplicationOnCreate()){
                ImInitializer.init(this);


            DisplayOptionsFactory.init(getApplicationContext());

            new StorageUtil(this.namespace, directory);
            ApiConfig.serverUrl = "http://app.example";
            ZhugeSDK.getInstance().openDebug();
            InvCardUtils.initTemplateFragments();
            // Asset copying and skin unzipping run off the main thread. The unzip follows the skin
            // copy in the same thread, so it reads the directory that the copy has just filled.
            new Thread() {
                public void run() {
                    ImageFileUtil.copyCityData(getContext());
                    ImageFileUtil.copyAssetsDir(getContext(), "skin", ImageFileUtil.zipDir);
                    SkinUtils.unzipSkinList(ImageFileUtil.zipDir);
                };
            }.start();




        }


    }

    private boolean mustRunFirstInsideApplicationOnCreate(){
        // 全局单次调用。初始化SDK工厂。
        SysUtil.setApplication(this);
        sContext = getApplicationContext();
        // 在 TCMS 的service进程内时，不需要再做之后的初始化工作。
        return SysUtil.isTCMSServiceProcess(sContext);
    }
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static EasywedApplication getApplication() {
        return mInstance;
    }

    private static EasywedApplication mInstance;

    @TargetApi(11)
    private void setStrictMode() {
        if (Integer.valueOf(Build.VERSION.SDK) > 3) {

            Logger.log(LOGTAG, "Enabling StrictMode policy over Sample application");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog()
                    .penaltyDeath().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog()
                    .build());
        }

    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }




    public ZhugeAttrBean getZhugeAttrBean() {
        return bean;
    }

    public void setZhugeAttrBean(ZhugeAttrBean bean) {
        this.bean = bean;
    }

    /**
     * Each call builds a new Handler bound to the main Looper; nothing is cached.
     */
    public static Handler getHandler() {
        Looper mainLooper = getMainThreadLooper();
        return new Handler(mainLooper);
    }

    /**
     * Returns Handler.post's result, which is false if the runnable could not be queued, for
     * example because the Looper is exiting.
     */
    public static boolean post(Runnable r) {
        Handler hanlder = getHandler();
        return hanlder.post(r);
    }



    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Returns an empty string when nothing has been stored under "pageinfo".
     */
    public static String getIncardListInfoBean() {
        return getSharedPreferences(getContext()).getString("pageinfo", "");
    }

    public static void setIncardListInfoBean(String value) {
        // commit writes synchronously, so the calling thread waits until the value is stored.
        getSharedPreferences(getContext()).edit().putString("pageinfo",value).commit();
    }

}
