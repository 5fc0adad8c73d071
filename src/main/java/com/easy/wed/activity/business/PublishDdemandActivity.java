/*
 * Collects a wedding demand or booking request (date, area, venue and contact details) and posts
 * it to the server. onCreate registers an SMS code reader whose onMessage fills the code field,
 * and initView wires the widgets and builds a 60-second resend countdown. initData uses the intent
 * extras to pick the demand or booking header, and shows either the nickname row or the name,
 * phone and code rows depending on login. The area picker reports back through onSelect, which
 * stores the text on the field and the ids in its tag. Submitting runs isNull to validate and
 * build a PublishDemandBean, then doRequestSubmit posts it and finishes the screen on success.
 */
package com.easy.wed.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.PublishDemandBean;
import com.easy.wed.activity.bean.UserInfoBean;
import com.easy.wed.activity.bean.WedAreaBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnAreaListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.wheel.view.SelectWheeelDate;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.framework.util.CurrorReadVerifyCode;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * 发布需求
 */
public class PublishDdemandActivity extends AbstractSwipeBackBaseActivity implements OnAreaListener,CurrorReadVerifyCode.OnMessageLoader{

	
	private static final String LOGTAG  = LogTagUtil.getTag(PublishDdemandActivity.class);

	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnEditSelectDate = null;
	private EditText btnEditWedAddress = null;
	private EditText editSite = null;
	private EditText editName = null;
	private EditText editPhone = null;
	private EditText editVerifCode = null;
	private TextView btnGetVerifCode = null;
	private ViewAnimator mViewAnimator = null;
	private TextView txtMill = null;
	private RadioGroup radioGroup = null;
	private LinearLayout layoutUserInfo = null;
	private LinearLayout layoutNickName = null;
	private EditText editNickName = null;
	/**
	 * True while the "date confirmed" radio button is checked. It decides whether the date picker
	 * opens and whether isNull requires a date.
	 */
	private boolean isChecked = true;
	public final static int ACTION_FILTER_VIEW_1 = 1;
	public final static int ACTION_FILTER_VIEW_2 = 2;
	/**
	 * shopperAlias and shopperUid are read from the extras in initData and copied into the bean on
	 * submit.
	 */
	private String shopperAlias = null;
	private String shopperUid = null;
	private TextView btnSubmit = null;
	
	private TextView txtDes = null;
	/**
	 * Registered in onCreate and unregistered in dealloc; it pushes received codes into onMessage.
	 */
	private CurrorReadVerifyCode verifyCode = null;
	
	/**
	 * Built once by startCountdown and reused by every start() call; countdownSeconds is
	 * multiplied by 1000 to get the total milliseconds.
	 */
	private CountDownTimer timer = null;
	private long countdownSeconds = 60;
	
	private DisplayImageOptions options = null;
	
	private ImageView avaterImg = null;
	
