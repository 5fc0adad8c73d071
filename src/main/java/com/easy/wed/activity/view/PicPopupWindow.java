/*
 * Shows a centered popup with three choices (take a photo, pick a picture, cancel) and passes each
 * tap to the OnPopViewListener given at construction. The constructor inflates the content view
 * once through initView. Each show call wraps that view in a new PopupWindow and shows it centered
 * over the parent's window. It then wires the three buttons so that each calls its listener method
 * and closes the popup.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.easy.wed.R;

/**
 *  图片选择弹窗
 */
public class PicPopupWindow {
    private Context context = null;
    private PopupWindow popupWindow = null;
    private View contentView = null;
    private OnPopViewListener listener = null;

    public PicPopupWindow(Context mContext, OnPopViewListener listener) {
        context = mContext;
        this.listener = listener;
        initView();
    }

    /**
     * 显示PopWindow
     */
    public void show(View parentView) {
        // The width fills the parent and the height fits the inflated layout; contentView must
        // already exist, which the constructor ensures by calling initView.
        this.popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //命令操作
        contentView.findViewById(R.id.avatar_main_take_photo_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the popup is still on
                // screen.
                listener.onShootClick();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.avatar_main_take_picture_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.avatar_main_cancel_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
                popupWindow.dismiss();
            }
        });
        popupWindow.update();
    }

    /**
     * Inflates with no parent, so the root's layout params are dropped and show sets the size;
     * calling this again replaces contentView, and its buttons are wired only by the next show.
     */
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_select_pic_pop_main, null);
    }

    /**
     * Exactly one of these methods is called for each button tap, just before the popup closes.
     */
    public interface OnPopViewListener {
        abstract void onShootClick();

        abstract void onPhotoClick();

        abstract void onCancelClick();
    }

}
