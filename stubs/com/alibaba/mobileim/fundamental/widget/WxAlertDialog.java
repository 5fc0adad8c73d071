package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the OpenIM kit's alert dialog: a plain AlertDialog with its own builder. */
public class WxAlertDialog extends AlertDialog {
	protected WxAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title, message, negativeText, positiveText;
		private DialogInterface.OnClickListener negative, positive;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negative = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positive = listener;
			return this;
		}

		public WxAlertDialog create() {
			WxAlertDialog dialog = new WxAlertDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negative);
			}
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positive);
			}
			return dialog;
		}
	}
}
