/*
 * Lets the user pick one local MP3 to upload. A background thread reads audio entries from
 * MediaStore into list while a progress dialog shows. A Handler on the main thread then refreshes
 * the adapter or shows a toast, and closes the dialog. Tapping a row marks it as the only selected
 * one and previews it through MusicPlayer, and the right-hand button returns the chosen
 * UploadMusicBean as the activity result. The player is released on back, done, any key press and
 * dealloc.
 */
package com.easy.wed.activity.invcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.MusicUploadListAdapter;
import com.easy.wed.activity.bean.UploadMusicBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.sybelix.library.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class UpLoadMusicActivity extends AbstractSwipeBackBaseActivity
implements MusicPlayer.OnMusicReadingListener {
	
	private TextView tv_title;
	private TextView btn_back;
	private TextView btn_save;

	private ListView upload_lv;

	private List<UploadMusicBean> list;
	private UploadMusicBean music_bean;
	
	 private MusicPlayer player = null;
	 private ProgressHUD mProgressHUD;
	 private MusicUploadListAdapter musicListAdapter;
	 /**
	  * Background search started in initData; cancelling the loading dialog interrupts it if it is
	  * still alive.
	  */
	 private SearchMusicThread thread;
	 private String m_name;
	 private String m_id;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.uploadmusiclistview);
	}
	
	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.navigation_txt_title);
		btn_back = (TextView) findViewById(R.id.navigation_btn_back);
		btn_save = (TextView) findViewById(R.id.navigation_txt_right_btn);
		upload_lv = (ListView) findViewById(R.id.uploadmusic_lv);
		
		ColorDrawable sage = new ColorDrawable(getResources().getColor(R.color.addmusic_bg));
		upload_lv.setDivider(sage);
	    upload_lv.setDividerHeight(3);
		
	    player = new MusicPlayer();
		player.setReadingListener(this);
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		
		// Clears the selected mark on every row before setting it on the tapped one, so at most
		// one row reads "1". The tapped song also becomes the returned bean and starts loading in
		// the player.
		upload_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				if (list != null) {
					for(int i = 0; i<list.size();i++){
						list.get(i).setIsSelect("0");
					}
					list.get(paramInt).setIsSelect("1");
					music_bean = list.get(paramInt);
					player.loadSource(list.get(paramInt).getPath());
					musicListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void initData() {
		tv_title.setText("选择要上传的音乐");
		btn_save.setText("完成");
		m_name = getIntent().getStringExtra("musicname");
		m_id = getIntent().getStringExtra("musicid");
		
		// music_bean starts as an empty bean, so the done button has something to pass before any
		// row is tapped.
		music_bean = new UploadMusicBean();
		list = new ArrayList<UploadMusicBean>();
		// The adapter wraps the same list the search thread fills, so notifyDataSetChanged after
		// the search shows the new rows.
		musicListAdapter = new MusicUploadListAdapter(this, list);
		upload_lv.setAdapter(musicListAdapter);
		
		showLoading();
		thread = new SearchMusicThread();
		thread.start();
		
		Logger.log("info","listsize = "+list.size());
	}

	@Override
	protected void onUIButtonClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.navigation_btn_back:
			player.release();
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			player.release();
			setIntentResult(music_bean);
			break;
		}
	}
	/**
	 * Only a bean with a name is returned, with result code 100 and extra key "upmusic"; otherwise
	 * no result is set, but the activity still finishes.
	 */
	public void setIntentResult(UploadMusicBean b) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		if (b.getName() != null) {
			bundle.putSerializable("upmusic", b);
			i.putExtras(bundle);
			setResult(100, i);
		}
		
		finish();
	}
	@Override
	protected void dealloc() {
		player.release();
	}
	 /**
	  * The MusicPlayer loading callbacks need no action here.
	  */
	 @Override
	 public void onstartLoading() {
			
		}

		@Override
		public void onFinishLoading() {

		}
		private void showLoading(){
			 // The dialog is cancelable; cancelling it interrupts the search thread if it is still
			 // running.
			 mProgressHUD = ProgressHUD.show(this, "正在搜索文件...", true, true, new DialogInterface.OnCancelListener(){
				 @Override
				 public void onCancel(DialogInterface paramDialogInterface) {
						if (thread.isAlive()) {
							thread.interrupt();
						}
					}
				 
			 });
		}
		private void onDismiss(){
			if(mProgressHUD != null){
				mProgressHUD.dismiss();
			}
		}
		class SearchMusicThread extends Thread{
			@Override
			public void run() {
				super.run();
				// Asks the media scanner to scan the external storage root. scanFile returns
				// without waiting for the scan, so the query below reads what MediaStore already
				// holds.
				MediaScannerConnection.scanFile(UpLoadMusicActivity.this,
						new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() },
						null,
						null);
				Logger.log("info", "SearchMusicThread.start()");
				String selection = "mime_type=? or mime_type=?";
				String[] selectionArgsMp3 = { "audio/mpeg" };
				String[] STAR = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE,
						MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA };
				
				// Columns are read by index into STAR: 0 id, 2 title, 3 duration in ms, 8 size in
				// bytes, 9 file path.
				Cursor cursor = getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, selection, selectionArgsMp3, null);
				if (cursor.moveToFirst()) {
					do {
						Logger.log("info", "title==>" + "1111111");
						UploadMusicBean bean = new UploadMusicBean();
						bean.setId(cursor.getString(0));
						bean.setName(cursor.getString(2));
						// A zero duration leaves the time unset. Example: 185000 ms gives 185 s,
						// shown as "3:05" with the seconds padded to two digits.
						if (cursor.getInt(3) != 0) {
							String secondTime;
							int second = (int) (cursor.getInt(3) / 1000.0f) % 60;
							if(second <10){
								secondTime = "0"+second;
							}else {
								secondTime = second + "";
							}
							bean.setTime((int) (cursor.getInt(3) / 1000.0f) / 60 + ":"
									+ secondTime);
						}
						bean.setPath(cursor.getString(9));
						// Size in MB, cut to four characters: 3500000 bytes is 3.337..., shown as
						// "3.33M".
						if (cursor.getString(8) != null) {
							bean.setSize((cursor.getInt(8) / 1024.0f / 1024.0f + "")
									.substring(0, 4) + "M");
						}
						bean.setIsSelect("0");
						Logger.log("info", bean.getName());
						list.add(bean);
					} while (cursor.moveToNext());
					cursor.close();
					Message msg = new Message();
					if(list.size()>0){
						msg.what = 1;
					}else{
						msg.what = 0;
					}
					// what 1 means rows were found and 0 means none; the handler closes the
					// loading dialog in both cases.
					handler.sendMessage(msg);
				}else{
					// 没有找到音乐：关闭加载框并提示
					cursor.close();
					handler.sendEmptyMessage(0);
				}
			}
			};
			/**
			 * Created along with the activity, so it handles messages on the main thread, where
			 * the adapter and the toast may be touched.
			 */
			private Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what ==1){
				musicListAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(UpLoadMusicActivity.this, "搜索不到本地音乐文件", Toast.LENGTH_SHORT).show();
				}
				onDismiss();
			};
		};
		 /**
		  * Releases the player on every key press, then passes the key on to the default handling.
		  */
		 @Override
		 public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
		  {
		    this.player.release();
		    return super.onKeyDown(paramInt, paramKeyEvent);
		  }
}
