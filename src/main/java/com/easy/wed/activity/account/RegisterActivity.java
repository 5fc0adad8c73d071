/*
 * Completes sign-up once the phone number is known: the number arrives as the "phoneNumber" extra,
 * and the user types a password twice plus a nickname. The register button validates those fields
 * and posts them with the number. When registration succeeds, the activity logs in with the same
 * number and password. A successful login notifies the main screen's tab listener and closes the
 * verification, login and register screens. Every validation, request and login failure is passed
 * to ErrorHandler as an exception carrying its message.
 */
package com.easy.wed.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.BounceScroller;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.framework.util.CurrorReadVerifyCode;

import unnamed.ActivityStack;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.LoginManager;
import unnamed.RequestParams2;

/**
 * # 用户注册 #
 *
 */
public class RegisterActivity extends AbstractSwipeBackBaseActivity
		implements
			CurrorReadVerifyCode.OnMessageLoader {
	
	private static final String LOGTAG = LogTagUtil
			.getTag(RegisterActivity.class);

	/** UI **/
	private TextView txtTitle = null;
	private TextView btnBack = null;
	private EditText editFirstPwd = null;
	private EditText editSecondPwd = null;
	private EditText editNickName = null;
	private TextView btnRegiest = null;
	
	/**
	 * Set only in initData from the launching intent; it stays null when no extras were passed,
	 * and that null is forwarded to the request unchanged.
	 */
	private String phoneNumber = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_regiest_next);
	}

	@Override
	protected void initView() {
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);

		txtTitle.setText(getString(R.string.text_regiest_title_regiest));
		editFirstPwd = (EditText) findViewById(R.id.activity_regiest_next_pwd_1_edit);
		editSecondPwd = (EditText) findViewById(R.id.activity_regiest_next_pwd_2_edit);
		editNickName = (EditText) findViewById(R.id.activity_regiest_next_nick_name_edit);
		btnRegiest = (TextView) findViewById(R.id.activity_regiest_next_btn_reg);
		
		BounceScroller mScrollView = (BounceScroller) findViewById(R.id.activity_regiest_next_bouncescoller);
		mScrollView.enableHeader(false);
		
		btnBack.setOnClickListener(this);
		btnRegiest.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			phoneNumber = bundle.getString("phoneNumber");
		}
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
			case R.id.navigation_btn_back:
				this.finish();
				break;
			// Catching here lets a validation message from isNull reach ErrorHandler instead of
			// escaping the click handler.
			case R.id.activity_regiest_next_btn_reg:
				try {
					doRegiest(phoneNumber);
				} catch (Exception e) {
					ErrorHandler.handleException(
							this, e);
				}
				break;
		}

	}
	
	@Override
	public void onMessage(String msg) {
		
	}
	
	/**
	 * Returns {password, nickname} or throws with a user-facing message. Checks run in field
	 * order, so only the first problem is reported. Each password must be 6 to 16 characters after
	 * trimming, e.g. "abc12" (5) is rejected and "abc123" (6) passes.
	 */
	private String[] isNull() throws Exception {
		String pwd1 = editFirstPwd.getText().toString().trim();
		if (pwd1 == null || pwd1.equals("")) {
			throw new IllegalAccessException("请输入密码！");
		}else if(pwd1.length() < 6 || pwd1.length() >16){
			throw new IllegalAccessException("密码长度需大6位小于16位");
		}
		String pwd2 = editSecondPwd.getText().toString().trim();
		if (pwd2 == null || pwd2.equals("")) {
			throw new IllegalAccessException("请输再次输入密码！");
		}else if(pwd2.length() < 6 || pwd2.length() >16){
			throw new IllegalAccessException("密码长度需大6位小于16位");
		}
		// A mismatch wipes both password fields so the user must retype them, while the nickname
		// is kept.
		if (!pwd1.equals(pwd2)) {
			this.clearPwdData();
			throw new IllegalAccessException("两次输入密码不一致，请重新输入！");
		}
		String nickName = editNickName.getText().toString().trim();
		if (nickName == null || nickName.equals("")) {
			throw new IllegalAccessException("请输入昵称!");
		}
		// pwd2 equals pwd1 at this point; callers read index 0 as the password and index 1 as the
		// nickname.
		return new String[] { pwd2, nickName };
	}
	
	private void clearPwdData(){
		editFirstPwd.setText("");
		editSecondPwd.setText("");
	}

	private void doRegiest(final String phoneNumber) throws Exception {
		String[] arr = this.isNull();
		// The array order is swapped on purpose: arr[1] (nickname) and arr[0] (password) match
		// doRequest's (phone, nickName, pwd) parameter order.
		this.doRequest(phoneNumber, arr[1], arr[0]);
	}

	private void doRequest(final String phoneNumber, String nickName,
			final String pwd) throws Exception {
		HttpRequestTask<IllegalArgumentBean> mHttpTask = new HttpRequestTask<>(
				new HttpHandlerCoreListener<IllegalArgumentBean>() {

					@Override
					public void onSuccess(IllegalArgumentBean result) {
						onRegisterSucceeded(result);
					}
					
					public void onRegisterSucceeded(IllegalArgumentBean result) {
						Logger.info(LOGTAG, result.getMessage());
						try {
							// Login is started first, and the throw below then only carries the
							// server's success message to ErrorHandler. Its code "200" keeps it
							// apart from the "201" used for failures.
							doLoginTask(phoneNumber, pwd);
							// the server message is shown through the error handler
							throw new ServerFailedException("200", result.getMessage());
						} catch (Exception e) {
							ErrorHandler.handleException(RegisterActivity.this, e);
						}
					}
					
					@Override
					public void onFailure(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(RegisterActivity.this, e);
						}
					}
				}, IllegalArgumentBean.class);
		mHttpTask.execute(this, "http://app.nuptial-service.example",
				"/member/register", RequestParams2.registerParams(
						phoneNumber, nickName, pwd),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	private void doLoginTask(String phoneNumber, String pwd){
		LoginManager loginManager = new LoginManager();
		loginManager.login(this, phoneNumber, pwd,
				new LoginCallback() {
					@Override
					public void onSuccess() {
						callBack();
					}
					@Override
					public void onError(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (ServerFailedException e) {
							// Uses the base context here, unlike the other handlers in this class,
							// which pass the activity itself.
							ErrorHandler.handleException(RegisterActivity.this.getBaseContext(), e);
						}
					}
					@Override
					public void logining() {
						
					}
				});
	}
	
	private void callBack(){
		// Looks the main screen up in the app's activity stack; the instanceof check also skips a
		// null result when that screen isn't open.
		Activity acty = ActivityStack.getInstance().getActivity(MainActivity.class.getName());
		if(acty instanceof OnTabListener){
			((OnTabListener)acty)
				.onTabChanged();
		}
		// Finishing the earlier sign-up screens and then this one leaves the main screen on top
		// after registering.
		ActivityStack.getInstance().finishActivity(VerificationCodeActivity.class.getName());
		ActivityStack.getInstance().finishActivity(LoginActivity.class.getName());
		this.finish();
	}
	
	@Override
	protected void dealloc() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
