/*
 * Shows a community post's detail page in a WebView and lets the user reply to the post or to one
 * floor, with up to nine attached images. The image grid is backed by mModelsList, whose add tile
 * (view type 1) sits last, after the picked images (view type 2). onActivityResult, onResetDel and
 * onResetImageSelected keep that shape and derive maxPickSize from it. Sending runs isNull for
 * checks; PostCommentTask then re-encodes the picked images into a per-post cache folder off the
 * UI thread, and doRequest uploads that folder with the text. On success the reply is pushed into
 * the page through JavaScript, and the grid and folder are reset.
 */
package com.easy.wed.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.adapter.GridViewImageAdapter;
import com.easy.wed.activity.bean.CommunityPostBean;
import com.easy.wed.activity.bean.ImageBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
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
import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.ImageFileFilter;
import unnamed.HttpRequestTask;
import com.google.gson.GsonBuilder;
import unnamed.KeyboardUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.BitmapUtil;
import unnamed.RequestParams2;
import unnamed.ScreenUtil;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommunityPostsDetailActivity extends AbstractSwipeBackWebBaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {
	
	private static final String LOGTAG = LogTagUtil.makeLogTag(CommunityPostsDetailActivity.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	/**
	 * Full-screen image viewer, fed by showImage when the page asks to preview pictures.
	 */
	private ImagePreviewer preview = null;
	
	private EditText editInput = null;
	private TextView btnSendText = null;
	private TextView btnSelect = null;
	
	private int postType = 1; // 1 楼主 , 2 楼层
	/**
	 * Read from the launching intent in initData; it names the temp folder and is sent with every
	 * reply.
	 */
	private int postId;
	private LinearLayout layoutFrameImg = null;
	/**
	 * Per-post folder (cache dir + postId + separator) where createFileForTmp writes images and
	 * getParams reads them back.
	 */
	private String tmpFilePath = null;
	
	private GridView gridView = null;
	private ArrayList<ImageBean> mModelsList;
	private GridViewImageAdapter mAdapter = null;
	/**
	 * Screen size in pixels, captured in setContentView before initView uses it to size the image
	 * frame.
	 */
	private int tmpWidth = 0;
	private int tmpHeight = 0;
	
	/**
	 * How many more images the picker may return: 10 minus the grid size, since the grid size
	 * counts the add tile.
	 */
	private int maxPickSize = 9;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_community_posts_detail);
		preview = new ImagePreviewer(this, getSupportFragmentManager());
		int[] is = ScreenUtil.getScreenSize(this);
		tmpWidth = is[0];
		tmpHeight = is[1];
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		
		txtTitle.setText(getString(R.string.text_community_topic_detail_posts_detail));
		
		btnBack.setOnClickListener(this);
		
		editInput = (EditText) findViewById(R.id.activity_community_posts_edit);
		btnSendText = (TextView) findViewById(R.id.activity_community_posts_send);
		btnSelect  = (TextView) findViewById(R.id.activity_community_posts_img);
		layoutFrameImg  = (LinearLayout) findViewById(R.id.activity_community_layout_img);
		
		btnSendText.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		editInput.setOnClickListener(this);
		editInput.setOnTouchListener(this);
		
		editInput.setFocusableInTouchMode(true);
		
		// Frame height is screen height minus screen width plus 100, e.g. 1080x1920 gives 1920 -
		// 1080 + 100 = 940 px.
		layoutFrameImg.getLayoutParams().height  = tmpHeight - tmpWidth + 100;
		
		
		// 图片区模块
		mModelsList = new ArrayList<ImageBean>();
		// The grid starts with only the add tile; tapping it opens the picker through onItemClick.
		ImageBean imageBean0 = new ImageBean();
		imageBean0.setViewType(1);
		mModelsList.add(imageBean0);
		
		gridView = (GridView) findViewById(R.id.activity_community_posts_gridView);
        mAdapter = new GridViewImageAdapter(this, mModelsList, new GridViewImageAdapter.OnImageDeleteListener() {
			
			@Override
			public void onDelete(int position) {
				mModelsList.remove(position);
				mAdapter.notifyDataSetChanged();
				
				// After a delete, the add tile is rebuilt at the end, because it may have been
				// dropped when nine images were selected.
				onResetDel();
			}
		});
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        
        editInput.setHint("回复楼主");
	}

	@Override
	protected void initData() {
		
		Bundle bundle = getIntent().getExtras();
		String detailUrl = bundle.getString("detailUrl");
		postId = bundle.getInt("postId");
		
		loadWebViewUrl(detailUrl);
		// Replies to different posts use separate temp folders, so clearCache only empties this
		// post's folder.
		tmpFilePath = StorageUtil.getCacheDirectory() + postId + File.separator;
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_community_posts_img:
			hideImageFrame();
			break;
		case R.id.activity_community_posts_send:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles the image frame, closing the keyboard first when opening it, so the two never share
	 * the screen.
	 */
	private void hideImageFrame() {
		if (layoutFrameImg.getVisibility() == View.GONE) {
			KeyboardUtil.hideKeyboard(CommunityPostsDetailActivity.this, findViewById(R.id.activity_community_posts_edit));
			setImageFrameVisible(View.VISIBLE);
		} else {
			setImageFrameVisible(View.GONE);
		}
	}
	
	/**
	 * Called right after a send starts; it reopens the frame only when the grid has more than two
	 * entries, e.g. two images plus the add tile.
	 */
	private void hideSoftInput() {
		KeyboardUtil.hideKeyboard(CommunityPostsDetailActivity.this, findViewById(R.id.activity_community_posts_edit));
		if (layoutFrameImg.getVisibility() != View.VISIBLE) {
			if (mModelsList != null && mModelsList.size() > 2) {
				setImageFrameVisible(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.activity_community_posts_edit:
			onFocusChange();
			break;

		default:
			break;
		}
		// Returning false leaves the touch to the EditText, so it still places the cursor and
		// raises the keyboard.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (mModelsList.get(position).getViewType() == 1) {
			Intent intent = new Intent(CommunityPostsDetailActivity.this, ViewPickerLibActivity.class);
			intent.putExtra("action", "ACTION_MULTIPLE_PICK");
			intent.putExtra("maxPickSize", maxPickSize);
			startActivityForResult(intent, 300);
		}
		
	}
	private void onResetImageSelected() {
		if (mModelsList != null) {
			Logger.debug(LOGTAG, "mModelsList.size():" + mModelsList.size());
			// Example: three picked images plus the add tile make size 4, so the picker may return
			// 6 more; nine images make size 10, giving 0.
			maxPickSize = 10 - mModelsList.size();
			if (maxPickSize == 0) {
				// At zero the last entry, the add tile, is removed, so the grid shows exactly nine
				// images and offers no more picking.
				mModelsList.remove(mModelsList.size() - 1);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onResetDel() {
		if (mModelsList != null) {
			Logger.debug(LOGTAG, "mModelsList.size():" + mModelsList.size());

			// Only the first add tile is removed; a new one is always appended afterwards, so the
			// list ends with exactly one.
			for (int i = 0; i < mModelsList.size(); i++) {

				if (mModelsList.get(i).getViewType() == 1) {
					mModelsList.remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}

			ImageBean imageBean0 = new ImageBean();
			imageBean0.setViewType(1);
			mModelsList.add(mModelsList.size(), imageBean0);
			mAdapter.notifyDataSetChanged();
			onResetImageSelected();
		}
	}

	private void setImageFrameVisible(int visible) {
		layoutFrameImg.setVisibility(visible);
	}
	
	public  void onFocusChange() { 
		setImageFrameVisible(View.GONE);
	}

	/**
	 * Validates a send and starts it: login, non-empty text, then grid size. The thrown
	 * ServerFailedException is passed to ErrorHandler by onUIButtonClick, which stops the send.
	 */
	private void isNull() throws Exception {
		
		if (!UserSessionManager.getInstance(this).isLoggedIn()) {
			goLogin();
			throw new ServerFailedException("201", "请您先登录");
		}
		
		String content = editInput.getText().toString().trim();
		if (content == null || content.equals("")) {
			throw new ServerFailedException("201", "请输入评论内容！");
		}
		
		String judgeId = null;
		// The tag holds the floor's judgeId, set by callbackPost when the page asks to reply to a
		// floor.
		if (editInput.getTag() != null) {
			judgeId = editInput.getTag().toString();
		} 
		
		if (mModelsList == null || mModelsList.size() > 10) {
			throw new ServerFailedException("201", "图片不能多于9张");
		}
		// The task is started before hideSoftInput runs, so the grid still holds the picked images
		// while it works.
		final PostCommentTask postCommentTask = new PostCommentTask(content, "" + judgeId, "" + postId);
		postCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		hideSoftInput();
	}


	private void goLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 将发表后的数据传递到 JS 从而刷新界面
	 * @param bean
	 */
	private void onSendJS(CommunityPostBean bean) {
		
		// reset
		maxPickSize = 9;
		// Back to replying to the post itself; the next send goes out with type 1.
		postType = 1;
		editInput.setText("");
		
		// add view on JS
		String data = new GsonBuilder().create().toJson(bean.getData());
		// The JSON goes into a single-quoted JavaScript literal, so escapeJsString must run first
		// or a quote in the data would end the string.
		mWebView.loadUrl("javascript:appendPost('" + escapeJsString(data) + "')");
		
		setImageFrameVisible(View.GONE);
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Runs on the UI thread from PostCommentTask.onPostExecute, after the temp folder has been
	 * filled.
	 */
	private void doRequest(final String uid, final String type, final String pid, String judgeId, String content) {
		
		HttpRequestTask<CommunityPostBean> task = new HttpRequestTask<CommunityPostBean>(new HttpHandlerCoreListener<CommunityPostBean>(){

			@Override
			public void onSuccess(CommunityPostBean result) {
				handleResult(result);
			}
			
			public void handleResult(CommunityPostBean bean) {
				try {
					onSendJS(bean);
					callback();
					clearCache();

					// The server's message is passed to ErrorHandler with code 200 by throwing it
					// into the catch just below; the steps above have already run.
					throw new ServerFailedException("200", bean.getMessage());

				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				try {
					// The temp folder is emptied on failure too, so images from a failed send are
					// not attached to the next one.
					clearCache();
					throw new ServerFailedException("201", errorMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}}, CommunityPostBean.class);
		
		Map<String, String> map = RequestParams2.judgePostParams(uid, type, pid, judgeId, content);
		
		RequestParams params = getParams(map, tmpFilePath);
		// Both timeouts are 300000 ms (five minutes), which leaves room for multi-image uploads.
		task.setConnectTimeout(300000);
		task.setResponseTimeout(300000);
		task.execute(this, "http://app.service.example", "/topic/addJudge", params, TaskType.FILE, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Resets the grid to its starting state: just the add tile. maxPickSize is reset separately in
	 * onSendJS.
	 */
	private void callback() {
		mModelsList.clear();
		ImageBean imageBean0 = new ImageBean();
		imageBean0.setViewType(1);
		mModelsList.add(imageBean0);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void dealloc() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		// Back closes this screen at once and consumes the key, instead of navigating back inside
		// the WebView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isReturn = true;
		} else {
			isReturn = super.onKeyDown(keyCode, event);
		}
		return isReturn;
	}

	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}

	@Override
	protected void shouldOverrideUrl(SchemeParamsBean bean) throws Exception {
		Logger.debug(LOGTAG, "SchemeParamsBean:" + bean);
		int type = bean.getType();
		switch (type) {
		case 3: 
			
			onIntent(CommunityTopicDetailActivity.class, bean);
			break;
		case 5: 
			onIntent(CommunityPostsDetailActivity.class, bean);
			break;
		case 2: 
			showImage(bean);
			break;
		case 9://回复楼层
			callbackPost(bean);
			break;
		}
	}
	
	@Override
	protected void onPageFinishedCallback(WebView view, String url) throws Exception {
	}

	private void callbackPost(SchemeParamsBean bean) {
		
		if (!UserSessionManager.getInstance(this).isLoggedIn()) {
			goLogin();
		}
		
		// Switches to floor-reply mode; isNull later reads the tag set here as judgeId.
		postType = 2;
		editInput.setTag("" + bean.getJudgeId());
		editInput.setHint("");
		editInput.requestFocus();
		KeyboardUtil.showKeyboard(CommunityPostsDetailActivity.this, findViewById(R.id.activity_community_posts_edit));
	}

	private void showImage(SchemeParamsBean bean) {
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                  for(int i = 0 ; i < bean.getImgUrls().size() ; i ++){
                     String str = bean.getImgUrls().get(i);
                     ImageItem item = new ImageItem();
			item.url = str;
			list.add(item);
		}
		// getCurIndex selects which image the preview opens on.
		preview.show(list, (bean.getCurIndex()));
	}
	
	private void onIntent(Class<? extends Activity> c, SchemeParamsBean bean) {
		
		Intent intent = new Intent(CommunityPostsDetailActivity.this, c);
		// All three extras are passed whatever the target is; the receiving activity reads the
		// ones it needs.
		intent.putExtra("postId", bean.getPostId());
		intent.putExtra("detailUrl", bean.getDetailUrl());
		intent.putExtra("topicId", bean.getTopicId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String[] arr = data.getStringArrayExtra("all_path");
			ArrayList<ImageBean> temp = new ArrayList<ImageBean>();
			// Each returned path becomes an image entry (type 2).
			for (String path : arr) {
				ImageBean b = new ImageBean();
				b.setUrl(path);
				b.setViewType(2);
				temp.add(b);
			}
			// Inserting at index 0 keeps the add tile last; onResetImageSelected then recalculates
			// the remaining pick count.
			mModelsList.addAll(0, temp);
			mAdapter.notifyDataSetChanged();
			onResetImageSelected();
		}
	}
	
	private void clearCache() {
		File file = new File(tmpFilePath);
		
		if (file.isDirectory()) {
			// Deletes only files that match the image filter, the same filter getParams uses to
			// pick uploads.
			File[] files = file.listFiles(new ImageFileFilter(".png", "jpg"));
			
			for (File f : files) {
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Runs on a background thread from PostCommentTask. For each picked image it takes the file in
	 * ImageLoader's disc cache, decodes it downsampled with bounds 640 by 800, and saves it as a
	 * timestamp-named .jpg into tmpFilePath.
	 */
	private void createFileForTmp() {
		
		for (int i = 0; i < mModelsList.size(); i++) {
			ImageBean bean = mModelsList.get(i);
			if (bean.getViewType() == 2) {
				String url = bean.getUrl();
				
				File file = ImageLoader.getInstance().getDiscCache().get(url);
				if (file.exists()) {
					Bitmap bmp = BitmapUtil.decodeSampledBitmap(file.getAbsolutePath(), 640, 800);
					BitmapUtil.saveBitmap(System.currentTimeMillis() + ".jpg", tmpFilePath, bmp);
				}
			}
		}
	}
	
	private RequestParams getParams(Map<String, String> map, String filePath) {
		RequestParams params = new RequestParams(map);
		
		// image0  image1 ... image9
		File dir = new File(filePath);
		if (dir.isDirectory()) {
			// Each matching file is attached as image0, image1, and so on, in listFiles order.
			File[] files = dir.listFiles(new ImageFileFilter(".png", "jpg"));
			int index = 0;
			for (File file : files) {
				String key = "image" + index;
				try {
					params.put(key, file, "application/octet-stream", file.getName());
				} catch (FileNotFoundException e) {
					ErrorHandler.handleException(CommunityPostsDetailActivity.this, e);
				}
				// The index advances even when a file fails to attach, so the key numbers can
				// skip.
				index++;
			}
		}
		
		return params;
	}
	
	// Prepares the picked images in the background, then sends the reply
	class PostCommentTask extends AsyncTask<Void, Void, Void> {

		private String content;
		private String judgeId;
		/**
		 * A string copy of the post id, passed as the pid request parameter.
		 */
		private String postId;
		
		public PostCommentTask(String content, String judgeId, String postId) {
			this.content = content;
			this.judgeId = judgeId;
			this.postId = postId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			createFileForTmp();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// postType is read here, when the task finishes, not when the task was created.
			doRequest(UserSessionManager.getInstance(CommunityPostsDetailActivity.this).getUserId(), "" + postType, "" + postId, judgeId, content);
		};
	}
}
