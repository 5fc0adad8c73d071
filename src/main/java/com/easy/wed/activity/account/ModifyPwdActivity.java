/*
 * One screen serves two password flows, chosen by the "taskTag" extra. initData reads taskTag,
 * phoneNumber and userId, and hides the old-password field for the reset flow. doModify checks the
 * fields in a fixed order and picks the endpoint and parameters. doRequest posts them. On success
 * it stores the new password for the change flow, closes VerificationCodeActivity and this screen,
 * and shows the server's message.
 */
package com.easy.wed.activity.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.env.EnvSharedPred;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ActivityStack;
import unnamed.ApiPaths;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;

/**
 * # 修改密码 #
 * taskTag 2：忘记密码，短信验证后为 phoneNumber 设置新密码；其他（设置页 1、个人资料 4）：userId 用原密码修改密码
 */
public class ModifyPwdActivity extends AbstractSwipeBackBaseActivity {

	private TextView txtTitle = null;
	private TextView btnBack = null;
	private TextView btnConfim = null;
	private EditText editOldPwd = null;
	private EditText editNewPwd1 = null;
	private EditText editNewPwd2 = null;

	/**
	 * Stays 0 when there are no extras, which selects the change flow.
	 */
	private int taskTag = 0;
	private String phoneNumber = null;
	private String userId = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_modify_pwd);
	}

	@Override
	protected void initView() {
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		btnConfim = (TextView) findViewById(R.id.activity_modify_pwd_btn_confim);
		editOldPwd = (EditText) findViewById(R.id.activity_modify_pwd_old_edit);
		editNewPwd1 = (EditText) findViewById(R.id.activity_modify_pwd_new_1_edit);
		editNewPwd2 = (EditText) findViewById(R.id.activity_modify_pwd_new_2_edit);
		btnBack.setOnClickListener(this);
		btnConfim.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// A missing key leaves taskTag at 0 and the strings null.
		if (bundle != null) {
			taskTag = bundle.getInt("taskTag");
			phoneNumber = bundle.getString("phoneNumber");
			userId = bundle.getString("userId");
		}
		if (taskTag == 2) {
			txtTitle.setText(getString(R.string.text_modifypwd_setting_pwd));
			// Hidden only in the reset flow. doModify also skips the old-password check when
			// taskTag is 2.
			editOldPwd.setVisibility(View.GONE);
		} else {
			txtTitle.setText(getString(R.string.text_setting_modify_pwd));
		}
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_modify_pwd_btn_confim:
			try {
				doModify();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		}
	}

	private void doModify() throws Exception {
		String oldPwd = editOldPwd.getText().toString().trim();
		if (taskTag != 2 && oldPwd.equals("")) {
			throw new IllegalArgumentException("请输入原密码！");
		}
		String pwd1 = editNewPwd1.getText().toString().trim();
		String pwd2 = editNewPwd2.getText().toString().trim();
		// The checks run in order: old password, empty, length, then match. The first one that
		// fails throws and ends the call before any request.
		if (pwd1.equals("")) {
			throw new IllegalArgumentException("请输入新密码！");
		} else if (pwd1.length() < 6 || pwd1.length() > 16) {
			throw new IllegalArgumentException("密码长度需大6位小于16位");
		}
		if (!pwd1.equals(pwd2)) {
			// Only the two new-password fields are cleared on a mismatch. The old password is
			// kept.
			editNewPwd1.setText("");
			editNewPwd2.setText("");
			throw new IllegalArgumentException("两次输入密码不一致，请重新输入！");
		}
		if (taskTag == 2) {
			doRequest(ApiPaths.RECOVER_PASSWORD, RequestParams2.resetPasswordParams(phoneNumber, pwd1), pwd1);
		} else {
			doRequest(ApiPaths.CHANGE_PASSWORD, RequestParams2.changePasswordParams(userId, oldPwd, pwd1), pwd1);
		}
	}

	/**
	 * newPwd is final so the success callback can store the exact password that was sent.
	 */
	private void doRequest(String path, Object params, final String newPwd) {
		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(
				new HttpHandlerCoreListener<IllegalArgumentBean>() {
					@Override
					public void onSuccess(IllegalArgumentBean result) {
						// The stored "userPwd" in "easywed_config" is replaced only in the change
						// flow. The reset flow does not touch it.
						if (taskTag != 2) {
							// 自动登录保存的是原密码，改为新密码
							new EnvSharedPred(ModifyPwdActivity.this, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {
								@Override
								public void addAttribute(SharedPreferences.Editor editor) {
									editor.putString("userPwd", newPwd);
								}
							});
						}
						// Closes VerificationCodeActivity by class name, and only then this
						// screen.
						ActivityStack.getInstance().finishActivity(VerificationCodeActivity.class.getName());
						finish();
						// Shown after finish(), wrapped as a code "200" ServerFailedException, so
						// the success text goes through the same error display.
						ErrorHandler.handleException(ModifyPwdActivity.this, new ServerFailedException("200", result.getMessage()));
					}

					@Override
					public void onFailure(String msg) {
						ErrorHandler.handleException(ModifyPwdActivity.this, new ServerFailedException("201", msg));
					}
				}, IllegalArgumentBean.class);
		task.execute(this, ApiPaths.BASE_URL_APP, path, params, TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with no request.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
