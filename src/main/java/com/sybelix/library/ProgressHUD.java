/*
 * A modal progress dialog with an animated spinner and an optional message. The static show method
 * builds the dialog from a fixed style and layout, hides or fills the message view, applies
 * modality and dim settings, shows it and returns it. onWindowFocusChanged starts the spinner
 * animation, and setMessage can change the text after creation.
 */
package com.sybelix.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ProgressHUD extends Dialog
{
	public ProgressHUD(Context context)
	{
		super(context);
	}

	public ProgressHUD(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * Starts the spinner on every focus change. This requires spinnerImageView to have an
	 * AnimationDrawable background, or the cast fails.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	public void setMessage(CharSequence message)
	{

		// A null or empty message leaves the current text and visibility unchanged.
		if (message != null && message.length() > 0)
		{
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = (TextView) findViewById(R.id.message);
			txt.setText(message);
			txt.invalidate();
		}
	}

	
	/**
	 * Shows the dialog and returns it.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener)
	{
		// The layout must contain the message and spinnerImageView ids that this class looks up.
		ProgressHUD dialog = new ProgressHUD(context, R.style.Shared_ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(R.layout.shared_progress_hud);
		if (message == null || message.length() == 0)
		{
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		}
		else
		{
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Centers the window, and then rewrites its attributes with a light 0.2 dim behind it.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
