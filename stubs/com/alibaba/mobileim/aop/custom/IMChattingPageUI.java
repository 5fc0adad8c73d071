package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWMessage;

import unnamed.ChattingConversation;

/**
 * Stand-in for the OpenIM kit's chat page customisation base: every hook keeps the kit's own look
 * (0, false, null, the bitmap as given) until a subclass overrides it.
 */
public class IMChattingPageUI {
	public IMChattingPageUI(Pointcut pointcut) {
	}

	public int getMsgBackgroundResId(ChattingConversation conversation, YWMessage message, boolean isRight) {
		return 0;
	}

	public boolean needRoundChattingImage() {
		return false;
	}

	public float getRoundRadiusDps() {
		return 0;
	}

	public int getDefaultHeadImageResId() {
		return 0;
	}

	public boolean isNeedRoundRectHead() {
		return false;
	}

	public int getRoundRectRadius() {
		return 0;
	}

	public int getChattingBackgroundResId() {
		return 0;
	}

	public Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap) {
		return bitmap;
	}

	public Bitmap processBitmapOfRightImageMsg(Bitmap bitmap) {
		return bitmap;
	}

	public int getExpandViewCheckedBgResId() {
		return 0;
	}

	public int getExpandViewUnCheckedBgResId() {
		return 0;
	}

	public int getSendButtonBgId() {
		return 0;
	}

	public int getVoiceViewBgResId() {
		return 0;
	}

	public int getKeyboardViewBgResId() {
		return 0;
	}

	public int getFaceViewBgResId() {
		return 0;
	}

	public boolean needHideChattingReplyBar() {
		return false;
	}

	public boolean needHideVoiceView() {
		return false;
	}

	public boolean needHideFaceView() {
		return false;
	}

	public boolean needHideTitleView(Fragment fragment, ChattingConversation conversation) {
		return false;
	}

	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, ChattingConversation conversation) {
		return null;
	}

	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		return false;
	}

	public String getImageSavePath(Fragment fragment, YWMessage message) {
		return null;
	}

	public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
		return null;
	}

	public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
		return false;
	}

	public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView, Fragment fragment, ChattingConversation conversation) {
	}

	public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView, Fragment fragment, ChattingConversation conversation) {
	}

	public int getCustomChattingReplyBarHeight() {
		return 0;
	}

	public int getCustomChattingInputEditTextHeight() {
		return 0;
	}
}
