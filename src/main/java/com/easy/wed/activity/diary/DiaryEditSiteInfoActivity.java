/*
 * Collects a wedding venue, a wedding date and a contract photo, uploads them in one request, and
 * passes the returned contract id on to the next diary screen. initView routes every clickable
 * view to onUIButtonClick: the venue row opens a hotel picker, the date row opens a wheel dialog,
 * and the photo row opens a popup offering the camera or the gallery. onActivityResult turns the
 * picker, camera or gallery result into hotelId, the venue name or imgPath. Submitting runs
 * isNull, which checks the three inputs in order and then calls doRequest; on success callback
 * fills the incoming diary bean and starts DiaryWeddingVenueActivity. initData also fetches
 * contract example images in the background so the example row can show them.
 */
package com.easy.wed.activity.diary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.ContractExampleBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.PerfectContractBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.PicPopupWindow;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.wheel.view.SelectWheeelDate;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.FilePathResolver;
import unnamed.KeyboardUtil;
import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.DisplayOptionsFactory;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import unnamed.StorageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 填写日记资料：第一步 输入场地信息
 */
public class DiaryEditSiteInfoActivity extends AbstractSwipeBackBaseActivity {

	private TextView txtLeftBt;// 左标题
	private TextView txttitleBt;// 中间标题
	private TextView txtRightBt;// 右标题
	private TextView tv_title_notice;// 闪动引导信息

	private RelativeLayout rel_sitename;// 酒店
	private RelativeLayout rel_date;// 日期
	private RelativeLayout rel_pic;// 照片
	private RelativeLayout rel_example;// 合同样例
	private EditText et_sitename;// 酒店
	private EditText et_date;// 日期
	private ImageView img_contract;// 传照
	private ImageView img_camera;// 照片按钮

	/**
	 * Camera output file name, set in shoot and read again in onActivityResult; it is kept in the
	 * instance state because the activity can be recreated while the camera app is open.
	 */
	private String IMAGE_FILE_NAME = ""; // 临时照片名称
	/**
	 * These request codes tell gallery and camera results apart in onActivityResult; the hotel
	 * picker uses the literal 2000 instead.
	 */
	private final int REQUESTCODE_PICK = 1000; // 相册
	private final int REQUESTCODE_TAKE = 1001; // 照相
	/**
	 * Path of the chosen contract photo; it stays empty until a pick or capture succeeds, and
	 * isNull will not submit while it is empty.
	 */
	private String imgPath = "";// 获取图片路径
	/**
	 * Set only from the hotel picker result; it is sent with the upload and copied into the bean
	 * in callback.
	 */
	private String hotelId = "";
	/**
	 * Diary info received under "diaryInfo"; callback fills in the contract id, place id and place
	 * text and forwards it.
	 */
	private DiaryCategoryInfoBean bean;// 完善合同信息Bean

