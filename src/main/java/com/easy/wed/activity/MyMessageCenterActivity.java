/*
 * Shows the message-center layout inside the swipe-back base activity and otherwise does nothing:
 * the view, data, click and cleanup hooks are all empty, and the back key simply finishes the
 * screen.
 */
package com.easy.wed.activity;

import android.view.KeyEvent;
import android.view.View;

import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

public class MyMessageCenterActivity extends AbstractSwipeBackBaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_message_center);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
				
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void dealloc() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isPlay = false;
		switch (keyCode) {
		// Back is consumed here and never reaches the base class; every other key falls through to
		// super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		isPlay = super.onKeyDown(keyCode, event);
		return isPlay;
	}
}
