/*
 * Shows a form for writing a new community question post or editing an existing one, with a title,
 * content, tag labels, an ask-to target and up to PICMAXCOUNT picture slots. initData reads userId
 * and postsId from the launching intent. With a real post id it loads that post to fill the form.
 * In every case it also requests the default hint texts and the list of ask-to targets. Pictures
 * live in picList, which normally ends with one placeholder entry of type "0" that stands for the
 * add tile; the picker, camera and post-detail paths insert real entries before it, and showPic
 * puts it back when there is room. Publishing runs isNull to check the fields, serializes the
 * labels and deleted picture ids with Gson, uploads the form with local image files, and then
 * callback closes the screen.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.adapter.Add_pic_Adapter;
import com.lib.community.bean.AddPicBean;
import com.lib.community.bean.AddPostBackInfo;
import com.lib.community.bean.BusinessTypeBean;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;
import com.lib.community.bean.DefaultCopyWritingBean;
import com.easy.wed.activity.bean.LabelBean;
import com.lib.community.bean.PostImageInfoBean;
import com.lib.community.bean.PostViewDetailBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.listener.UpdatePicListener;
import com.lib.community.views.BottomSelectBusinessTypeDialog;
import com.lib.community.views.PicPopupWindow;
import com.easy.wed.activity.view.TagsGridView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.HttpRequestTask;
import unnamed.ImageFileUtils;
import com.google.gson.Gson;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ErrorHandler;
import unnamed.RequestParams3;
import unnamed.StorageUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Implements UpdatePicListener so that a picture can be removed by id through onDeletePic;
 * onUpdatePic has an empty body.
 */
public class AskingQuestionsActivity extends AbstractSwipeBackBaseActivity implements UpdatePicListener {

	/**
	 * ACT_ADD_LABEL_CODE is the request code for the label screen and is also the result code set
	 * in callback after an edit; onActivityResult compares against the literals 100 and 101, which
	 * equal these two constants.
	 */
	public static final int ACT_ADD_LABEL_CODE = 100;
	public static final int ACT_ADD_LABEL_RESULT = 101;

	private static final String TAG = LogTagUtil.getTag(AskingQuestionsActivity.class);

	/**
	 * Holds the camera output file name between shoot and onActivityResult, and is saved in the
	 * instance state so the photo path can be rebuilt if the activity is recreated while the
	 * camera is open.
	 */
	private String IMAGE_FILE_NAME = "";
	/**
	 * These request codes let onActivityResult tell a gallery pick apart from a camera capture.
	 */
	private final int REQUESTCODE_PICK = 1000; // 相册选图标记
	private final int REQUESTCODE_TAKE = 1001; // 相机拍照标记

	/** 标题布局的控件 **/
	private TextView txtLeft, txtRight;
	private TextView txtTitle;

	/** 加载图片的配置文件 **/
	private DisplayImageOptions options;

	/** 标题和内容的控件 **/
	private EditText etTitle, etContent;

	private String imgPath = "";
	/**
	 * Recomputed in onPhotoClick just before each picker launch, so this starting value is only a
	 * default.
	 */
	private int maxPickSize = 12; // 最大图片张数
	private Add_pic_Adapter add_pic_Adapter;
	/**
	 * Holds real pictures (type "1") plus at most one trailing placeholder (type "0"); the size,
	 * including the placeholder, is kept at PICMAXCOUNT or below by the insert logic and showPic.
	 */
	private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();
	private AddPicBean addPicBean;
	private RelativeLayout rel_add_pic;
	private LinearLayout lin_value_pic;
	private LinearLayout askTo_lin;
	private TagsGridView gridview;
	private ImageView img_add_pic;

	/** 底部的弹出菜单 **/
	private PicPopupWindow picPopupWindow;

	/** 显示字数的提示变量 **/
	private TextView txtContentCount;

	private TextView askTo_values;
	private EditText tv_label_impressions;
	/**
	 * Collects ids of pictures that came from the server (http paths) and were removed here, so
	 * that publishing can send them as a JSON array.
	 */
	private List<String> deleteIds = new ArrayList<String>();
	// 已选返回的标签Key值
	private List<LabelBean> lableLsit = new ArrayList<LabelBean>();
	/** 新增的集合 **/
	private List<LabelBean> newAddLsit = new ArrayList<LabelBean>();

