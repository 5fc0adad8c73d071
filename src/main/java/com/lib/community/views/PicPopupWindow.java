/*
 * Photo source chooser with take-photo, pick-picture and cancel buttons. The content view is
 * inflated once in the constructor. Each showPopup builds a new centered PopupWindow around it and
 * binds the three buttons, and every button calls OnPopViewListener and then dismisses the window.
 */
package com.lib.community.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lib.community.R;

public class PicPopupWindow {
	private Context mContext = null;
	private PopupWindow popupWindow = null;
	private View contentView = null;
	private OnPopViewListener listener = null;
	

	public PicPopupWindow(Context context, OnPopViewListener listener) {
		mContext = context;
		this.listener = listener;
		createContentView();
	}

	public void showPopup(View view) {
		// A new window is made on each call around the same content view, so the previous popup
		// must be dismissed before showing again.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		// The listener is called without a null check, so it must be non-null before a button is
		// tapped.
		contentView.findViewById(R.id.avatar_main_take_photo_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShootClick();
				popupWindow.dismiss();
			}
		});

		contentView.findViewById(R.id.avatar_main_take_picture_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPhotoClick();
				popupWindow.dismiss();
			}
		});

		contentView.findViewById(R.id.avatar_main_cancel_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelClick();
				popupWindow.dismiss();
			}
		});

		// Applies the focus and outside-touch settings to the window that is already showing.
		popupWindow.update();
	}

	/**
	 * Calling this again replaces the view that later showPopup calls wrap.
	 */
	public void createContentView() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_select_pic_pop_main, null);
	}

	public interface OnPopViewListener {
		public void onShootClick();

		public void onPhotoClick();

		public void onCancelClick();
	}
}
