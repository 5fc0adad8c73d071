/*
 * Launch screen that chooses between the guide pages and the welcome screen by comparing the
 * installed versionCode with the one saved in shared preferences. On a mismatch, such as a first
 * launch where the stored default is "0" or after an upgrade, it refreshes skin resources on a
 * background thread, saves the new version and opens GuidePageActivity; otherwise it opens
 * WelcomeActivity. It finishes itself in both cases.
 */
package com.easy.wed.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.easy.wed.R;
import com.framework.env.EnvSharedPred;

import unnamed.ImageFileUtil;
import unnamed.SkinUtils;
import unnamed.Logger;
import unnamed.LogTagUtil;

public class StartActivity extends Activity {

   private static final String LOGTAG=LogTagUtil.getTag(StartActivity.class);
	
   private MainActivity context;
   private PackageInfo packageInfo = null;
   /**
    * Stays 0 if the package lookup fails.
    */
   private int version = 0;
   String oldVersion = "";
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		try {
			packageInfo =  getPackageManager().getPackageInfo(getPackageName(), 0 );
			if(packageInfo !=null){
			  version = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: stored "5" and installed 6 leads to the guide path; stored "6" leads to the
		// welcome path.
		if(Integer.parseInt(getOldVersion()) != version){
			Logger.debug(LOGTAG,"onCreate");
			initSource();
			saveVersion(version+"");
			Intent intent = new  Intent(StartActivity.this,GuidePageActivity.class);
			startActivity(intent);
		}else{
			 Intent intent = new  Intent(StartActivity.this,WelcomeActivity.class);
			 startActivity(intent);
		} 
		finish();
	}
   
	public void initSource() {
        // Deletes the zip and skin folders, copies the bundled "skin" assets into the zip folder
        // and unzips them; it runs on its own thread, so onCreate does not wait for it, and errors
        // are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                	Logger.debug(LOGTAG,"initSource");
                    ImageFileUtil.deleteRecursively(ImageFileUtil.zipDir, true);
                    ImageFileUtil.deleteRecursively(ImageFileUtil.skinDir, true);
                    //复制皮肤资源
                    ImageFileUtil.copyAssetsDir(StartActivity.this, "skin", ImageFileUtil.zipDir);
                    //解压缩全部皮肤文件
                    SkinUtils.unzipSkinList(ImageFileUtil.zipDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }
	
	//获取请贴信息SharePreference得到旧的版本信息
	public String getOldVersion(){
		// The stored value comes back through the oldVersion field, which this callback fills; a
		// missing key yields "0".
		new EnvSharedPred(this, "invitation_pageinfo", new EnvSharedPred.ISharedPredGetAttribute() {
			@Override
			public void getAttrBute(SharedPreferences pred) {
				oldVersion=pred.getString("yijie_version", "0");
			}
		});
		return oldVersion;
	}
	//将版本信息保存给SharePreference
	public void saveVersion(final String version) {
		new EnvSharedPred(this, "invitation_pageinfo", new EnvSharedPred.ISharedPredAttribute() {
			@Override
			public void addAttribute(SharedPreferences.Editor editor) {
				// Same key that getOldVersion reads, so the next launch compares against this
				// version.
				editor.putString("yijie_version", version);
			}
		});
	}
}
