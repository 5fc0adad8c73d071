/*
 * Wraps one MediaPlayer for music playback and reports the start and end of loading to an
 * OnMusicReadingListener. loadSource resets or recreates the player, sets the source and prepares
 * it asynchronously. onPrepared then ends the loading state and starts playback, and onError or an
 * exception inside loadSource also ends it. setReadingListener must be called before loadSource,
 * because the listener is used without a null check.
 */
package com.easy.wed.activity.invcard;

import android.media.AudioManager;
import android.media.MediaPlayer;

import unnamed.LogTagUtil;
import unnamed.Logger;

/**
 * 音乐播放类
 */

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	
	private final static String TAG = LogTagUtil.makeLogTag(MusicPlayer.class);

	public MediaPlayer player;
	
	public OnMusicReadingListener readingListener;

	public MusicPlayer(){
		initPlayer();
	}

	public void initPlayer(){
		try {
			// A player is created only when none exists, so after release() the next initPlayer or
			// loadSource builds a fresh one.
			if (player == null){
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnBufferingUpdateListener(this);
				player.setOnPreparedListener(this);
				player.setOnErrorListener(this);
				player.setOnCompletionListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start(){
		player.start();
	}

	public int getDuration(){
		// Returns 0 once the player has been released.
		return player == null ? 0: player.getDuration();
	}

	// 装载音乐资源，准备进行播放
	public void loadSource(String source){
		readingListener.onstartLoading();
		try{
			if (player != null){
				// reset returns an existing player to its idle state, which is required before
				// setDataSource can be called again.
				player.reset();
				Logger.log(TAG, "mediaPlayer.stop()  mediaPlayer.reset()");
			}else{
				Logger.log(TAG, "initPlayer");
				initPlayer();
			}

			// path 可以使本地路径，也可以是网络路径
			player.setDataSource(source);
			player.prepareAsync();//异步执行准备
		}catch(Exception e){
			// After a failed load, the player is released and loading is reported as finished. The
			// next loadSource then creates a new player.
			release();
			readingListener.onFinishLoading();
			Logger.log(TAG, "stop()");
			e.printStackTrace();
		}
	}

	// 停止播放并释放资源
	public void release(){
		if (player != null){
			Logger.log(TAG, "mediaPlayer.stop()");
			// The player is reset before it is released, and the field is nulled so that
			// initPlayer will recreate it.
			player.reset();
			player.release();
			player = null;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress){
	}

	@Override
	public void onCompletion(MediaPlayer mp){
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra){
		readingListener.onFinishLoading();
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp){
		// Loading ends before playback starts, and playback begins as soon as preparation
		// completes.
		readingListener.onFinishLoading();
          start();
	}
	
	public void setReadingListener(OnMusicReadingListener readingListener){
		this.readingListener = readingListener;
	}

	public interface OnMusicReadingListener{
		/**
    	 * 音乐加载中......
    	 */
    	public void onstartLoading();
    	
    	/**
    	 * 音乐加载完毕
    	 */
    	public void onFinishLoading();
	}
}
