/*
 * Lets the user pick background music for an invitation card, either from a server-supplied list
 * or as their own uploaded track, and returns the choice to the caller as a serialized MusicBean
 * under "musicbean". initData requests the list, and showMusicPop fills the adapter and the
 * personal-music row. Taps on rows set music_bean and select_position and start a preview through
 * MusicPlayer. On save, a list pick is returned at once. A newly chosen local file is first
 * uploaded to OSS, then registered with the server through handler and upLoadMusicRequest, and
 * only then returned. The player's loading callbacks drive the progress dialog through
 * musicHandle.
 */
package com.easy.wed.activity.invcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.MusicListAdapter;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.MusicBean;
import com.easy.wed.activity.bean.MusicListBean;
import com.easy.wed.activity.bean.UploadMusicBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.ListViewForScrollView;
import com.easy.wed.common.ex.ServerFailedException;
import com.sybelix.library.ProgressHUD;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.obvivia.alibaba.OssUploadListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.DateUtil;
import unnamed.Logger;
import unnamed.HttpRequestTask;
import com.obvivia.alibaba.OssUploader;
import com.obvivia.alibaba.OssUploadTask;

/**
 * Receives the preview player's loading events through onstartLoading and onFinishLoading,
 * registered with the player in initData.
 */
public class AddMusicActivity extends AbstractSwipeBackBaseActivity implements MusicPlayer.OnMusicReadingListener{
	private  TextView          title;
	private  TextView          btn_back;
	private  TextView          btn_save;
	
    private  MusicListAdapter  musicAdapter;
    private  List<MusicBean>   musiclistData;
    private  MusicBean         music_bean;//选中的
    private  MusicBean         mymusic_bean;//上传的
    private  UploadMusicBean   uploadMusicBean;
    /**
     * Local file path returned by UpLoadMusicActivity; while it is non-null and the personal row
     * is chosen, saving uploads this file before returning.
     */
    private  String            musicPath=null;
	private  ScrollView        addmusic_scroll;
	private  RelativeLayout    addmusic_rela_upload;
	private  ListViewForScrollView            music_lv;
	/**
	 * -1 means the personal or uploaded row is chosen, otherwise an index into musiclistData; it
	 * starts at 0 before any tap, so an untouched screen takes the plain return branch on save.
	 */
	private  int select_position=0;
	
	private  RelativeLayout uploads_relaview;
	private  ImageView      music_upload_select;
	private  TextView       music_upload_name;
	private  TextView       music_upload_change;
	     
	private  String m_id;
	private  String m_name;
	
