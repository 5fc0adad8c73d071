/*
 * Bottom-anchored PopupWindow with confirm and cancel buttons. Each button dismisses the popup and
 * then calls the listener with true or false. The three string arguments are always null here.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.easy.wed.R;

/**
 * 底部弹出的退出确认框：“退出登录”回调 onWheel(true, ..)，“取消”回调 onWheel(false, ..)
 */
public class ShowBottomExitDialog {

	public interface OnWheelListener {
		void onWheel(Boolean flag, String s, String s1, String s2);
	}

	private final PopupWindow popup;

	/**
	 * The view is inflated with a null parent because the PopupWindow, not a ViewGroup, hosts it.
	 */
	public ShowBottomExitDialog(Context context, final OnWheelListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.show_bottom_exit_dialog, null);
		// The last argument makes the popup focusable, so it receives touches and the back key.
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set, here fully transparent, so that outside touches and the
		// back key dismiss the popup on older Android versions.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		view.findViewById(R.id.show_bottom_exit_dialog_ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so a listener that leaves or shows other UI does
				// not find the popup still open.
				popup.dismiss();
				listener.onWheel(true, null, null, null);
			}
		});
		view.findViewById(R.id.show_bottom_exit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				listener.onWheel(false, null, null, null);
			}
		});
	}

	public void show(View parent) {
		// Shown at the bottom of the window that parent belongs to; the offsets are zero.
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
