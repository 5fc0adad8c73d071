/*
 * Builds a reply to a forum post from a rich text editor that mixes text and images, then
 * publishes it. On publish, dealEditData turns the editor's blocks into ImageAndTextBean entries
 * in vaulesList, and isNull rejects an empty reply. sendImagesToALi then uploads each image
 * through OssUploader, and the upload callbacks count down imageCount and record each image's URL.
 * When the count reaches zero, myHandler either shows an upload-failure toast or serializes
 * vaulesList to JSON and posts it through doRequest. The camera and the picker add images through
 * onActivityResult and insertBitmap. While uploads are pending, vaulesList must stay unchanged,
 * because callbacks index it by position.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sybelix.library.ProgressHUD;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.bean.AbstractBaseBean;
import com.lib.community.bean.EditData;
import com.lib.community.bean.ImageAndTextBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.views.PicPopupWindow;
import com.lib.community.views.RichTextEditor;
import com.obvivia.alibaba.OssUploadListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageFileUtils;
import com.google.gson.GsonBuilder;
import unnamed.LogTagUtil;
import unnamed.Logger;
import com.obvivia.alibaba.OssUploader;
import unnamed.RequestParams3;
import unnamed.StorageUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Description: 图文混排回复主贴页面。
 * 
 * 编辑文字和图片，发布时先将图片上传到阿里云OSS，全部完成后再提交回复内容。
 **/