	private  String  investId="";
	public static final String  obiectKey_oss="wechat/invitation/music/";//上传路径
	private  String ALICLOUD_HOST="http://img0.invitations.example/";
	public   OssUploadTask task;//用于取消上传用控制变量
	private  MusicPlayer                             player;
	/**
	 * Request code 600 is used by both the add and change buttons and is matched in
	 * onActivityResult.
	 */
	private  int                               UPLOAD_REQUESTCODE=600;
	public   boolean                                    isback=false;
	private  ProgressHUD                            mProgressHUD;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_investion_addmusiclist);
	}
	
	@Override
	protected void initView() {
		
		  title=(TextView)findViewById(R.id.navigation_txt_title);
		  btn_back=(TextView)findViewById(R.id.navigation_btn_back);
		  btn_save=(TextView)findViewById(R.id.navigation_txt_right_btn);
		  addmusic_scroll=(ScrollView)findViewById(R.id.addmusic_scroll);
		  addmusic_rela_upload=(RelativeLayout)findViewById(R.id.addmusic_rela_upload);
		  music_lv=(ListViewForScrollView)findViewById(R.id.music_listview);
		  music_lv.setFocusable(false);
		  uploads_relaview=(RelativeLayout)findViewById(R.id.uploads_relaview);
		  music_upload_select=(ImageView)findViewById(R.id.music_upload_select);
		  music_upload_name=(TextView)findViewById(R.id.music_upload_name);
		  music_upload_change=(TextView)findViewById(R.id.music_upload_change);
	}

	@Override
	protected void initData() {
		music_bean=new MusicBean();
		mymusic_bean=new MusicBean();
		uploadMusicBean=new UploadMusicBean();
		title.setText("添加音乐");
		btn_save.setText("保存");
		
		investId=getIntent().getStringExtra("cardId");
		// A missing or empty "cardId" extra falls back to "1" before it is sent with the list
		// request.
		if(investId==null||investId.equals("")){
			investId="1";
		}
		
		musiclistData=new ArrayList<MusicBean>();
		player=new MusicPlayer();
		musicAdapter=new MusicListAdapter(AddMusicActivity.this,musiclistData);
		music_lv.setAdapter(musicAdapter);
		doMusicBeanRequest();
		player.setReadingListener(this);
		
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		music_upload_change.setOnClickListener(this);
		addmusic_rela_upload.setOnClickListener(this);
		uploads_relaview.setOnClickListener(this);
		
		music_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				music_lv.setFocusable(true);
				if(musiclistData!=null){
					
					// Every flag is cleared first so only the tapped row ends up with "1"; the
					// personal row's check mark is also cleared, giving a single selection across
					// both areas.
					for(int i=0;i<musiclistData.size();i++){
						musiclistData.get(i).setIsSelected("0");
					}
					player.loadSource(musiclistData.get(position).getMusicUrl());
					musiclistData.get(position).setIsSelected("1");
					music_upload_select.setBackgroundResource(0);
					// music_bean now refers to the list element itself, so on save it carries that
					// item's name and URL into setIntentResult.
					music_bean=musiclistData.get(position);
					musicAdapter.notifyDataSetChanged();
					select_position=position;
				}
				
			}
		});
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
	         case R.id.navigation_btn_back:
	        	 player.release();
	     		 finish();
	             break;
	         case R.id.navigation_txt_right_btn:
	             // Playback stops and a cancelable dialog opens before branching; action 1 makes
	             // cancelling it call task.cancel(), and the paths close it through
	             // setIntentResult or the failure callbacks.
	             player.release();
	             showLoading("正在上传音乐...", "取消上传", true,1);
	        	 // With the personal row chosen there are three cases: an existing personal track
	        	 // with a name and URL and no new local file is returned as is; a new local file
	        	 // is uploaded; and a personal track lacking a name or URL also leads to uploading
	        	 // musicPath.
	        	 if(select_position==-1){
	        		 if(mymusic_bean.getMusicName()!=null&&mymusic_bean.getMusicUrl()!=null){
	        			 if(musicPath==null){
	        			 music_bean=mymusic_bean;
	        			 setIntentResult(mymusic_bean);
						}
						else{
							//上传到阿里云
		     			 	Logger.log("info","开始上传 path="+musicPath);
		    	           	// The object key groups uploads by day under obiectKey_oss, and the
		    	           	// file name is the display name, already stripped of spaces in
		    	           	// onActivityResult, plus ".mp3".
		    	           	task = OssUploader.getInstance(AddMusicActivity.this).upload(obiectKey_oss+DateUtil.formatToday()+"/",0,"1",musicPath,music_bean.getMusicName()+".mp3",new OssUploadListener() {
		    				@Override
		    				public void onSuccess(int index,String objectKey, String url) {
		    					Logger.log("info", "上传成功开始请求接口");
		    					// The stored URL is ALICLOUD_HOST joined with the path the
		    					// uploader reports.
		    					music_bean.setMusicUrl(ALICLOUD_HOST+url);
		    					Logger.log("info", "path= "+ALICLOUD_HOST+url+",index="+index+",id="+objectKey);
		    					// Registration is posted through handler instead of being called
		    					// here, so upLoadMusicRequest runs on the looper of the thread
		    					// that created the activity.
		    					Message msg=new Message();
		    					msg.what=1;
		    					handler.sendMessage(msg);
		    				}
		    				@Override
		    				public void onFailure(int index,String message) {
		    					onDismiss();
		    					Logger.log("info", "上传失败");
		    					Toast.makeText(AddMusicActivity.this, "上传音乐失败请重新上传", Toast.LENGTH_SHORT).show();
		    				}
		    			});
						}
	        		  
	        		 }
	        		 else{
	        			 //上传到阿里云
	        			 Logger.log("info","开始上传 path="+musicPath);
	    	           	task = OssUploader.getInstance(AddMusicActivity.this).upload(obiectKey_oss+DateUtil.formatToday()+"/",0,"1",musicPath,music_bean.getMusicName()+".mp3",new OssUploadListener() {
	    				@Override
	    				public void onSuccess(int index,String objectKey, String url) {
	    					Logger.log("info", "上传成功开始请求接口");
	    					music_bean.setMusicUrl(ALICLOUD_HOST+url);
	    					Logger.log("info", "path= "+ALICLOUD_HOST+url+",index="+index+",id="+objectKey);
	    						Message msg=new Message();
	    					msg.what=1;
	    					handler.sendMessage(msg);
	    				}
	    				@Override
	    				public void onFailure(int index,String message) {
	    					onDismiss();
	    					Logger.log("info", "上传失败");
	    					Toast.makeText(AddMusicActivity.this, "上传音乐失败请重新上传", Toast.LENGTH_SHORT).show();
	    				}
	    			});
	        		 }
	        		  
					}
	        		else{
	        			// A list row was tapped, or nothing was tapped and select_position is
	        			// still 0; in the latter case music_bean's name was never set, so
	        			// setIntentResult finishes without attaching a result.
	        			setIntentResult(music_bean);
	            	}
	             break;
	         case R.id.addmusic_rela_upload:
	        	  // Opens the picker with no preselected name or id; its result arrives in
	        	  // onActivityResult.
	        	  startActivityForResult(new Intent(AddMusicActivity.this,UpLoadMusicActivity.class),UPLOAD_REQUESTCODE);
	             break;
	         case R.id.uploads_relaview:
	        	 // Tapping the personal row clears all list flags and builds a fresh music_bean
	        	 // from uploadMusicBean, so the list item held before is not modified.
	        	 for(int i=0;i<musiclistData.size();i++){
						musiclistData.get(i).setIsSelected("0");
					}
	        	 music_bean=new MusicBean();
	        	 music_bean.setMusicName(uploadMusicBean.getName());
	        	 music_bean.setMusicUrl(uploadMusicBean.getUrl());
	        	 // The preview prefers the just-picked local file and otherwise plays the personal
	        	 // track's URL from the server list.
	        	 if(uploadMusicBean.getPath()!=null){
	        		 player.loadSource(uploadMusicBean.getPath());
				}
	        	 else{
					player.loadSource(mymusic_bean.getMusicUrl());
				}
	        	 music_upload_select.setBackgroundResource(R.drawable.musicitem_select);
	        	 // -1 routes the next save through the personal-track branch.
	        	 select_position=-1;
				 musicAdapter.notifyDataSetChanged();
				 
				 break;
	         case R.id.music_upload_change:
	        	    Intent intent=new Intent(AddMusicActivity.this, UpLoadMusicActivity.class);
	        	    // Passes the card's current music name and id, read from the launch extras in
	        	    // showMusicPop, on to the picker.
	        	    player.release();
	        	    intent.putExtra("musicname", m_name);
	        	    intent.putExtra("musicid", m_id);
	        	    startActivityForResult(intent, UPLOAD_REQUESTCODE);
		         break;
             default: {
                  break;
             }
         }

	}
	
	/**
	 * Bridges the OSS success callback to server registration; only what 1 is acted on.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				upLoadMusicRequest();
			}
		}
	};
	
	/**
	 * Registers the uploaded file with the server under the user's uid, music name and full URL,
	 * and finishes with music_bean once the server accepts it.
	 */
	public void upLoadMusicRequest(){
		    Logger.log("info", "开始请求接口");
			HttpRequestTask<AbstractBaseBean> task = new HttpRequestTask<AbstractBaseBean>(new HttpHandlerCoreListener<AbstractBaseBean>() {
				@Override
				public void onSuccess(AbstractBaseBean t) {
					handleResult(t);
				}
				private void handleResult(AbstractBaseBean t){
				 Logger.log("info", "请求接口成功");
                  setIntentResult(music_bean);
				}
			
				@Override
				public void onFailure(String strMsg) {
					// The dialog closes but the activity stays open, so saving can be tried again.
					onDismiss();
					Logger.log("info", "请求接口失败");
					try {
						// The failure message is wrapped in a ServerFailedException with code
						// "201" so it reaches ErrorHandler as an exception.
						throw new ServerFailedException("201",strMsg);
					} catch (Exception e) {
						ErrorHandler.handleException(AddMusicActivity.this,e);
					}
				}
				
	  	     }, AbstractBaseBean.class);
	             // UNSHOW because the save dialog from showLoading is already on screen.
	             task.setLoadingType(LoadingType.UNSHOW);
			task.execute(AddMusicActivity.this, "http://app.invitations.example", "/newinvitation/invitationtonew/upload-music", RequestParams2.musicParams(UserSessionManager.getInstance(this).getUserInfo().getUid()+"", music_bean.getMusicName(), music_bean.getMusicUrl()), TaskType.GET, TaskCacheType.UN_READ_CACHE);

	}
	
	/**
	 * Closes any dialog and attaches bean under "musicbean" with result code 0 only when both name
	 * and URL are non-null; it always finishes, so a bean missing either leaves the caller with
	 * the default canceled result and no data.
	 */
	public void setIntentResult(MusicBean bean){
		onDismiss();
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		if(bean.getMusicName()==null||bean.getMusicUrl()==null){
		}
		else{
			bundle.putSerializable("musicbean",bean);
			intent.putExtras(bundle);
			Logger.log("info", "AddActivity"+bean.getMusicName());
			setResult(0,intent);
		}
		finish();
		
	}
	
	/**
	 * Loads the card's music list for the user and investId; success hands the bean to
	 * showMusicPop.
	 */
	private void doMusicBeanRequest(){
		HttpRequestTask<MusicListBean> task = new HttpRequestTask<MusicListBean>(new HttpHandlerCoreListener<MusicListBean>() {

			@Override
			public void onSuccess(MusicListBean t) {
				handleResult(t);
			}
			private void handleResult(MusicListBean t){
				try {
					// An exception thrown while filling the views goes to ErrorHandler instead of
					// escaping the callback.
					showMusicPop(t);
				} catch (Exception e) {
					ErrorHandler.handleException(AddMusicActivity.this,e);
				}
			}
			@Override
			public void onFailure(String strMsg) {
				try {
					throw new ServerFailedException("201",strMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(AddMusicActivity.this,e);
				}
			}
			
  	     }, MusicListBean.class);
  	    task.setLoadingType(LoadingType.SHOW);
		task.execute(AddMusicActivity.this, "http://app.invitations.example", "/newinvitation/invitationtonew/music-list", RequestParams2.incardStyleListParams(UserSessionManager.getInstance(this).getUserInfo().getUid(),investId), TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}
	// 显示音乐列表
			public void showMusicPop(MusicListBean musicBean) {
					// Rebuilds musiclistData and restores the card's current choice: a list item
					// is flagged only when both its id and name equal the "musicid" and
					// "musicname" extras, e.g. extras id "7" and name "Song" mark only the item
					// with id "7" named "Song".
					musiclistData.clear();
				m_name=getIntent().getStringExtra("musicname");
		    	m_id=getIntent().getStringExtra("musicid");
		    	Logger.log("info", "musicid ="+m_id);
				if (musicBean != null) {
					if(musicBean.getMusicList()!=null){
						for (MusicBean music : musicBean.getMusicList()){
							 musiclistData.add(music);
						}
						if(m_name!=null&&m_id!=null){
					    	 for(int i=0;i<musiclistData.size();i++){
					    		 if(musiclistData.get(i).getMusicId().equals(m_id)&&musiclistData.get(i).getMusicName().equals(m_name)){
					    			 musiclistData.get(i).setIsSelected("1");
									}
					    	 }
					     }
					 }
					
				   // Only the first personal track is used; having one swaps the add button for
				   // the personal row, and INVISIBLE keeps the button's layout space.
				   if(musicBean.getMyMusicList().size()>0){
					mymusic_bean=musicBean.getMyMusicList().get(0);//个人音乐
					uploads_relaview.setVisibility(View.VISIBLE);
					addmusic_rela_upload.setVisibility(View.INVISIBLE);
					// Only the URL is copied into music_bean, not the name, so saving without a
					// tap still finds no name in setIntentResult.
					music_bean.setMusicUrl(mymusic_bean.getMusicUrl());
					
					music_upload_name.setText(mymusic_bean.getMusicName());
				    if(m_id!=null&&m_name!=null){
																	Logger.log("info", "mymusicid ="+mymusic_bean.getMusicId());
				    	 // The personal row's check mark is matched by id alone, whereas list rows
				    	 // need both id and name.
				    	 if(m_id.equals(mymusic_bean.getMusicId())){
				    		 music_upload_select.setBackgroundResource(R.drawable.musicitem_select);
									}
				    	 else{
				    		 music_upload_select.setBackgroundResource(0);;
				    	    }
				    }
				    else{
				    	music_upload_select.setBackgroundResource(0);;
				    }
				}else{
					uploads_relaview.setVisibility(View.GONE);
					addmusic_rela_upload.setVisibility(View.VISIBLE);
				}
				
				}
				musicAdapter.notifyDataSetChanged();
			}
			
			@Override
			protected void dealloc() {
				player.release();
				
			}
			
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Only result code 100 for request 600 is handled; other results leave the
				// selection unchanged.
				if(requestCode==UPLOAD_REQUESTCODE&&resultCode==100){
					for(int i=0;i<musiclistData.size();i++){
						musiclistData.get(i).setIsSelected("0");
					}
					Bundle bundle=data.getExtras();
					music_bean=new MusicBean();
					// The picked file arrives as a serialized UploadMusicBean under "upmusic"; its
					// path becomes musicPath and marks the file for upload on save.
					uploadMusicBean=(UploadMusicBean)bundle.getSerializable("upmusic");
					Logger.log("info",uploadMusicBean.getName());
					uploads_relaview.setVisibility(View.VISIBLE);
					addmusic_rela_upload.setVisibility(View.INVISIBLE);
					music_upload_name.setText(uploadMusicBean.getName());
					// Spaces are removed from the name, which later also names the uploaded file,
					// while the row label keeps the original text.
					music_bean.setMusicName(uploadMusicBean.getName().replace(" ", ""));
					musicPath=uploadMusicBean.getPath();
					music_upload_select.setBackgroundResource(R.drawable.musicitem_select);
					// -1 together with a non-null musicPath sends the next save into the OSS
					// upload.
					select_position=-1;
					musicAdapter.notifyDataSetChanged();
				}
			}
			/**
			 * Each call replaces mProgressHUD, so onDismiss closes only the latest dialog; on user
			 * cancel, action 1 cancels the OSS upload while action 0 only shows the toast.
			 */
			private void showLoading(String text, final String cancelText, boolean cancelable,final int action) {
				mProgressHUD = ProgressHUD.show(AddMusicActivity.this, text, true, cancelable, new DialogInterface.OnCancelListener() {		
					@Override
					public void onCancel(DialogInterface dialog) {		
						Toast.makeText(AddMusicActivity.this, cancelText, Toast.LENGTH_SHORT).show();
						if(action==1){
							task.cancel();
						}
						else if(action==0){
							
					    }
					}
				});
			}
			/**
			 * 关闭正在加载框
			 */
			private void onDismiss() {
				if (mProgressHUD != null) {
					mProgressHUD.dismiss();
				}
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Any key, not only back, stops playback before the default handling runs.
				player.release();
				return super.onKeyDown(keyCode, event);
			}
			@Override
			public void onstartLoading() {
				// The player's events are posted to musicHandle so the dialog is shown and closed
				// on the activity's looper.
				Message msg=new Message();
	        	msg.what=1;
	        	musicHandle.sendMessage(msg);
	        	Logger.log("info", "onstartLoading="+msg.what);
			}

			@Override
			public void onFinishLoading() {
				Message msg=new Message();
	        	msg.what=2;
	       
	        	musicHandle.sendMessage(msg);
	        	Logger.log("info", "onFinishLoading="+msg.what);
			}
			
			/**
			 * what 1 from onstartLoading opens a non-cancelable loading dialog; any other value,
			 * such as 2 from onFinishLoading, closes it.
			 */
			public Handler musicHandle=new Handler(){
				@Override
				public void handleMessage(Message msg) {
				    super.handleMessage(msg);
				    if(msg.what==1){
				    	showLoading("正在加载音乐...", "取消", false,0);
				     }else{
					  onDismiss();
				     }
				}
			};
		
}
