/*
 * Lets a user write or edit a wedding-preparation diary with text, a place and up to twelve
 * photos, then publish it to the server. Photos live in picList: a type "0" entry is the add slot,
 * kept after the pictures, and type "1" entries are pictures. The camera, the multi-picker, the
 * loaded server detail and deletions from the adapter all change this list and then refresh the
 * view with showPic and notifyDataSetChanged. Publishing runs isNull, then the confirmation
 * dialog, then doRequest, and a successful response calls callback. When the incoming diary has
 * status 5, initData switches to edit mode and loads the saved entry; server images the user
 * removes are collected in deleteIds and sent as JSON.
 */
package com.easy.wed.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Add_pic_Adapter;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.AddPicBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.DiaryDetailBackBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.activity.ViewPickerLibActivity;
import com.easy.wed.activity.itf.UpdatePicListener;
import com.easy.wed.activity.itf.WebViewRefreshListener;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.activity.view.PicPopupWindow;
import com.easy.wed.activity.view.TagsGridView;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import unnamed.StorageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**************************************************
 * Description: 日记
 ***************************************************/
public class DiaryWeddingPrepareActivity extends AbstractSwipeBackBaseActivity implements UpdatePicListener{
	private final static String TAG = LogTagUtil.getLogTag(DiaryWeddingPrepareActivity.class);

	private DiaryCategoryInfoBean bean;
	private TextView txtLeftBt, txttitleBt,  txtRightBt, tv_title_notice, tv_txt_count,
			tv_pic_notice;
	private EditText et_content, et_site;
	private RelativeLayout rel_add_pic;
	private LinearLayout lin_value_pic;
	private ImageView img_add_pic;
	private PicPopupWindow picPopupWindow;
	/**
	 * Reused by the site field's click handler to open the hotel picker with request code 2000.
	 */
	Intent intent;

	/**
	 * Name of the file the camera writes to. onActivityResult rebuilds the photo path from it, so
	 * it is saved and restored with the instance state in case the activity is recreated while the
	 * camera is open.
	 */
	private String IMAGE_FILE_NAME = "";
	private final int REQUESTCODE_PICK = 1000; // 相册选图标记
	private final int REQUESTCODE_TAKE = 1001; // 相机拍照标记

	private TagsGridView gridview;
	private Add_pic_Adapter add_pic_Adapter;
	private String imgPath = "";
	private AddPicBean addPicBean;
	/**
	 * Entries shown in the grid and uploaded on publish. The insert code keeps the entry count,
	 * add slot included, at no more than 12.
	 */
	private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();

	/**
	 * Place id sent with the diary. It is set from the incoming bean, the hotel picker result or
	 * the loaded detail.
	 */
	private String placeId = "";
	/**
	 * Recomputed every time the picker is opened, so this starting value is only used before the
	 * first pick.
	 */
	private int maxPickSize = 12;
	private InCardMessageDialog messageDialog = null;

	/**
	 * "1" for a new diary and "2" when editing. It is sent as-is and also decides whether
	 * deleteIds is serialized.
	 */
	private String isEdit = "1";
	private String diaryId = null;

	private DisplayImageOptions options;