	/**
	 * Switches the header between the demand view (child 0) and the booking view with avatar
	 * (child 1). mViewAnimator instead swaps the get-code button (child 0) and the countdown text
	 * (child 1).
	 */
	private ViewAnimator viewAnimator = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifyCode = new CurrorReadVerifyCode("示例网",this);
		verifyCode.register(this);
		// The default header icon is passed for all three images the factory takes; these options
		// are used when the avatar loads in initData.
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon, R.drawable.default_header_icon, R.drawable.default_header_icon);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_publish_demand);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnBack.setOnClickListener(this);
		avaterImg = (ImageView) findViewById(R.id.shopper_list_item_circularImageView);
		txtDes = (TextView) findViewById(R.id.activity_publish_demand_title);
		mViewAnimator = (ViewAnimator) findViewById(R.id.activity_publish_demand_viewanimator);
		btnEditSelectDate = (TextView) findViewById(R.id.activity_publish_edit_wedDate);
		btnEditWedAddress = (EditText) findViewById(R.id.activity_publish_demand_wedAddress);
		editSite = (EditText) findViewById(R.id.activity_publish_demand_edit_site);
		editName = (EditText) findViewById(R.id.activity_publish_demand_name);
		editPhone = (EditText) findViewById(R.id.activity_publish_demand_phone);
		editVerifCode = (EditText) findViewById(R.id.activity_publish_demand_verif_code);
		btnGetVerifCode = (TextView) findViewById(R.id.activity_publish_demand_btn_msgcode);
		txtMill = (TextView) findViewById(R.id.activity_publish_demand_text_mills);
		editNickName = (EditText) findViewById(R.id.activity_publish_demand_nickname);
		layoutNickName = (LinearLayout) findViewById(R.id.activity_ppublish_demand_layout_nickname);
		layoutUserInfo = (LinearLayout) findViewById(R.id.activity_publish_demand_layout_userInfo);
		radioGroup = (RadioGroup) findViewById(R.id.activity_publish_demand_rg);
		btnSubmit = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);
		viewAnimator = (ViewAnimator) findViewById(R.id.activity_publish_demand_view);
		//动态控制页面
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch(checkedId) {
				case R.id.activity_publish_demand_rbtConfim:
					isChecked = true;
					break;
				case R.id.activity_publish_demand_rbtUnConfim:
					isChecked = false;
					btnEditSelectDate.setText("");
					break;
				}
			}
		});
		btnEditSelectDate.setOnClickListener(this);
		btnEditWedAddress.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnGetVerifCode.setOnClickListener(this);
		// Only builds the timer; it runs later, when start() is called from isPhoneNull.
		startCountdown(countdownSeconds);
	}
	

	
	private void startCountdown(long countdownSeconds) {
		
		// 60 seconds gives a 60000 ms span with 1000 ms ticks. onTick shows whole remaining
		// seconds by integer division, so 42500 ms left displays as 42.
		timer = new CountDownTimer(countdownSeconds * 1000,1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger.debug(LOGTAG, "millisUntilFinished:" + millisUntilFinished / 1000);
				long ms = millisUntilFinished / 1000;
				String str = ms+"秒后重试";
				txtMill.setText(str);
			}
			
			@Override
			public void onFinish() {
				stop();
			}
		};
	}


	/**
	 * Shows the countdown child and then runs the timer, which requires that initView already
	 * built it.
	 */
	private void start() {
		mViewAnimator.setDisplayedChild(1);
		timer.start();
	}
	
	/**
	 * Restores the get-code button. Cancelling a timer that has already finished has no effect, so
	 * onFinish can call this.
	 */
	private void stop() {
		mViewAnimator.setDisplayedChild(0);
		if(timer != null) timer.cancel();
	}
	
	
	@Override
	protected void initData() {
		// Assumes the launching intent carried extras. A viewType of 1 selects the demand header;
		// any other value selects the booking header and loads the avatar from url.
		Bundle bundle = getIntent().getExtras();
		shopperAlias = bundle.getString("shopperAlias");
		String shopperAliasName = bundle.getString("shopperAliasName");
		int viewType = bundle.getInt("viewType");
		shopperUid = bundle.getString("shopperUid");
		String url = bundle.getString("url");
		String shopperName = bundle.getString("shopperName");
		if(viewType == 1) {
			txtTitle.setText("发布需求找" + shopperAliasName);
			txtDes.setText("您好，我是新人顾问小例，请描述您的需求，示例将在48小时内匹配" + shopperAliasName + "为您服务！");
			viewAnimator.setDisplayedChild(0);
		}else {
			txtTitle.setText("预约" + shopperAliasName);
			txtDes.setText("您好，我是" + shopperName + ",请留下您的婚礼信息，我将在48小时内联系您，为您服务！");
			ImageLoader.getInstance().displayImage(url, avaterImg, options);
			viewAnimator.setDisplayedChild(1);
		}
		//判断是否已经登录
		if(UserSessionManager.getInstance(this).isLoggedIn()) {
			editNickName.setText(UserSessionManager.getInstance(this).getUserInfo().getNickname());
			layoutNickName.setVisibility(View.VISIBLE);
			layoutUserInfo.setVisibility(View.GONE);
		}else {
			layoutNickName.setVisibility(View.GONE);
			layoutUserInfo.setVisibility(View.VISIBLE);
		}
	}

	private void selectArea() {
		// The result does not come back through onActivityResult; the end of the area-selection
		// chain calls onSelect on this activity.
		startActivity(new Intent(this, SelectCountryActivity.class));
	}
	
	private void showWheelDate() {
		 // The picker opens at today's year, unpadded month and two-digit day. The chosen parts
		 // are joined with hyphens into the date field; the cancel flag is not checked.
		 SelectWheeelDate selectWheeel = new SelectWheeelDate(this, new SelectWheeelDate.OnWheelListener() {
			
			@Override
			public void onWheel(Boolean isCancel, String year, String month, String day) {
				String text = year + "-" + month + "-" + day;
				btnEditSelectDate.setText(text);
			}
		}, true, new SimpleDateFormat("yyyy").format(new Date()),new SimpleDateFormat("M").format(new Date()), new SimpleDateFormat("dd").format(new Date()));
		 selectWheeel.show(this.findViewById(R.id.activity_publish_demand_parentId));
	}
	
	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_publish_edit_wedDate:
			if(isChecked) showWheelDate();
			break;
			
		case R.id.activity_publish_demand_wedAddress:
			selectArea();
			break;
		case R.id.activity_publish_demand_btn_msgcode:
			// Validation failures arrive as ServerFailedException and are shown through
			// ErrorHandler instead of escaping the click handler.
			try {
				isPhoneNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		case R.id.shopper_info_bottom_btn_reserve:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		}
	}
	
	/**
	 * Only checks that the phone is non-empty. The countdown starts before the request is sent, so
	 * the button stays locked for 60 seconds whatever the request's outcome.
	 */
	private void isPhoneNull() throws Exception {
		String phone = editPhone.getText().toString().trim();
		if(phone == null || phone.equals("")) {
			throw new ServerFailedException("201","请输入您的手机号!");
		}
		this.start();
		doRequestCode(phone);
	}
	
	/**
	 * Checks fields in this order: date, area, venue, user, shopper. The first missing required
	 * field throws with its message, and nothing is sent.
	 */
	private void isNull() throws Exception {
		PublishDemandBean bean = new PublishDemandBean();
		if(isChecked) {
			String wedDate = btnEditSelectDate.getText().toString().trim();
			if(wedDate == null || wedDate.equals("")) throw new ServerFailedException("201","请选择婚礼日期！");
			bean.setWedDate(wedDate);
		}else {
			// An unconfirmed date sends this placeholder text instead of a date, and an empty
			// venue below does the same.
			bean.setWedDate("还未确定");
		}
		// Only onSelect sets this tag, so null means no area has been chosen yet. The tag is a
		// StringBuffer of comma-joined ids, read here through toString.
		if(null == btnEditWedAddress.getTag()) {
			throw new ServerFailedException("201", "请选择婚礼地点！");
		}
		String wedLocation = btnEditWedAddress.getTag().toString().trim();
		if(wedLocation == null || wedLocation.equals("")) {
			throw new ServerFailedException("201","请选择婚礼地点！");
		}
		bean.setWedLocation(wedLocation);
		String wedPlace = editSite.getText().toString().trim();
		if(wedPlace == null || wedPlace.equals("")) {
			wedPlace = "还未确定";
		}
		bean.setWedPlace(wedPlace);
		//判断是否已经登录
		if(UserSessionManager.getInstance(this).isLoggedIn()) {
			UserInfoBean userInfo = UserSessionManager.getInstance(this).getUserInfo();
			String phone = null;
			String username = null;
			if(null != userInfo) {
				phone = userInfo.getPhone();
				username = userInfo.getNickname();
			}
			bean.setUsername(username);
			bean.setPhone(phone);
			bean.setUid(userInfo.getUid()+"");
		}else {
			String username = editName.getText().toString().trim();
			if(username == null || username.equals("")) throw new ServerFailedException("201","请输入您的姓名！");
			String phone = editPhone.getText().toString().trim();
			if(phone == null || phone.equals("")) throw new ServerFailedException("201","请输入您的手机号！");
			String code = editVerifCode.getText().toString().trim();
			if(code == null || code.equals("")) throw new ServerFailedException("201","请输入您的验证码！");
			bean.setUsername(username);
			bean.setPhone(phone);
			bean.setCode(code);
		}
		bean.setShopperAlias(shopperAlias);
		//添加shopperUid
		bean.setShopperUid(shopperUid);
		doRequestSubmit(bean);
	}
	
	/**
	 * Posts the bean without reading the cache. A failure message is wrapped in
	 * ServerFailedException so ErrorHandler shows it the same way as validation errors.
	 */
	private void doRequestSubmit(PublishDemandBean bean) {
		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener() {
			
			@Override
			public void onSuccess(Object data) {
				IllegalArgumentBean bean = (IllegalArgumentBean) data;
				handleSubmitResult(bean);
			}
			
			@Override
			public void onFailure(String errMsg) {
				try {
					throw new ServerFailedException("201", errMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, IllegalArgumentBean.class);
		task.execute(this, "http://app.example", "/shopper/demandDraft", RequestParams2.publishDemandParams(bean), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	/**
	 * Finishes the screen first, then passes the server message to ErrorHandler under code "200"
	 * so the user still sees it. The base context is used because the activity is closing.
	 */
	public void handleSubmitResult(IllegalArgumentBean bean) {
		try {
			callback();
			throw new ServerFailedException("200",bean.getMessage());
			
		} catch (Exception e) {
			ErrorHandler.handleException(this.getBaseContext(), e);
		}
	}

	private void callback() {
		finish();
	}

	@Override
	protected void dealloc() {
		// Pairs with the register call in onCreate.
		verifyCode.unregister(this);
	}
	
	/**
	 * Back finishes the screen directly; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onSelect(WedAreaBean wedArea) {
		StringBuffer strBuff = new StringBuffer();
        StringBuffer displayText = new StringBuffer();

        if (null != wedArea) {
            if (wedArea.getCountryId() != 0) {
                strBuff.append(wedArea.getCountryId());
                displayText.append(wedArea.getCountryName());
            }

            if (wedArea.getProvinceId() != 0) {
                strBuff.append(",");
                strBuff.append(wedArea.getProvinceId());
                displayText.append(" ");
                displayText.append(wedArea.getProvinceName());
            }

            if (wedArea.getCityId() != 0) {
                strBuff.append(",");
                strBuff.append(wedArea.getCityId());
                displayText.append(" ");
                displayText.append(wedArea.getCityName());
            }

            if (wedArea.getXianLevelId() != 0) {
                strBuff.append(",");
                strBuff.append(wedArea.getXianLevelId());
                displayText.append(" ");
                displayText.append(wedArea.getXianLevelName());
            }
        }
        Logger.debug(LOGTAG,"strBuff:" +strBuff);
        btnEditWedAddress.setText(displayText.toString());
		btnEditWedAddress.setTag(strBuff);
	}

	@Override
	public void onMessage(String message) {
		// The received code is written into the field, where the user can still edit it.
		editVerifCode.setText(message);
	}
	
	/**
	 * Sends the code with purpose "publishDemand" and no loading indicator. A successful send has
	 * no visible effect because the countdown is already running.
	 */
	private void doRequestCode(String phone) {
		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener() {
			
			@Override
			public void onSuccess(Object data) {
				IllegalArgumentBean bean = (IllegalArgumentBean) data;
				onCodeSent(bean);
			}
			
			public void onCodeSent(IllegalArgumentBean bean) {
				
			}

			@Override
			public void onFailure(String errMsg) {
				try {
					throw new ServerFailedException("201", errMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, IllegalArgumentBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(this, "http://app.example", "/member/sendCode", RequestParams2.smsCodeParams(phone, "publishDemand"), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

}
