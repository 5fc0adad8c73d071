/*
 * Lets a user write a new preparation post, or edit one when the intent carries a post id other
 * than "0", with a title, body, labels and up to twelve pictures, and uploads it together with its
 * local image files. initData fetches the default hint texts and, when editing, the post detail;
 * both responses fill the form. Pictures live in picList, whose last entry is normally a type "0"
 * add-placeholder. The gallery picker, the camera, the server detail and deletions all edit that
 * list and then call showPic to restore the placeholder and refresh the grid. The publish button
 * validates the form, turns the labels and deleted server image ids into JSON, and sends them in
 * doRequest.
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
import com.lib.community.bean.DefaultCopyWritingBean;
import com.easy.wed.activity.bean.LabelBean;
import com.lib.community.bean.PostImageInfoBean;
import com.lib.community.bean.PostViewDetailBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.listener.UpdatePicListener;
import com.lib.community.views.PicPopupWindow;
import com.easy.wed.activity.view.TagsGridView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.StorageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.ErrorHandler;
import unnamed.ApiConfig;
import unnamed.RequestParams3;
import unnamed.ImageFileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 发布新的经验，晒单
 */
public class ReleaseExperienceActivity extends AbstractSwipeBackBaseActivity implements UpdatePicListener {
	private static final String TAG = LogTagUtil.getTag(ReleaseExperienceActivity.class);

	private EditText etTitle; // 标题
	private EditText etContent; // 内容

	private EditText tv_label_impressions;// 印象标签
	private RelativeLayout rel_add_pic;// 上传图片选择
	private TextView pic_notice;// 图片上传提示语
	private ImageView img_add_pic;// 添加图片按钮
	private LinearLayout lin_value_pic;// 现实选择图片
	// 选择头像，camera或album弹出窗口
	private PicPopupWindow picPopupWindow;
	private TagsGridView gridview;
	private Add_pic_Adapter add_pic_Adapter;
	/**
	 * Request code for the label picker, and the result code that picker must return for its label
	 * list to be read in onActivityResult.
	 */
	public static final int ACT_ADD_LABEL_CODE = 100;
	public static final int ACT_ADD_LABEL_RESULT = 101;

	/**
	 * Name of the file the camera writes into. It is kept in instance state so that, if the
	 * activity is recreated while the camera app is in front, the camera result still rebuilds the
	 * right path.
	 */
	private String IMAGE_FILE_NAME = "";
	private final int REQUESTCODE_PICK = 1000;
	private final int REQUESTCODE_TAKE = 1001;
	private String imgPath = "";
	private TextView tv_title;
	/**
	 * Body length bounds used by the live counter and by publish validation: at least 15
	 * characters are needed to publish, and the counter then shows what remains of 1000.
	 */
	public static final int CONTENTCOUNT = 1000;
	public static final int CONTENTDEFAULTCOUNT = 15;
	private TextView txtContentCount;

	private TextView txtLeft;
	private TextView txtTitle;
	private TextView txtRight;

	private DisplayImageOptions options;

	/**
	 * Recomputed before each gallery pick from how many slots picList has left; see onPhotoClick.
	 */
	private int maxPickSize = 12;
	public static final int PICMAXCOUNT = 12;

	/**
	 * Fixed request values sent with every publish. type starts as "1" but is replaced by the post
	 * type of a post loaded for editing.
	 */
	private final String usertype = "1";
	private String type = "1";
	private final String text_type = "1";
	private String ask_to = "";

	private String userId = "";
	/**
	 * "0" marks a new post. Any other value means an existing post is being edited, which decides
	 * whether the detail is loaded and what callback does after publishing.
	 */
	private String post_id = "0";

	private AddPicBean addPicBean;
	/**
	 * Pictures shown in the grid. Real pictures have type "1" and a path that is either a local
	 * file URL or a server URL; a single type "0" entry with an empty path stands for the add
	 * button and is kept at the end.
	 */
	private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();