	//删除服务端封面
	private List<String> deleteIds = new ArrayList<String>();

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wedding_prepare_main);
	}

	@Override
	protected void initView() {
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) findViewById(R.id.navigation_txt_right_btn);
		et_content = (EditText) findViewById(R.id.activity_wedding_prepare_main_describe_et);
		et_site = (EditText) findViewById(R.id.activity_wedding_prepare_main_site_et);
		tv_title_notice = (TextView) findViewById(R.id.activity_wedding_prepare_main_notice_tv);
		tv_txt_count = (TextView) findViewById(R.id.activity_wedding_prepare_main_txt_count_tv);
		tv_pic_notice = (TextView) findViewById(R.id.activity_wedding_prepare_main_camera_notice_tv);
		rel_add_pic = (RelativeLayout) findViewById(R.id.activity_wedding_prepare_main_add_pic_rel);
		lin_value_pic = (LinearLayout) findViewById(R.id.activity_wedding_prepare_main_pic_lin);
		img_add_pic = (ImageView) findViewById(R.id.activity_wedding_prepare_main_camera_img);
		gridview = (TagsGridView) findViewById(R.id.activity_wedding_prepare_main_pic_gridview);

		txtRightBt.setText("发表");
		txttitleBt.setText("筹备经验·日记");

		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		img_add_pic.setOnClickListener(this);
		// Clicking the site field opens the hotel picker; the chosen hotel comes back through
		// onActivityResult.
		et_site.setOnClickListener(this);

		picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				// 自定义选择
				Intent intentPick = new Intent(DiaryWeddingPrepareActivity.this,
						ViewPickerLibActivity.class);
				intentPick.putExtra("action", "ACTION_MULTIPLE_PICK");
				// Photos still allowed are 12 minus the entries, with one added back when the add
				// slot is present, since it is not a photo. Example: the add slot plus 3 photos
				// gives 12 - 4 + 1 = 9.
				maxPickSize = 12 - picList.size();
				for(int h=0;h<picList.size();h++){
					if(picList.get(h).getType().equals("0")){
						maxPickSize = 12 - picList.size() + 1;
						break;
					}
				}
				intentPick.putExtra("maxPickSize", maxPickSize);
				startActivityForResult(intentPick, REQUESTCODE_PICK);
			}

			@Override
			public void onCancelClick() {

			}
		});
		et_content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from taking over the gesture, so the text box can scroll its
				// own content. Returning false lets the EditText still handle the touch normally.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only updates the counter text, for example "20/1000"; nothing here limits the
				// length.
				tv_txt_count.setText(et_content.getText().toString().length() + "/1000");
			}
		});

		// The confirm button of this dialog runs onChanged.onConfim, which is what actually sends
		// the diary.
		messageDialog = new InCardMessageDialog(this, "日记发布后，平台小编将在2天内进行审核，审核期间您可以修改日记内容", "确定", "取消",
				onChanged);

		add_pic_Adapter = new Add_pic_Adapter(this, picList,4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);
		// The list starts with only the add slot, so showPic shows the large add area rather than
		// the grid.
		addPicBean = new AddPicBean();
		addPicBean.setType("0");
		picList.add(addPicBean);
		showPic();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
	}

	/**
	 * 拍照获取相片
	 *
	 */
	public void shoot() {
		// 保存的时间像为文件名，达到唯一性
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// A millisecond timestamp makes each shot's file name unique. When external storage is
			// not mounted, the method does nothing.
			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
			String out_file_path = StorageUtil.getStoragePath() + "pictures/";
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(dir, IMAGE_FILE_NAME);

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera writes the full image to this file, so onActivityResult reads it back by
			// name rather than from the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(intent, REQUESTCODE_TAKE);
		}

	}

	@Override
	protected void initData() {
		// The diaryInfo extra is used without a null check, so the starting intent must carry it.
		bean = getIntent().getParcelableExtra("diaryInfo");

		tv_title_notice.setText(bean.getRewardTips());
		et_content.setHint(bean.getMessageTips());
		tv_pic_notice.setText(bean.getUploadTips());
		et_site.setText(bean.getPlaceText());
		placeId = bean.getPlaceId();

		diaryId = bean.getDiaryId();
		// Status 5 switches to edit mode and fetches the saved text, place and images, which
		// setValues then loads into the form.
		if(bean.getCheckStatus() == 5){
			isEdit = "2";
			doRequestGetDiaryDetail(UserSessionManager.getInstance(this).getUserId(), diaryId);
		}
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			try{
				// Validation failures arrive as IllegalArgumentException carrying the user-facing
				// message and are passed to ErrorHandler.
				isNull();
			}catch(Exception e){
				ErrorHandler.handleException(this, e);
			}
			
			break;
		case R.id.activity_wedding_prepare_main_site_et:
			intent = new Intent(this, SelectHotelsActivity.class);
			// The result is handled in onActivityResult, and only when the result code is 2001.
			startActivityForResult(intent, 2000);
			break;
		case R.id.activity_wedding_prepare_main_camera_img:
			picPopupWindow.show(findViewById(R.id.activity_wedding_prepare_main_parentid));
			break;

		default:
			break;
		}
	}

	/**
	 * The checks run in order: empty text, then fewer than 15 characters after trimming, then a
	 * list without photos. Only when all pass does the confirmation dialog appear, and its confirm button
	 * sends the request.
	 */
	private void isNull() throws Exception {
		if (et_content.getText().toString().trim() == null
				|| et_content.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请输入内容！");
		} else if (et_content.getText().toString().trim().length() < 15) {
			throw new IllegalArgumentException("请至少写15个字哟！");
		} else if(picList==null || picList.size()<=0
				|| (picList.size()==1 && picList.get(0).getType().equals("0"))){
			throw new IllegalArgumentException("请选择照片！");
		} else {
			messageDialog.show();
		}
	}

	private void doRequest(String userId, String cid, String placeId, String site, String content, String id, String isEdit, String deleteIds) {
		HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener() {
					@Override
					public void onSuccess(Object ret) {
						AbstractBaseBean bean = (AbstractBaseBean) ret;
						handleResult(bean);

					}

					@SuppressWarnings("unused")
					public void handleResult(AbstractBaseBean bean) {
						try {
							callback();
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingPrepareActivity.this, e);
						}
					}

					@Override
					public void onFailure(String error) {
						try {
							// The failure is wrapped in ServerFailedException with code "201" so
							// it goes through the same ErrorHandler path as other errors.
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingPrepareActivity.this, e);
						}
					}
				}, AbstractBaseBean.class);
		RequestParams request = null;
		Map<String, String> params = RequestParams2.diaryPublishParams(userId, cid, placeId, site,
				content,id,isEdit,deleteIds);
		request = new RequestParams(params);

		// Only local photos are attached: type "1" entries whose path starts with "file". Images
		// loaded from the server carry http URLs and are skipped here.
		for(int h=0;h<picList.size();h++){
			if(picList.get(h).getType().equals("1")){
				if(picList.get(h).getPath().startsWith("file")){
					String picPath =	picList.get(h).getPath().substring("file:///".length(),picList.get(h).getPath().length());
			        File f=new File(picPath);
			        if(f.exists()){
						try {
							// The part name uses the list index, so the numbers can skip where
							// server images sit between local photos.
							request.put("image"+h, f, "image/jpeg", f.getName());
						} catch (FileNotFoundException e) {
							ErrorHandler.handleException(this, e);
						}
					}
				}
			}
		}
		// 300000 ms is five minutes, applied to both connecting and reading.
		task.setConnectTimeout(300000);
		task.setReadTimeout(300000);
		task.execute(this, "http://app.example", "/diary/create", request,
				TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}

	private void doRequestGetDiaryDetail(String userId, String diaryId) {
		HttpRequestTask<DiaryDetailBackBean> task = new HttpRequestTask<DiaryDetailBackBean>(
				new HttpHandlerCoreListener() {
					@Override
					public void onSuccess(Object ret) {
						DiaryDetailBackBean bean = (DiaryDetailBackBean) ret;
						handleResult(bean);

					}

					@SuppressWarnings("unused")
					public void handleResult(DiaryDetailBackBean bean) {
						setValues(bean);
					}

					@Override
					public void onFailure(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingPrepareActivity.this.getBaseContext(), e);
						}
					}
				}, DiaryDetailBackBean.class);
		// Shows the loading indicator while the detail request runs.
		task.setLoadingType(LoadingType.SHOW);
		task.execute(this, "http://app.example", "/diary/diary-detail",
				RequestParams2.diaryIdParams(userId, diaryId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {

		@Override
		public void onConfim() {
			String deleteIds = null;
			// Deleted server ids are sent only in edit mode, as a JSON array such as ["12","15"].
			// For a new diary the value stays null.
			if(isEdit.equals("2")){
				// 编辑时把要删除的服务端图片id转成JSON提交
				Type collectionType = new TypeToken<List<String>>(){}.getType();
				deleteIds = new Gson().toJson(DiaryWeddingPrepareActivity.this.deleteIds, collectionType);
			}
			// The category id is sent as a string, and the text and site are trimmed the same way
			// isNull checked them.
			doRequest(UserSessionManager.getInstance(DiaryWeddingPrepareActivity.this).getUserId(),""+bean.getCid(),placeId,
					et_site.getText().toString().trim(),et_content.getText().toString().trim(),diaryId,isEdit,deleteIds);
		}

		@Override
		public void onCancel() {
		}
	};

	public void setValues(DiaryDetailBackBean diaryDetailBackBean) {
		et_content.setText(diaryDetailBackBean.getData().getContent());
		et_site.setText(diaryDetailBackBean.getData().getPlaceText());
		placeId = diaryDetailBackBean.getData().getPlaceId();

		// Images with a null or empty URL are skipped. Each one kept gets its server id, so
		// onDeletePic can later report it in deleteIds.
		for(int h = 0; h < diaryDetailBackBean.getData().getImages().size(); h++){
			if(diaryDetailBackBean.getData().getImages().get(h).getImageurl() != null
					&& !diaryDetailBackBean.getData().getImages().get(h).getImageurl().equals("")){

				addPicBean = new AddPicBean();
				addPicBean.setPath(diaryDetailBackBean.getData().getImages().get(h).getImageurl());
				addPicBean.setType("1");
				addPicBean.setId(""+diaryDetailBackBean.getData().getImages().get(h).getImageId());
				// With 12 entries already, the last entry is dropped and the image appended.
				// Otherwise it is inserted just before the last entry, which is the add slot.
				if (picList.size() == 12) {
					picList.remove(picList.size()-1);
					picList.add(addPicBean);
				} else {
					picList.add(picList.size() - 1, addPicBean);
				}
				showPic();
				add_pic_Adapter.notifyDataSetChanged();

			}
		}
	}

	public void callback() {
		Toast.makeText(this,"发表成功",Toast.LENGTH_SHORT).show();
		// Removes the diary menu list screen from the activity stack before this screen closes.
		ActivityStack.getInstance().removeActivity(DiaryMenuListActivity.class.getName());
		Activity activity = ActivityStack.getInstance().getActivity(DiaryDetailActivity.class.getName());
		// Open diary detail screens that implement WebViewRefreshListener are refreshed so they
		// show the new or edited diary.
		if(activity instanceof WebViewRefreshListener){
			((DiaryDetailActivity) activity).Refresh();
		}
		Activity activity2 = ActivityStack.getInstance().getActivity(DiaryTagsDetailActivity.class.getName());
		if(activity2 instanceof WebViewRefreshListener){
			((DiaryTagsDetailActivity) activity2).Refresh();
		}
		finish();
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The hotel picker answers with 2001 and returns both the hotel id and the name to
		// display.
		if (requestCode == 2000 && resultCode == 2001) {
			placeId = data.getStringExtra("hotelId");
			et_site.setText(data.getStringExtra("hotelName"));
		}

		// 自定义选择返回的照片
		if (requestCode == REQUESTCODE_PICK && Activity.RESULT_OK == resultCode) {
			String[] strings = data.getStringArrayExtra("all_path");
			String imgPath = "";
			ArrayList<String> strPathList = new ArrayList<String>();
			// Empty or null paths from the picker are ignored, and each remaining path becomes its
			// own entry.
			for (String string : strings) {
				imgPath = string;
				if (imgPath == null || imgPath.equals("")) {
					continue;
				} else {
					Logger.debug(TAG, "string=" + imgPath);
					addPicBean = new AddPicBean();
					addPicBean.setPath(imgPath);
					addPicBean.setType("1");
					// A random id lets onDeletePic find this entry later.
					addPicBean.setId(UUID.randomUUID().toString());
					if(picList.size() == 12){
						picList.remove(picList.size()-1);
						picList.add(addPicBean);
					}else{
						picList.add(picList.size()-1,addPicBean);
					}
					showPic();
					add_pic_Adapter.notifyDataSetChanged();
				}
			}
		}
		// 响应相机拍照节点
		if (requestCode == REQUESTCODE_TAKE && 0 != resultCode) {
			String tempFile = "";
			try {
				String out_file_path = StorageUtil.getStoragePath() + "pictures/";
				// The path is rebuilt from IMAGE_FILE_NAME, the same name shoot gave the camera.
				tempFile = Uri.fromFile(new File(out_file_path + IMAGE_FILE_NAME)).getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (tempFile == null || tempFile.equals("")) {
			} else {
				addPicBean = new AddPicBean();
				addPicBean.setPath("file:///" + tempFile);
				addPicBean.setType("1");
				addPicBean.setId(""+System.currentTimeMillis());
				if(picList.size() == 12){
					picList.remove(picList.size()-1);
					picList.add(addPicBean);
				}else{
					picList.add(picList.size()-1,addPicBean);
				}
				showPic();
				add_pic_Adapter.notifyDataSetChanged();
			}

		}

	}

	public void showPic() {
		// More than one entry means at least one picture sits beside the add slot, so the grid
		// replaces the large add area.
		if (picList.size() > 1) {
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		} else {
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onUpdatePic(String s, List<String> ls) {
	}

	@Override
	public void onDeletePic(String id) {
		boolean isAdded = true;

		//去掉id相对应的bean
		for(int h = 0; h < picList.size(); h++){
			// Only the first entry with a matching id is removed. Ids of local photos are
			// generated locally, while server images keep their server id.
			if(id.equals(picList.get(h).getId())){
				AddPicBean abean = picList.remove(h);
				// Only server images, whose path is an http URL, need their id sent for removal.
				// Local photos simply drop out of the upload.
				if(abean.getPath().startsWith("http")){
					deleteIds.add(abean.getId());
				}
				break;
			}
		}
		//判断图集是否满了 没满：加进去空bean
		if(picList.size() < 12){
			isAdded = false;
			for(int h = 0; h < picList.size(); h++){
				if(picList.get(h).getType().equals("0")){
					isAdded = true;
					break;
				}
			}
			if(!isAdded){
				addPicBean = new AddPicBean();
				addPicBean.setPath("");
				addPicBean.setType("0");
				picList.add(addPicBean);
			}
		}
		// The adapter is refreshed before showPic, so the grid and the large add area both match
		// the new list.
		add_pic_Adapter.notifyDataSetChanged();
		showPic();

	}

	Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {
		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(DiaryWeddingPrepareActivity.this,ShowPictureActivity.class);
			intent.putExtra("ActName", "DiaryWeddingPrepareActivity");
			// The whole list, add slot included, is passed to the preview, and position indexes
			// into it.
			intent.putParcelableArrayListExtra("urls",picList);
			intent.putExtra("currentItem",position);
			startActivity(intent);
		}
		@Override
		public void addPic() {
			// Opens the same camera-or-album popup as the large camera icon.
			picPopupWindow.show(findViewById(R.id.activity_wedding_prepare_main_parentid));
		}
	};
}