	private PicPopupWindow picPopupWindow;// 选择图片方式
	Intent intent;
	private DisplayImageOptions options;// 图片
	/**
	 * Filled only when doRequestExample succeeds; before that it is null, and the example row's
	 * call to showImage throws, which onUIButtonClick just prints.
	 */
	private ContractExampleBean contractExample;
	private ImagePreviewer preview = null;
	private ArrayList<ImageItem> mModelsList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_edit_site_info_main);
		preview = new ImagePreviewer(DiaryEditSiteInfoActivity.this, getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		options = DisplayOptionsFactory.createDisplayOptions(0, 0, 0);
		txtLeftBt = (TextView) this.findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) this.findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) this.findViewById(R.id.navigation_txt_right_btn);
		tv_title_notice = (TextView) this.findViewById(R.id.activity_edit_site_main_notice_tv);

		et_sitename = (EditText) this.findViewById(R.id.activity_edit_site_main_sitename_et);
		et_date = (EditText) this.findViewById(R.id.activity_edit_site_main_date_et);
		img_camera = (ImageView) this.findViewById(R.id.activity_edit_site_main_camera_img);
		img_contract = (ImageView) this.findViewById(R.id.activity_edit_site_main_contract_img);

		rel_pic = (RelativeLayout) this.findViewById(R.id.activity_edit_site_main_pic_rel);
		rel_sitename = (RelativeLayout) this.findViewById(R.id.activity_edit_site_main_sitename_rel);
		rel_date = (RelativeLayout) this.findViewById(R.id.activity_edit_site_main_date_rel);
		rel_example = (RelativeLayout) this.findViewById(R.id.activity_edit_site_main_contract_example_rel);

		// 中间标题
		txttitleBt.setText("完善场地信息");
		txtRightBt.setText("提交");

		// The venue and date text fields and their rows share one handler, as do the photo row and
		// thumbnail, so a tap anywhere in a row acts the same way.
		img_contract.setOnClickListener(this);
		rel_pic.setOnClickListener(this);
		txtLeftBt.setOnClickListener(this);
		rel_sitename.setOnClickListener(this);
		rel_date.setOnClickListener(this);
		rel_example.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		et_date.setOnClickListener(this);
		et_sitename.setOnClickListener(this);
		// 初始化自定义选择图片方式的popupWindow
		picPopupWindow = new PicPopupWindow(DiaryEditSiteInfoActivity.this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);

			}

			@Override
			public void onCancelClick() {
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would rebuild the camera path from an empty name.
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
	}

	/**
	 * 拍照
	 */
	public void shoot() {
		// The camera is started only when external storage is mounted; otherwise the tap does
		// nothing and no message is shown.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			// A millisecond timestamp gives each capture its own file under pictures in the
			// storage root.
			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
			File fileDir = new File(StorageUtil.getRootPath() + "pictures/");// 把照片放在pictures文件夹下
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File file = new File(fileDir, IMAGE_FILE_NAME);// 调用一个构造方法,建立一个新的文件
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用系统拍照
			// The camera app writes the picture to this file URI instead of returning it in the
			// result, which is why onActivityResult rebuilds the path rather than reading the
			// intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUESTCODE_TAKE);
		}
	}

	@Override
	protected void initData() {

		// The caller must supply a DiaryCategoryInfoBean under "diaryInfo"; the next line uses it
		// without a null check.
		bean = (DiaryCategoryInfoBean) getIntent().getParcelableExtra("diaryInfo");
		tv_title_notice.setText(bean.getContractStatusDes());

		// Type "1" requests the contract example images up front, for the example row to open
		// later.
		doRequestExample("1");
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:// 提交

			try {
				// isNull throws IllegalArgumentException with a user-facing message for the first
				// missing input; ErrorHandler receives it and nothing is uploaded.
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			
			break;
		case R.id.activity_edit_site_main_sitename_rel:// 场地信息
		case R.id.activity_edit_site_main_sitename_et:
			// This picker returns result code 2001 with hotelId and hotelName, which
			// onActivityResult reads.
			intent = new Intent(DiaryEditSiteInfoActivity.this, SelectHotelsActivity.class);
			startActivityForResult(intent, 2000);
			break;
		case R.id.activity_edit_site_main_date_et:// 日期
		case R.id.activity_edit_site_main_date_rel:
			// The keyboard is hidden first, because the date field is an EditText whose soft input
			// would otherwise stay over the wheel dialog.
			KeyboardUtil.hideSoftInput(this, findViewById(R.id.activity_edit_site_main_parentid));
			selectDate();
			break;
		case R.id.activity_edit_site_main_pic_rel:// 合同照片
		case R.id.activity_edit_site_main_contract_img:
			picPopupWindow.show(findViewById(R.id.activity_edit_site_main_parentid));
			break;
		case R.id.activity_edit_site_main_contract_example_rel:// 合同样例
			try {
				showImage(getContractExample());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断非空
	 */
	private void isNull() throws Exception {
		// The text is trimmed before the empty check, so whitespace-only input counts as missing;
		// checks run venue, date, photo and stop at the first gap.
		if (et_sitename.getText().toString().trim() == null || et_sitename.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请选择婚宴场地！");
		} else if (et_date.getText().toString().trim() == null || et_date.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请选择婚礼日期！");
		} else if (imgPath == null || imgPath.equals("")) {
			throw new IllegalArgumentException("请选择合同照片！");
		} else {
			// Arguments follow the order that wedPlaceDateParams takes: user id, hotel id, date,
			// venue name.
			doRequest(UserSessionManager.getInstance(this).getUserId(), hotelId, et_date.getText().toString().trim(), et_sitename.getText().toString().trim());
		}

	}

	/**
	 * 网络请求
	 * 
	 * @param uid
	 * @param hid
	 * @param weddingDate
	 * @param name
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void doRequest(String uid, String hid, String weddingDate, String name) {
		HttpRequestTask task = new HttpRequestTask(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object obj) {
				// If the response has no data object, the exception is caught below and handed to
				// ErrorHandler instead of ending the activity.
				PerfectContractBean bean = (PerfectContractBean) obj;
				try {
					callback(bean.getData().getContractId());// 将合同id回调到上一页
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryEditSiteInfoActivity.this, e);
				}
			}

			@Override
			public void onFailure(String t) {
				try {
					// The failure text is wrapped in ServerFailedException with code "201" and
					// thrown only to reach the catch, so it goes through the same ErrorHandler
					// path.
					throw new ServerFailedException("201", t);
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryEditSiteInfoActivity.this, e);
				}
			}
		}, PerfectContractBean.class);

		// 填充参数
		Map<String, String> paramsMap = RequestParams2.wedPlaceDateParams(uid, hid, weddingDate, name);
		RequestParams params = new RequestParams(paramsMap);

		// If no file exists at imgPath any longer, the request is still sent without the image0
		// part.
		File imageFile = new File(imgPath);
		if (imageFile.exists()) {
			try {
				// The photo is attached as part image0 with type image/jpeg, whatever format the
				// gallery file has.
				params.put("image0", imageFile, "image/jpeg", imageFile.getName());
			} catch (FileNotFoundException e) {
				ErrorHandler.handleException(this, e);
			}

		}
		// 设置超时时间
		task.setResponseTimeout(300000);
		task.setConnectTimeout(300000);

		// 执行提交图片
		task.execute(this, "http://app.bridal.example", "/diary/complete", params, TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 将合同id反向赋值到上一页
	 * 
	 * @param contractId
	 *            合同id
	 */
	public void callback(String contractId) {
		Toast.makeText(this, " 上传成功", Toast.LENGTH_SHORT).show();
		// Asks the shared activity stack to finish DiaryMenuListActivity by class name before the
		// next screen opens.
		ActivityStack.getInstance().finishActivity(DiaryMenuListActivity.class.getName());
		// The same bean received in initData is updated, so its earlier diary fields also reach
		// DiaryWeddingVenueActivity.
		bean.setContractId(contractId);

		bean.setPlaceId(hotelId);
		bean.setPlaceText(et_sitename.getText().toString().trim());

		Intent intent = new Intent(this, DiaryWeddingVenueActivity.class);
		intent.putExtra("diaryInfo", bean);
		startActivity(intent);

		finish();
	}

	@Override
	protected void dealloc() {
	}

	/**
	 * 展示选择日期框
	 */
	private void selectDate() {
		SelectWheeelDate wheeelDate = new SelectWheeelDate(DiaryEditSiteInfoActivity.this, new SelectWheeelDate.OnWheelListener() {
			@Override
			public void onWheel(Boolean flag, String year, String month, String day) {
				// The date is stored as year-month-day text, built from the parts as the wheel
				// passes them; the flag is not read.
				String buffer = year + "-" + month + "-" + day;
				et_date.setText(buffer);
			}
		}, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("MM").format(new Date()), new SimpleDateFormat("dd").format(new Date()));
		wheeelDate.show(findViewById(R.id.activity_edit_site_main_parentid));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 选择酒店返回
		if (requestCode == 2000 && resultCode == 2001) {
			hotelId = data.getStringExtra("hotelId");
			et_sitename.setText(data.getStringExtra("hotelName"));
		}

		String path = "";
		// -1 and 0 are the values of Activity.RESULT_OK and RESULT_CANCELED; the gallery needs OK,
		// while the camera takes any result that is not cancelled.
		if (requestCode == REQUESTCODE_PICK && resultCode == -1) {
			path = FilePathResolver.getPath(this, data.getData());
		}
		if (requestCode == REQUESTCODE_TAKE && resultCode != 0) {

			try {
				// The path is rebuilt from the storage root and IMAGE_FILE_NAME, matching the file
				// that shoot handed to the camera.
				path = Uri.fromFile(new File(StorageUtil.getRootPath() + "pictures/" + IMAGE_FILE_NAME)).getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// A cancelled pick leaves path empty, so any earlier photo is kept; a new one replaces the
		// camera icon with the thumbnail.
		if (path != null && !path.equals("")) {
			imgPath = path;
			ImageLoader.getInstance().displayImage("file://" + path, img_contract, options);
			img_camera.setVisibility(View.GONE);
		}

	}

	/**
	 * 图片浏览
	 * 
	 * @param p
	 * @throws Exception
	 */
	private void showImage(ContractExampleBean p) throws Exception {
		// Nothing opens when the example has no images; otherwise each URL becomes an ImageItem,
		// and the previewer starts at the first.
		if (p.getImageList() != null && !p.getImageList().isEmpty()) {
			mModelsList = new ArrayList<ImageItem>();
			for (int i = 0; i < p.getImageList().size(); i++) {
				String url = p.getImageList().get(i);
				ImageItem item = new ImageItem();
				item.url = url;
				mModelsList.add(item);
			}
			preview.show(mModelsList, 0);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void doRequestExample(String type) {
		HttpRequestTask<ContractExampleBean> task = new HttpRequestTask<ContractExampleBean>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object obj) {
				final ContractExampleBean result = (ContractExampleBean) obj;
				callback(result);
			}

			@Override
			public void onFailure(String t) {
				try {
					throw new ServerFailedException("201", t);
				} catch (Exception e) {
					// Errors here are reported with the base context rather than the activity.
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			public void callback(ContractExampleBean result) {
				setContractExample(result);
			}
		}, ContractExampleBean.class);

		// 填充参数
		Map<String, String> params2 = RequestParams2.tagParams(type);

		task.execute(this, "http://app.bridal.example", "/diary/find-example", params2, TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Returns null until the example request has succeeded.
	 */
	public ContractExampleBean getContractExample() {
		return contractExample;
	}

	public void setContractExample(ContractExampleBean contractExample) {
		this.contractExample = contractExample;
	}

}
