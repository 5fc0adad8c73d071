/*
 * Lets a user compose a post for one topic, with a title, a body and up to nine images picked into
 * a grid. mModelsList backs the GridViewImageAdapter and holds picked images (view type 2) ahead
 * of a trailing add cell (view type 1); onResetImageSelected and onResetDel keep that cell at the
 * end and drop it once nine images are chosen. On send, isNull validates the input, then
 * SendPostTask copies each picked image from the ImageLoader disc cache into a per-topic temp
 * folder on a background thread. doRequest then uploads every image file found in that folder as a
 * multipart form. On success the activity returns result 2001 and finishes, and on either outcome
 * the temp images are deleted.
 */
package com.easy.wed.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.GridViewImageAdapter;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.ImageBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.activity.ViewPickerLibActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.framework.os.AsyncTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ScreenUtil;
import unnamed.StorageUtil;
import unnamed.ImageFileFilter;
import unnamed.BitmapUtil;
import unnamed.TextValidator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommunitySendPostsActivity extends AbstractSwipeBackBaseActivity
		implements View.OnTouchListener,AdapterView.OnItemClickListener{

	private static final String LOGTAG = LogTagUtil.makeLogTag(CommunitySendPostsActivity.class);

	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnSend = null;
	private TextView btnImage = null;

	private EditText editTitle = null;
	private EditText editContent = null;

	private LinearLayout layoutFrameImg = null; // 图片选择的布局

	private GridView gridView = null; // 图片的gridView
	/**
	 * Per-topic folder set in initData. createFileForTmp fills it with re-saved copies of the
	 * picked images, getParams uploads every image file it holds, and clearCache empties it.
	 */
	private String tmpFilePath = null;

	private int topicId;

	private GridViewImageAdapter mAdapter = null;

	/**
	 * Screen width and height are captured in setContentView; initView uses them to size the image
	 * frame, so setContentView must run first.
	 */
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	//最大选择图片
	private int maxPickSize=9;

	/**
	 * Grid data: picked images first, then at most one add cell at the end. While the add cell is
	 * present, the list size is the image count plus one.
	 */
	private ArrayList<ImageBean> mModelsList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_community_send_posts);

		int[] screen = ScreenUtil.getScreenSize(this);
		tmpWidth = screen[0];
		tmpHeight = screen[1];
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_community_topic_detail_send_posts_title));
		
		btnSend = (TextView) findViewById(R.id.navigation_txt_right_btn);
		btnSend.setBackgroundResource(R.drawable.btn_angle_selector);
		btnSend.setText(getString(R.string.text_community_topic_detail_send_posts));

		editTitle = (EditText) findViewById(R.id.activity_community_send_posts_title);
		editContent = (EditText) findViewById(R.id.activity_community_send_posts_content);

		btnImage = (TextView) findViewById(R.id.activity_community_posts_img);
		layoutFrameImg = (LinearLayout) findViewById(R.id.activity_community_layout_img);
		// The frame height is screen height minus width plus 100 px, e.g. 1920 - 1080 + 100 = 940
		// on a 1080x1920 screen.
		layoutFrameImg.getLayoutParams().height = tmpHeight - tmpWidth + 100;

		gridView = (GridView) findViewById(R.id.activity_community_posts_gridView);

		editTitle.setOnTouchListener(this);
		editContent.setOnTouchListener(this);
		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnImage.setOnClickListener(this);
		
		//初始化，将添加图片按钮添加到数据队列中显示出来
		mModelsList = new ArrayList<ImageBean>();
		ImageBean	bean = new ImageBean();
		bean.setViewType(1);
		mModelsList.add(bean);
		
		gridView = (GridView) findViewById(R.id.activity_community_posts_gridView);
		
		// Deleting a grid item removes that entry; onResetDel then moves the add cell back to the
		// end and recomputes how many more images may be picked.
		mAdapter = new GridViewImageAdapter(this,mModelsList,new GridViewImageAdapter.OnImageDeleteListener() {
			
			@Override
			public void onDelete(int position) {
				mModelsList.remove(position);
				mAdapter.notifyDataSetChanged();
				onResetDel();
				
			}
		});
		
		gridView.setAdapter(mAdapter);
		
	
		gridView.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		// tmpFilePath is keyed by topicId, so each topic gets its own temp folder.
		topicId = getIntent().getExtras().getInt("topicId");
		tmpFilePath = StorageUtil.getCachePath() + topicId + File.separator;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only the add cell opens the picker, and tapping an image does nothing. maxPickSize tells
		// the picker how many more images fit, and request code 300 is not checked when the result
		// comes back.
		if(mModelsList.get(position).getViewType() == 1){
		
			Intent intent = new Intent(this, ViewPickerLibActivity.class);
			
			intent.putExtra("action", "ACTION_MULTIPLE_PICK");
			intent.putExtra("maxPickSize", maxPickSize);
			
			startActivityForResult(intent, 300);
		}
		
	}

	private void hideImageFrame() {
		// Toggles the image frame; when opening it, the soft keyboard is hidden before the frame
		// is shown.
		if (layoutFrameImg.getVisibility() == View.GONE) {
			
			KeyboardUtil.hideSoftInput(CommunitySendPostsActivity.this,findViewById(R.id.activity_community_send_posts_parentId));
			setImageFrameVisible(View.VISIBLE);
			
		} else {
			setImageFrameVisible(View.GONE);
		}
	}

	public void onFocusChange() {
		setImageFrameVisible(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching either text field closes the image frame. Returning false lets the EditText
		// still handle the touch and take focus.
		switch (v.getId()) {
		case R.id.activity_community_send_posts_title:
			onFocusChange();
			break;
		case R.id.activity_community_send_posts_content:
			onFocusChange();
			break;
		}

		return false;
	}

	private void hideSoftInput() {
		KeyboardUtil.hideSoftInput(CommunitySendPostsActivity.this,findViewById(R.id.activity_community_posts_edit));

		if (layoutFrameImg.getVisibility() != View.VISIBLE) {
			if(mModelsList != null && mModelsList.size() > 2)
				setImageFrameVisible(View.VISIBLE);
		}
	}
	
	private void setImageFrameVisible(int visibility){
		layoutFrameImg.setVisibility(visibility);
	}

	@Override
	protected void onUIButtonClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			// isNull validates the input and, if every check passes, starts the upload. Any
			// validation failure arrives here as a ServerFailedException carrying the user
			// message.
			try {
				isNull();
			} catch (Exception ex) {
				ErrorHandler.handleException(CommunitySendPostsActivity.this, ex);
			}
			break;
		case R.id.activity_community_posts_img:
			hideImageFrame();
			break;
		}
	}
	
	private void onResetImageSelected(){
		if(mModelsList != null){
			Logger.debug(LOGTAG, "mModelsList.size():"+mModelsList.size());
			
			// The allowance is 10 minus the list size because the add cell takes one slot. The add
			// cell alone gives 9, 3 images plus the add cell give 6, and 9 images plus the add
			// cell give 0.
			maxPickSize = 10 - mModelsList.size();
			
			// At zero the list is full. Picked images are inserted at index 0, so the last entry
			// is the add cell, and removing it takes the picker button out of the grid.
			if(maxPickSize == 0){
				mModelsList.remove(mModelsList.size()-1);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void onResetDel(){
		if(mModelsList != null){
			
			Logger.debug(LOGTAG, "mModelsList.size():"+mModelsList.size());
			
			// Removes any existing add cell, then appends a fresh one at the end. Example: nine
			// images shown without an add cell, one deleted, leaves 8 images; no add cell is
			// found, and the appended one brings the allowance back to 1.
			for(int i = 0; i < mModelsList.size();i++){
				if(mModelsList.get(i).getViewType() == 1){
					mModelsList.remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
			
			ImageBean	bean = new ImageBean();
			bean.setViewType(1);
			mModelsList.add(mModelsList.size(),bean);
			mAdapter.notifyDataSetChanged();
			
			onResetImageSelected();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any RESULT_OK is handled as a picker result whatever the request code. The all_path
		// entries become type-2 items inserted in one batch before the add cell, and then the
		// allowance is recomputed.
		if(resultCode == Activity.RESULT_OK){
			//图片选择
			String[] selectionPath = data.getStringArrayExtra("all_path");
			
			ArrayList<ImageBean> tmpModelsList = new ArrayList<ImageBean>();
			
			for(String tmp : selectionPath){
				ImageBean	bean = new ImageBean();
				bean.setUrl(tmp);
				bean.setViewType(2);
				tmpModelsList.add(bean);
			}
			
			mModelsList.addAll(0, tmpModelsList);
			mAdapter.notifyDataSetChanged();
			
			onResetImageSelected();
		}
		
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommunitySendPostsActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onSendJS() {
		// 先隐藏 图片选择的框
		setImageFrameVisible(View.GONE);
	}
	
	/**
	 * Checks in order: a non-empty title, non-empty content, the TextValidator check with 14 on
	 * the content, and at most 10 grid entries (nine images plus the add cell). The first failure
	 * throws a ServerFailedException with code 201 and a user message; if all pass, SendPostTask
	 * runs on the thread pool.
	 */
	private void isNull() throws Exception {
		String title = editTitle.getText().toString().trim();

		if (title == null || title.equals("")) {
			throw new ServerFailedException("201", "请输入标题！");
		}

		String content = editContent.getText().toString().trim();

		if (content == null || content.equals("")) {
			throw new ServerFailedException("201", "请输入内容！");
		}
		
		TextValidator v = new TextValidator();
		if(!v.validate(14, content)){
			throw new ServerFailedException("201", "内容不少于10个字！");
		}
		
		if (mModelsList == null || mModelsList.size() > 10) {
			throw new ServerFailedException("201", "图片不能多于9张");
		}

		new SendPostTask(title, topicId + "", content).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * 发帖子
	 * @param userId
	 * @param topicId
	 * @param title
	 * @param content
	 */
	private void doRequest(String userId,String topicId, String title, String content) {
		// Both callbacks delete the temp images. On success the code also resets the allowance,
		// clears the grid, returns 2001 and finishes, then throws a code-200 exception so that
		// ErrorHandler reports the server message.
		HttpRequestTask<IllegalArgumentBean> requestTask = new HttpRequestTask<IllegalArgumentBean>(
					new HttpHandlerCoreListener<IllegalArgumentBean>() {

						@Override
						public void onSuccess(IllegalArgumentBean response) {
							handleResponse(response);
						}

						private void handleResponse(
								IllegalArgumentBean response) {

							try {
								maxPickSize = 9;
								callback();
								clearCache();
								
								throw new ServerFailedException("200",response.getMessage());
							} catch (Exception ex) {
								ErrorHandler.handleException(getBaseContext(), ex);
							}
						}

						@Override
						public void onFailure(String error) {
							try {
								clearCache();
								throw new ServerFailedException("201", error);
							} catch (Exception ex) {
								ErrorHandler.handleException(getBaseContext(), ex);
							}
						}
					}, IllegalArgumentBean.class);
		
		
		// Params are built only after SendPostTask has written the temp images, since getParams
		// lists whatever image files the folder holds at this point.
		RequestParams params = getParams(RequestParams2.postParams(userId,topicId, title,
				content),tmpFilePath);
		
		// The response and connect timeouts are each 5 * 60 * 1000 = 300000 ms, five minutes.
		requestTask.setResponseTimeout(5 * 60 * 1000);
		requestTask.setConnectTimeout(5 * 60 * 1000);
		
		requestTask.execute(this,
				"http://app.sample.example", "/topic/addPost", params,
				TaskType.FILE,TaskCacheType.UN_READ_CACHE);
	}
	
	/**
	 * Resets the grid to just the add cell and returns 2001, the code CommunityTopicDetailActivity
	 * checks before reloading its current tab.
	 */
	private void callback(){
		mModelsList.clear();
		ImageBean	bean = new ImageBean();
		bean.setViewType(1);
		mModelsList.add(bean);
		mAdapter.notifyDataSetChanged();
		
		setResult(2001);
		finish();
	}
	
	
	//清除之前发帖时生成的图片
	private void clearCache(){
		// Deletes only the files accepted by ImageFileFilter with the two given suffixes; when the
		// folder does not exist, nothing is deleted.
		File file = new File(tmpFilePath);
		if(file.isDirectory()){
			File[] files = file.listFiles(new ImageFileFilter(".png","jpg"));
			for(File f : files){
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs the disc-cache copying off the main thread. onPostExecute then starts the request on
	 * the main thread with the current user's id, after the copies have been written.
	 */
	class SendPostTask extends AsyncTask<Void, Void, Void> {

		private String title;
		private String topicId;
		private String content;

		public SendPostTask(String title, String topicId, String content) {
			this.title = title;
			this.topicId = topicId;
			this.content = content;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 把ImageLoader 缓存用到的图片缓存到本地
			createFileForTmp();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			doRequest(UserSessionManager.getInstance(
							CommunitySendPostsActivity.this.getBaseContext()) .getUserId(),
							topicId, title, content);
		}

	}

	/**
	 * imageLoader 的缓存目录下的图片文件拷贝到指定目录
	 */
	private void createFileForTmp(){
		// Only type-2 entries are copied, since the add cell has no url. Each cached file that
		// exists is decoded via BitmapUtil with 640 and 800 and saved into tmpFilePath under a
		// millisecond-timestamp .jpg name; images not found in the disc cache are left out of the
		// upload.
		for(int i = 0; i < mModelsList.size(); i++){
			ImageBean bean = mModelsList.get(i);
			//取得缓存中的图片文件
			
			if(bean.getViewType() ==  2){
				File file = ImageLoader.getInstance().getDiscCache().get(bean.getUrl());
				if(file.exists()){
				
					Bitmap bitmap = BitmapUtil.decodeBitmap(file.getAbsolutePath(),640, 800);
					
					BitmapUtil.saveBitmap(System.currentTimeMillis() + ".jpg", tmpFilePath, bitmap);
				}
			}
		}
	}
	
	private RequestParams getParams(Map<String, String> bodys, String tmpPath){
		RequestParams rp = new RequestParams(bodys);
		//把图片添加
		File file = new File(tmpPath);
		if(file.isDirectory()){
			// Files become the parts image0, image1 and so on. The index is taken before put runs,
			// so a file that fails with FileNotFoundException still uses up its number.
			int i = 0;
			File[] files = file.listFiles(new ImageFileFilter(".png","jpg"));
			for(File f : files){
				try {
					rp.put("image" + (i++), f, "application/octet-stream", f.getName());
				} catch (FileNotFoundException e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}
		
		return rp;
	}


}
