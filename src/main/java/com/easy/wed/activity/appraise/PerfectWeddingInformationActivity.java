/*
 * Collects the wedding date, city, venue, guest count and spending before an appraisal, then
 * submits them and moves on to the matching appraisal screen. On start it loads the option lists
 * used by the guest and spending pickers, and any saved wedding info to prefill the fields. Each
 * field shows a label as text; for city, venue, guests and spending the id sent to the server is
 * kept in the view's tag. The city arrives through onGetValues, called by SelectCityActivity via
 * ActivityStack, and the venue through onActivityResult with request code 2000. Submitting goes
 * through isNull, then the confirm dialog, then the POST, and finally callback.
 */
package com.easy.wed.activity.appraise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.account.UserOrderActivity;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.BusinessTypeBean;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;
import com.easy.wed.activity.bean.WedInfoBackBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.diary.SelectHotelsActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.activity.itf.SelectLocationCallBackListener;
import com.easy.wed.activity.view.BottomSelectBusinessTypeDialog;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.wheel.view.SelectWheeelDate;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.KeyboardUtil;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/** 完善婚礼信息
 */
public class PerfectWeddingInformationActivity extends AbstractSwipeBackBaseActivity implements SelectLocationCallBackListener{
	private static final String TAG = LogTagUtil.getTag(PerfectWeddingInformationActivity.class);
	private TextView txtLeftBt;
	private TextView txttitleBt;
	private TextView txtRightBt;
	/**
	 * The visible text is what the user sees; for address, site, visitor and spend, the value
	 * submitted is the view's tag, set by setValue, the pickers, onActivityResult or onGetValues.
	 */
	private EditText et_time,et_address,et_site,et_visitor,et_spend;
	private RelativeLayout rel_time,rel_address,rel_visitor,rel_spend;
	/**
	 * Holds the guest and amount option lists from the wed-base-info request; it stays null until
	 * that response arrives, and showMenu does nothing while it is null.
	 */
	private BusinessTypeBean TypeBean = null;
	private String objId = null;
	private String contractId = null;
	private String wedPlaceName = null;
	private String type = null;
	/**
	 * City id taken from the saved wedding info in setValue; onGetValues compares the newly picked
	 * city against it to decide whether the venue must be cleared.
	 */
	private String cityid = null;
	private InCardMessageDialog messageDialog = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_perfect_wedding_information_main);
	}
	
	@Override
	protected void initView() {
		txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) findViewById(R.id.navigation_txt_right_btn);
		et_time = (EditText) findViewById(R.id.activity_perfect_wedding_information_main_time_et);
		et_address = (EditText) findViewById(R.id.activity_perfect_wedding_information_main_address_et);
		et_site = (EditText) findViewById(R.id.activity_perfect_wedding_information_main_site_et);
		et_visitor = (EditText) findViewById(R.id.activity_perfect_wedding_information_main_visitor_et);
		et_spend = (EditText) findViewById(R.id.activity_perfect_wedding_information_main_spend_et);
		
		rel_time = (RelativeLayout) findViewById(R.id.activity_perfect_wedding_information_main_time_rel);
		rel_address = (RelativeLayout) findViewById(R.id.activity_perfect_wedding_information_main_address_rel);	
		rel_visitor = (RelativeLayout) findViewById(R.id.activity_perfect_wedding_information_main_visitor_rel);		
		rel_spend = (RelativeLayout) findViewById(R.id.activity_perfect_wedding_information_main_spend_rel);

		
		txtRightBt.setText("下一步");
		txttitleBt.setText("完善婚礼信息");
		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		et_time.setOnClickListener(this);
		et_address.setOnClickListener(this);
		et_site.setOnClickListener(this);
		et_visitor.setOnClickListener(this);
		et_spend.setOnClickListener(this);	
		// Built once here; isNull shows it only after every field has text, and its confirm button
		// sends the form through onChanged.
		messageDialog = new InCardMessageDialog(this,"婚礼信息完善后暂不支持修改，确认提交后开始评价",
				"确定","取消", onChanged);
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		// 获取从上一页面传递过来的数据
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		contractId = intent.getStringExtra("contractid");
		objId = intent.getStringExtra("objid");
		wedPlaceName = intent.getStringExtra("wedPlaceName");
		// Loads the guest and amount option lists that showMenu needs; the second request then
		// loads the saved wedding info used to prefill the fields.
		doRequest(UserSessionManager.getInstance(this).getUserId());//商家类型

		//获取婚礼信息
		doRequestWedInfo(UserSessionManager.getInstance(this).getUserId());
	}
	
	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
			
		case R.id.navigation_txt_right_btn:
			// isNull throws for the first empty field and the exception goes to ErrorHandler, so
			// only a complete form reaches the confirm dialog.
			try {
				isNull();				
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			
			break;
			
			case R.id.activity_perfect_wedding_information_main_time_et:
				
				// Hides the soft keyboard before the date wheel opens at the bottom of the parent
				// view.
				KeyboardUtil.hide(this,findViewById(R.id.activity_perfect_wedding_information_main_parentid));
				selectDate();
				break;
				
				case R.id.activity_perfect_wedding_information_main_address_et:
					// Not started for result; the chosen city comes back later through
					// onGetValues.
					Intent intent= new Intent(this,SelectProvinceActivity.class);
					startActivity(intent);
					break;
					
					case R.id.activity_perfect_wedding_information_main_site_et:
						try {
							// A venue can only be chosen once a city is set, because the venue
							// list is filtered by the city id in the address tag.
							LocationIsNull();
						} catch (Exception e) {
							ErrorHandler.handleException(this, e);
						}
						
						
						break;
						
						case R.id.activity_perfect_wedding_information_main_visitor_et:
							
							// Category 2 selects from the guest list, category 1 from the amount
							// list.
							showMenu(2);
							
							break;
							
							case R.id.activity_perfect_wedding_information_main_spend_et:
								showMenu(1);
									
									
								break;
		default:
			break;
		}
	}
	/**
	 * Category 1 fills et_spend from the amount list, category 2 fills et_visitor from the guest
	 * list; the chosen label becomes the text and its value the tag used on submit. Any other
	 * category passes a null list to the dialog.
	 */
	private void showMenu(final int category){
		if (getTypeBean() == null) {
			return;
		}
		List<BusinessTypeInfoBean> list = null;
		switch (category) {
		case 1://婚宴开销
			list = getTypeBean().getAmount();
			break;
		case 2://婚宴来宾
			list = getTypeBean().getGuest();
			break;
		default:
			break;
		}
		new BottomSelectBusinessTypeDialog(this,findViewById(R.id.activity_perfect_wedding_information_main_parentid),
				new BottomSelectBusinessTypeDialog.OnPopupWindowListener() {
			
			@Override
			public void onChecked(BusinessTypeInfoBean obj) {
				Logger.debug(TAG, "label:" + obj.getLabel());
				Logger.debug(TAG, "values:" + obj.getValue());
				switch (category) {
				case 1://婚宴开销
					et_spend.setText(obj.getLabel());
					et_spend.setTag(obj.getValue());
					break;
				case 2://婚宴来宾
					et_visitor.setText(obj.getLabel());
					et_visitor.setTag(obj.getValue());
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		}, list, category);
	}
	
	/**
	 * 检测完善婚礼信息编辑栏是否有数据
	 * @throws Exception
	 */
	private void isNull() throws Exception{
		// Checks run in screen order and stop at the first empty field, so with both date and city
		// blank only the date message is raised.
		if(et_time.getText().toString().trim() == null || et_time.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择时间！");
		}
		if(et_address.getText().toString().trim() == null || et_address.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择婚礼地点！");
		}
		if(et_site.getText().toString().trim() == null || et_site.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择婚礼场地！");
		}
		if(et_visitor.getText().toString().trim() == null || et_visitor.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择来宾人数！");
		}
		if(et_spend.getText().toString().trim() == null || et_spend.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择婚礼花费！");
		}
		// Reached only when all five fields have text.
		messageDialog.show();
		
	}	
	/**
	 * 检测婚礼地点是否已选择，已选择则进入场地选择
	 * @throws Exception
	 */
	private void LocationIsNull() throws Exception{
		if(et_address.getText().toString().trim() == null || et_address.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请选择婚礼地点！");
		}else {
			Intent intent1 = new Intent(this,SelectHotelsActivity.class);
			
			// The city id kept in the address tag is passed as the location for the venue list;
			// the pick returns through onActivityResult with code 2000.
			intent1.putExtra("location",et_address.getTag().toString().trim());
			startActivityForResult(intent1, 2000);
		}
			
	}

	/**
	 * 确认提交弹出框点是确定按钮的操作
	 */
	public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {
		@Override
		public void onConfim() {
			// Sends the date text and the venue name as shown, plus the tag ids for city, venue,
			// guests and spending.
			doRequest(UserSessionManager.getInstance(PerfectWeddingInformationActivity.this).getUserId(),
					et_time.getText().toString().trim(),et_address.getTag().toString().trim(),
					et_site.getTag().toString().trim(),et_site.getText().toString().trim(),
					et_visitor.getTag().toString().trim(),et_spend.getTag().toString().trim());
				
		}
		
		@Override
		public void onCancel() {
			
		}
	};
	
	/**
	 * POSTs the completed form; any success response goes to callback, and a failure is wrapped in
	 * ServerFailedException with code 201 and handed to ErrorHandler.
	 */
	private void doRequest(String userId, String time,String address,String id,String address_name,String visitor,String spend) {
		com.framework.net.HttpHandlerCoreListener listener = new com.framework.net.HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object response) {
				// The response bean is not inspected; any success leads straight to callback.
				handleSaveResult((AbstractBaseBean) response);
			}

			public void handleSaveResult(AbstractBaseBean profileBean) {
				try{
					callback();
				} catch (Exception e) {
					ErrorHandler.handleException(PerfectWeddingInformationActivity.this, e);
				}
			}

			@Override
			public void onFailure(String err) {
				try {
					throw new ServerFailedException("201", err);
					
				} catch (Exception e) {
					ErrorHandler.handleException(PerfectWeddingInformationActivity.this, e);
				}
			}
		};

		HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(listener ,
				AbstractBaseBean.class);
		task.execute(this, "http://api.app.example", "/judge/finish-wedinfo",
				RequestParams2.weddingParams(userId, time,address,id,address_name,visitor,spend),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Type "0" continues to venue appraisal with the venue id and name from this form. Any other
	 * type, null included, continues to planner appraisal with the objid from the starting intent.
	 * The order tab is refreshed before the next screen starts and this one finishes.
	 */
	public void callback(){
		Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		Intent intent;
		if("0".equals(type)){
			intent = new Intent(this,AppraiseWeddingSiteActivity.class);
			intent.putExtra("contractid", contractId);
			intent.putExtra("objid", et_site.getTag().toString().trim());
			intent.putExtra("wedPlaceName", et_site.getText().toString().trim());
		}
		else{
			intent = new Intent(this,AppraisePlannersActivity.class);
			intent.putExtra("contractid", contractId);
			intent.putExtra("objid", objId);
		}
		onRefresh();
		startActivity(intent);
		finish();		
	}
	
	/**
	 * 刷新页面Tab
	 */
	private void onRefresh() {
		// Refreshes the order list screen only if it is still on the stack and implements
		// OnTabRefreshListener; otherwise nothing happens.
		Activity tabActivity = ActivityStack.getInstance().findActivity(UserOrderActivity.class.getName());
		if (tabActivity != null && tabActivity instanceof OnTabRefreshListener) {
			((OnTabRefreshListener) tabActivity).onRefresh();
		}
	}
	
	@Override
	protected void dealloc() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2000:
			// Only result code 2001 is applied; a missing id becomes "0" and a missing name
			// becomes empty, so the venue text and tag are never null afterwards.
			if(resultCode == 2001){
				String id = data.getStringExtra("hotelId");
				String site = data.getStringExtra("hotelName");
				if(id == null){
					id = "0";
				}
				if(site == null){
					site = "";
				}
				et_site.setText(site);
				et_site.setTag(id);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 接收并得到商家类型结果
	 */
	private void setBusinessTypeData(BusinessTypeBean businessTypeBean){
		
		setTypeBean(businessTypeBean);
	}	
	/**
	 * 网络请求：商家类型
	 */
	private void doRequest(String userId) {
		// Fetches the guest and amount option lists; on success they are stored through
		// setBusinessTypeData for later use by showMenu.
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object response) {
				handleBusinessTypes((BusinessTypeBean) response);
			}

			public void handleBusinessTypes(BusinessTypeBean bean) {
				setBusinessTypeData(bean);
			}

			@Override
			public void onFailure(String err) {
				try {
					throw new ServerFailedException("201", err);
					
				} catch (Exception e) {
					// Failures are reported through the base context and leave TypeBean null, so
					// the guest and spending pickers stay inert.
					ErrorHandler.handleException(getBaseContext(), e);
				}

			}
		};
		HttpRequestTask<BusinessTypeBean> task = new HttpRequestTask<BusinessTypeBean>(listener ,
				BusinessTypeBean.class);
		task.execute(this, "http://api.app.example", "/judge/wed-base-info",
				RequestParams2.accountParams(userId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	/**
	 * 获取婚礼信息
	 */
	private void doRequestWedInfo(String userId) {
		// Fetches previously saved wedding info; success passes the bean to setValue.
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {
			
			@Override
			public void onSuccess(Object response) {
				handleWedInfo((WedInfoBackBean) response);
			}
			
			public void handleWedInfo(WedInfoBackBean bean) {
				setValue(bean);
			}
			
			@Override
			public void onFailure(String err) {
				try {
					throw new ServerFailedException("201", err);
					
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
				
			}
		};
		HttpRequestTask<WedInfoBackBean> task = new HttpRequestTask<WedInfoBackBean>(listener ,
				WedInfoBackBean.class);
		task.execute(this, "http://api.app.example", "/judge/wed-info",
				RequestParams2.profileParams(userId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
		
	}
	
	/**
	 * Fills a field only when its saved value is non-null and leaves it unchanged otherwise. The
	 * date gets text only, while the other fields also get their id tag. For the city the check is
	 * on the id; for venue, guests and spending it is on the shown value.
	 */
	public void setValue(WedInfoBackBean bean){
		if(bean.getData().getWedDate() != null){
			et_time.setText(bean.getData().getWedDate());
		}
		if(bean.getData().getWedLocation() != null){
			et_address.setText(bean.getData().getWedLocationName());			
			et_address.setTag(bean.getData().getWedLocation());	
			// Remembered so a later city change in onGetValues can tell whether the saved venue
			// still belongs to the chosen city.
			cityid = bean.getData().getWedLocation();
		}
		if(bean.getData().getWedPlaceName() != null){
			et_site.setText(bean.getData().getWedPlaceName());
			et_site.setTag(bean.getData().getWedPlaceId());
		}
		if(bean.getData().getPeopleNumber() != null){
			et_visitor.setText(bean.getData().getPeopleNumber());
			et_visitor.setTag(bean.getData().getPeopleId());
		}
		if(bean.getData().getWedAmount() != null){
			et_spend.setText(bean.getData().getWedAmount());
			et_spend.setTag(bean.getData().getWedId());
		}	

	}
	
public BusinessTypeBean getTypeBean() {
		return TypeBean;
	}

	public void setTypeBean(BusinessTypeBean typeBean) {
		TypeBean = typeBean;
	}
	/**
	 * 选择时间
	 */
	private void selectDate() {
		// The wheel opens at today's year, month and day; the picked parts are joined with hyphens
		// in year-month-day order and only shown as text, with no tag.
		SelectWheeelDate date = new SelectWheeelDate(this,
				new SelectWheeelDate.OnWheelListener() {
					@Override
					public void onWheel(Boolean finished, String year, String month, String day) {
						
							String value = year+"-"+month+"-"+day;
							
							et_time.setText(value);
					}

				}, true, (new SimpleDateFormat("yyyy")).format(new Date()),(new SimpleDateFormat("MM")).format(new Date()),(new SimpleDateFormat("dd")).format(new Date()));
		date.show(findViewById(R.id.activity_perfect_wedding_information_main_parentid));
	}

	@Override
	public void onGetValues(String provinceName, String provinceId,
			String locationName, String locationId) {
		// cityid is not updated here, so each later pick is compared with the city loaded by
		// setValue, not with the previous pick.
		et_address.setText(locationName);
		et_address.setTag(locationId);
		// 城市变更后清空已选场地
		if(cityid == null || !cityid.equals(locationId)){
			et_site.setText("");
			et_site.setTag("'");
		}
	}
}