	/**
	 * Only ids of pictures whose path starts with "http" are added here, by onDeletePic; they are
	 * sent as a JSON array on publish.
	 */
	private List<String> deleteIds = new ArrayList<String>();// 修改中，需要删除的图片id
	// 我选中的标签
	private List<LabelBean> lableLsit = new ArrayList<LabelBean>();
	// 新增标签
	private List<LabelBean> newAddLsit = new ArrayList<LabelBean>();

	// 默认填写提示语
	private String tv_label_impressions_hint = "请选择标签";
	private String tv_title_hint = "(20字以内)";
	private String tv_content_hint = "输入内容";
	private String tv_pic_hint = "上传图片";

	private final String tv_title_isNull_Toast = "标题不能为空哦～";

	private final String tv_content_isNull_Toast = "内容不能为空哦～";

	private final String tv_content_length_Toast = "请输入至少" + CONTENTDEFAULTCOUNT + "个字～";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_release_experience_main);
	}

	@Override
	protected void initView() {
		txtLeft = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);
		txtRight = (TextView) findViewById(R.id.base_title_txt_right_btn);
		etTitle = (EditText) findViewById(R.id.activity_release_experience_main_title_et);
		etContent = (EditText) findViewById(R.id.activity_release_experience_main_content_et);
		txtContentCount = (TextView) findViewById(R.id.activity_release_experience_main_txt_count_tv);

		tv_label_impressions = (EditText) findViewById(R.id.activity_release_experience_main_label_impressions_hint_tv);
		tv_title = (TextView) findViewById(R.id.activity_release_experience_main_label_impressions_tv);

		rel_add_pic = (RelativeLayout) findViewById(R.id.activity_release_experience_main_add_pic_rel);
		img_add_pic = (ImageView) findViewById(R.id.activity_release_experience_main_camera_img);

		lin_value_pic = (LinearLayout) findViewById(R.id.activity_release_experience_main_pic_lin);
		pic_notice = (TextView) findViewById(R.id.activity_release_experience_main_camera_notice_tv);
		gridview = (TagsGridView) findViewById(R.id.activity_release_experience_main_pic_gridview);

		txtLeft.setText("取消");
		txtTitle.setText("晒筹备");
		txtRight.setText("发布");

		findViewById(R.id.activity_release_experience_main_label_impressions_rel).setOnClickListener(this);
		txtLeft.setOnClickListener(this);
		img_add_pic.setOnClickListener(this);
		txtRight.setOnClickListener(this);
		tv_label_impressions.setOnClickListener(this);

		// The popup leads either to the camera through shoot or to the multi-pick gallery screen,
		// and each returns to onActivityResult with its own request code.
		picPopupWindow = new PicPopupWindow(ReleaseExperienceActivity.this, new PicPopupWindow.OnPopViewListener() {
			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				Intent intent = new Intent(ReleaseExperienceActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				// Allows as many picks as slots remain up to twelve, counting the placeholder as
				// free. With three pictures plus the placeholder the size is 4, so 12 - 4 + 1 = 9
				// more may be picked.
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

		// 输入内容字符监听
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter first counts down to the 15-character minimum and then toward the
				// 1000 limit. With 10 characters it shows 5 still needed; with 200 characters it
				// shows 800 still available.
				if (etContent.getText().toString().length() == 0) {
					txtContentCount.setText(getResources().getString(R.string.text_content_default_count));
				} else if (etContent.getText().toString().length() < CONTENTDEFAULTCOUNT) {
					int count = CONTENTDEFAULTCOUNT - etContent.getText().toString().length();
					txtContentCount.setText("您还需要输入" + count + "字");
				} else {
					int count = CONTENTCOUNT - etContent.getText().toString().length();
					txtContentCount.setText("您还可以输入" + count + "字");
				}
			}
		});

		add_pic_Adapter = new Add_pic_Adapter(ReleaseExperienceActivity.this, picList, 4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);

		// Seeds the list with the add placeholder, so later insertions at size - 1 always land
		// before it.
		addPicBean = new AddPicBean();
		addPicBean.setType("0");
		picList.add(addPicBean);

		showPic();
	}

	/**
	 * Grid callbacks: a tap on a picture opens the preview, and a tap on the placeholder opens the
	 * same camera/gallery popup as the add button.
	 */
	Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {

		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(ReleaseExperienceActivity.this, ShowPictureLibActivity.class);
			intent.putExtra("ActName", "ReleaseExperienceActivity");
			// The whole list, placeholder included, goes to the preview screen, so the position
			// passed matches the grid position tapped.
			intent.putParcelableArrayListExtra("urls", picList);
			intent.putExtra("currentItem", position);
			startActivity(intent);
		}

		@Override
		public void addPic() {
			picPopupWindow.showPopup(findViewById(R.id.activity_release_main_parentid));
		}
	};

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
	 * 调用相机
	 */
	public void shoot() {
		// The camera starts only when external storage is mounted; otherwise the tap does nothing.
		// The photo goes to a millisecond-timestamp JPEG in a "pictures/" folder under
		// StorageUtil's directory, which is created if missing, and onActivityResult rebuilds the
		// same path from IMAGE_FILE_NAME.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
			File dir = new File(StorageUtil.getStorageDir() + "pictures/");
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(dir, IMAGE_FILE_NAME);
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)),
					REQUESTCODE_TAKE);
		}
	}

	@Override
	protected void initData() {
		// A missing, empty or "0" postsId is normalised to "0", so later checks only need to
		// compare against "0"; any other id causes the existing post to be fetched. The default
		// texts are requested in both cases.
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		post_id = intent.getStringExtra("postsId");
		Logger.debug(TAG, "post_id=" + post_id);

		if (post_id != null && !"".equals(post_id) && !"0".equals(post_id)) {
			doRequestPostDetail(userId, post_id);
		} else {
			post_id = "0";
		}
		doRequestDefault(text_type);
	}

	@Override
	protected void onUIButtonClick(View v) {
		// The checks run one after another without else, so each id is compared even after a
		// match; a given view matches only one of them.
		if (R.id.base_title_btn_back == v.getId()) {
			finish();
		}
		if (R.id.base_title_txt_right_btn == v.getId()) {
			try {
				// Validation failures arrive as exceptions whose messages are the toast texts, and
				// they are handed to ErrorHandler instead of sending anything.
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}

		}

		if (R.id.activity_release_experience_main_camera_img == v.getId()) {
			picPopupWindow.showPopup(findViewById(R.id.activity_release_main_parentid));
		}

		// 印象标签
		if (R.id.activity_release_experience_main_label_impressions_hint_tv == v.getId() || R.id.activity_release_experience_main_label_impressions_rel == v.getId()) {
			// The current labels are passed to the picker as names joined with ":", so labels "A"
			// and "B" become "A:B". The user and post ids are passed along with them.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < lableLsit.size(); i++) {
				if (sb.length() == 0) {
					sb.append(lableLsit.get(i).getName());
				} else {
					sb.append(":").append(lableLsit.get(i).getName());
				}
			}
			Intent intent = new Intent(ReleaseExperienceActivity.this, SelectLabelLibActivity.class);
			intent.putExtra("labellist", sb.toString());
			intent.putExtra("type", "1");// 晒筹备
			intent.putExtra("userid", userId);
			intent.putExtra("postid", post_id);
			startActivityForResult(intent, ACT_ADD_LABEL_CODE);
		}
	}

	/**
	 * 判断填写状态
	 * 
	 * @throws Exception
	 */
	private void isNull() throws Exception {
		// Checks run in order: empty title, empty body, then a body shorter than 15 characters
		// after trimming. The first failure throws an IllegalArgumentException carrying its toast
		// text, and only a fully valid form reaches the JSON step and doRequest.
		if (etTitle.getText().toString().trim() == null || etTitle.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException(tv_title_isNull_Toast);
		} else if (etContent.getText().toString().trim() == null || etContent.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException(tv_content_isNull_Toast);
		} else if (etContent.getText().toString().trim().length() < CONTENTDEFAULTCOUNT) {
			throw new IllegalArgumentException(tv_content_length_Toast);
		} else {

			final Type typeTag = new TypeToken<ArrayList<LabelBean>>() {
			}.getType();
			final Type typeDeleteId = new TypeToken<List<String>>() {
			}.getType();
			Gson js = new Gson();

			// Selected labels, newly created labels and ids of removed server pictures are each
			// sent as a JSON array string.
			String tag = js.toJson(lableLsit, typeTag);
			String new_tag = js.toJson(newAddLsit, typeTag);
			String deleteIdsJson = js.toJson(deleteIds, typeDeleteId);

			doRequest(userId, usertype, type, etTitle.getText().toString().trim(), etContent.getText().toString().trim(), text_type, new_tag, tag, ask_to, post_id, deleteIdsJson);
		}
	}

	/**
	 * 提示内容初始化
	 * 
	 * @param type
	 */
	private void doRequestDefault(String type) {
		// Loads server-provided hint texts for this post text type without reading the cache. A
		// failure is wrapped in a ServerFailedException with code "201", so it reaches
		// ErrorHandler as an exception.
		HttpRequestTask<DefaultCopyWritingBean> requestTask = new HttpRequestTask<DefaultCopyWritingBean>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object respObj) {
				DefaultCopyWritingBean defaultCopyWritingBean = (DefaultCopyWritingBean) respObj;
				handleDefaultBean(defaultCopyWritingBean);
			}

			public void handleDefaultBean(final DefaultCopyWritingBean logisticsBeans) {
				setDefaultCopyWritingBean(logisticsBeans);
			}

			@Override
			public void onFailure(String error) {
				try {
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, DefaultCopyWritingBean.class);

		requestTask
				.execute(this, ApiConfig.serverUrl, "/community/add-community-post-view", RequestParams3.typeParams(type), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 发布
	 * 
	 * @param uid
	 * @param usertype
	 * @param postType
	 * @param title
	 * @param content
	 * @param type
	 * @param newtag
	 * @param tag
	 * @param ask_to
	 * @param postId
	 * @param deleteIds
	 */
	private void doRequest(String uid, String usertype, String postType, String title, String content, String type, String newtag, String tag, String ask_to, String postId, String deleteIds) {

		// New and edited posts go to the same endpoint, and postId "0" versus a real id tells them
		// apart. On success callback runs, and any exception it throws goes to ErrorHandler
		// instead of escaping the listener.
		HttpRequestTask<AddPostBackInfo> requestTask = new HttpRequestTask<AddPostBackInfo>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object respObj) {
				AddPostBackInfo addPostBackInfo = (AddPostBackInfo) respObj;
				handleBackInfo(addPostBackInfo);
			}

			public void handleBackInfo(AddPostBackInfo backInfo) {
				try {
					callback(backInfo);
				} catch (Exception e) {
					ErrorHandler.handleException(ReleaseExperienceActivity.this, e);
				}
			}

			@Override
			public void onFailure(String error) {
				try {
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(ReleaseExperienceActivity.this, e);
				}
			}
		}, AddPostBackInfo.class);

		Map<String, String> map = RequestParams3.publishPostParams(uid, usertype, postType, title, content, type, newtag, tag, ask_to, postId, deleteIds);

		RequestParams params = new RequestParams(map);

		// 对图片list遍历，判断url文件是否存在
		for (int i = 0; i < picList.size(); i++) {
			if (picList.get(i).getType().equals("1") && picList.get(i).getPath().startsWith("file")) {
				String sdcardPath = picList.get(i).getPath().substring("file:///".length(), picList.get(i).getPath().length());
				File file = new File(sdcardPath);
				if (file.exists()) {
					try {
						// The part name encodes the list position and the rotation tag. For
						// example, the third entry with degree "90r" is sent as "image2_90r".
						params.put("image" + i + "_" + picList.get(i).getDegree(), file, "image/jpeg", file.getName());
					} catch (FileNotFoundException e) {
						ErrorHandler.handleException(this, e);
					}
				}
			}
		}

		requestTask.setConnectTimeout(300000);
		requestTask.setResponseTimeout(300000);
		requestTask.execute(this, ApiConfig.serverUrl, "/community/add-community-post", params, TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 修改帖子获取详情
	 * 
	 * @param uid
	 * @param post_id
	 */
	private void doRequestPostDetail(String uid, String post_id) {
		// Fetches the post being edited without reading the cache. Its success path runs
		// setPostDetail, and any exception from it goes to ErrorHandler.
		HttpRequestTask<PostViewDetailBean> requestTask = new HttpRequestTask<PostViewDetailBean>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object respObj) {
				PostViewDetailBean logisticsBeans = (PostViewDetailBean) respObj;
				handleDetailBean(logisticsBeans);
			}

			public void handleDetailBean(final PostViewDetailBean logisticsBeans) {
				try {
					setPostDetail(logisticsBeans);

				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			@Override
			public void onFailure(String error) {
				try {
					throw new ServerFailedException("201", error);
				} catch (ServerFailedException e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, PostViewDetailBean.class);

		requestTask.execute(this, ApiConfig.serverUrl, "/community/community-post-detail", RequestParams3.postIdParams(post_id), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 赋值
	 * 
	 * @param logBean
	 */
	public void setPostDetail(final PostViewDetailBean logBean) {
		// Takes the post id and type from the server copy, so a later publish updates that post
		// with its own type. The title and body are set only when present, so the hints stay
		// otherwise.
		post_id = logBean.getData().getPostId();
		type = logBean.getData().getPostType();
		if (logBean.getData().getTitle() != null) {
			etTitle.setText(logBean.getData().getTitle());
		}
		if (logBean.getData().getContent() != null) {
			etContent.setText(logBean.getData().getContent());
		}

		if (logBean.getData().getTags() != null) {
			ArrayList<LabelBean> userTags = (ArrayList<LabelBean>) logBean.getData().getTags();
			// Server tags are all treated as selected (isAll true), so none of them goes into the
			// new-label list.
			setLabelInfoValue(userTags,true);
		}

		if (logBean.getData().getImages() != null) {
			List<PostImageInfoBean> imgs = logBean.getData().getImages();
			for (PostImageInfoBean pic : imgs) {
				if (pic.getImageUrl() != null && !pic.getImageUrl().equals("")) {
					addPicBean = new AddPicBean();
					addPicBean.setPath(pic.getImageUrl());
					addPicBean.setType("1");
					addPicBean.setId(pic.getImageId());
					// Each server picture keeps its server image id and an "http" path, so
					// onDeletePic can report it for deletion. Insertion goes before the
					// placeholder; at twelve entries the last entry is dropped and the picture is
					// appended instead. For example, with 11 pictures plus the placeholder, the
					// placeholder is removed and the new picture becomes the twelfth.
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

	/**
	 * 回调页面
	 * 
	 * @param backInfo
	 */
	public void callback(AddPostBackInfo backInfo) {
		// Editing ends with result code 100 for the caller. A new post instead sends the list
		// refresh broadcast and opens the detail page, built from the ids, URL, texts and status
		// in the server reply. Either way this screen then closes.
		if (post_id != null && !"".equals(post_id) && !"0".equals(post_id)) {
			setResult(100);
		} else {
			sendBroadcast();
			Intent intent = new Intent(ReleaseExperienceActivity.this, PostsDetailActivity.class);
			intent.putExtra("userId", backInfo.getData().getUid());
			intent.putExtra("postsId", backInfo.getData().getPostId());
			intent.putExtra("postsType", backInfo.getData().getPostType());
			intent.putExtra("postsUrl", backInfo.getData().getPostUrl());
			intent.putExtra("puserId", backInfo.getData().getUid());
			intent.putExtra("shareTitle", backInfo.getData().getTitle());
			intent.putExtra("shareContent", backInfo.getData().getContent());
			intent.putExtra("status", backInfo.getData().getStatusstring());
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 通知更新筭筹列表页
	 */
	private void sendBroadcast() {
		// Sent with no extras; only the action string identifies it.
		Intent intent = new Intent("ACTION_FILTER_REFRESH");
		sendBroadcast(intent);
	}

	/**
	 * Each server text replaces a hint or label only when it is non-null and non-empty, so blank
	 * fields keep the layout defaults.
	 */
	public void setDefaultCopyWritingBean(DefaultCopyWritingBean defBean) {
		if (defBean.getData().getTitle() != null && !"".equals(defBean.getData().getTitle())) {
			etTitle.setHint(defBean.getData().getTitle());
		}
		if (defBean.getData().getContent() != null && !"".equals(defBean.getData().getContent())) {
			etContent.setHint(defBean.getData().getContent());
		}
		if (defBean.getData().getUpload() != null && !"".equals(defBean.getData().getUpload())) {
			pic_notice.setText(defBean.getData().getUpload());
		}
		if (defBean.getData().getTagDesc() != null && !"".equals(defBean.getData().getTagDesc())) {
			tv_label_impressions.setHint(defBean.getData().getTagDesc());
		}
		if (defBean.getData().getTag() != null && !"".equals(defBean.getData().getTag())) {
			tv_title.setText(defBean.getData().getTag());
		}
		if (defBean.getData().getHead() != null && !"".equals(defBean.getData().getHead())) {
			txtTitle.setText(defBean.getData().getHead());
		}
	}

	@Override
	protected void dealloc() {
	}

	/**
	 * Rebuilds both label lists from scratch and writes a comma-separated summary. With isAll true
	 * every tag is kept as is. With isAll false only checked tags are kept, and each new one is
	 * replaced by a copy holding just its name and id "0", which is added to both lists so it is
	 * sent as new and as selected.
	 */
	public void setLabelInfoValue(ArrayList<LabelBean> userTags,boolean isAll) {
		lableLsit.clear();
		newAddLsit.clear();
		StringBuffer sb = new StringBuffer();
		if (userTags != null) {
			for (int i = 0; i < userTags.size(); i++) {
				if(isAll){
					// A name is appended while the summary, counting one separator even before the
					// first name, stays within 15 characters; the first name that does not fit
					// adds "..." once. For names "AB" and "CD" the checks are 0+1+2=3 and 2+1+2=5,
					// giving "AB,CD". Every tag is still stored even when it is left out of the
					// summary.
					if ((sb.length() + 1 + userTags.get(i).getName().length()) <= 15) {
						if (sb.length() == 0) {
							sb.append(userTags.get(i).getName());
						} else {
							sb.append(",").append(userTags.get(i).getName());
						}
					} else if (sb.toString().indexOf("...") < 0) {
						sb.append("...");
					}
					lableLsit.add(userTags.get(i));
				}else{
					if (userTags.get(i).isChecked()) {
						if (userTags.get(i).isNew()) {
							LabelBean bean = new LabelBean();
							bean.setName(userTags.get(i).getName());
							bean.setId("0");
							newAddLsit.add(bean);
							lableLsit.add(bean);
						} else {
							lableLsit.add(userTags.get(i));
						}
						if ((sb.length() + 1 + userTags.get(i).getName().length()) <= 15) {

							if (sb.length() == 0) {
								sb.append(userTags.get(i).getName());
							} else {
								sb.append(",").append(userTags.get(i).getName());
							}
						} else if (sb.toString().indexOf("...") < 0) {
							sb.append("...");
						}
					}

				}
			}
		}
		if (sb.length() > 0) {
			tv_label_impressions.setText(sb.toString());
		} else {
			tv_label_impressions.setHint(tv_label_impressions_hint);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String imagePath = "";
		// 印象标签
		if (ACT_ADD_LABEL_CODE == requestCode && resultCode == ACT_ADD_LABEL_RESULT) {
			// Only result code 101 from the label picker is read here.
			ArrayList<LabelBean> userTags = data.getParcelableArrayListExtra("labellist");
			setLabelInfoValue(userTags,false);
		}
		// 图片库添加的图片
		if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) {
			// The counter i makes ids unique within one batch, since all entries of a batch can
			// share the same millisecond. By string concatenation, time T gives "T0", "T1" and so
			// on.
			int i = 0;
			String[] strings = data.getStringArrayExtra("all_path");
			List<AddPicBean> addPicBeans = new ArrayList<AddPicBean>();

			for (String string : strings) {
				if (string != null && !string.equals("")) {
					Logger.debug(TAG, "string=" + string);
					addPicBean = new AddPicBean();
					addPicBean.setPath(string);
					addPicBean.setType("1");
					addPicBean.setId("" + System.currentTimeMillis() + (i++));

					// The rotation is read from the stripped file path and stored as degrees
					// followed by "r", for example "90r". That tag later becomes part of the
					// upload's part name.
					if (string.startsWith("file")) {
						imagePath = string.substring("file:///".length(), string.length());
					}
					int degree = ImageFileUtils.readExifRotation(imagePath);
					addPicBean.setDegree(degree + "r");
					// Same insertion rule as in setPostDetail: the picture goes before the
					// placeholder, or replaces the last entry once the list holds twelve.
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

		// 拍照添加的图片
		if (requestCode == REQUESTCODE_TAKE && resultCode != Activity.RESULT_CANCELED) {
			try {
				imagePath = Uri.fromFile(new File(StorageUtil.getStorageDir() + "pictures/" + IMAGE_FILE_NAME)).getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (imagePath != null && !imagePath.equals("")) {
				addPicBean = new AddPicBean();
				addPicBean.setPath("file:///" + imagePath);
				addPicBean.setType("1");
				addPicBean.setId("" + System.currentTimeMillis());

				int degree = ImageFileUtils.readExifRotation(imagePath);
				addPicBean.setDegree(degree + "r");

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
	 * 刷新界面，检查是否超过限制大小
	 */
	public void showPic() {
		// Runs after every change to picList. The list first goes to
		// ImageFileUtils.removeOversizedPics. The grid is then shown only when the list holds more
		// than one entry; otherwise the large add area is shown.
		ImageFileUtils.removeOversizedPics(picList, this);
		if (picList.size() > 1) {
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		} else {
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
		// A placeholder is appended only when there are fewer than twelve entries and none is
		// present, for example after a deletion from a full list of twelve pictures. The adapter
		// is then told to redraw.
		boolean isNeed = true;
		if (picList.size() < PICMAXCOUNT) {
			for (AddPicBean pic : picList) {
				if (pic.getType().equals("0")) {
					isNeed = false;
				}
			}
			if (isNeed) {
				addPicBean = new AddPicBean();
				addPicBean.setPath("");
				addPicBean.setType("0");
				picList.add(addPicBean);
			}
		}
		add_pic_Adapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdatePic(String url, List<String> imageList) {

	}

	@Override
	public void onDeletePic(String urlId) {
		// Removes the first entry with the given id. A picture whose path starts with "http" is on
		// the server, so its id is kept for deletion on the next publish, while local pictures are
		// just dropped. showPic then restores the placeholder if needed.
		for (int i = 0; i < picList.size(); i++) {
			if (urlId.equals(picList.get(i).getId())) {
				AddPicBean picBean = picList.remove(i);
				if (picBean.getPath().startsWith("http")) {
					deleteIds.add(picBean.getId());
				}
				break;
			}
		}
		showPic();
	}
}
