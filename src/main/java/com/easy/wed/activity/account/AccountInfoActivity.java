/*
 * Shows the signed-in user's phone, nickname and avatar, and lets them change the avatar, nickname
 * or password, or log out. The avatar path runs from the picker popup to the camera (which writes
 * to a timestamped file) or the gallery. The result then goes through onActivityResult to a square
 * crop, and saveBitmap writes the cropped JPEG and uploads it through doRequest. On success the
 * session's avatar URL is updated and MainActivity is told to refresh through callback.
 * IMAGE_FILE_NAME is the state shared between shoot, onActivityResult and saveBitmap, so it is
 * kept in the saved instance state. Logout asks for confirmation, clears the session, resets
 * tracker attributes and then logs out of the IM service.
 */
package com.easy.wed.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.easy.wed.R;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.UpdateAvatarBakcBean;
import com.easy.wed.activity.bean.UserInfoBean;
import com.easy.wed.activity.bean.ZhugeAttrBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.activity.view.ShowBottomExitDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import unnamed.ActivityStack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.FilePathResolver;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;
import unnamed.WxImManager;
import unnamed.ZhugeTracker;

public class AccountInfoActivity extends AbstractSwipeBackBaseActivity {
	private static final String LOGTAG = LogTagUtil
			.getTag(AccountInfoActivity.class);

	private View titleView;
	private TextView btnBack = null;
	private TextView txtTitle = null;

	private ImageView avaterImg = null;
	private TextView btnModifyAvater = null;
	private TextView btnModifyNickName = null;
	private TextView txtPhone = null;
	private TextView btnModifyPwd = null;
	private TextView txtNickName = null;
	private TextView btnExitLogin = null;
	/**
	 * Nickname round trip: ModifyNickNameActivity is started with REQ_CODE and must answer with
	 * RESULT_CODE and a "nickName" extra for the label and session to update.
	 */
	private static final int REQ_CODE = 2000;
	public static final int RESULT_CODE = 2001;

	private final int REQUESTCODE_PICK= 1000;		//相册选图标记
	private final int REQUESTCODE_TAKE= 1001;		//相机拍照标记
	private final int REQUESTCODE_CUTTING = 1002;	//图片裁切标记
	private final int SELECT_PIC_KITKAT = 1003	;

	/**
	 * Reassigned by shoot and again by saveBitmap; the camera result rebuilds the photo path from
	 * it, so it must still hold the name set in shoot when that result arrives.
	 */
	private String IMAGE_FILE_NAME = "";			//头像文件名称

	private DisplayImageOptions options = null;