public class ImageAndTextLibActivity extends AbstractSwipeBackBaseActivity
		implements DialogInterface.OnCancelListener, OssUploadListener {
	public static final int ACT_ADD_LABEL_CODE = 100;
	public static final int ACT_ADD_LABEL_RESULT = 101;
	/**
	 * 拍照
	 */
	private String IMAGE_FILE_NAME = "";
	/**
	 * 来自相册的图片
	 */
	private final int REQUESTCODE_PICK = 1000;
	/**
	 * 来自相机的图片
	 */
	private final int REQUESTCODE_TAKE = 1001;
	private String imgPath = "";
	private int maxPickSize = 12;
	private static final String TAG = LogTagUtil.getTag(ImageAndTextLibActivity.class);
	private ImageAndTextBean imageAndTextBean = null;
	private List<ImageAndTextBean> vaulesList = new ArrayList<ImageAndTextBean>();
	private String userId = "";
	private String postId = "";
	private String valuse_isNull_Toast = "回复的内容不能为空";
	private final String usertype = "2";
	private final String type = "4";
	private final String text_type = "2";
	private final String reply_type = "1";
	private RichTextEditor editor;
	private TextView txtLeft, txtTitle, txtRight;
	public static final int CONTENTCOUNT = 1000;
	/**
	 * 内容输入框显示文本字符数
	 */
	private int content_length = 0;
	public static final int CONTENTDEFAULTCOUNT = 15;

	private int imageCount = 0;
	private boolean sendImageSuccess = true;
	private PicPopupWindow picPopupWindow;

	public static final int PICMAXCOUNT = 10;

	private ProgressHUD mProgressHUD;
	private DisplayImageOptions options;
	/**
	 * Message 1 means every pending upload has ended; if any upload failed it only shows a toast,
	 * otherwise it submits the reply. Going through this handler runs doRequest on the thread the
	 * handler was created on, which is the thread that constructed the activity.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!sendImageSuccess) {
					Toast.makeText(ImageAndTextLibActivity.this, "图片上传失败请重新上传", Toast.LENGTH_SHORT).show();
					break;
				}
				// The remaining arguments are sent as type "1", floor "0", pageNum "0" and
				// pageSize text_type ("2").
				doRequest(userId, postId, "1", "0", "0", text_type);
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * Prefix passed to OssUploader as the object key directory for every reply image.
	 */
	private static final String obiectKey_oss = "community/reply/";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_comm_image_text);
	}

	@Override
	protected void initView() {
		txtLeft = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);
		txtRight = (TextView) findViewById(R.id.base_title_txt_right_btn);
		editor = (RichTextEditor) findViewById(R.id.richEditor);

		txtLeft.setText("取消");
		txtTitle.setText("回复主贴");
		txtRight.setText("发布");
		txtLeft.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		// Both picker buttons open the source popup only while the editor holds fewer than
		// PICMAXCOUNT (10) images.
		findViewById(R.id.select_pic_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null && editor.getImageCount() < PICMAXCOUNT) {
					picPopupWindow.showPopup(findViewById(R.id.activity_image_text_main_parentid));
				} else {
					Toast.makeText(ImageAndTextLibActivity.this, "最多可添加10张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.select_pic_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null && editor.getImageCount() < PICMAXCOUNT) {
					picPopupWindow.showPopup(findViewById(R.id.activity_image_text_main_parentid));
				} else {
					Toast.makeText(ImageAndTextLibActivity.this, "最多可添加10张图片", Toast.LENGTH_SHORT).show();
				}

			}
		});
		picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				// The gallery picker is limited to one image per pick, but onActivityResult still
				// walks the whole returned path array.
				Intent intent = new Intent(ImageAndTextLibActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				intent.putExtra("maxPickSize", 1);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}

			@Override
			public void onCancelClick() {
			}

		});
	}

	/**
	 * Rebuilds vaulesList from the editor's blocks in order. A block with non-empty text becomes
	 * type "1" with that text. Otherwise, a block with an image path becomes type "2" with a
	 * generated name, its local path, rotation and id. A block with neither is dropped. For
	 * example, [text "hi", image a, empty text, image b] gives three entries: "hi",
	 * image_<millis>_0 and image_<millis>_1, because pos counts only images.
	 */
	protected void dealEditData(List<EditData> editList) {
		int pos = 0;
		vaulesList.clear();
		for (EditData itemData : editList) {
			// 如果是文字
			if (itemData.getInputStr() != null && !"".equals(itemData.getInputStr())) {
				imageAndTextBean = new ImageAndTextBean();
				imageAndTextBean.setType("1");
				imageAndTextBean.setContent(itemData.getInputStr());
				Logger.debug(TAG, "commit inputStr=" + itemData.getInputStr());
				vaulesList.add(imageAndTextBean);
			} else if (itemData.getImagePath() != null) {
				Logger.debug(TAG, "commit imgePath=" + itemData.getImagePath());
				imageAndTextBean = new ImageAndTextBean();
				imageAndTextBean.setType("2");
				imageAndTextBean.setContent("image_" + System.currentTimeMillis() + "_" + pos);
				imageAndTextBean.setLocalUrl(itemData.getImagePath());
				imageAndTextBean.setDegree(itemData.getDegree());
				imageAndTextBean.setId(itemData.getId());
				pos++;
				vaulesList.add(imageAndTextBean);
			}
		}
	}

	/**
	 * Description: 判断回复内容是否为空，不为空则上传图片
	 */
	private void isNull() throws Exception {
		/**
		 * 判断是否有编辑内容
		 */
		if (vaulesList == null || vaulesList.size() == 0) {
			// The message is the toast text, which ErrorHandler shows to the user in
			// onUIButtonClick.
			throw new IllegalArgumentException(valuse_isNull_Toast);
		}
		// 向阿里云上传图片
		sendImagesToALi();
	}

	/**
	 * Description: 向服务器提交回复信息
	 */
	private void doRequest(String userId, String postsId, String type, String floor, String pageNum, String pageSize) {
		Type collectionType = new TypeToken<ArrayList<ImageAndTextBean>>() {
		}.getType();
		// The TypeToken type keeps the list's element type, so each item is serialized as an
		// ImageAndTextBean.
		String content = new GsonBuilder().create().toJson(vaulesList, collectionType);
		Logger.debug(TAG, "content=" + content);
		new HttpRequestTask<>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object datas) {
				handleBean((AbstractBaseBean) datas);
			}

			public void handleBean(AbstractBaseBean bean) {
				try {
					callback(bean);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorHandler.handleException(ImageAndTextLibActivity.this, e);
				}
			}

			@Override
			public void onFailure(String msg) {
				try {
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorHandler.handleException(ImageAndTextLibActivity.this, e);
				}
			}
		}, AbstractBaseBean.class).execute(this, ApiConfig.serverUrl, "/community/add-community-reply",
				RequestParams3.replyParams(userId, postsId, type, floor, pageNum, pageSize, content), TaskType.POST,
				TaskCacheType.UN_READ_CACHE);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name across activity recreation while the camera app is open, so
		// the result path in onActivityResult can still be rebuilt.
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
	}

	/**
	 * @Description: 拍照
	 */
	public void shoot() {
		// Without mounted external storage, no name is set and the camera is not started.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";// 用时间戳作为文件名
		} else {
			return;
		}
		File dir = new File(StorageUtil.getBasePath() + "pictures/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, IMAGE_FILE_NAME);
		// The camera writes straight to this file, so onActivityResult rebuilds the same path from
		// IMAGE_FILE_NAME instead of reading the returned Intent.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)),
				REQUESTCODE_TAKE);
	}

	/*
	 * 发布成功处理
	 */
	public void callback(AbstractBaseBean bean) {
		// The caller receives result 100 both here after a successful publish and when the user
		// cancels.
		setResult(100);
		finish();
	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		userId=intent.getStringExtra("userId");
		postId=intent.getStringExtra("postsId");
	}

	@Override
	protected void onUIButtonClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.base_title_btn_back) {
			setResult(100);
			finish();
		}
		if (viewId == R.id.base_title_txt_right_btn) {// 发布
			// A previous publish is still uploading. Re-showing the loading dialog and returning
			// leaves vaulesList untouched, and the reply is submitted when the last upload
			// callback fires.
			if (imageCount > 0) {
				// 上一次的图片仍在上传，完成后会提交回复
				showLoading();
				return;
			}
			List<EditData> editList = editor.buildEditData();
			Logger.debug(TAG, "onClick size=" + editList.size());
			this.dealEditData(editList);
			try {
				// Throws when nothing was entered; otherwise starts the image uploads, or submits
				// at once if there are no images.
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}

			return;
		} else if (viewId == R.id.activity_release_experience_main_camera_img) {/*
																				 * pop
																				 * 选择区
																				 */
			picPopupWindow.showPopup(findViewById(R.id.activity_release_main_parentid));
			return;
		}

	}

	@Override
	protected void dealloc() {
	}

	private void insertBitmap(String path) {
		String imagePath = path;
		if (path.startsWith("file")) {
			imagePath = path.substring("file:///".length(), path.length());
		}
		int degree = ImageFileUtils.readExifRotation(imagePath);
		editor.insertImage(imagePath, degree + "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath = "";
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * 相册选择
		 */
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			// The picker returns its selection in the "all_path" extra; null or empty entries and
			// images rejected by checkPicSize are skipped.
			String[] pathArray = data.getStringArrayExtra("all_path");
			ArrayList<String> arrayStr = new ArrayList<String>();
			for (String string : pathArray) {
				if (string != null && !string.equals("")) {
					Logger.debug(TAG, "string=" + string);
					if (ImageFileUtils.checkPicSize(string, this)) {
						insertBitmap(string);
					}
				}

			}
		}
		// 拍照
		if (requestCode == REQUESTCODE_TAKE && resultCode != RESULT_CANCELED) {
			try {
				File file = new File(StorageUtil.getBasePath() + "pictures/" + IMAGE_FILE_NAME);
				imgPath = Uri.fromFile(file).getPath();
			} catch (NullPointerException e) {
				imgPath = "";
				e.printStackTrace();
			}
			if (imgPath != null && !imgPath.equals("") && ImageFileUtils.checkPicSize(imgPath, this)) {
				insertBitmap(imgPath);
			}
		}
	}

	/**
	 * 获取图片内容
	 * 
	 * @param imagePath
	 */
	public void getImageInfo(String imagePath) {

		try {

			if (imagePath.startsWith("file")) {
				imagePath = imagePath.substring("file:///".length(), imagePath.length());

			}
			// Reads and logs the rotation; the EXIF attributes below are read into local variables
			// only.
			readPictureDegree(imagePath);
			ExifInterface exif = new ExifInterface(imagePath);
			String fNum = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
			/* 拍摄时间 */
			String time = exif.getAttribute(ExifInterface.TAG_DATETIME);
			/* 曝光时间 */
			String expTime = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
			/* 闪光灯 */
			String flash = exif.getAttribute(ExifInterface.TAG_FLASH);
			/* 焦距 */
			String focalLen = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			/* 图片高度 */
			String height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
			/* 图片宽度 */
			String width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
			/* ISO */
			String iso = exif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
			/* 设备制造商 */
			String make = exif.getAttribute(ExifInterface.TAG_MAKE);
			/* 设备型号 */
			String model = exif.getAttribute(ExifInterface.TAG_MODEL);
			/* 拍摄方向 */
			String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			/* 白平衡 */
			String whiteBalabce = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Key of the standard EXIF orientation attribute, read by readPictureDegree.
	 */
	private static final String TAG_1 = "Orientation";

	/**
	 * 图片角度（图片没有旋转前的角度,默认是0）
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to a clockwise rotation of 90, 180 or 270. Any other value, a
		// missing tag (read as ORIENTATION_NORMAL) or an IOException gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(TAG_1, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.debug(TAG, "degree:" + degree);
		return degree;
	}

	public void sendImagesToALi() {
		showLoading();
		// Resets the counter and the failure flag so a retry after a failed upload starts clean.
		imageCount = 0;
		sendImageSuccess = true;
		Logger.info(TAG, "--------------" + vaulesList.toString());
		for (int i = 0; i < vaulesList.size(); i++) {
			/*
			 * 上传图片
			 */
			if (vaulesList.get(i).getType().equals("2") && !vaulesList.get(i).getLocalUrl().equals("")) {
				imageCount++;
				// The list index i is passed as the position, so the callbacks can write the
				// returned URL back into the matching entry.
				OssUploader.getInstance(ImageAndTextLibActivity.this).upload(obiectKey_oss, i, vaulesList.get(i).getId(),
						vaulesList.get(i).getLocalUrl(), vaulesList.get(i).getId() + ".jpg", this);
			}
		}
		// With no images there are no callbacks to finish the count, so the submit message is sent
		// here directly.
		if (imageCount == 0) {
			onDismiss();
			myHandler.sendEmptyMessage(1);
		}
	}

	/*
	 * 阿里云图片上传回调函数
	 */
	@Override
	public void onSuccess(int position, String id, String url) {
		// Each image callback, success or failure, decrements imageCount once. The last one to
		// arrive dismisses the dialog and triggers submission.
		vaulesList.get(position).setUrl(url);
		// 全部上传结束后向服务器发送
		imageCount--;
		if (imageCount == 0) {
			onDismiss();
			myHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(int position, String errMsg) {
		// 全部上传结束后向服务器发送
		imageCount--;
		// The failure is only recorded here. Submission is blocked later in the handler, once all
		// uploads have ended.
		sendImageSuccess = false;
		if (imageCount == 0) {
			onDismiss();
			myHandler.sendEmptyMessage(1);
		}
	}

	private void showLoading() {
		// Creates the dialog only if none is showing, so repeated publish taps do not stack
		// dialogs. The activity is registered as its cancel listener.
		if (mProgressHUD == null) {
			mProgressHUD = ProgressHUD.show(this, "加载中......", true, true, this);
		}
	}

	private void onDismiss() {
		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
			mProgressHUD = null;
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Cancelling the dialog only clears it; uploads already started still run and can still
		// submit the reply.
		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
			mProgressHUD = null;
		}
	}

}