	private String tv_label_impressions_hint = "请选择标签";
	private String tv_title_hint = "(20字以内)";
	private String tv_content_hint = "输入内容";
	private String tv_pic_hint = "上传图片";

	/** 最大的字数 **/
	public static final int CONTENTDEFAULTCOUNT = 15;
	/**
	 * CONTENTDEFAULTCOUNT is the minimum trimmed content length that isNull requires; CONTENTCOUNT
	 * only feeds the remaining-characters text; PICMAXCOUNT counts list slots including the add
	 * placeholder.
	 */
	public static final int CONTENTCOUNT = 1000;
	public static final int PICMAXCOUNT = 12;

	/** 提示文字信息 **/
	private final String tv_title_isNull_Toast = "标题不能为空哦～";
	/**
	 * These messages are thrown as IllegalArgumentException text from isNull and reach the user
	 * through ErrorHandler in onUIButtonClick.
	 */
	private final String tv_content_isNull_Toast = "内容不能为空哦～";
	private final String tv_content_length_Toast = "请输入至少15个字～";
	private final String tv_ask_to_isNull_Toast = "请选择提问对象";

	/** 代表用户的类型 **/
	private final String usertype = "1";
	// 帖子类型
	private String type = "2";
	private TextView pic_notice;

	private TextView tv_title;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_asking_questions_main);
	}

	/**
	 * Binds the views, sets the title-bar texts and click listeners, wires the picture popup and
	 * the content counter, and seeds picList with the add placeholder before the first showPic.
	 */
	@Override
	protected void initView() {
		/** 标题布局的控件赋值 **/
		txtLeft = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);
		txtRight = (TextView) findViewById(R.id.base_title_txt_right_btn);

		/** 标题和内容控件赋值 **/
		etTitle = (EditText) findViewById(R.id.activity_asking_questions_main_title_et);
		etContent = (EditText) findViewById(R.id.activity_asking_questions_main_content_et);

		/** 字数显示控件赋值 **/
		txtContentCount = (TextView) findViewById(R.id.activity_asking_questions_main_txt_count_tv);
		askTo_values = (TextView) findViewById(R.id.activity_asking_questions_main_objet_value_tv);
		tv_label_impressions = (EditText) findViewById(R.id.activity_asking_questions_main_label_impressions_hint_tv);
		rel_add_pic = (RelativeLayout) findViewById(R.id.activity_asking_questions_main_add_pic_rel);
		img_add_pic = (ImageView) findViewById(R.id.activity_asking_questions_main_camera_img);
		lin_value_pic = (LinearLayout) findViewById(R.id.activity_asking_questions_main_pic_lin);
		pic_notice = (TextView) findViewById(R.id.activity_asking_questions_main_camera_notice_tv);
		gridview = (TagsGridView) findViewById(R.id.activity_asking_questions_main_pic_gridview);
		askTo_lin = (LinearLayout) findViewById(R.id.activity_asking_questions_main_objet_lin);
		tv_title = (TextView) findViewById(R.id.activity_asking_questions_main_label_impressions_tv);
		/** 设置标题内容 **/
		txtLeft.setText("取消");
		txtTitle.setText("晒筹备");
		txtRight.setText("发布");
		findViewById(R.id.activity_asking_questions_main_label_impressions_rel).setOnClickListener(this);

		/** 按钮事件监听赋值 **/
		txtLeft.setOnClickListener(this);
		img_add_pic.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		askTo_lin.setOnClickListener(this);
		tv_label_impressions.setOnClickListener(this);
		// The popup offers the camera (shoot) or the multi-select picker; results come back
		// through onActivityResult with the matching request code.
		picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				Intent intent = new Intent(AskingQuestionsActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				// Free slots are the cap minus the list size, plus one if the placeholder is
				// present because it is not a real picture; for example, 4 pictures plus the
				// placeholder give 12 - 5 + 1 = 8, so the list can reach 12 real pictures.
				maxPickSize = PICMAXCOUNT - picList.size();

				for (int i = 0; i < picList.size(); i++) {
					if (picList.get(i).getType().equals("0")) {
						maxPickSize = PICMAXCOUNT - picList.size() + 1;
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
		/*** 内容字数限制事件 **/
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the default text when the content is empty, how many characters are still
				// needed below 15, and how many remain up to 1000 otherwise; for example, 10
				// characters shows 5 needed and 200 shows 800 left.
				if (etContent.getText().toString().length() == 0) {
					txtContentCount.setText(getResources().getString(R.string.text_content_default_count));
				} else {
					if (etContent.getText().toString().length() < CONTENTDEFAULTCOUNT) {
						txtContentCount
								.setText("您还需要输入" + (CONTENTDEFAULTCOUNT - etContent.getText().toString().length()) + "字");
					} else {
						txtContentCount.setText("您还可以输入" + (CONTENTCOUNT - etContent.getText().toString().length()) + "字");
					}

				}
			}
		});

		// showPic calls notifyDataSetChanged on this adapter after each change to picList so the
		// grid is redrawn.
		add_pic_Adapter = new Add_pic_Adapter(this, picList, 4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);
		// The placeholder must exist before showPic so that the add tile appears in the empty
		// grid.
		addPicBean = new AddPicBean();
		addPicBean.setType("0");
		picList.add(addPicBean);
		showPic();
	}

	/**
	 * Handles taps from the picture grid: a picture opens the preview screen with the whole list
	 * and the tapped index, and the add tile opens the same popup as the camera icon.
	 */
	Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {

		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(AskingQuestionsActivity.this, ShowPictureLibActivity.class);
			intent.putExtra("ActName", "AskingQuestionsActivity");
			intent.putParcelableArrayListExtra("urls", picList);
			intent.putExtra("currentItem", position);
			startActivity(intent);
		}

		@Override
		public void addPic() {
			picPopupWindow.showPopup(findViewById(R.id.activity_asking_questions_main_parentid));
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would not know which file the camera wrote, and the
		// capture branch could not find the photo.
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
	}

	/**
	 * Does nothing unless external storage is mounted; otherwise it names the file after the
	 * current milliseconds, creates the pictures folder under StorageUtil's root if needed, and
	 * asks the camera to write the photo to that file.
	 */
	public void shoot() {
		// 判断SD卡是否插入
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
			File path = new File(StorageUtil.getRootPath() + "pictures/");
			if (!path.exists()) {
				path.mkdirs();
			}

			File file = new File(path, IMAGE_FILE_NAME);
			// 此处这句intent的值设置关系到后面的onActivityResult中会进入那个if分支，即关系到data是否为null，如果此处指定，则后来的data为null
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUESTCODE_TAKE);
		}

	}

	/**
	 * A null, empty or "0" postsId means a new post and is normalized to "0", which callback later
	 * checks; any other id triggers loading that post into the form. The default-copy and ask-to
	 * requests are issued in both cases.
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		post_id = intent.getStringExtra("postsId");
		Logger.debug(TAG, "post_id=" + post_id);
		if (post_id == null || "".equals(post_id) || "0".equals(post_id)) {
			post_id = "0";
		} else {
			doRequestPostDetail(userId, post_id);
		}

		doRequestDefault("2");// 获得默认文案
		doRequest(userId);
	}

	@Override
	protected void dealloc() {
	}

	/**
	 * Each id is tested by its own if rather than else-if, so one click can match only the branch
	 * for its view id.
	 */
	@Override
	protected void onUIButtonClick(View v) {
		int id = v.getId();
		if (id == R.id.base_title_btn_back) { // 取消按钮
			finish();
		}

		if (id == R.id.base_title_txt_right_btn) {
			// isNull reports a failed check by throwing, so validation messages and request-setup
			// errors both go through ErrorHandler.
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
		}

		if (id == R.id.activity_asking_questions_main_camera_img) {
			picPopupWindow.showPopup(findViewById(R.id.activity_asking_questions_main_parentid));
		}

		if (id == R.id.activity_asking_questions_main_label_impressions_hint_tv
				|| id == R.id.activity_asking_questions_main_label_impressions_rel) {
			// Joins the current label names with ":", for example two labels "a" and "b" become
			// "a:b"; this string, the post type "2", the user and the post id are passed to the
			// label screen.
			StringBuffer sbBuffer = new StringBuffer();
			for (int i = 0; i < lableLsit.size(); i++) {
				if (sbBuffer.length() == 0) {
					sbBuffer.append(lableLsit.get(i).getName());
				} else {
					sbBuffer.append(":");
					sbBuffer.append(lableLsit.get(i).getName());
				}
			}
			Intent intent = new Intent(AskingQuestionsActivity.this, SelectLabelLibActivity.class);
			intent.putExtra("labellist", sbBuffer.toString());
			intent.putExtra("type", "2");
			intent.putExtra("userid", userId);
			intent.putExtra("postid", post_id);
			startActivityForResult(intent, ACT_ADD_LABEL_CODE);
		}
		if (id == R.id.activity_asking_questions_main_objet_lin) {
			showMenu(3);
		}
	}

	/**
	 * Only menu type 3 (ask-to) loads data. It returns early until the ask-to list has arrived and
	 * a target tag exists, because the current tag is passed as the preselected value. A choice
	 * updates the shown label, the tag value that isNull sends, and ask_to.
	 */
	private void showMenu(final int menuType) {
		List<BusinessTypeInfoBean> datas = null;
		switch (menuType) {
		case 3:
			// Needed because askTo_values.getTag().toString() is called when the dialog is built
			// below.
			if (getTypeBean() == null || askTo_values.getTag() == null) {
				return;
			}
			datas = getTypeBean().getAskTo();
			break;
		default:
			break;
		}
		BottomSelectBusinessTypeDialog menuWindow = new BottomSelectBusinessTypeDialog(this,
				findViewById(R.id.activity_asking_questions_main_parentid),
				new BottomSelectBusinessTypeDialog.OnPopupWindowListener() {

					@Override
					public void onChecked(BusinessTypeInfoBean businessTypeInfoBean) {
						Logger.info(TAG, "label:" + businessTypeInfoBean.getLabel());
						Logger.info(TAG, "values:" + businessTypeInfoBean.getValue());
						switch (menuType) {
						case 3:
							askTo_values.setText(businessTypeInfoBean.getLabel());
							// The tag, not the visible text, is the value sent as the ask-to
							// target when publishing.
							askTo_values.setTag(businessTypeInfoBean.getValue());
							/** 点击跳转后，配置跳转跳转过来后的默认选中值 **/
							ask_to = businessTypeInfoBean.getLabel();
							break;

						default:
							break;
						}
					}

					@Override
					public void onCancel() {

					}

				}, datas, menuType, askTo_values.getTag().toString());
	}

	/** 以文本输入中 **/
	private final String text_type = "1";
	private String ask_to = "all";
	/** 跳转和下个页面有关系的数值 **/
	private String userId = "";
	/**
	 * "0" marks a new post; setPostDetail overwrites it with the loaded post's id, and callback
	 * uses it to choose between returning a result and opening the detail screen.
	 */
	private String post_id = "0";

	/**
	 * Set by setBusinessTypeData from the ask-to request; showMenu reads its ask-to list.
	 */
	private BusinessTypeBean TypeBean = null;

	/***
	 * 判断文本输入框是否为空
	 * 
	 * @throws Exception
	 */
	private void isNull() throws Exception {
		// Checks run in order and the first failure throws: title not empty after trim, content
		// not empty, trimmed content at least 15 characters, and an ask-to tag chosen. For
		// example, content "  hello  " trims to 5 characters and fails the length check.
		if (etTitle.getText().toString().trim() == null || etTitle.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException(tv_title_isNull_Toast);
		}
		if (etContent.getText().toString().trim() == null || etContent.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException(tv_content_isNull_Toast);
		}
		if (etContent.getText().toString().trim().length() < CONTENTDEFAULTCOUNT) {
			throw new IllegalArgumentException(tv_content_length_Toast);
		}
		if (askTo_values.getTag() == null) {
			throw new IllegalArgumentException(tv_ask_to_isNull_Toast);
		}
		/** 此处为解析文字标签的集合 **/
		Type listtype = new TypeToken<ArrayList<LabelBean>>() {
		}.getType();
		// Anonymous TypeToken subclasses capture the generic list types so Gson serializes the
		// labels as a list of LabelBean and the deleted ids as a list of strings.
		Type listtype_id = new TypeToken<List<String>>() {
		}.getType();
		Gson gson = new Gson();
		String json = gson.toJson(lableLsit, listtype);// 获得生成标签数据
		String json_new = gson.toJson(newAddLsit, listtype);// 获得新增标签数据
		String json_delete = gson.toJson(deleteIds, listtype_id);
		// Arguments follow the parameter order of the publish overload: text type, post type,
		// title, content, user type, new labels, all labels, ask-to value, post id and deleted
		// ids.
		doRequest(userId, text_type, type, etTitle.getText().toString().trim(),
				etContent.getText().toString().trim(), usertype, json_new, json, askTo_values.getTag().toString(), post_id,
				json_delete);
	}

	/*** 默认文案请求接口方法 **/

	private void doRequestDefault(String type) {
		// Requests the default texts for post type "2" by GET; on success
		// setDefaultCopyWritingBean applies them to the hints and labels.
		new HttpRequestTask<DefaultCopyWritingBean>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object data) {
				applyDefaultCopyWriting((DefaultCopyWritingBean) data);
			}

			public void applyDefaultCopyWriting(DefaultCopyWritingBean data) {
				setDefaultCopyWritingBean(data);
			}

			@Override
			public void onFailure(String Message) {
				try {
					// Wrapping the failure message in a ServerFailedException lets ErrorHandler
					// treat server failures like other exceptions; the same pattern appears in
					// every request callback here.
					throw new ServerFailedException("201", Message);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

		}, DefaultCopyWritingBean.class).execute(this, ApiConfig.serverUrl, "/community/add-community-post-view",
				RequestParams3.typeParams(type), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/*** 提问对象 **/

	private void doRequest(String userId) {
		// Loads the ask-to targets by GET with default parameters; setBusinessTypeData stores them
		// and may pick a default target.
		new HttpRequestTask<BusinessTypeBean>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object data) {
				applyBusinessTypes((BusinessTypeBean) data);
			}

			public void applyBusinessTypes(BusinessTypeBean data) {
				setBusinessTypeData(data);
			}

			@Override
			public void onFailure(String Message) {
				try {
					throw new ServerFailedException("201", Message);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

		}, BusinessTypeBean.class).execute(this, ApiConfig.serverUrl, "/community/ask-to",
				RequestParams3.defaultParams(), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/** 请求发布帖子数据 **/
	private void doRequest(String userId, String type, String post_type, String et_title, String et_content, String user_Type,
			final String json_new, String json, String ask_to_value, String post_id, String json_delete) {
		// Errors thrown while handling a successful publish reply, such as in callback, are caught
		// and passed to ErrorHandler instead of escaping the listener.
		HttpRequestTask<AddPostBackInfo> task = new HttpRequestTask<AddPostBackInfo>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object data) {
				applyPostResult((AddPostBackInfo) data);
			}

			public void applyPostResult(final AddPostBackInfo result) {
				try {
					callback(result);
				} catch (Exception e) {
					ErrorHandler.handleException(AskingQuestionsActivity.this, e);
				}
			}

			@Override
			public void onFailure(String Message) {
				try {
					throw new ServerFailedException("201", Message);
				} catch (Exception e) {
					ErrorHandler.handleException(AskingQuestionsActivity.this, e);
				}
			}

		}, AddPostBackInfo.class);
		Map<String, String> param = RequestParams3.publishPostParams(userId, type, post_type, et_title, et_content, user_Type,
				json_new, json, ask_to_value, post_id, json_delete);
		RequestParams httpparams = new RequestParams(param);
		for (int j = 0; j < picList.size(); j++) {
			if (picList.get(j).getType().equals("1")) {
				if (picList.get(j).getPath().startsWith("file")) {
					String imgPath = picList.get(j).getPath().substring("file:///".length(), picList.get(j).getPath().length());
					File file2 = new File(imgPath);
					// A local file that no longer exists is skipped without an error.
					if (file2.exists()) {
						try {
							Logger.debug(TAG, "--------image" + j + "_" + picList.get(j).getDegree());
							// The part name joins the list index and the rotation string; for
							// example, index 2 with degree "90r" gives "image2_90r".
							httpparams.put("image" + j + "_" + picList.get(j).getDegree(), file2, "image/jpeg", file2.getName());
						} catch (FileNotFoundException e) {
							ErrorHandler.handleException(this, e);
						}
					}
				}
			}
		}
		// Both timeouts are 300000 ms, which is five minutes, leaving time to upload up to twelve
		// images.
		task.setResponseTimeout(300000);
		task.setConnectTimeout(300000);
		// TaskType.FILE is used here, unlike the GET requests, because the parameters carry image
		// files.
		task.execute(this, ApiConfig.serverUrl, "/community/add-community-post", httpparams,
				TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Each field is applied only when it is neither null nor empty, so a missing field leaves the
	 * text from the layout or from initView in place.
	 */
	public void setDefaultCopyWritingBean(DefaultCopyWritingBean bean) {
		if (bean.getData().getTitle() != null && !"".equals(bean.getData().getTitle()))
			etTitle.setHint(bean.getData().getTitle());
		if (bean.getData().getContent() != null && !"".equals(bean.getData().getContent()))
			etContent.setHint(bean.getData().getContent());
		if (bean.getData().getUpload() != null && !"".equals(bean.getData().getUpload()))
			pic_notice.setText(bean.getData().getUpload());
		if (bean.getData().getTagDesc() != null && !"".equals(bean.getData().getTagDesc()))
			tv_label_impressions.setHint(bean.getData().getTagDesc());
		if (bean.getData().getTag() != null && !"".equals(bean.getData().getTag()))
			tv_title.setText(bean.getData().getTag());
		if (bean.getData().getHead() != null && !"".equals(bean.getData().getHead()))
			txtTitle.setText(bean.getData().getHead());
	}

	/** 获取帖子详情 **/
	private void doRequestPostDetail(String userId, String postsId) {
		// Loads the post being edited and hands it to setPostDetail; exceptions while filling the
		// form are reported through ErrorHandler.
		new HttpRequestTask<PostViewDetailBean>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object data) {
				applyPostDetail((PostViewDetailBean) data);
			}

			public void applyPostDetail(PostViewDetailBean result) {

				try {
					setPostDetail(result);
				} catch (Exception e) {
					ErrorHandler.handleException(AskingQuestionsActivity.this.getBaseContext(), e);
				}

			}

			@Override
			public void onFailure(String Message) {
				try {
					throw new ServerFailedException("201", Message);
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(AskingQuestionsActivity.this.getBaseContext(), e);
				}

			}
		}, PostViewDetailBean.class).execute(this, ApiConfig.serverUrl, "/community/community-post-detail",
				RequestParams3.postIdParams(post_id), TaskType.GET, TaskCacheType.UN_READ_CACHE);

	}

	/**
	 * Copies the post id, post type, title, content, labels, ask-to text and tag, and server
	 * images into the form; labels go through setLabelInfoValue with isall true so that every tag
	 * is kept.
	 */
	public void setPostDetail(PostViewDetailBean result) {
		/** 循环存储添加进帖子里面去 **/
		post_id = result.getData().getPostId();
		type = result.getData().getPostType();
		if (result.getData().getTitle() != null)
			etTitle.setText(result.getData().getTitle());
		if (result.getData().getContent() != null)
			etContent.setText(result.getData().getContent());
		if (result.getData().getTags() != null) {
			ArrayList<LabelBean> label_list = (ArrayList<LabelBean>) result.getData().getTags();
			setLabelInfoValue(label_list, true);
		}
		if (result.getData().getAskToExplan() != null)
			askTo_values.setText(result.getData().getAskToExplan());
		// Both this and setBusinessTypeData set the ask-to text and tag; setBusinessTypeData only
		// fills them when no target is set yet, so a saved target is kept.
		if (result.getData().getAskTo() != null)
			askTo_values.setTag(result.getData().getAskTo());
		if (result.getData().getImages() != null) {
			List<PostImageInfoBean> list = result.getData().getImages();
			for (PostImageInfoBean fromjson : list) {
				if (fromjson.getImageUrl() != null && !fromjson.getImageUrl().equals("")) {
					addPicBean = new AddPicBean();
					addPicBean.setPath(fromjson.getImageUrl());
					addPicBean.setType("1");
					addPicBean.setId(fromjson.getImageId());
					// When the list already holds 12 entries the last one is dropped and the
					// picture is appended; otherwise it is inserted just before the trailing
					// placeholder, for example at index 2 when the list is two pictures plus the
					// placeholder.
					if (picList.size() == PICMAXCOUNT) {
						picList.remove(picList.size() - 1);
						picList.add(addPicBean);
					} else {
						picList.add(picList.size() - 1, addPicBean);
					}
				}
			}
			showPic();
		}
	}

	/** 发布成功跳转处理 **/
	public void callback(AddPostBackInfo result) {
		// An edit (real post id) only sets a result for the caller; a new post broadcasts a
		// refresh and opens the created post's detail screen using the ids from the reply. Both
		// paths finish this screen.
		if (post_id != null && !"".equals(post_id) && !"0".equals(post_id)) {
			setResult(ACT_ADD_LABEL_CODE);
		} else {
			sendBroadcast();
			Intent intent = new Intent(AskingQuestionsActivity.this, PostsDetailActivity.class);
			intent.putExtra("userId", result.getData().getUid());
			intent.putExtra("postsId", result.getData().getPostId());
			intent.putExtra("postsType", result.getData().getPostType());
			intent.putExtra("postsUrl", result.getData().getPostUrl());
			intent.putExtra("puserId", result.getData().getUid());
			intent.putExtra("shareTitle", result.getData().getTitle());
			intent.putExtra("shareContent", result.getData().getContent());
			intent.putExtra("status", result.getData().getStatusstring());
			startActivity(intent);

		}
		finish();
	}

	/***
	 * 发送刷新界面广播
	 */
	private void sendBroadcast() {
		// Receivers registered for "ACTION_FILTER_REFRESH" get this broadcast after a new post is
		// published.
		Intent intent_broadcas = new Intent("ACTION_FILTER_REFRESH");
		sendBroadcast(intent_broadcas);
	}

	/**
	 * Rebuilds lableLsit and newAddLsit from scratch. With isall every label is kept; otherwise
	 * only checked ones are kept, and new ones are copied with id "0" into both lists. The display
	 * text joins names with "," while the result stays within 15 characters and adds "..." once
	 * past that; for example, "alpha", "beta" and "gamma" give "alpha,beta..." because 10 + 1 + 5
	 * = 16.
	 */
	public void setLabelInfoValue(ArrayList<LabelBean> label_list, boolean isall) {
		lableLsit.clear();
		newAddLsit.clear();
		StringBuffer sbBuffer = new StringBuffer();
		if (label_list != null) {
			for (int i = 0; i < label_list.size(); i++) {
				if (isall) {
					if (sbBuffer.length() + 1 + label_list.get(i).getName().length() <= 15) {
						if (sbBuffer.length() == 0) {
							sbBuffer.append(label_list.get(i).getName());
						} else {
							sbBuffer.append(",");
							sbBuffer.append(label_list.get(i).getName());
						}
					} else {
						if (sbBuffer.toString().indexOf("...") < 0) {
							sbBuffer.append("...");
						}
					}
					lableLsit.add(label_list.get(i));
				} else {
					if (label_list.get(i).isChecked()) {
						if (label_list.get(i).isNew()) {
							LabelBean labelBean = new LabelBean();
							labelBean.setName(label_list.get(i).getName());
							labelBean.setId("0");
							newAddLsit.add(labelBean);
							lableLsit.add(labelBean);
						} else {
							lableLsit.add(label_list.get(i));
						}
						if (sbBuffer.length() + 1 + label_list.get(i).getName().length() <= 15) {
							if (sbBuffer.length() == 0) {
								sbBuffer.append(label_list.get(i).getName());
							} else {
								sbBuffer.append(",");
								sbBuffer.append(label_list.get(i).getName());
							}
						} else {
							if (sbBuffer.toString().indexOf("...") < 0) {
								sbBuffer.append("...");
							}
						}
					}

				}

			}
		}
		// An empty selection clears nothing explicitly and falls back to the hint text.
		if (sbBuffer.length() > 0)
			tv_label_impressions.setText(sbBuffer.toString());
		else
			tv_label_impressions.setHint(tv_label_impressions_hint);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = "";
		// Handles the label screen's result; its checked labels replace the current selection.
		if (100 == requestCode && resultCode == 101) {
			ArrayList<LabelBean> label_list = data.getParcelableArrayListExtra("labellist");
			setLabelInfoValue(label_list, false);
		}
		// 相册选图
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {// 相册选图
			// Each non-empty path becomes a real picture. Its id is the current milliseconds
			// followed by the batch counter a, for example 1234 and a = 2 give "12342", which
			// keeps ids in one batch apart.
			String[] imgBase = data.getStringArrayExtra("all_path");
			ArrayList<String> Base64Array = new ArrayList<String>();
			int a = 0;
			for (String string : imgBase) {
				if (string != null && !string.equals("")) {
					Logger.debug(TAG, "string=" + string);

					addPicBean = new AddPicBean();
					addPicBean.setPath(string);
					addPicBean.setType("1");
					addPicBean.setId("" + System.currentTimeMillis() + a);
					// path is reassigned only for entries starting with "file", and the rotation
					// is then read from it.
					if (string.startsWith("file")) {
						path = string.substring("file:///".length(), string.length());
					}
					int degree = ImageFileUtils.readExifRotation(path);
					// The rotation is stored with an "r" suffix, for example 90 becomes "90r", and
					// this string later becomes part of the upload part name.
					addPicBean.setDegree(degree + "r");
					if (picList.size() == PICMAXCOUNT) {
						picList.remove(picList.size() - 1);
						picList.add(addPicBean);
					} else {
						picList.add(picList.size() - 1, addPicBean);
					}
					a++;

				}

			}
			showPic();
		}
		// 相机拍照
		if (requestCode == REQUESTCODE_TAKE && resultCode != 0) {
			try {
				Uri url = Uri.fromFile(new File(StorageUtil.getRootPath() + "pictures/" + IMAGE_FILE_NAME));
				path = url.getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (path != null && !path.equals("")) {
				int degree = ImageFileUtils.readExifRotation(path);
				addPicBean = new AddPicBean();
				addPicBean.setPath("file:///" + path);
				addPicBean.setType("1");
				addPicBean.setDegree(degree + "r");
				addPicBean.setId("" + System.currentTimeMillis());
				if (picList.size() == PICMAXCOUNT) {
					picList.remove(picList.size() - 1);
					picList.add(addPicBean);
				} else {
					picList.add(picList.size() - 1, addPicBean);
				}
				showPic();
			}
		}

	}

	/**
	 * After removeOversizedPics runs, the grid is shown when more than one entry exists and the
	 * large add area otherwise. A placeholder is appended if the list is below 12 entries and has
	 * none, for example after deleting one picture from a full list of 12.
	 */
	public void showPic() {
		ImageFileUtils.removeOversizedPics(picList, this);
		if (picList.size() > 1) {
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		} else {
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
		if (picList.size() < PICMAXCOUNT) {
			boolean hasAddPic = true;
			for (AddPicBean item : picList) {
				if (item.getType().equals("0")) {
					hasAddPic = false;
					break;
				}
			}
			if (hasAddPic) {
				addPicBean = new AddPicBean();
				addPicBean.setPath("");
				addPicBean.setType("0");
				picList.add(addPicBean);
			}
		}
		add_pic_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdatePic(String id, List<String> urls) {

	}

	@Override
	public void onDeletePic(String id) {
		// Removes the first entry whose id matches. A removed server picture (http path) also has
		// its id recorded for deletion on publish, while a local picture is only dropped from the
		// list. showPic then restores the placeholder if there is room.
		for (int i = 0; i < picList.size(); i++) {
			if (id.equals(picList.get(i).getId())) {
				AddPicBean deleteItem = picList.remove(i);
				if (deleteItem.getPath().startsWith("http")) {
					deleteIds.add(deleteItem.getId());
				}
				break;
			}
		}
		showPic();
	}

	public BusinessTypeBean getTypeBean() {
		return TypeBean;
	}

	public void setTypeBean(BusinessTypeBean TypeBean) {
		this.TypeBean = TypeBean;
	}

	private void setBusinessTypeData(BusinessTypeBean data) {
		// The first ask-to entry becomes the default target when none is set yet. The whole bean
		// is kept for showMenu().
		if (askTo_values.getTag() == null && data != null && data.getAskTo() != null && data.getAskTo().get(0) != null
				&& data.getAskTo().get(0).getLabel() != null) {
			askTo_values.setText(data.getAskTo().get(0).getLabel());
		}
		// Label and value are tested separately, so an entry with a label but a null value sets
		// the text but leaves the tag unset; this block still sees a null tag after the text was
		// set above.
		if (askTo_values.getTag() == null && data != null && data.getAskTo() != null && data.getAskTo().get(0) != null
				&& data.getAskTo().get(0).getValue() != null) {
			askTo_values.setTag(data.getAskTo().get(0).getValue());
		}
		setTypeBean(data);
	}

}