	private PopupWindow pop_photo = null;
	private View photo_pop_view = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_account_info);

		// The same default header drawable is passed for all three image slots.
		options = DisplayOptionsFactory.createOptions(
				R.drawable.default_header_icon,
				R.drawable.default_header_icon,
				R.drawable.default_header_icon);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_account_info));
		titleView = findViewById(R.id.title);

		avaterImg = (ImageView) findViewById(R.id.activity_account_circularImageView);
		btnModifyAvater = (TextView) findViewById(R.id.activity_account_modify_avater);
		btnModifyNickName = (TextView) findViewById(R.id.activity_account_modify_nickname);
		txtPhone = (TextView) findViewById(R.id.activity_account_info_phone);
		btnModifyPwd = (TextView) findViewById(R.id.activity_account_modify_pwd);
		txtNickName = (TextView) findViewById(R.id.activity_account_info_nickname);
		btnExitLogin = (TextView) findViewById(R.id.activity_account_info_exitLogin);

		btnBack.setOnClickListener(this);
		btnModifyAvater.setOnClickListener(this);
		btnModifyNickName.setOnClickListener(this);
		btnModifyPwd.setOnClickListener(this);
		btnExitLogin.setOnClickListener(this);

		// The popup content is inflated once here; showSelectPop builds a new PopupWindow around
		// it each time.
		initPicPopView();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the camera result can rebuild the photo path if the activity is recreated while
		// the camera app is open; the key must match onRestoreInstanceState.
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
	public void shoot()
	{
		// 保存的文件夹
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// Milliseconds since the epoch, so each shot gets a new file name.
			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";

			// The "pictures/" suffix is appended by string concatenation, so the storage path must
			// already end with a separator.
			File out = new File(StorageUtil.getStoragePath() + "pictures/");
			if (!out.exists()) {
				out.mkdirs();
			}
			out = new File(out, IMAGE_FILE_NAME);

			//告诉相机需要保存到哪个文件
			Uri uri = Uri.fromFile(out);
			// The camera writes the full image to this file instead of returning it, so the result
			// handler reads the file, not the Intent. If external storage is not mounted, nothing
			// is launched.
			startActivityForResult(
					new Intent("android.media.action.IMAGE_CAPTURE").putExtra(MediaStore.EXTRA_OUTPUT, uri),
					REQUESTCODE_TAKE);
		}
	}

	/* 初始化拍照页面 */
	public void initPicPopView()
	{
		photo_pop_view  =  LayoutInflater.from(this).inflate(R.layout.activity_avatar_main, null);
	}

	/*显示选择菜单*/
	public void showSelectPop()
	{
		// Listeners on the shared view are set again on every call, each pointing at the newest
		// popup.
		pop_photo = new PopupWindow(photo_pop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// Android versions.
		pop_photo.setBackgroundDrawable(new BitmapDrawable());
		pop_photo.setFocusable(true);
		pop_photo.setOutsideTouchable(true);
		pop_photo.showAtLocation(titleView, Gravity.CENTER, 0, 0);
		pop_photo.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {}
		});

		photo_pop_view.findViewById(R.id.avatar_main_take_photo_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shoot();
				pop_photo.dismiss();
			}
		});

		photo_pop_view.findViewById(R.id.avatar_main_take_picture_bt).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, REQUESTCODE_PICK);
				pop_photo.dismiss();
			}
		});

		photo_pop_view.findViewById(R.id.avatar_main_cancel_bt).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				pop_photo.dismiss();
			}
		});
		pop_photo.update();
	}

	@Override
	protected void initData() {
		showViewData();
	}

	private void showViewData() {
		// Reads the cached session bean, so a user must be logged in before this screen opens.
		UserInfoBean userInfo = UserSessionManager.getInstance(this).getUserInfo();
		txtPhone.setText(userInfo.getPhone());
		txtNickName.setText(userInfo.getNickname());
		ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avaterImg, options);
	}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
			case R.id.activity_account_modify_avater:
				showSelectPop();
				break;
			case R.id.activity_account_modify_nickname:
				onModifyNickName();
				break;
			case R.id.activity_account_modify_pwd:
				modifyPwd();
				break;
			case R.id.activity_account_info_exitLogin:
				// Errors raised while building the dialog are reported through ErrorHandler
				// instead of crashing the click.
				try {
					showExitDialog();
				} catch (Exception e) {
					ErrorHandler.handleException(this, e);
				}
				break;
			case R.id.navigation_btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void showMessage(){
		new ShowBottomExitDialog(this,new ShowBottomExitDialog.OnWheelListener() {
			@Override
			public void onWheel(Boolean aBoolean, String s, String s1, String s2) {

			}
		}).show(findViewById(R.id.activity_account_info_parentView));
	}

	private void showExitDialog(){
		new InCardMessageDialog(this, "您确定退出么？", "退出", "取消", new InCardMessageDialog.OnInputMileageChanged() {
			@Override
			public void onConfim() {
				try {
					exitLogin();
				} catch (Exception e) {
				}
			}

			@Override
			public void onCancel() {

			}
		}).show();
	}


	private void modifyPwd() {
		Intent intent = new Intent(this, ModifyPwdActivity.class);
		// Started without a result, so nothing comes back from the password screen.
		intent.putExtra("taskTag", 4);
		intent.putExtra("userId", UserSessionManager.getInstance(this).getUserId());
		startActivity(intent);
	}

	private void onModifyNickName(){
		Intent intent = new Intent(this, ModifyNickNameActivity.class);
		startActivityForResult(intent, REQ_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the nickname and gallery branches need the returned Intent. The camera branch sits
		// outside this guard because it reads its file and does not depend on the data Intent.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Updates both the label and the cached session bean, then refreshes MainActivity so
			// other tabs show the new name.
			if (requestCode == REQ_CODE && resultCode == RESULT_CODE) {
				String nickName = bundle.getString("nickName");
				txtNickName.setText(nickName);
				UserInfoBean userInfo = UserSessionManager.getInstance(getBaseContext()).getUserInfo();
				userInfo.setNickname(nickName);
				callback();
			}

			//相册
			if (requestCode == REQUESTCODE_PICK) {
				if(data == null){       //用户没有选择图片，返回
					return;
				}
				try {
					Uri uri = data.getData();
					crop(uri);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

		// Handled exactly like a gallery pick: the returned Uri goes straight to crop.
		if (requestCode == SELECT_PIC_KITKAT) {
			if(data == null){       //用户没有选择图片，返回
				return;
			}
			try {
				Uri uri = data.getData();
				crop(uri);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		//拍照
		if (requestCode == REQUESTCODE_TAKE) {
			// On any result other than cancel, the photo is taken from the file named in shoot.
			if(resultCode == RESULT_CANCELED){    //用户退出相机
				return;
			}
			try {

				File temp = new File(StorageUtil.getStoragePath() + "pictures/" + IMAGE_FILE_NAME);
				Uri mImageCaptureUri = Uri.fromFile(temp);
				crop(mImageCaptureUri);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		//裁切
		if(requestCode == REQUESTCODE_CUTTING){
			// With "return-data" set in crop, the cropped bitmap arrives inside this Intent's
			// extras.
			if(data == null){       //用户取消裁切，返回
				return;
			}
			saveBitmap(data, avaterImg);
		}
	}

	/**
	 * 调用裁切
	 * @param uri	图片的Uri
	 */
	private void crop(Uri uri){

		Intent intent = new Intent("com.android.camera.action.CROP");
		// On API 19 and above, the picked content Uri is resolved to a real file path and passed
		// on as a file Uri; older versions pass the Uri unchanged.
		if (Build.VERSION.SDK_INT >= 19) {//4.4，需先解析出图片的真实文件路径
			String realPath = FilePathResolver.resolvePath(this,uri);
			intent.setDataAndType(
					Uri.fromFile(new File(realPath)), "image/*");
		}else{//4.4以下

			intent.setDataAndType(uri, "image/*");
		}
		//com.android.camera.action.CROP这个action是用来裁剪图片用的
		intent.putExtra("crop", "true");
		// Requests a 1:1 crop scaled to 250x250 and returned inline under the "data" extra, which
		// saveBitmap reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data",true);

		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 将进行剪裁后的图片显示到UI界面上，保存为文件并上传
	 * @param picdata	裁切返回的数据
	 * @param imageView	显示头像的控件
	 */
	public  void saveBitmap(Intent picdata, ImageView imageView)
	{
		// A fresh name, so the uploaded file is separate from the camera's original photo.
		IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";

		Bitmap bmp = null;
		Bundle bundle = picdata.getExtras();
		if (bundle != null)
		{
			// The bitmap is shown before it is saved; without a bitmap the method returns with no
			// file written and no upload.
			bmp = bundle.getParcelable("data");
			imageView.setImageBitmap(bmp);
		}
		if (bmp == null) {
			return;
		}


		File file;
		File filedir = new File(StorageUtil.getStoragePath() + "pictures/");
		if (!filedir.exists()) {
			filedir.mkdirs();
		}
		file = new File(StorageUtil.getStoragePath() + "pictures/", IMAGE_FILE_NAME);

		try
		{
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 JPEG. If writing fails, the error is only printed and the upload is
			// still attempted; getParams then sends no file part if the file does not exist.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		doRequest(UserSessionManager.getInstance(getParent()).getUserId(), file.getAbsolutePath());
	}


	private void exitLogin() throws Exception  {
		// The local session is cleared first, and loginOut also finishes this activity; the IM
		// logout below completes later through its callback.
		loginOut();

		WxImManager.getInstance().logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				Logger.log(LOGTAG, "onSuccess");
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int errCode, String info) {
				Logger.log(LOGTAG, "onError-code:" + errCode + "-msg:" + info);

				try{
					// The IM error text is wrapped with code "201" and handed to ErrorHandler.
					throw new ServerFailedException("201", info);
				} catch (ServerFailedException e){
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		});
	}

	private void loginOut() {
		UserSessionManager.getInstance(this).forceLogout();
		//重置诸葛参数
		EasywedApplication application = new EasywedApplication();
		ZhugeAttrBean bean = application.getZhugeAttrBean();
		Logger.log("info","zgbean1 = "+bean.getId()+","+bean.getType());
		// Tracker attributes are set to id "0" and type "1" and then sent to ZhugeTracker; the log
		// lines record the values before and after.
		bean.setId("0");
		bean.setType("1");
		application.setZhugeAttrBean(bean);
		ZhugeTracker.getInstance().trackAttrEvent(this, application.getZhugeAttrBean());
		Logger.log("info","zgbean2 = "+bean.getId()+","+bean.getType());

		// Lets MainActivity refresh its tabs for the logged-out state before this screen closes.
		Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class.getName());
		if (activity instanceof OnTabListener){
			((OnTabListener)activity).onTabChanged();
		}
		finish();
	}

	private void doRequest(String userId, String filePath) {
		HttpRequestTask task = new HttpRequestTask(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object obj) {
				// The task parses the response into the class passed as its second argument, so
				// this cast matches UpdateAvatarBakcBean.class.
				UpdateAvatarBakcBean result = (UpdateAvatarBakcBean) obj;
				handleAvatarResult(result);
			}

			public void handleAvatarResult (UpdateAvatarBakcBean result){
				try {
					UserInfoBean userInfo = UserSessionManager.getInstance(AccountInfoActivity.this.getParent()).getUserInfo();
					// The returned URL is stored in the session and MainActivity is refreshed. The
					// server message is then handed to ErrorHandler wrapped in a
					// ServerFailedException with code "200".
					userInfo.setAvatar(result.getUrl());
					callback();
					throw new ServerFailedException("200", result.getMessage());
				} catch (Exception e) {
					ErrorHandler.handleException(AccountInfoActivity.this, e);
				}
			}

			@Override
			public void onFailure(String msg) {
				try {
					// Upload failures reach ErrorHandler with code "201" and the failure message.
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					ErrorHandler.handleException(AccountInfoActivity.this, e);
				}
			}

		}, UpdateAvatarBakcBean.class);


		// Member parameters for the user id form the base of the multipart request, and the avatar
		// file is added to them.
		Map<String, String> map = RequestParams2.memberParams(userId);
		RequestParams params = getParams(map, filePath);

		// 5 * 60 * 1000 = 300000 ms, so both the connect and response timeouts are five minutes,
		// leaving room for the file upload.
		task.setConnectTimeout(5 * 60 * 1000);
		task.setResponseTimeout(5 * 60 * 1000);
		// Sent as a FILE task without reading any cache.
		task.execute(this, "http://api.service.example",
				"/member/uploadAvatar",
				params,
				TaskType.FILE,
				TaskCacheType.UN_READ_CACHE);
	}

	private RequestParams getParams(Map<String, String> map, String filePath) {
		RequestParams param = new RequestParams(map);
		File file = new File(filePath);
		// If the file is missing, the request is still built but has no avatar part. The part uses
		// "__avatar1" as both field name and file name, typed application/octet-stream.
		if (file.exists()) {
			try {
				param.put("__avatar1", file, "application/octet-stream",
						"__avatar1");
			} catch (FileNotFoundException e) {
				ErrorHandler.handleException(this,e);
			}
		}
		return param;
	}

	private void callback(){
		// Notifies MainActivity only if it is on the ActivityStack and implements OnTabListener.
		Activity activity = ActivityStack.getInstance().findActivity(MainActivity.class.getName());
		if (activity instanceof OnTabListener){
			((OnTabListener)activity).onTabChanged();
		}
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly and returns true so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
