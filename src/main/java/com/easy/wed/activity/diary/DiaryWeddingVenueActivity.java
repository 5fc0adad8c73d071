/*
 * Lets the user write a wedding-venue diary entry with up to 12 photos and submit it as a
 * multipart upload. initView wires the widgets and seeds picList with a single type "0" add-button
 * entry. Photos from the gallery picker, the camera or, in edit mode, the server detail call are
 * inserted before that entry, and onDeletePic puts it back when the list has room. The adapter
 * shares picList, so each change is followed by notifyDataSetChanged and showPic. Publishing runs
 * isNull, then the confirmation dialog, then doRequest; on success, callback refreshes or closes
 * related screens and finishes this one.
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

import unnamed.ActivityStack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.StorageUtil;
import com.google.gson.reflect.TypeToken;
import unnamed.UserSessionManager;

public class DiaryWeddingVenueActivity extends AbstractSwipeBackBaseActivity implements UpdatePicListener {

	private TextView txtLeftBt;
	private TextView txttitleBt;
	private TextView txtRightBt;
	private EditText et_content;
	private PicPopupWindow picPopupWindow;
	private static final String TAG = LogTagUtil.getTag(DiaryWeddingVenueActivity.class);
	private ImageView img_add_pic;
	private TextView tv_title_notice,tv_txt_count,tv_pic_notice;
	private RelativeLayout rel_add_pic;
	private LinearLayout lin_value_pic;
	/**
	 * Name of the pending camera file, set in shoot and read in onActivityResult to rebuild the
	 * photo path; it is carried across recreation through the saved-state bundle.
	 */
	private String IMAGE_FILE_NAME = "";
	private final int REQUESTCODE_PICK = 1000; // 相册选图标记
	private final int REQUESTCODE_TAKE = 1001; // 相机拍照标记
	private String imgPath = "";
	
	private Add_pic_Adapter	add_pic_Adapter;
	private AddPicBean addPicBean;
	private ArrayList<AddPicBean> picList = new ArrayList<AddPicBean>();
	private TagsGridView gridview;
	/**
	 * Number of images the gallery picker may return, recomputed from the current list before each
	 * pick.
	 */
	private int maxPickSize = 12;
	private InCardMessageDialog messageDialog = null;
	/**
	 * "1" for a new diary, "2" once initData finds check status 5; in mode "2" the submit also
	 * sends the JSON list of deleted remote image ids.
	 */
	private String isEdit = "1";
	private String diaryId = null;
	/**
	 * Ids of server-side images the user removed, filled by onDeletePic only for paths that start
	 * with "http".
	 */
	private List<String> deleteIds = new ArrayList<String>();
	private DiaryCategoryInfoBean bean;
	private DisplayImageOptions options;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wedding_venue_main);		
	}

	@Override
	protected void initView() {
		options = DisplayOptionsFactory.create(0,0,0);
		txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView)findViewById(R.id.navigation_txt_right_btn);
		et_content = (EditText)findViewById(R.id.activity_wedding_venue_main_describe_et);
		tv_title_notice = (TextView)findViewById(R.id.activity_wedding_venue_main_notice_tv);
		tv_txt_count = (TextView)findViewById(R.id.activity_wedding_venue_main_txt_count_tv);
		tv_pic_notice = (TextView)findViewById(R.id.activity_wedding_venue_main_camera_notice_tv);
		
		rel_add_pic = (RelativeLayout)findViewById(R.id.activity_wedding_venue_main_add_pic_rel);
	    lin_value_pic = (LinearLayout)findViewById(R.id.activity_wedding_venue_main_pic_lin);
		
		img_add_pic = (ImageView)findViewById(R.id.activity_wedding_venue_main_camera_img);
		gridview = (TagsGridView)findViewById(R.id.activity_wedding_venue_main_pic_gridview);
		
		txtRightBt.setText("发表");
		txttitleBt.setText("婚宴场地日记");
		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		img_add_pic.setOnClickListener(this);
		picPopupWindow = new PicPopupWindow(this,new PicPopupWindow.OnPopViewListener() {
			
			@Override
			public void onShootClick() {
				shoot();
			}
			
			@Override
			public void onPhotoClick() {
				Intent intent = new Intent(DiaryWeddingVenueActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				// Free slots are 12 minus the list size, plus one when the add-button entry is
				// present, since it is not a photo; for example, 3 photos plus the placeholder
				// give 12 - 4 + 1 = 9.
				maxPickSize = 12 - picList.size();
				for(int i=0; i<picList.size(); i++){
					if(picList.get(i).getType().equals("0") ){
						maxPickSize = 12 - picList.size() + 1;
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
			 @Override 
			 public boolean onTouch(View v , MotionEvent event) { 
				 // Stops a scrolling parent from taking the gesture so the text box can scroll its
				 // own content; returning false lets the EditText still handle the touch.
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
	    		   // Shows the live length against 1000, for example "42/1000"; the counter does
	    		   // not limit input.
	    		   tv_txt_count.setText(et_content.getText().toString().length() + "/1000");
	    	   }
	   });
		messageDialog = new InCardMessageDialog(this, "日记发布后，示例小编将在2天内进行审核，审核期间您可以修改日记内容", "确定", "取消",
				onChanged);
		// The adapter holds this same picList instance, so list changes made here appear after
		// notifyDataSetChanged.
		add_pic_Adapter = new Add_pic_Adapter(this, picList, 4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);
		// Seeds the list with the type "0" entry that the grid shows as the add button; later
		// inserts go before it.
		addPicBean = new AddPicBean();
		addPicBean.setType("0");
		picList.add(addPicBean);
		showPic();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name so onActivityResult can still locate the photo if the
		// activity is recreated while the camera is open.
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
	}

	 public void shoot() {
		    // Nothing happens unless external storage is mounted: no camera is launched and no
		    // file name is set.
		    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		      IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg"; // 本次拍照文件的名称
		      // 存放在外置存储中的pictures目录中
		      File dir = new File(StorageUtil.getStoragePath() + "pictures/");
		      if (!dir.exists()) {
		        dir.mkdirs();
		      }
		      File file = new File(dir, IMAGE_FILE_NAME); // 新建文件存放拍照后的图片
		      // The camera writes the image into this file through EXTRA_OUTPUT, so the result
		      // Intent is not read later; the path is rebuilt from IMAGE_FILE_NAME instead.
		      Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
		          MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		      startActivityForResult(it, REQUESTCODE_TAKE); // 启动拍照
		    }
		  }
	
	

	@Override
	protected void initData() {
		// Requires the "diaryInfo" parcelable extra; its tips fill the three prompts, and its
		// diary id, category and contract ids are used again on submit.
		bean = (DiaryCategoryInfoBean) getIntent().getParcelableExtra("diaryInfo");
		tv_title_notice.setText(bean.getRewardTips());
		et_content.setHint(bean.getMessageTips());
		tv_pic_notice.setText(bean.getUploadTips());
		diaryId = bean.getDiaryId();
		Logger.debug(TAG, "bean=" + bean.toString());
		// Check status 5 switches to edit mode and loads the existing text and images from the
		// server.
		if (bean.getCheckStatus() == 5) {
			isEdit = "2";
			doRequestGetDiaryDetail(UserSessionManager.getInstance(this).getUserId(),diaryId);
		}
	}

	@Override
	protected void dealloc() {
		
	}
	
	 @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK) { // 相册选图返回图片
	      // The picker returns paths in "all_path"; null and empty entries are skipped.
	      String[] strings = data.getStringArrayExtra("all_path");
	      ArrayList<String> imgList = new ArrayList<String>();
	      for (String string : strings) {
	        if (string == null || string.equals("")) {
	          continue;
	        }
	        Logger.debug(TAG, "string=" + string);
	        addPicBean = new AddPicBean();
      		addPicBean.setPath(string);
      		addPicBean.setType("1");
      		// A random UUID is the id that onDeletePic later matches against.
      		addPicBean.setId(UUID.randomUUID().toString());
      		// With 12 entries already, the last one, normally the add-button entry, is dropped and
      		// the photo appended, so a full list shows no add button; otherwise the photo goes in
      		// front of the last entry. Example: placeholder plus 10 photos is 11 entries, the next
      		// photo goes to index 10 giving 12, and the one after that replaces the placeholder.
      		if(picList.size() == 12){
      			picList.remove(picList.size() - 1);
      			picList.add(addPicBean);
      		}else{
      			picList.add(picList.size() - 1, addPicBean);
      		}
      		
      		showPic();
      		add_pic_Adapter.notifyDataSetChanged();

	      }
	    }
	    // Any result other than cancel is accepted, and the photo is read from the file named in
	    // shoot.
	    if (requestCode == REQUESTCODE_TAKE && resultCode != Activity.RESULT_CANCELED) { // 相机拍照返回图片
	      String filePath = "";
	      try {
	        Uri uri =
	            Uri.fromFile(new File(StorageUtil.getStoragePath() + "pictures/" + IMAGE_FILE_NAME));
	        filePath = uri.getPath();
	      } catch (NullPointerException e) {
	        e.printStackTrace();
	        filePath = "";
	      }
	      if(filePath == null || filePath.equals("")){
	        return;
	      }
	      addPicBean = new AddPicBean();
  		addPicBean.setPath("file:///" + filePath);
  		addPicBean.setType("1");
  		// The current time in milliseconds is the id for camera shots.
  		addPicBean.setId("" + System.currentTimeMillis());
  		if(picList.size() == 12){
  			picList.remove(picList.size() - 1);
  			picList.add(addPicBean);
  		}else{
  			picList.add(picList.size() - 1, addPicBean);
  		}
  		showPic();
  		add_pic_Adapter.notifyDataSetChanged();
	    }
	  }

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			this.finish();
			break;
		case R.id.navigation_txt_right_btn:
			try {
				// Validation failures arrive as IllegalArgumentException and are passed to
				// ErrorHandler; only valid input opens the confirmation dialog.
				isNull();

			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		case R.id.activity_wedding_venue_main_camera_img:
			picPopupWindow.show(findViewById(R.id.activity_wedding_venue_main_parentid));
			break;
		default:
			break;
		}
	}
	
	private void isNull() throws Exception{
		// Checked in order: the trimmed text must be non-empty and at least 15 characters, and the
		// list must hold more than one entry, meaning at least one photo besides the add-button
		// entry.
		if(et_content.getText().toString().trim() == null || et_content.getText().toString().trim().equals("")){
			throw new IllegalArgumentException("请输入内容！");
		}else if(et_content.getText().toString().trim().length() < 15){
			throw new IllegalArgumentException("请至少写15个字哟！");
		}else if(picList == null || picList.size() <=1){
			throw new IllegalArgumentException("请选择场地照片！");
		}else {
			messageDialog.show();
		}
	}
	
	public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {

		
		@Override
		public void onConfim() {
			
			String deleteId = null;
			// Only in edit mode is the deleted-id list sent, serialised by Gson as a JSON string
			// array such as ["12","15"]; new diaries send null.
			if (isEdit.equals("2")) {
				Type type = new TypeToken<List<String>>() {
					
				}.getType();

				deleteId = new Gson().toJson(deleteIds, type);
			}
			doRequest(UserSessionManager.getInstance(DiaryWeddingVenueActivity.this)
					.getUserId(),
					""+ bean.getCid(), ""+ bean.getContractId(), et_content.getText()
							.toString().trim(), diaryId, isEdit, deleteId);
		}
		
		@Override
		public void onCancel() {
			

		}
	};
	private void doRequest(String userId, String cid, String contractId, String content,
			String diaryId, String editFlag, String deletePicIds) {
		HttpRequestTask<AbstractBaseBean> task =
				new HttpRequestTask<AbstractBaseBean>(new HttpHandlerCoreListener<AbstractBaseBean>() {
					@Override
					public void onSuccess(AbstractBaseBean bean) {
						handleBeanSuccess(bean);
					}

					@Override
					public void onFailure(String errorCode) {
						try {
							throw new ServerFailedException("201", errorCode);
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingVenueActivity.this, e);
						}
					}
				}, AbstractBaseBean.class);

		Map<String, String> params =
				RequestParams2.contractDiaryParams(userId, cid, contractId, content, diaryId, editFlag, deletePicIds);

		RequestParams paramsss = new RequestParams(params);
		// Only type "1" entries whose path starts with "file" are attached, so images already on
		// the server are not sent again. The part name uses the list index: with a remote image at
		// index 0 and a camera shot at index 1, the upload carries only "image1".
		for (int i = 0; i < picList.size(); i++) {
			if (picList.get(i).getType().equals("1")&&picList.get(i).getPath().startsWith("file")) {
				String aa = picList.get(i).getPath()
						.substring("file:///".length(), picList.get(i).getPath().length());
				File cFile = new File(aa);
				if (cFile.exists()) {
					try {
						paramsss.put("image" + i, cFile, "image/jpeg", cFile.getName());
					} catch (FileNotFoundException e) {
						ErrorHandler.handleException(this, e);
					}
				}
			}
		}
		// Connect and response timeouts are 300000 ms, five minutes each.
		task.setConnectTimeout(300000);
		task.setResponseTimeout(300000);
		task.execute(DiaryWeddingVenueActivity.this, "http://app.diary-service.example", "/diary/create", paramsss,
				TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}
	
	
	private void handleBeanSuccess(AbstractBaseBean bean) {
		try {
			// Any exception from the follow-up work goes to ErrorHandler instead of escaping the
			// network callback.
			callback();
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}
	}

	
	
	
	
	private void doRequestGetDiaryDetail(String userId, String diaryId) {
		HttpRequestTask<DiaryDetailBackBean> task =
				new HttpRequestTask<DiaryDetailBackBean>(new HttpHandlerCoreListener<DiaryDetailBackBean>() {
					@Override
					public void onSuccess(DiaryDetailBackBean bean) {
						handleDetailSuccess(bean);
					}

					@Override
					public void onFailure(String errorCode) {
						try {
							// The server error code is wrapped in a ServerFailedException with
							// code "201" and passed to ErrorHandler.
							throw new ServerFailedException("201", errorCode);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}
				}, DiaryDetailBackBean.class);
		// Shows a loading indicator while the detail request runs.
		task.setLoadingType(LoadingType.SHOW);
		task.execute(this, "http://app.diary-service.example", "/diary/diary-detail",
				RequestParams2.diaryIdParams(userId, diaryId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	
	
	private void handleDetailSuccess(DiaryDetailBackBean bean) {
		setValues(bean);
	}
	
	public void setValues (DiaryDetailBackBean bean) {
		// Fills the text box with the stored content; the TextWatcher then updates the counter.
		et_content.setText(bean.getData().getContent());
		// Each non-empty server image becomes a type "1" entry with its URL as path and the server
		// image id as id; the same 12-entry rule applies, and since these paths do not start with
		// "file", doRequest does not upload them.
		for (int i = 0 ; i < bean.getData().getImages().size(); i ++) {
    		if (bean.getData().getImages().get(i).getImageurl()!=null 
    				&& !bean.getData().getImages().get(i).getImageurl().equals("")) {
    			addPicBean = new AddPicBean();
    			addPicBean.setPath(bean.getData().getImages().get(i).getImageurl());
    			addPicBean.setType("1");
    			addPicBean.setId(""+bean.getData().getImages().get(i).getImageId());
    			if(picList.size() == 12){
    				picList.remove(picList.size() - 1);
    				picList.add(addPicBean);
    			}else{
    				picList.add(picList.size() - 1, addPicBean);
    			}
    			
    			showPic();
    			add_pic_Adapter.notifyDataSetChanged();
    		
    		}
    	}
	
	}
	
	public void callback() {
		Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
		// Closes the diary menu list screen through ActivityStack, refreshes the two detail
		// screens if they are open, then finishes itself.
		ActivityStack.getInstance().finishActivity(DiaryMenuListActivity.class.getName());
		
		Activity mActivity1 = ActivityStack.getInstance().getActivity(
				DiaryDetailActivity.class.getName());
		// The instanceof test also skips the refresh when getActivity returns null.
		if (mActivity1 instanceof WebViewRefreshListener) {
			((DiaryDetailActivity)mActivity1).Refresh();
		}
		
		Activity mActivity2 = ActivityStack.getInstance().getActivity(
				DiaryTagsDetailActivity.class.getName());
		if (mActivity2 instanceof WebViewRefreshListener) {
			((DiaryTagsDetailActivity)mActivity2).Refresh();
		}
		
		
		finish();
	}
	
	
	Add_pic_Adapter.AdapterOnClickListener	 adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {
		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(DiaryWeddingVenueActivity.this,ShowPictureActivity.class);
			intent.putExtra("ActName", "DiaryWeddingVenueActivity");
			// The whole list goes to the preview, including the add-button entry when present, and
			// position indexes into it.
			intent.putParcelableArrayListExtra("urls", picList);
			intent.putExtra("currentItem", position);
			startActivity(intent);
		}
		
		
		
		@Override
		public void addPic() {
			picPopupWindow.show(findViewById(R.id.activity_wedding_venue_main_parentid));
		}
	};



	public void showPic(){
		// More than one entry means at least one photo when the add-button entry is present, so
		// the photo grid is shown; otherwise the large add-photo panel is shown.
		if(picList.size() > 1){
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		}else{
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
		
	}
	 @Override
	  public void onUpdatePic(String tag, List<String> uriList) {

	  }

	  @Override
	  public void onDeletePic(String uri) {
	    boolean flag = false;
	    for (int i = 0; i < picList.size(); i++) {
	      // Matching is by id: a UUID for gallery picks, milliseconds for camera shots, the server
	      // image id for loaded images; only the first match is removed.
	      if (uri.equals(picList.get(i).getId())) {
	        AddPicBean bean = picList.remove(i);
	        // remote images are remembered so the server can delete them
	        if (bean.getPath().startsWith("http")) {
	          deleteIds.add(bean.getId());
	        }
	        break;
	      }
	    }
	    // A list below 12 entries that lacks an add-button entry gets one appended; for example,
	    // deleting one of 12 photos leaves 11, and the placeholder brings it back to 12 entries.
	    if (picList.size() < 12) {
	      for (AddPicBean addPicBean : picList) {
	        if (addPicBean.getType().equals("0")) {
	          flag = true;
	          break;
	        }
	      }
	      if (!flag) {
	        addPicBean = new AddPicBean();
	        addPicBean.setPath("");
	        addPicBean.setType("0");
	        picList.add(addPicBean);
	      }
	    }

	    add_pic_Adapter.notifyDataSetChanged();
	    showPic();

	  }
}
