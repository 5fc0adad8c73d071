/*
 * Screen for writing a wedding-consulting diary entry: the user picks a planner on another screen,
 * gives a star rating, writes text and attaches up to 12 pictures from the camera or a
 * multi-picker. picList is shared with the grid adapter and holds real pictures of type "1",
 * followed by a placeholder of type "0" that serves as the add button while there is room.
 * onActivityResult and onDeletePic keep that layout, and showPic switches layouts by the list's
 * size. Publishing runs isNull's checks, then a confirmation dialog whose confirm callback calls
 * doRequest; on success, callback closes related screens and finishes.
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
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Add_pic_Adapter;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.AddPicBean;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.activity.ViewPickerLibActivity;
import com.easy.wed.activity.itf.UpdatePicListener;
import com.easy.wed.activity.itf.WebViewRefreshListener;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.activity.view.PicPopupWindow;
import com.easy.wed.activity.view.TagsGridView;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.ActivityStack;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.RequestParams2;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;

public class DiaryWeddingConsultingActivity extends AbstractSwipeBackBaseActivity implements OnRatingBarChangeListener,UpdatePicListener{
	
	private TextView txtLeftBt;
	private TextView txttitleBt;
	private TextView txtRightBt;
	private EditText et_planner;
	private EditText et_content;
	private RatingBar ratingBar;
	Intent intent;
	private TagsGridView gridview;
	private Add_pic_Adapter add_pic_Adapter;
	/**
	 * Camera output file name, set in shoot and saved and restored with instance state so
	 * onActivityResult can rebuild the file path if the activity was recreated while the camera
	 * was open.
	 */
	private String IMAGE_FILE_NAME="";
	private final int REQUESTCODE_PICK = 1000;
	private final int REQUESTCODE_TAKE = 1001;
	private ImageView img_add_pic;
	private RelativeLayout rel_add_pic;
	private LinearLayout lin_value_pic;
	private PicPopupWindow picPopupWindow;
	private String imgPath = "";
	/**
	 * Entries of type "1" are chosen pictures; type "0" is the add-button placeholder. The same
	 * instance is handed to the adapter and to the preview screen.
	 */
	private ArrayList<AddPicBean> picList=new ArrayList<AddPicBean>();
	private AddPicBean addPicBean;
	private DiaryCategoryInfoBean bean;

	private DisplayImageOptions options;

	private TextView tv_title_notice;

	private TextView tv_txt_count;

	private TextView tv_pic_notice;

	/**
	 * Stays empty until the planner screen returns result code 2001 for request 2000; isNull
	 * rejects publishing while it is empty.
	 */
	private String plannerId="";//选择策划师Id

	private TextView tv_satisfaction_notice;

	/**
	 * Indexed by star rating minus one, so ratings 1 to 6 map to these six captions, e.g. 3 stars
	 * shows msg[2].
	 */
	private String[] msg={"没有联系我","有沟通，但没提供什么服务","提供了服务，但感觉一般","沟通服务都比较满意","非常满意策划师的服务","太满意了，我要选ta！"};

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_wedding_consulting_main);
	}

	@Override
	protected void initView() {
		options = DisplayOptionsFactory.createOptions(0,0,0);
		txtLeftBt =(TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt =(TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt =(TextView) findViewById(R.id.navigation_txt_right_btn);
		et_planner=(EditText)findViewById(R.id.activity_wedding_consulting_main_planners_et);
		et_content=(EditText)findViewById(R.id.activity_wedding_consulting_main_describe_et);
		tv_title_notice=(TextView)findViewById(R.id.activity_wedding_consulting_main_notice_tv);
		tv_txt_count=(TextView)findViewById(R.id.activity_wedding_consulting_main_txt_count_tv);
		tv_pic_notice=(TextView)findViewById(R.id.activity_wedding_consulting_main_camera_notice_tv);
		rel_add_pic=(RelativeLayout)findViewById(R.id.activity_wedding_consulting_main_add_pic_rel);
		lin_value_pic=(LinearLayout)findViewById(R.id.activity_wedding_consulting_main_pic_lin);
		img_add_pic=(ImageView)findViewById(R.id.activity_wedding_consulting_main_camera_img);
		gridview=(TagsGridView)findViewById(R.id.activity_wedding_consulting_main_pic_gridview);
		ratingBar = (RatingBar)  findViewById(R.id.activity_wedding_consulting_main_satisfaction_rt);
		tv_satisfaction_notice=(TextView)findViewById(R.id.activity_wedding_consulting_main_satisfaction_notice_tv);
		txtRightBt.setText("发表");
		txttitleBt.setText("婚礼咨询日记");
		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		img_add_pic.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
		et_planner.setOnClickListener(this);
		picPopupWindow = new PicPopupWindow(this, new PicPopupWindow.OnPopViewListener() {

			@Override
			public void onShootClick() {
				shoot();
			}

			@Override
			public void onPhotoClick() {
				Intent intent = new Intent(DiaryWeddingConsultingActivity.this, ViewPickerLibActivity.class);
				intent.putExtra("action", "ACTION_MULTIPLE_PICK");
				// The placeholder occupies a slot but is not a picture, so one is added back when
				// it is present: 4 pictures plus placeholder gives size 5 and 12-5+1 = 8 more
				// allowed.
				maxPickSize = 12-picList.size();
				for(int i=0;i<picList.size();i++){
					if(picList.get(i).getType().equals("0")){
						maxPickSize=12-picList.size()+1;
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
		et_content.setOnTouchListener( new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the gesture so the multi-line box can
				// scroll its own text; returning false still lets the EditText handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
	    } );
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the untrimmed length against 1000; no limit is enforced here.
				tv_txt_count.setText(et_content.getText().toString().length()+"/1000");
			}
		});
		// The dialog warns that the entry cannot be edited after publishing; its confirm callback,
		// onChanged, starts the upload.
		messageDialog=new InCardMessageDialog(this, "日记发表后暂不支持修改，确认发表？", "确定","取消",onChanged); 
		// The adapter gets picList itself, so later changes to the list appear after
		// notifyDataSetChanged.
		add_pic_Adapter = new Add_pic_Adapter(this, picList, 4);
		add_pic_Adapter.setAdapterOnClickListener(adapterOnClickListener);
		gridview.setAdapter(add_pic_Adapter);
		// Seeds the placeholder so the list starts at size 1 and showPic shows the empty
		// add-picture layout.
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
	 * Does nothing unless external storage is mounted. The camera writes to a timestamp-named file
	 * under the pictures folder, so onActivityResult reads the picture from that file rather than
	 * from the result intent.
	 */
	public void shoot() {
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			IMAGE_FILE_NAME = System.currentTimeMillis()+".jpg";
			File path = new File(StorageUtil.getBasePath()+"pictures/");
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(path, IMAGE_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// action
			// is
			// capture
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			startActivityForResult(intent, REQUESTCODE_TAKE);
		}
	}

	@Override
	protected void initData() {
		// Requires the "diaryInfo" extra; without it bean is null and the next line throws.
		bean = (DiaryCategoryInfoBean) getIntent().getParcelableExtra("diaryInfo");
		tv_title_notice.setText(bean.getRewardTips().trim());
		et_content.setHint(bean.getMessageTips());
		tv_pic_notice.setText(bean.getUploadTips());
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case  R.id.navigation_btn_back:
			finish();
			break;
		case  R.id.navigation_txt_right_btn:
			// isNull reports each failed check as an IllegalArgumentException carrying the message
			// to show, which ErrorHandler handles here.
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}	
			break;
		case R.id.activity_wedding_consulting_main_planners_et:
			intent=new Intent(DiaryWeddingConsultingActivity.this,SelectShopperListActivity.class);
			startActivityForResult(intent, 2000);
			break;
		case R.id.activity_wedding_consulting_main_camera_img:
			picPopupWindow.show(findViewById(R.id.activity_wedding_consulting_main_parentid));
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order and stop at the first failure: planner chosen, rating at least 1 after
	 * truncation (0.5 counts as 0), non-blank text, at least 15 characters after trimming, and at
	 * least one real picture. The confirmation dialog appears only when every check passes.
	 */
	private void isNull() throws Exception {
		if (plannerId == null || plannerId.equals("")) {
			throw new IllegalArgumentException("请选择策划师！");
		} else if ((int)ratingBar.getRating() == 0) {
			throw new IllegalArgumentException("请给策划师一个评分吧！");
		} else if (et_content.getText().toString().trim()==null||et_content.getText().toString().trim().equals("")) {
			throw new IllegalArgumentException("请输入内容！");
		} else if (et_content.getText().toString().trim().length() < 15) {
			throw new IllegalArgumentException("请至少写15个字哟！");
		} else if (!(picList!=null&&picList.size()>0)
				|| (picList.size()==1 && picList.get(0).getType().equals("0"))) {
			// A list holding only the placeholder counts as having no pictures.
			throw new IllegalArgumentException("请选择照片！");
		}
		messageDialog.show();
	}

	/**
	 * Uploads the diary entry together with the selected pictures.
	 */
	private void doRequest(String userID, String collID, String pcid,
			String description, String satisfyStars) {

		// Server failures are wrapped in a ServerFailedException with code "201" so they reach the
		// same ErrorHandler path as local errors.
		HttpRequestTask<AbstractBaseBean> httpRequestTask = new HttpRequestTask<AbstractBaseBean>(
				new HttpHandlerCoreListener<AbstractBaseBean>() {
					@Override
					public void onSuccess(AbstractBaseBean data) {
						handleSuccess( data);
					}
					public void handleSuccess(AbstractBaseBean data) {
						try {
							callback();
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingConsultingActivity.this, e);
						}
					}

					@Override
					public void onFailure(String message) {
						try {
							throw new ServerFailedException("201",message);
						} catch (Exception e) {
							ErrorHandler.handleException(DiaryWeddingConsultingActivity.this, e);
						}
					}
				},AbstractBaseBean.class);
		// Text fields come from RequestParams2.rateParams; the rating arrives as an integer
		// string.
		Map<String, String> params = RequestParams2.rateParams(userID,collID,pcid,description,satisfyStars);
		RequestParams requestParams=new RequestParams(params);
		// Only type "1" entries are attached, and each part is named after its list index, e.g.
		// image0 and image1 for two pictures ahead of the placeholder.
		for(int i=0;i<picList.size();i++){
			if(picList.get(i).getType().equals("1")){
				File f = new File(picList.get(i).getPath().substring("file:///".length()));
				if (f.exists()) {
					try {
						requestParams.put("image"+i, f, "image/jpeg", f.getName());
					} catch (FileNotFoundException e) {
						ErrorHandler.handleException(this, e);
					}
				}
			}
		}
		// Both timeouts are 300000 ms (five minutes), allowing for multipart file uploads.
		httpRequestTask.setConnectTimeout(300000);
		httpRequestTask.setReadTimeout(300000);
		httpRequestTask.execute(this,
				"http://api.diary-app.example",
				"/diary/create",
				requestParams,
				TaskType.FILE,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Finishes the diary menu screen if it is on the stack. It also refreshes the detail screen
	 * only if that screen is found and implements WebViewRefreshListener; instanceof is false for
	 * null.
	 */
	public void callback(){
		Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
		ActivityStack.getInstance().finishActivity(DiaryMenuListActivity.class.getName());
		Activity activity = ActivityStack.getInstance().getActivity(DiaryDetailActivity.class.getName());
		if (activity instanceof WebViewRefreshListener) {
			((DiaryDetailActivity)activity).Refresh();
		}
		finish();
	        
	}

	/**
	 * Initial value only; onPhotoClick recomputes it before each picker launch.
	 */
	private int maxPickSize = 12;
	@Override
	protected void dealloc() {

	}

	private InCardMessageDialog messageDialog = null;

	public InCardMessageDialog.OnInputMileageChanged onChanged = new InCardMessageDialog.OnInputMileageChanged() {

		@Override
		public void onConfim() {
			// Sends the trimmed text and the rating truncated to an int.
			doRequest(UserSessionManager.getInstance(DiaryWeddingConsultingActivity.this).getUserId(),String.valueOf(bean.getCid()),plannerId,et_content.getText().toString().trim(),""+
					(int)ratingBar.getRating());
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The planner screen returns its choice as "uid", kept for the request, and "nickName",
		// shown in the field.
		if(requestCode==2000&&resultCode==2001){
			plannerId=data.getStringExtra("uid");
			et_planner.setText(data.getStringExtra("nickName"));
		}
		if (requestCode == REQUESTCODE_PICK) {// 直接从相册获取
			if (resultCode == RESULT_OK) {
				// Assumes the picker always returns a non-null "all_path" array on RESULT_OK;
				// empty or null entries are skipped.
				String[] all_path = data.getStringArrayExtra("all_path");

				ArrayList<String> dataList = new ArrayList<String>();
				for (String s : all_path) {
					if(s!=null&&!s.equals("")){
						addPicBean = new AddPicBean();
						addPicBean.setPath(s);
						addPicBean.setType("1");
						addPicBean.setId(UUID.randomUUID().toString());
						// At size 12 the last entry is replaced: with 11 pictures plus the
						// placeholder, the placeholder gives way and 12 pictures remain with no
						// add button. Otherwise the picture goes in before the last entry, keeping
						// the placeholder at the end.
						if(picList.size()==12){
							picList.remove(picList.size()-1);
							picList.add(addPicBean);
						}else{
							picList.add(picList.size()-1, addPicBean);
						}
						// The grid and layout are refreshed for each added path inside the loop.
						showPic();
						add_pic_Adapter.notifyDataSetChanged();
					}
				}
			}
		}
		if(requestCode == REQUESTCODE_TAKE){// 通过相机获取图片
			// Only an explicit cancel returns early; any other result code rebuilds the path from
			// IMAGE_FILE_NAME.
			if(resultCode == RESULT_CANCELED){
				return;
			}
			String path = "";
			File file;
			try {
				file = new File(StorageUtil.getBasePath()+"pictures/"+IMAGE_FILE_NAME);
				Uri uri = Uri.fromFile(file);
				path = uri.getPath();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if(path!=null&&!path.equals("")){
				addPicBean = new AddPicBean();
				addPicBean.setPath("file://"+path);
				addPicBean.setType("1");
				// Camera pictures use the current time as id and picker pictures use a UUID;
				// onDeletePic finds entries by this id.
				addPicBean.setId(""+System.currentTimeMillis());
				if(picList.size()==12){
					picList.remove(picList.size()-1);
					picList.add(addPicBean);
				}else{
					picList.add(picList.size()-1, addPicBean);
				}
				showPic();
				add_pic_Adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A size above 1 means there is at least one entry besides the initial placeholder, so the
	 * grid is shown instead of the empty add-picture area.
	 */
	public void showPic() {
		if(picList.size() > 1) {
			lin_value_pic.setVisibility(View.VISIBLE);
			rel_add_pic.setVisibility(View.GONE);
		} else {
			lin_value_pic.setVisibility(View.GONE);
			rel_add_pic.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
		// Truncates the rating to whole stars; a rating of 0 leaves the previous caption in place.
		int index=(int)rating;
		if(index!=0){
			tv_satisfaction_notice.setText(""+msg[(index-1)]);
		}
	}

	Add_pic_Adapter.AdapterOnClickListener adapterOnClickListener = new Add_pic_Adapter.AdapterOnClickListener() {

		@Override
		public void previewPic(int position) {
			Intent intent = new Intent(DiaryWeddingConsultingActivity.this,ShowPictureActivity.class);
			intent.putExtra("ActName","DiaryWeddingConsultingActivity");
			// 传递的数据
			intent.putParcelableArrayListExtra("urls", picList);
			// The preview screen receives the whole list, placeholder included, plus the tapped
			// position.
			intent.putExtra("currentItem", position);
			startActivity(intent);

		}

		@Override
		public void addPic() {
			picPopupWindow.show(findViewById(R.id.activity_wedding_consulting_main_parentid));
		}
	};


	@Override
	public void onUpdatePic(String id, List<String> listurl) {
	}
	
	/**
	 * Removes the first entry whose id matches; an unknown id removes nothing. The placeholder is
	 * appended again only when fewer than 9 entries remain and none is present, so deleting from
	 * 12 pictures down to 11 shows no add button until the list drops below 9.
	 */
	@Override
	public void onDeletePic(String id) {
		boolean  iscurrent = false;
		for(int i=0 ;i<picList.size(); i++) {
			if(id.equals(picList.get(i).getId())) {
				picList.remove(i);
				break;
			}
		}
		if(picList.size()<9){
			for(int i=0;i<picList.size();i++){
				if(picList.get(i).getType().equals("0")){
					iscurrent=true;
					break;
				}
			}

			if(!iscurrent){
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
