/*
 * Base for swipe-back activities that fixes the lifecycle order for subclasses and hides the soft
 * keyboard when the user taps outside a focused EditText. onCreate registers the activity in
 * ActivityStack, then calls setContentView, initView and initData in that order, so views exist
 * before data is bound. onDestroy unregisters the activity and then calls dealloc. Clicks on views
 * that use this activity as listener go to onUIButtonClick, and resume and pause are reported to
 * StatService.
 */
package com.easy.wed.activity.core;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.framework.greendroid.swipebacklayout.app.SwipeBackActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import unnamed.ActivityStack;

public abstract class AbstractSwipeBackBaseActivity extends SwipeBackActivity implements View.OnClickListener {
	
	protected abstract void setContentView();
	protected abstract void initView();
	protected abstract void initData();
	protected abstract void onUIButtonClick(View v);
	protected abstract void dealloc();
	
	/**
	 * Returning false never consumes a touch, so views given this listener keep their normal
	 * handling.
	 */
	protected View.OnTouchListener ontouch = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(this);
		setContentView();
		initView();
		initData();
	}
    
    @Override
	public void onClick(View v) {
		onUIButtonClick(v);
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The analytics SDK is initialised again on every resume, not once per activity.
        ZhugeSDK.getInstance().init(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
		dealloc();
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) { 
	        // Only the initial press is checked, so a drag that starts inside an EditText does not
	        // close the keyboard.
	        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	            // 获得当前得到焦点的View
	            View v = this.getCurrentFocus();
	            if (isShouldHideInput(v, ev)) {
	                hideSoftInput(v.getWindowToken());
	            }
	        }
	        // The event is always passed on, so hiding the keyboard never swallows the tap.
	        return super.dispatchTouchEvent(ev);
	    }
	
	 private boolean isShouldHideInput(View v, MotionEvent event) {
	        // 判断得到的焦点控件是否包含EditText
	        if (v != null && (v instanceof EditText )) {
	            // Example: an EditText at window position (20, 100) sized 200 by 50 keeps the
	            // keyboard for 20 < x < 220 and 100 < y < 150. A tap at (250, 120) hides it, and
	            // edges count as outside because the comparisons are strict.
	            int[] l = { 0, 0 };
	            v.getLocationInWindow(l);
	            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
	                    + v.getWidth();
	            if (event.getX() > left && event.getX() < right
	                    && event.getY() > top && event.getY() < bottom) {
	                // 如果焦点位置在EditText内部，则不需要隐藏
	                return false;
	            } else {
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * 多种隐藏软件盘方法的其中一种
	     */
	    private void hideSoftInput(IBinder token) {
	        // A null token means the view has no window, so nothing is hidden.
	        if (token != null) {
	            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }
}
