/*
 * A full-screen bottom menu popup with close, wedding service and diary buttons, each of which
 * reports to an optional OnMenuListener and then dismisses. The constructor inflates the menu into
 * a ViewFlipper and configures the window. show places it at the bottom of the parent, and the
 * overridden showAtLocation starts the flipper.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.easy.wed.R;

import unnamed.LogTagUtil;

/**
 * 首页 + 底部菜单
 *
 */

public class HomeMenuPopup extends PopupWindow implements View.OnClickListener {
	private static final String LOGTAG = LogTagUtil.getTag(HomeMenuPopup.class);
	private OnMenuListener listener = null;
	private Context mContext;
	private View mMenuView;
	private TextView btnClose = null;
	private TextView btnWedService = null;
	private TextView btnDiary = null;
	private ViewFlipper viewfipper;

	public HomeMenuPopup(Context context, OnMenuListener listener) {
		super(context);
		mContext = context;
		this.listener = listener;
		initView();
	}

	/**
	 * The inflated menu is the flipper's only child and the flipper is the window content, so the
	 * buttons are looked up in mMenuView.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_home_menu, null);
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		viewfipper.addView(mMenuView);
		viewfipper.setFlipInterval(6000000);

		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// A transparent background drawable lets the focusable window close on an outside tap or
		// the back key.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.update();

		btnClose = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_close);
		btnWedService = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_wedingservice);
		btnDiary = (TextView) mMenuView.findViewById(R.id.popup_home_menu_btn_diary);

		btnClose.setOnClickListener(this);
		btnWedService.setOnClickListener(this);
		btnDiary.setOnClickListener(this);
	}

	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * show and any direct caller both pass through here, so flipping starts each time the popup
	 * appears.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	/**
	 * The listener may be null; the popup dismisses after each button either way.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_home_menu_btn_close:// 关闭
			if (listener != null) {
				listener.onClose();
			}
			dismiss();
			break;
		case R.id.popup_home_menu_btn_wedingservice:// 婚礼服务
			if (listener != null) {
				listener.onWedding();
			}
			dismiss();
			break;
		case R.id.popup_home_menu_btn_diary:// 婚礼日记
			if (listener != null) {
				listener.onDiary();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	// 接口回调
	public interface OnMenuListener {
		void onClose();

		void onWedding();

		void onDiary();
	}
}
