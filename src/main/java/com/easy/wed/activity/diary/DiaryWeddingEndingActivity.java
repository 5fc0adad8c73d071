/*
 * Collects a wedding diary entry (venue, spend, guest count, text and up to 12 photos) and submits
 * it as a multipart upload, either as a new diary or as an edit of an existing one. initData reads
 * the "diaryInfo" extra, fills in the tips and loads the spend and guest options. When checkStatus
 * is 5 it also loads the existing diary, which setValues copies into the fields and photo list.
 * picList is shared with Add_pic_Adapter; while it holds fewer than 12 entries its last entry is
 * normally a type "0" add tile, and new photos go in before that tile. Submitting runs isNull,
 * then the confirm dialog, then doRequest with the form values, and finally callback.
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
import com.easy.wed.activity.bean.BusinessTypeBean;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.DiaryDetailBackBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.activity.ViewPickerLibActivity;
import com.easy.wed.activity.itf.UpdatePicListener;
import com.easy.wed.activity.itf.WebViewRefreshListener;
import com.easy.wed.activity.view.BottomSelectBusinessTypeDialog;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.ActivityStack;
import unnamed.StorageUtil;
import com.google.gson.reflect.TypeToken;
import unnamed.UserSessionManager;

public class DiaryWeddingEndingActivity extends AbstractSwipeBackBaseActivity implements UpdatePicListener {

	/**
	 * Tag used by the Logger.d calls in showMenu.
	 */
	private static final String LOGTAG = LogTagUtil.getTag(DiaryWeddingEndingActivity.class);

	private TextView txtLeftBt;
	private TextView txttitleBt;
	private TextView txtRightBt;

	private EditText et_site;
	private EditText et_spend;
	private EditText et_visitor;
	private EditText et_content;

	private TextView tv_title_notice;
	private TextView tv_txt_count;
	private TextView tv_pic_notice;

	private RelativeLayout rel_add_pic;
	private LinearLayout lin_value_pic;
	private ImageView img_add_pic;
	private TagsGridView gridview;

	private Add_pic_Adapter add_pic_Adapter;
	private PicPopupWindow picPopupWindow;

	private DiaryCategoryInfoBean bean;
	private DisplayImageOptions options;

	/**
	 * Name of the file the camera writes into. shoot sets it, and onActivityResult uses it to
	 * rebuild the photo path, because the capture result carries no path.
	 */
	private String IMAGE_FILE_NAME = "";
	/**
	 * Gallery request code. The camera uses REQUESTCODE_TAKE, and the hotel picker uses the
	 * literal 2000 and answers with 2001.
	 */
	private final int REQUESTCODE_PICK = 1000;
	private final int REQUESTCODE_TAKE = 1001;
	private String imgPath = "";
	/**
	 * Passed by reference to the adapter and to the preview screen. Type "1" entries are photos
	 * and the type "0" entry is the add tile, so size() counts the tile as well.
	 */
	private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();
	/**
	 * Scratch reference that is reassigned every time an entry is built. Only the list keeps the
	 * entries.
	 */
	private AddPicBean addPicBean;

	/**
	 * Venue id sent on submit. It starts from the intent bean and is then replaced by the hotel
	 * picker result or by the loaded diary.
	 */
	private String placeId = "";
	/**
	 * Spend and guest options from the summary-note request. The field stays null until that
	 * request succeeds, and showMenu does nothing while it is null.
	 */
	private BusinessTypeBean TypeBean = null;
	/**
	 * Recomputed every time the gallery opens, from how many photos are already in picList.
	 */
	private int maxPickSize = 12;
	private InCardMessageDialog messageDialog = null;
	private String isEdit = "1";// 1表示是新添加的，2表示编辑
	private String diaryId = null;// 日记ID

	/**
	 * Holds only the ids of server-hosted (http) photos the user removed. It is sent as JSON, and
	 * only in edit mode.
	 */
	private List<String> deleteIds = new ArrayList<String>();// 删除图片的ID集合

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wedding_ending_main);
	}

	/**
	 * Binds views and wires their listeners. It then seeds picList with the add tile, so the grid
	 * starts hidden and the large add area is shown.
	 */
	@Override
	protected void initView() {
		options = DisplayOptionsFactory.createOptions(0, 0, 0);

		txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) findViewById(R.id.navigation_txt_right_btn);

		et_content = (EditText) findViewById(R.id.activity_wedding_ending_main_describe_et);
		et_site = (EditText) findViewById(R.id.activity_wedding_ending_main_site_et);
		et_spend = (EditText) findViewById(R.id.activity_wedding_ending_main_spend_et);
		et_visitor = (EditText) findViewById(R.id.activity_wedding_ending_main_visitor_et);

		tv_title_notice = (TextView) findViewById(R.id.activity_wedding_ending_main_notice_tv);
		tv_txt_count = (TextView) findViewById(R.id.activity_wedding_ending_main_txt_count_tv);
		tv_pic_notice = (TextView) findViewById(R.id.activity_wedding_ending_main_camera_notice_tv);

		rel_add_pic = (RelativeLayout) findViewById(R.id.activity_wedding_ending_main_add_pic_rel);
		lin_value_pic = (LinearLayout) findViewById(R.id.activity_wedding_ending_main_pic_lin);
		img_add_pic = (ImageView) findViewById(R.id.activity_wedding_ending_main_camera_img);
		gridview = (TagsGridView) findViewById(R.id.activity_wedding_ending_main_pic_gridview);

		txtRightBt.setText("提交");
		txttitleBt.setText("婚礼策划·日记");

		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);

		img_add_pic.setOnClickListener(this);
		// The three fields act as picker triggers: clicks are routed to onUIButtonClick, which
		// opens the hotel picker or an option menu.
		et_site.setOnClickListener(this);
		et_spend.setOnClickListener(this);
		et_visitor.setOnClickListener(this);

		picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				// 拍照
				shoot();
			}

			@Override
			public void onPhotoClick() {
				// 从本地相册选择
				Intent intent = new Intent(DiaryWeddingEndingActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				// Counts remaining photo slots, adding one back for the add tile. Example: the
				// tile plus 3 photos gives size 4, so 12-4+1 = 9. With 12 photos and no tile the
				// result is 0.
				maxPickSize = 12 - picList.size();
				for (int i = 0; i < picList.size(); i++) {
					if (picList.get(i).getType().equals("0")) {
						maxPickSize = (12 - picList.size()) + 1;
						break;
					}
				}
				intent.putExtra("maxPickSize", maxPickSize);
				startActivityForResult(intent, REQUESTCODE_PICK);
			}

			@Override
			public void onCancelClick() {
			}
		});

		et_content.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 让父布局不拦截触摸事件，使EditText可自行滚动
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the length of the untrimmed text, such as "120/1000". The 1000 is only
				// displayed here; nothing in this method enforces it.
				tv_txt_count.setText(et_content.getText().toString().length() + "/1000");
			}

		});

		// onChanged is an instance field initializer, so it already exists when this constructor
		// runs.
		messageDialog = new InCardMessageDialog(DiaryWeddingEndingActivity.this, "日记发布后，婚记小编将在2天内进行审核，审核期间您可以修改日记内容", "确定", "取消", onChanged);

		add_pic_Adapter = new Add_pic_Adapter(this, picList, 4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);

		// The add tile goes last. Every insert path puts photos in front of it, so it stays at the
		// end.
		addPicBean = new AddPicBean();
		addPicBean.setType("0");
		picList.add(addPicBean);

		showPic();
	}

	/**
	 * The camera app may cause this activity to be recreated. Saving the file name lets
	 * onActivityResult still find the captured photo.
	 */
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
	 * 拍照
	 */
	public void shoot() {
		// Without mounted external storage the camera is never launched, and the user gets no
		// message.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		// 生成文件名
		IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";

		// onActivityResult rebuilds this same root + "pictures/" path, so the two must stay in
		// step.
		File dir = new File(StorageUtil.getRootPath() + "pictures/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 生成文件
		File media = new File(dir, IMAGE_FILE_NAME);

		// 启动拍摄
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(media)),
				REQUESTCODE_TAKE);
	}

	@Override
	protected void initData() {
		// The rest of the screen depends on this bean: its tips, venue, diary id, category id and
		// check status.
		bean = (DiaryCategoryInfoBean) getIntent().getParcelableExtra("diaryInfo");
		tv_title_notice.setText(bean.getRewardTips());
		et_content.setHint(bean.getMessageTips());
		tv_pic_notice.setText(bean.getUploadTips());
		et_site.setText(bean.getPlaceText());
		placeId = bean.getPlaceId();
		// Loads the spend and guest options into TypeBean.
		doRequest();
		diaryId = bean.getDiaryId();

		// Check status 5 switches the screen to edit mode ("2"). That sends diaryId and deleteIds
		// on submit and fills the form from the server.
		if (bean.getCheckStatus() == 5) {
			isEdit = "2";// 编辑状态
			doRequestGetDiaryDetail(UserSessionManager.getInstance(DiaryWeddingEndingActivity.this).getUserId(), diaryId);
		}
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		// Validation failures arrive as IllegalArgumentException with a user-facing message, and
		// are handed to ErrorHandler.
		case R.id.navigation_txt_right_btn:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		case R.id.activity_wedding_ending_main_site_et:
			// The hotel picker result (2000 → 2001, with hotelId and hotelName) is read in
			// onActivityResult.
			startActivityForResult(new Intent(this, SelectHotelsActivity.class), 2000);
			break;
		case R.id.activity_wedding_ending_main_spend_et:
			// The menu type picks the list and the target field: 1 is spend, 2 is guest count.
			int type1 = 1;
			showMenu(type1);
			break;
		case R.id.activity_wedding_ending_main_visitor_et:
			int type2 = 2;
			showMenu(type2);
			break;
		case R.id.activity_wedding_ending_main_camera_img:
			picPopupWindow.show(findViewById(R.id.activity_wedding_ending_main_parentid));
			break;
		}
	}

	/**
	 * Checks the fields in screen order and throws on the first failure; only a fully valid form
	 * opens the confirm dialog. Example: "  short text  " trims to 10 characters and is rejected
	 * for being under 15. picList size 1 means only the add tile is present, so there are no
	 * photos.
	 */
	private void isNull() throws Exception {
		if (et_site.getText().toString().trim() == null || et_site.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请选择场地信息！");
		} else if (et_spend.getText().toString().trim() == null || et_spend.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请选择婚礼花费！");
		} else if (et_visitor.getText().toString().trim() == null || et_visitor.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请选择婚礼人数！");
		} else if (et_content.getText().toString().trim() == null || et_content.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请输入内容！");
		} else if (et_content.getText().toString().trim().length() < 15) {
			throw new IllegalArgumentException("请至少写15个字哟！");
		} else if ((picList == null) || (picList.size() <= 1)) {
			throw new IllegalArgumentException("请选择照片！");
		} else {
			messageDialog.show();
		}
	}

	/**
	 * Confirm handler. In edit mode deleteIds is serialized with Gson into a JSON array, for
	 * example ["17","42"]; for a new diary deleteId stays null. Spend and guest are sent from the
	 * field tags (option values), not from the visible labels.
	 */
	public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {

		@Override
		public void onConfim() {
			String deleteId = null;

			if (isEdit.equals("2")) {// 如果是编辑状态则有这个字段
				Type type = new TypeToken<List<String>>() {
				}.getType();
				deleteId = new Gson().toJson(deleteIds, type);
			}

			doRequest(UserSessionManager.getInstance(DiaryWeddingEndingActivity.this).getUserId(), bean.getCid() + "",
					placeId, et_site.getText().toString().trim(), et_spend.getTag().toString().trim(), et_visitor.getTag()
							.toString().trim(), et_content.getText().toString().trim(), diaryId, isEdit, deleteId);

		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Builds the form map with RequestParams2, attaches the local photos as file parts, and posts
	 * everything to /diary/create.
	 */
	private void doRequest(String userId, String cid, String placeId, String addressInfo, String payInfo, String foodInfo,
			String txtInfo, String diaryId, String isEdit, String deleteId) {
		HttpHandlerCoreListener httpHandlerCoreListener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object obj) {
				// 返回数据
				AbstractBaseBean bean = (AbstractBaseBean) obj;
				handleCreateResult(bean);
			}

			// The response content is not inspected; any success leads to callback.
			public void handleCreateResult(AbstractBaseBean result) {
				try {
					callback();
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryWeddingEndingActivity.this, e);
				}
			}

			@Override
			public void onFailure(String result) {
				try {
					// A failed response is wrapped as ServerFailedException with code "201", so
					// ErrorHandler handles it like other errors.
					throw new ServerFailedException("201", result);
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryWeddingEndingActivity.this, e);
				}
			}
		};
		HttpRequestTask<AbstractBaseBean> httpRequestTask = new HttpRequestTask<AbstractBaseBean>(httpHandlerCoreListener,
				AbstractBaseBean.class);

		Map<String, String> map = RequestParams2.budgetDiaryParams(userId, cid, placeId, addressInfo, payInfo, foodInfo,
				txtInfo, diaryId, isEdit, deleteId);
		RequestParams params = new RequestParams(map);
		// Uploads only type "1" entries whose path starts with "file". Server photos (http) are
		// already stored and are skipped. The part name uses the list index, so with a server
		// photo at index 0 the first upload is "image1".
		for (int i = 0; i < picList.size(); i++) {
			if (picList.get(i).getType().equals("1")) {
				if (picList.get(i).getPath().startsWith("file")) {
					// 只上传本地图片
					String imgPath = picList.get(i).getPath()
							.substring("file:///".length(), picList.get(i).getPath().length());

					File file = new File(imgPath);
					// A photo whose file no longer exists is left out of the upload without any
					// message.
					if (file.exists()) {
						try {
							params.put("image" + i, file, "image/jpeg", file.getName());
						} catch (FileNotFoundException e) {
							ErrorHandler.handleException(this, e);
						}
					}
				}
			}
		}
		// Both timeouts are 300000 ms, which is 5 minutes, to leave time for multi-photo uploads.
		httpRequestTask.setConnectTimeout(300000);
		httpRequestTask.setSocketTimeout(300000);
		httpRequestTask.execute(this, "http://app.diary.example", "/diary/create", params, TaskType.FILE,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Fetches the saved diary with a loading indicator and passes the result to setValues.
	 */
	private void doRequestGetDiaryDetail(String userId, String diaryId) {
		HttpHandlerCoreListener httpHandlerCoreListener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object obj) {
				DiaryDetailBackBean bean = (DiaryDetailBackBean) obj;
				applyDiaryDetail(bean);
			}

			public void applyDiaryDetail(DiaryDetailBackBean result) {
				setValues(result);
			}

			@Override
			public void onFailure(String result) {
				try {
					throw new ServerFailedException("201", result);
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryWeddingEndingActivity.this.getBaseContext(), e);
				}
			}
		};
		HttpRequestTask<DiaryDetailBackBean> httpRequestTask = new HttpRequestTask<DiaryDetailBackBean>(httpHandlerCoreListener,
				DiaryDetailBackBean.class);
		httpRequestTask.setLoadingType(LoadingType.SHOW);

		Map<String, String> queryValue = RequestParams2.diaryIdParams(userId, diaryId);

		httpRequestTask.execute(this, "http://app.diary.example", "/diary/diary-detail", queryValue, TaskType.GET,
				TaskCacheType.UN_READ_CACHE);

	}

	/**
	 * Edit-mode fill. Spend and guest get the raw server values as both text and tag, so submit
	 * resends them unchanged. Server images keep their imageId as entry id and their http URL as
	 * path: doRequest never re-uploads them, and onDeletePic records them in deleteIds.
	 */
	public void setValues(DiaryDetailBackBean backBean) {

		placeId = backBean.getData().getPlaceId();

		et_site.setText(backBean.getData().getPlaceText());
		et_spend.setTag(backBean.getData().getWedAmount());
		et_visitor.setTag(backBean.getData().getWedNumber());
		et_spend.setText(backBean.getData().getWedAmount());
		et_visitor.setText(backBean.getData().getWedNumber());
		et_content.setText(backBean.getData().getContent());

		for (int i = 0; i < backBean.getData().getImages().size(); i++) {
			if (backBean.getData().getImages().get(i).getImageurl() != null
					&& !backBean.getData().getImages().get(i).getImageurl().equals("")) {
				addPicBean = new AddPicBean();
				addPicBean.setPath(backBean.getData().getImages().get(i).getImageurl());
				addPicBean.setType("1");
				addPicBean.setId(backBean.getData().getImages().get(i).getImageId() + "");
				// At 12 entries the last one (normally the add tile) is dropped and the photo
				// appended, which leaves a full list with no tile. Otherwise the photo is inserted
				// before the tile, for example at index 2 when size is 3.
				if (picList.size() == 12) {
					picList.remove(picList.size() - 1);
					picList.add(addPicBean);
				} else {

					picList.add(picList.size() - 1, addPicBean);
				}
				showPic();
				add_pic_Adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Runs after a successful submit. It closes the diary menu list, refreshes any open diary
	 * detail or tag detail screen found on ActivityStack, and then closes this screen.
	 */
	public void callback() {
		Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();

		ActivityStack.getInstance().finishActivity(DiaryMenuListActivity.class.getName());// 关闭选项列表

		// 刷新
		WebViewRefreshListener listener = null;
		Activity activity = ActivityStack.getInstance().findActivity(DiaryDetailActivity.class.getName());
		if (activity instanceof WebViewRefreshListener) {
			listener = (WebViewRefreshListener) activity;
			((DiaryDetailActivity) listener).Refresh();
		}

		WebViewRefreshListener tagListener = null;
		Activity tagActivity = ActivityStack.getInstance().findActivity(DiaryTagsDetailActivity.class.getName());
		if (tagActivity instanceof WebViewRefreshListener) {
			tagListener = (WebViewRefreshListener) tagActivity;
			((DiaryTagsDetailActivity) tagListener).Refresh();
		}

		finish();
	}

	@Override
	protected void dealloc() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The hotel picker answers with 2001; its hotelId and hotelName replace the venue.
		if (requestCode == 2000 && resultCode == 2001) {
			placeId = data.getStringExtra("hotelId");
			et_site.setText(data.getStringExtra("hotelName"));
		}

		if (requestCode == REQUESTCODE_PICK && resultCode == RESULT_OK) {
			// Empty paths are skipped. Each picked path gets a random UUID id, so onDeletePic can
			// remove exactly that entry.
			String[] paths = data.getStringArrayExtra("all_path");
			ArrayList<String> array = new ArrayList<String>();
			for (String string : paths) {
				if (string != null && (!string.equals(""))) {
					addPicBean = new AddPicBean();
					addPicBean.setPath(string);
					addPicBean.setType("1");// 需要上传图片
					addPicBean.setId(UUID.randomUUID().toString());
					if (picList.size() == 12) {
						picList.remove(picList.size() - 1);
						picList.add(addPicBean);
					} else {
						picList.add(picList.size() - 1, addPicBean);
					}
					showPic();
					add_pic_Adapter.notifyDataSetChanged();// 刷新图片列表
				}
			}
		}

		// Any result other than cancel is accepted. The path is rebuilt from IMAGE_FILE_NAME, and
		// whether the file exists is only checked at upload time.
		if (requestCode == REQUESTCODE_TAKE && resultCode != RESULT_CANCELED) {
			String string = "";
			try {
				string = Uri.fromFile(new File(StorageUtil.getRootPath() + "pictures/" + IMAGE_FILE_NAME)).getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (string != null && (!string.equals(""))) {
				addPicBean = new AddPicBean();
				addPicBean.setPath("file:///" + string);
				addPicBean.setType("1");// 需要上传图片
				// The current time serves as the entry id, which onDeletePic matches against.
				addPicBean.setId(System.currentTimeMillis() + "");
				if (picList.size() == 12) {
					picList.remove(picList.size() - 1);
					picList.add(addPicBean);
				} else {
					picList.add(picList.size() - 1, addPicBean);
				}
				showPic();
				add_pic_Adapter.notifyDataSetChanged();// 刷新图片列表
			}
		}
	}

	@Override
	public void onUpdatePic(String message, List<String> msg) {

	}

	/**
	 * The parameter is an entry id; only the first matching entry is removed. The method then
	 * re-adds the add tile if the list is under 12 and has none. Example: 12 photos with no tile,
	 * delete one, giving 11 photos plus the tile.
	 */
	@Override
	public void onDeletePic(String type) {
		for (int i = 0; i < picList.size(); i++) {
			if (type.equals(picList.get(i).getId())) {
				AddPicBean remove = picList.remove(i);
				if (remove.getPath().startsWith("http")) {
					deleteIds.add(remove.getId());
				}
				break;
			}
		}

		if (picList.size() < 12) {
			boolean isAdd = true;
			for (int i = 0; i < picList.size(); i++) {
				if (picList.get(i).getType().equals("0")) {
					isAdd = false;
					break;
				}
			}
			if (isAdd) {
				addPicBean = new AddPicBean();
				addPicBean.setPath("");
				addPicBean.setType("0");
				picList.add(addPicBean);
			}
		}
		add_pic_Adapter.notifyDataSetChanged();
		showPic();
	}

	/**
	 * More than one entry means at least one photo beside the tile, so the grid is shown;
	 * otherwise only the large add area is visible.
	 */
	public void showPic() {
		if (picList.size() > 1)// 这个数量包括添加那个item
		{
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		} else {
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Preview receives the whole picList, add tile included, with the tapped position as the
	 * current item.
	 */
	Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {

		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(DiaryWeddingEndingActivity.this, ShowPictureActivity.class);
			intent.putExtra("ActName", "DiaryWeddingEndingActivity");
			intent.putParcelableArrayListExtra("urls", picList);
			intent.putExtra("currentItem", position);
			startActivity(intent);
		}

		@Override
		public void addPic() {
			picPopupWindow.show(findViewById(R.id.activity_wedding_ending_main_parentid));
		}
	};

	/**
	 * 弹出选项框（1：花费，2：人数）
	 * 
	 * @param type
	 */
	private void showMenu(final int type) {
		if (getTypeBean() == null) {
			return;
		}
		List<BusinessTypeInfoBean> list = null;
		switch (type) {
		case 1:
			list = getTypeBean().getAmount();
			break;
		case 2:
			list = getTypeBean().getGuest();
			break;

		default:
			break;
		}
		new BottomSelectBusinessTypeDialog(DiaryWeddingEndingActivity.this, findViewById(R.id.activity_wedding_ending_main_parentid),
				new BottomSelectBusinessTypeDialog.OnPopupWindowListener() {

					@Override
					public void onChecked(BusinessTypeInfoBean checkedItem) {
						Logger.d(LOGTAG, "label:" + checkedItem.getLabel());
						Logger.d(LOGTAG, "values:" + checkedItem.getValue());
						switch (type) {
						case 1:
							et_spend.setText(checkedItem.getLabel());
							et_spend.setTag(checkedItem.getValue());
							break;
						case 2:
							et_visitor.setText(checkedItem.getLabel());
							et_visitor.setTag(checkedItem.getValue());
							break;

						default:
							break;
						}
					}

					@Override
					public void onCancel() {

					}
				}, list, type);
	}

	/**
	 * Stores the options from the summary-note request for showMenu.
	 */
	private void setBusinessTypeData(BusinessTypeBean model) {
		setTypeBean(model);
	}

	/**
	 * Posts the common params to /diary/summary-note; a successful response fills TypeBean.
	 */
	private void doRequest() {
		HttpHandlerCoreListener httpHandlerCoreListener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object obj) {
				BusinessTypeBean bean = (BusinessTypeBean) obj;
				applyBusinessTypes(bean);
			}

			public void applyBusinessTypes(BusinessTypeBean result) {
				setBusinessTypeData(result);
			}

			@Override
			public void onFailure(String result) {
				try {
					throw new ServerFailedException("201", result);
				} catch (Exception e) {
					ErrorHandler.handleException(DiaryWeddingEndingActivity.this.getBaseContext(), e);
				}
			}
		};
		HttpRequestTask<BusinessTypeBean> httpRequestTask = new HttpRequestTask<BusinessTypeBean>(httpHandlerCoreListener,
				BusinessTypeBean.class);

		httpRequestTask.execute(this, "http://app.diary.example", "/diary/summary-note", RequestParams2.commonParams(),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Returns null until the options request has succeeded.
	 */
	public BusinessTypeBean getTypeBean() {
		return TypeBean;
	}

	public void setTypeBean(BusinessTypeBean typeBean) {
		TypeBean = typeBean;
	}
}
