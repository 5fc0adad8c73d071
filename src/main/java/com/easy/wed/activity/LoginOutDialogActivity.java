/*
 * Confirmation dialog shown as an Activity window. The overridden hooks centre the window, size it
 * to most of the screen width, bind the title and two buttons, and fill their texts from the
 * "title", "btnDes" and "cancelDes" intent extras. Back is consumed, so the dialog stays open
 * until a button is pressed. Each button calls a LoginManager method and then finishes the
 * activity.
 */
package com.easy.wed.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.wed.R;
import com.framework.os.AbstractBaseActivity;

import unnamed.LoginManager;

/**
 * 退出登录的提示框
 */
public class LoginOutDialogActivity extends AbstractBaseActivity implements View.OnClickListener {
	private WindowManager.LayoutParams layoutParams;// window 属性
	private TextView btnConfirm = null;
	private TextView btnCancel = null;
	private TextView txtTitle = null;

	/** 适配屏幕百分比 */
	private int percentageH = 4;
	private int percentageW = 8;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_login_out_dialog);
		layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;  // 居中显示
		layoutParams.dimAmount = 0.6f;  // 背景变暗的程度
		layoutParams.alpha = 1.0f;

		// 宽度为屏幕宽度减去八分之一
		int[] screenWHPixel = initWithScreenWidthAndHeight(LoginOutDialogActivity.this);
		// Shrinks the width by 1/percentageW of the screen. On a 1080-pixel-wide screen this gives
		// 1080 - 1080/8 = 945 pixels.
		layoutParams.width = screenWHPixel[0] - screenWHPixel[0]/percentageW;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);

	}

	@Override
	protected void initView() {
		btnCancel = (TextView) findViewById(R.id.activity_login_out_dialog_btn_cancel);
		btnConfirm = (TextView) findViewById(R.id.activity_login_out_dialog_btn_confirm);
		txtTitle = (TextView) findViewById(R.id.activity_login_out_dialog_title);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// getExtras is used without a check, so the starting intent must carry extras. A missing
		// key yields null, which setText shows as empty text.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String btnCopyDes = bundle.getString("btnDes");
		String btnCancelDes= bundle.getString("cancelDes");
		btnConfirm.setText(btnCopyDes);
		btnCancel.setText(btnCancelDes);
		txtTitle.setText(title);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back keeps the dialog open until one of its buttons is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Casts the context to Activity, so it only accepts an Activity. Returns the default display's
	 * width and height in pixels, in that order.
	 */
	private static int[]  initWithScreenWidthAndHeight(Context context){
		int[] widthAndHeight = new int[2];
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		widthAndHeight[0] = metric.widthPixels;      // 屏幕宽度（像素）
		widthAndHeight[1] = metric.heightPixels;     // 屏幕高度（像素）
		return widthAndHeight;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activity_login_out_dialog_btn_cancel:
				// The cancel button calls refreshAfterLogout, while the confirm button below calls
				// logout; both then close the dialog.
				LoginManager loginOut = new LoginManager();
				loginOut.refreshAfterLogout(this);
				finish();
				break;
			case  R.id.activity_login_out_dialog_btn_confirm:
				LoginManager loginOut1 = new LoginManager();
				loginOut1.logout(this);
				finish();
				break;
		}
	}
}
