/*
 * Settings screen that routes taps from its navigation and menu buttons. The back button closes
 * it, the password button opens the password-change screen and the about button opens the about
 * page. The user id is read from the launching intent's "userId" extra in initData. It is kept
 * only so that it can be forwarded to the password-change screen, which therefore depends on
 * initData having run before any click.
 */
package com.easy.wed.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

/**
 * # 设置页面 #
 *
 */
public class SettingActivity extends AbstractSwipeBackBaseActivity {

	/** UI **/
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnModifyPwd = null;
	private TextView btnClearCache = null;
	private TextView btnAbout = null;
	
	/**
	 * Stays null when the intent carries no "userId" extra; modifyPwd then forwards that null
	 * as-is.
	 */
	private String userId = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_setting_title));
		btnModifyPwd = (TextView) findViewById(R.id.activity_setting_pwd_btn);
		btnClearCache = (TextView) findViewById(R.id.activity_setting_clear_cache_btn);
		btnAbout = (TextView) findViewById(R.id.activity_settting_about_btn);
		
		btnBack.setOnClickListener(this);
		btnModifyPwd.setOnClickListener(this);
		btnClearCache.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && bundle.containsKey("userId")){
			userId = bundle.getString("userId");
		}
	} 

	@Override
	protected void onUIButtonClick(View v) {
		// Only the three ids below are matched; clicks from any other registered view fall through
		// the switch without effect.
		switch(v.getId()){
		case R.id.navigation_btn_back:
			this.finish();
			break;
		case R.id.activity_setting_pwd_btn:
			this.modifyPwd();
			break;
		case R.id.activity_settting_about_btn:
			this.goAbout();
			break;
		}
		
	}

	private void modifyPwd(){
		Intent mIntent = new Intent(this, ModifyPwdActivity.class);
		mIntent.putExtra("taskTag", 1);
		// The extra is sent alongside a fixed taskTag of 1, so the password-change screen always
		// receives both.
		mIntent.putExtra("userId", userId);
		startActivity(mIntent);		
	}
	
	private void goAbout(){
		Intent mIntent = new Intent(this, AboutActivity.class);
		startActivity(mIntent);		
	}

	
	@Override
	protected void dealloc() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the screen directly instead of reaching the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
