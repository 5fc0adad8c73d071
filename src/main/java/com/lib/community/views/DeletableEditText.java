/*
 * EditText that wraps the keyboard's input connection so that deleting one character before the
 * cursor arrives as a DEL key press and release. Key listeners on the field then see soft-keyboard
 * backspaces; all other deletions pass through unchanged.
 */
package com.lib.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 自定义带删除效果的编辑框控件
 */
public class DeletableEditText extends EditText {
	public DeletableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeletableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeletableEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// true makes the wrapper mutable, so it still allows the target connection to be changed.
		return new DeletableInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	class DeletableInputConnection extends InputConnectionWrapper {
		public DeletableInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			return super.sendKeyEvent(event);
		}

		/**
		 * 删除光标前一个字符时，改为发送退格按键事件
		 * 
		 * beforeLength为光标前要删除的字符长度,afterLength为光标后要删除的字符长度
		 */
		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			boolean isdel = false;
			if (beforeLength == 1 && afterLength == 0) {
				// Because of &&, the key release is sent only if the key press returned true, and
				// the result is true only if both succeed.
				isdel = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			} else {
				// Deletions of more than one character, or any after the cursor, are passed
				// through unchanged.
				isdel = super.deleteSurroundingText(beforeLength, afterLength);
			}
			return isdel;
		}
	}

}
