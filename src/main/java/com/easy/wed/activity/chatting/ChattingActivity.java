/*
 * Hosts the IM kit's chatting fragment for the target id and app key passed in the launch intent.
 * onCreate builds and attaches the fragment, and activity results and back presses are forwarded
 * to it. onDestroy sends a broadcast so that receivers of that action can react when the chat
 * closes.
 */
package com.easy.wed.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.easy.wed.R;

import unnamed.WxImManager;
import unnamed.Logger;
import unnamed.LogTagUtil;

/**
 * IM聊天详情
 */
public class ChattingActivity extends FragmentActivity {

    private static final String TAG = "ChattingActivity";
    private static final String LOGTAG = LogTagUtil.makeTag(ChattingActivity.class);
    
	public static final String TARGET_ID = "targetId";	

	/**
	 * Static, so it holds the most recently created instance after onCreate.
	 */
	private static Context mContext = null;
	
    private Fragment mCurrentFrontFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        this.mContext = this;
        createFragment();   
        Logger.info(LOGTAG, TAG);
    }
    
    /**
     * 创建fragment
     */
    private void createFragment() {
        Intent intent = getIntent();
        String targetId = intent.getStringExtra(TARGET_ID);
        String appkey = intent.getStringExtra("appkey");
        Logger.info(LOGTAG, "targetId="+targetId + "  appkey=" + appkey);
        // The fragment comes from the IM kit held by WxImManager; a missing targetId or appkey
        // extra is passed through as null.
        mCurrentFrontFragment = WxImManager.getInstance().getImKit().getChattingFragment(targetId, appkey);
        // 添加chattingFragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wx_chat_container, mCurrentFrontFragment).commit();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Logger.info(LOGTAG, "onActivityResult");
		if (null != mCurrentFrontFragment) {
			// Forwarded so the fragment receives the results of activities it started through this
			// host.
			mCurrentFrontFragment.onActivityResult(requestCode, resultCode, intent);
		} 
	};
	
	@Override
	public void onBackPressed() {
		// A visible ChattingFragment handles back first, and the activity closes only when its
		// onBackPressed returns false; any other fragment type goes straight to the default.
		if (mCurrentFrontFragment != null && mCurrentFrontFragment.isVisible()) {
		// 将back传递给fragment进行处理
			if (!(mCurrentFrontFragment instanceof ChattingFragment)
					|| !((ChattingFragment)mCurrentFrontFragment).onBackPressed()) {
				super.onBackPressed();
		}
		} else {
			super.onBackPressed();
		}
	}
    
	/**
	 * 发起咨询按钮，点击事件
	 */
	public static void onClick(int type) {
		// Types 1 and 2 only log; other values do nothing.
		switch (type) {
		case 1:
			Logger.info(LOGTAG, "type="+type);
			break;
		case 2:
			Logger.info(LOGTAG, "type="+type);
			break;
		
		default:
			
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(LOGTAG, "onDestroy");
		// Sent on every destroy, including those caused by configuration changes.
		sendBroadcast(new Intent("ACTION_HAS_NEW_MESSAGE"));
	}
}
