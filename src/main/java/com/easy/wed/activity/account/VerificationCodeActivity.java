/*
 * Runs the SMS verification step that registration and password recovery share. initData reads
 * taskTag from the intent to pick the flow and the messageType sent to the server. The code button
 * posts the phone number to the send-code endpoint, and the next button posts the phone and the
 * code to the check-code endpoint. A successful send switches mViewAnimator to child 1 and starts
 * the countdown built in initView, and when the timer finishes it switches back to child 0. A
 * successful check opens ModifyPwdActivity when taskTag is 2 and RegisterActivity otherwise, while
 * codes arriving through onMessage are written into the code field.
 */
package com.easy.wed.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.framework.util.CurrorReadVerifyCode;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

/**
 * 注册及找回密码的短信验证页面
 */
public class VerificationCodeActivity extends AbstractSwipeBackBaseActivity implements CurrorReadVerifyCode.OnMessageLoader {
	private static final String LOGTAG = LogTagUtil.getTag(VerificationCodeActivity.class);
	private TextView    txtTitle            = null;
	private TextView    txtBack             = null;
	private TextView    btnMsgCode          = null;
	private TextView    btnNext             = null;
	private EditText    editPhoneNumber     = null;
	private EditText    editMsgCode         = null;
	private int         taskTag             = 0;                                                   // 2 忘记密码，其他为注册
	private String      messageType         = null;                                                // findPass找回密码，register注册
	private ViewAnimator mViewAnimator       = null;
	/**
	 * Created with this activity as its OnMessageLoader. It is registered in setContentView and
	 * again in every onResume, and unregistered in every onPause.
	 */
	private CurrorReadVerifyCode verifyCode          = null;
	/**
	 * Built once by startCountdown. start() and stop() reuse this same instance, and
	 * CountDownTimer.start() restarts from the full length each time.
	 */
	private CountDownTimer timer               = null;
	/**
	 * Countdown length in seconds; startCountdown multiplies it by 1000 for CountDownTimer.
	 */
	private long        countdownSeconds    = 60;
	private TextView    txtMill             = null;
	private TextView btnProtocol          = null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_verifycode);
		verifyCode = new CurrorReadVerifyCode("喜缘网", this);
		verifyCode.register(this);
	}

	@Override
	protected void initView() {
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtBack = (TextView) findViewById(R.id.navigation_btn_back);
		editPhoneNumber = (EditText) findViewById(R.id.activity_regiest_phone_edit);
		editMsgCode = (EditText) findViewById(R.id.activity_regiest_input_msgcode_edit);
		btnMsgCode = (TextView) findViewById(R.id.activity_regiest_btn_msgcode);
		txtMill = (TextView) findViewById(R.id.activity_regiest_text_mills);
		btnNext = (TextView) findViewById(R.id.activity_regiest_txt_nextstep);
		mViewAnimator = (ViewAnimator) findViewById(R.id.activity_verification_viewanimator);
		btnProtocol = (TextView) findViewById(R.id.activity_verifycode_btn_protocol);
		// The prefix and the empty tail are grey and the agreement title is highlighted. Tapping
		// the whole view opens ProtocolActivity.
		btnProtocol.setText(setTextColor("注册即表示同意","《喜缘服务协议》",""));
		txtBack.setOnClickListener(this);
		btnMsgCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnProtocol.setOnClickListener(this);
		// This only builds the timer. Nothing counts down until start() runs after a successful
		// send-code response.
		startCountdown(countdownSeconds);
	}
	
	@Override
	protected void initData() {
		Bundle bd = this.getIntent().getExtras();
		// With no extras, taskTag stays 0 and messageType stays null, and that null is what the
		// send-code request then carries.
		if (null != bd) {
			taskTag = bd.getInt("taskTag");
			// A value of 2 selects password recovery, which hides the agreement link and the tips
			// view. Any other value is treated as registration.
			if (taskTag == 2) {
				txtTitle.setText(getString(R.string.text_login_forget_pwd));
				messageType = "findPass";
				btnProtocol.setVisibility(View.GONE);
				findViewById(R.id.activity_verifycode_tips).setVisibility(View.GONE);
			} 
			else {
				txtTitle.setText(getString(R.string.text_regiest_title_regiest));
				messageType = "register";
				findViewById(R.id.activity_verifycode_tips).setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void startCountdown(final long countdownSeconds) {
		// Ticks once a second over countdownSeconds*1000 ms. The remaining time is shown in whole seconds,
		// rounded down: 59400 ms shows as 59.
		timer = new CountDownTimer(countdownSeconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				Logger.debug(LOGTAG, "millisUntilFinished:" + millisUntilFinished / 1000);
				long m = millisUntilFinished / 1000;
				txtMill.setText(m + "秒后重试");
			}

			@Override
			public void onFinish() {
				// Returns the animator to child 0. The cancel inside stop() has nothing left to
				// stop here, since the timer has already finished.
				stop();
			}
		};
	}
	
	/**
	 * Shows animator child 1 and starts the countdown. stop() undoes both, and onFinish calls it.
	 */
	private void start() {
		mViewAnimator.setDisplayedChild(1);
		timer.start();
	}
	
	private void stop() {
		mViewAnimator.setDisplayedChild(0);
		if (null != timer) {
			timer.cancel();
		}
	}

	@Override
	public void onMessage(String message) {
		Logger.debug(LOGTAG, "code:" + message);
		editMsgCode.setText(message);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_regiest_btn_msgcode:
			try {
				// A blank phone number, or one that is not 11 characters long, throws
				// IllegalArgumentException before any request is built, and ErrorHandler shows the
				// message.
				doRequestMessageCode();
			} 
			catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		case R.id.activity_regiest_txt_nextstep:
			try {
				nextStep();
			} 
			catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}

			break;
		case R.id.activity_verifycode_btn_protocol:
			onIntent(ProtocolActivity.class);
			break;
		default:
			break;
		}
	}

	//跳转页面
	private void onIntent(Class<? extends Activity> cls) {
		Intent in = new Intent(this, cls);
		startActivity(in);
	}

	//下一步
	private void goNextStep() throws Exception {
		// Reads and validates the phone field again through isPhoneNull at the moment the check
		// succeeds.
		Intent in = new Intent(this, RegisterActivity.class);
		String phoneNumber = isPhoneNull();
		in.putExtra("phoneNumber", phoneNumber);
		startActivity(in);
	}

	//忘记密码
	private void forgetPwd(int taskTag, String phoneNumber) {
		Intent in = new Intent(this, ModifyPwdActivity.class);
		in.putExtra("taskTag", taskTag);
		in.putExtra("phoneNumber", phoneNumber);
		startActivity(in);
	}

	/**
	 * Checks the fields in order and returns {phone, code}. The phone must be exactly 11
	 * characters after trim, so "138 0000 0000" keeps its inner spaces, has 13 characters and is
	 * rejected. The code only has to be non-empty.
	 */
	private String[] isNull() throws Exception{
		String number = editPhoneNumber.getText().toString().trim();
		if(null == number || number.equals("")){
			throw new IllegalArgumentException("请输入您的手机号！");
		}
		else {
			if(number.length() < 11 || number.length() > 11){
				throw new IllegalArgumentException("请正确输入您的手机号！");
			}
		}
		
		String msgCode = editMsgCode.getText().toString().trim();
		if(null == msgCode || msgCode.equals("")){
			throw new IllegalArgumentException("请输入您的验证码！");
		}
		return new String[]{number,msgCode};
	}
	
	/**
	 * Applies the same phone checks as isNull without the code. It runs before a code is sent and
	 * again when moving on to registration.
	 */
	private String isPhoneNull() throws Exception {
		String number = editPhoneNumber.getText().toString().trim();
		if (null == number || number.equals("")) {
			throw new IllegalArgumentException("请输入您的手机号！");
		} 
		else {
			if (number.length() < 11 || number.length() > 11) {
				throw new IllegalArgumentException("请正确输入您的手机号！");
			}
		}
		return number;
	}
	
	private void nextStep() throws Exception {
		String[] args = isNull();
		doRequestNextSetp(args[0], args[1]);
	}
	
	private void doRequestMessageCode() throws Exception {
		doRequestCode(isPhoneNull(), messageType);
	}
	
	@Override
	protected void onResume() {
		verifyCode.register(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering on every pause pairs with the register in onResume, so codes are only
		// written while the page is in the foreground.
		verifyCode.unregister(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearMessageCode() {
		editMsgCode.setText("");
	}
	
	/**
	 * 请求短信验证码
	 */
	private void doRequestCode(final String phoneNumber, final String type) {
		final HttpRequestTask<IllegalArgumentBean> requestTask = 
				new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener<IllegalArgumentBean>() {
					@Override
					public void onFailure(String msg) {
						// Clears the code field, then throws and catches a ServerFailedException
						// tagged "201" with the server message so it goes through the same
						// ErrorHandler path as local errors. The countdown does not start on
						// failure.
						try {
							clearMessageCode();
							throw new ServerFailedException("201", msg);
						}
						catch (Exception e) {
							ErrorHandler.handleException(VerificationCodeActivity.this, e);
						}
					}

					@Override
					public void onSuccess(IllegalArgumentBean response) {
						handleResponse(response);
					}

					public void handleResponse(IllegalArgumentBean response) {
						// On success the countdown starts and any old code is cleared, so the code
						// that is filled in next belongs to this send.
						start();
						clearMessageCode();
					}

				}, IllegalArgumentBean.class);
		requestTask.setLoadingType(LoadingType.UNSHOW);
		requestTask.execute(this, "https://app.marryhub.example",
				"/member/sendCode", RequestParams2.smsCodeParams(phoneNumber, type),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);

	}
	
	/**
	 * 验证短信验证码
	 * @param phoneNumber
	 * @param code
	 */
	private void doRequestNextSetp(final String phoneNumber, String code) {
		HttpRequestTask<IllegalArgumentBean> requestTask = new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener<IllegalArgumentBean>() {
			@Override
			public void onFailure(String msg) {
				try {
					throw new ServerFailedException("201", msg);
				}
				catch (Exception e) {
					ErrorHandler.handleException(VerificationCodeActivity.this, e);
				}
			}

			@Override
			public void onSuccess(IllegalArgumentBean response) {
				handleResponse(response);
			}

			public void handleResponse(IllegalArgumentBean response) {
				try {
					Logger.debug(LOGTAG, "responseEntity:" + response.getMessage());
					// The flow is chosen by the taskTag field set in initData, and forgetPwd
					// passes that value on to ModifyPwdActivity.
					if (taskTag == 2) {
						forgetPwd(taskTag, phoneNumber);
					}
					else {
						goNextStep();
					}
				}
				catch (Exception e) {
					ErrorHandler.handleException(VerificationCodeActivity.this, e);
				}
			}
		}, IllegalArgumentBean.class);
		requestTask.execute(this, "https://app.marryhub.example",
				"/member/checkCode",
				RequestParams2.verifySmsParams(phoneNumber, code),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	private Spanned setTextColor(String firstStr,String middleStr,String lastStr){
	    // Wraps the three parts in grey, highlighted and grey font tags and parses them with
	    // Html.fromHtml. The arguments are inserted as they are, so any markup characters in them
	    // are read as markup.
	    return Html.fromHtml("<html><body><font color=\"#999999\">"+firstStr+"</font>"
	    		+ "<font color=\"#ff8181\">"+middleStr+"</font><font color=\"#999999\">"
	    				+ lastStr+"</font></body></html>");
	}
}
