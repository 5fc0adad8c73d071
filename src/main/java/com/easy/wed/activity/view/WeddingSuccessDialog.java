/*
 * Shows a centred confirmation dialog with a title, an optional highlighted detail line, a
 * description and one confirm button, all passed to the constructor. The strings are only stored
 * until onCreate inflates the layout and initView binds them, so they take effect when the dialog
 * is first shown. Pressing the button dismisses the dialog and then calls the callback's onConfim.
 * The dialog acts as its own cancel and dismiss listener and passes those events on to any
 * listeners added through addListeners.
 */
package com.easy.wed.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.wed.R;

import java.util.ArrayList;

/**
 * 婚礼成功提示对话框
 */

public class WeddingSuccessDialog extends Dialog implements
		DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private LayoutInflater inflater;

	/**
	 * Callback from the caller; onConfim is called by the confirm button after the dialog is
	 * dismissed, and the constructor argument must be non-null because the click handler calls it
	 * without a check.
	 */
	public interface WeddingSuccessDialogOnInputMileageChanged {
		public void onConfim();
		public void onCancel();
	}

	private Context mContext;

	private WindowManager.LayoutParams layoutParams;
	private int percentageH = 4;
	private int percentageW = 8;
	private Spanned spanned;
	
	private TextView successTitle = null;
	private TextView successDetail = null;
	private TextView successDescription = null;
	private TextView txtEnter = null;
	
	private String title = null;
	private String detail = null;
	private String description = null;
	private String btnEnter = null;
	
	/**
	 * Extra listeners are kept here because the dialog fills its own single cancel and dismiss
	 * listener slots; events are passed to them in the order they were added.
	 */
	ArrayList<OnCancelListener> m_arrCancelListeners = new ArrayList<OnCancelListener>();
	ArrayList<OnDismissListener> m_arrDismissListeners = new ArrayList<OnDismissListener>();

	private WeddingSuccessDialogOnInputMileageChanged onChanged = null;

	/**
	 * Only stores the arguments; nothing is inflated here, so the views exist only after the
	 * dialog is first shown and onCreate runs.
	 */
	public WeddingSuccessDialog(Context context, String title, String detail, String description, String btnEnter, WeddingSuccessDialogOnInputMileageChanged onChanged) {
		super(context, R.style.Dialog);
		mContext = context;
		this.onChanged = onChanged;
		this.title = title;
		this.detail = detail;
		this.description = description;
		this.btnEnter = btnEnter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wedding_success_dialog, null);
		setContentView(view);
		layoutParams = this.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.dimAmount = 0.6f;
		layoutParams.alpha = 1.0f;
		int[] ret = initWithScreenWidthAndHeight(mContext);
		// Width is the screen width minus one eighth of it, for example 1080 - 1080 / 8 = 945
		// pixels; the local name says height, but the value is used as the window width, while the
		// height wraps the content.
		int screenHeight = ret[0] - (ret[0] / percentageW);
		layoutParams.width = screenHeight;
		layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(layoutParams);
		// Outside touches never close the dialog; the back key still can, and that goes through
		// onCancel and onDismiss below.
		this.setCanceledOnTouchOutside(false);
		// The dialog takes both listener slots for itself, so callers who need these events should
		// use addListeners; calling the setters afterwards would replace this forwarding.
		setOnDismissListener(this);
		setOnCancelListener(this);

		initView(view);
	}

	private void initView(View view) {
		
		successTitle = (TextView) view.findViewById(R.id.dialog_message_success_title);
		successDetail = (TextView) view.findViewById(R.id.dialog_message_success_detail);
		successDescription = (TextView) view.findViewById(R.id.dialog_message_success_description);
		txtEnter = (TextView) view.findViewById(R.id.dialog_message_success_btn_enter);
		
		// A null or empty title falls back to the spanned field, and the description below does
		// the same.
		if (title != null && !title.equals("")) {
			successTitle.setText(title);
		} else {
			successTitle.setText(spanned);
		}
		
		// The detail row is the only one hidden when empty; a present value goes through
		// setTextColor, so all of its text takes the middle colour.
		if (detail != null && !detail.equals("")) {
			successDetail.setText(setTextColor("", detail, ""));
			successDetail.setVisibility(View.VISIBLE);
		} else {
			successDetail.setVisibility(View.GONE);
		}
		
		if (description != null && !description.equals("")) {
			successDescription.setText(description);
		} else {
			successDescription.setText(spanned);
		}
		
		txtEnter.setText(btnEnter);
		txtEnter.setOnClickListener(confimListener);

	}

	/**
	 * @description: 设置通知字体颜色
	 */
	private Spanned setTextColor(String contentStrE,String contentStr2,String contentStrC) {
		// Html.fromHtml parses the joined strings as markup, so tags inside them are interpreted
		// rather than shown; the first and last parts share one colour and the middle part uses
		// another.
		Spanned str = Html
				.fromHtml("<html><body><font color=\"#999999\">"
						+ contentStrE
						+ "</font><font color=\"#ff8181\">"
						+ contentStr2
						+ "</font><font color=\"#999999\">"
						+ contentStrC
						+ "</font></body></html>");
		return str;
	}

	private View.OnClickListener confimListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses first, and only if the dialog is still showing, so the callback runs after
			// the window has closed.
			onDismiss();
			onChanged.onConfim();
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onDismiss();
			onChanged.onCancel();
		}
	};

	@SuppressWarnings("unused")
	private void ondismiss() {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		if (m_arrDismissListeners != null) {
			// Forwards the event to every registered listener in the order they were added.
			for (int i = 0; i < m_arrDismissListeners.size(); i++) {
				m_arrDismissListeners.get(i).onDismiss(dialog);
			}
		}

		ondismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		if (m_arrCancelListeners != null) {
			for (int i = 0; i < m_arrCancelListeners.size(); i++) {
				m_arrCancelListeners.get(i).onCancel(dialog);
			}
		}
	}

	public void addListeners(OnCancelListener listenerCancel,
			OnDismissListener listenerDismiss) {
		// Both lists grow together; removeListeners drops the first equal entry from each.
		m_arrDismissListeners.add(listenerDismiss);
		m_arrCancelListeners.add(listenerCancel);
	}

	public void removeListeners(OnCancelListener listenerCancel,
			OnDismissListener listenerDismiss) {
		m_arrDismissListeners.remove(listenerDismiss);
		m_arrCancelListeners.remove(listenerCancel);
	}

	/**
	 * Guarding dismiss with isShowing lets the confirm path run even when the window is already
	 * closed.
	 */
	private void onDismiss() {
		if (this.isShowing()) {
			dismiss();
		}
	}
	/**
	 * 获取当前activity的高度和宽度
	 */
	private static int[] initWithScreenWidthAndHeight(Context context) {
		// Returns the width at index 0 and the height at index 1; the context must be an Activity,
		// or the cast below throws ClassCastException.
		int[] screen = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screen[0] = dm.widthPixels;// 宽度
		screen[1] = dm.heightPixels;// 高度
		return screen;
	}
}
