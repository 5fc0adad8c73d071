/*
 * Lets the user change their nickname. initData fills the field from the session's user info. The
 * confirm button trims the input, rejects it when empty, and passes it to doRequest, which posts
 * it with the user id to EDIT_NICKNAME. Only a successful answer returns the new name to the
 * caller and closes the screen. A failure or empty input is shown through ErrorHandler and the
 * screen stays open.
 */
package com.easy.wed.activity.account;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ApiPaths;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * # 修改昵称 #
 * 成功后以 AccountInfoActivity.RESULT_CODE 返回新昵称（"nickName"）
 */
public class ModifyNickNameActivity extends AbstractSwipeBackBaseActivity {

	private TextView txtTitle = null;
	private TextView btnBack = null;
	private TextView btnConfim = null;
	private EditText editNickName = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_modify_nickname);
	}

	@Override
	protected void initView() {
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		btnConfim = (TextView) findViewById(R.id.activity_modifypwd_btn_confim);
		editNickName = (EditText) findViewById(R.id.activity_modifynick_name_edit);
		txtTitle.setText(getString(R.string.text_setting_modify_nickname));
		btnBack.setOnClickListener(this);
		btnConfim.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Shows the current nickname so that the user edits it rather than typing it again.
		editNickName.setText(UserSessionManager.getInstance(this).getUserInfo().getNickname());
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_modifypwd_btn_confim:
			try {
				// Trimmed before the check, so input of only spaces counts as empty.
				String nickName = editNickName.getText().toString().trim();
				if (nickName.equals("")) {
					// Caught just below and shown through ErrorHandler. No request is sent.
					throw new IllegalArgumentException("请输入昵称!");
				}
				doRequest(nickName);
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		}
	}

	/**
	 * nickName is final so that the success callback returns exactly the trimmed value that was
	 * sent, not the field's current text.
	 */
	private void doRequest(final String nickName) {
		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(
				new HttpHandlerCoreListener<IllegalArgumentBean>() {
					@Override
					public void onSuccess(IllegalArgumentBean result) {
						Intent data = new Intent();
						data.putExtra("nickName", nickName);
						// This method does not write the new name into UserSessionManager. Only
						// the caller receives it through the result Intent.
						setResult(AccountInfoActivity.RESULT_CODE, data);
						finish();
					}

					@Override
					public void onFailure(String msg) {
						// The server's failure message is wrapped as a code "201"
						// ServerFailedException, so it is shown the same way as the other errors.
						ErrorHandler.handleException(ModifyNickNameActivity.this, new ServerFailedException("201", msg));
					}
				}, IllegalArgumentBean.class);
		task.execute(this, ApiPaths.BASE_URL_APP, ApiPaths.EDIT_NICKNAME,
				RequestParams2.nicknameParams(UserSessionManager.getInstance(this).getUserId(), nickName),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result, so the caller gets no new nickname.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
