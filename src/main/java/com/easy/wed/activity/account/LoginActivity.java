/*
 * Login form: checks the phone and password fields, signs in through LoginManager, and on success
 * sets result 1 and closes. Closing first notifies MainActivity, if it is on the ActivityStack, so
 * its tabs refresh. The register and forgot-password links both open VerificationCodeActivity,
 * with taskTag 0 and 2. Validation and login errors are turned into ServerFailedException with
 * code "201" and passed to ErrorHandler.
 */
package com.easy.wed.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.common.ex.ServerFailedException;

import unnamed.ActivityStack;
import unnamed.ErrorHandler;
import unnamed.LogTagUtil;
import unnamed.LoginManager;

public class LoginActivity extends AbstractSwipeBackBaseActivity {
	private static final String LOGTAG = LogTagUtil.getTag(LoginActivity.class);
	
	private TextView txtTitle    = null;
	private TextView btnBack     = null;
	private TextView btnRegiest  = null;
	private TextView btnConfim   = null;
	private TextView btnForgetPwd= null;
	private EditText editPhoneNumber = null;
	private EditText editPwd = null;
	
	/**
	 * One LoginManager per screen; it shows and hides the progress indicator as well as running
	 * the login.
	 */
	private LoginManager loginCoreHelper = new LoginManager();

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
		btnRegiest = (TextView)findViewById(R.id.navigation_txt_right_btn);
		btnConfim = (TextView)findViewById(R.id.activity_login_txt_confim);
		btnForgetPwd = (TextView)findViewById(R.id.activity_login_forget_pwd_btn);
		editPhoneNumber = (EditText)findViewById(R.id.activity_login_phone_edit);
		editPwd = (EditText)findViewById(R.id.activity_login_pwd_edit);
		
		txtTitle.setText(getString(R.string.text_login_btn_confim));
		btnRegiest.setText(getString(R.string.text_login_btn_regiest));
		
		btnConfim.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRegiest.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_btn_back:
			// The navigation back button and the back key share callBack, so MainActivity is
			// refreshed on every exit.
			callBack();
			break;
		case R.id.navigation_txt_right_btn:
			goRegiest();
			break;
		case R.id.activity_login_txt_confim:
			try {
				doLogin();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		case R.id.activity_login_forget_pwd_btn:
			forgetPwd();
			break;
		default:
			break;
		}
	}
	
	private void goRegiest(){
		Intent intent = new Intent(this,
				VerificationCodeActivity.class);
		// taskTag 0 opens the verification screen for registration.
		intent.putExtra("taskTag", 0);
		startActivity(intent);
	}
	
	private void forgetPwd() {
		Intent intent = new Intent(this,
				VerificationCodeActivity.class);
		// taskTag 2 opens the same verification screen for password recovery.
		intent.putExtra("taskTag", 2);
		startActivity(intent);
	}
	
	/**
	 * Returns the trimmed phone and password, or throws with a message for the first empty or
	 * invalid field. The password must be 6 to 16 characters inclusive: "abc12" (5) is rejected,
	 * "abc123" (6) passes, and a 17-character one is rejected.
	 */
	private String[] isNull() throws Exception{
		String phoneNumber = editPhoneNumber.getText().toString().trim();
		if (phoneNumber == null || phoneNumber.equals("")) {
			throw new ServerFailedException("201",
					"请输入您的手机号");
		}
		
		String pwd = editPwd.getText().toString().trim();
		if (pwd == null || pwd.equals("")) {
			throw new ServerFailedException("201",
					"请输入您的密码");
		}else if (pwd.length() < 6 || pwd.length() > 16) {
			throw new ServerFailedException("201",
					"密码长度需大6位小于16位");
		}

		return new String[]{phoneNumber, pwd};
	}
	
	private void doLogin() throws Exception {
		String[] data = isNull();
		// The progress indicator is shown only after validation passes, so an input error never
		// leaves it on screen.
		loginCoreHelper.showProgress(this);
		loginCoreHelper.login(this, data[0], data[1], new LoginCallback() {
			@Override
			public void onSuccess() {
				loginCoreHelper.hideProgress();
				
				Intent intent = new Intent();
				// Result code 1 with an empty Intent tells the calling screen that login
				// succeeded.
				setResult(1, intent);
				callBack();
				
			}
			
			@Override
			public void onError(String msg) {
				try {
					// Progress is hidden before the error is reported so the message is not
					// covered.
					loginCoreHelper.hideProgress();
					throw new ServerFailedException(
							"201", msg);
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			@Override
			public void logining() {
			}
		});
	}

	@Override
	protected void dealloc() {
		
	}

	/**
	 * Shared by success, the back button and the back key: MainActivity refreshes its tabs only if
	 * it is on the stack and implements OnTabListener, then this screen finishes.
	 */
	private void callBack() {
		Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class.getName());
		if (activity instanceof OnTabListener){
			((OnTabListener)activity).onTabChanged();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through callBack instead of the default handling and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
