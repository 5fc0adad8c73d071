/*
 * Shows a centered confirmation dialog that touches outside do not close, built from a title, an
 * optional highlighted detail line, a description and a button label passed to the constructor.
 * Its button dismisses the dialog and then calls onConfim on the
 * WeddingSuccessDialogOnInputMileageChanged listener. Like the label dialog, it registers itself
 * as the platform cancel and dismiss listener and relays those events to listeners added through
 * addListeners. The views are filled in onCreate, so the constructor values are read only when the
 * dialog is first shown.
 */
package com.easy.wed.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.easy.wed.R;

import java.util.ArrayList;

public class AppointSuccessDialog extends Dialog implements OnCancelListener,
		OnDismissListener {

	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;

	private int percentageH = 4;
	private int percentageW = 9;

	private Spanned spanned;

	private TextView successTitle = null;
	private TextView successDetail = null;
	private TextView successDescription = null;
	private TextView txtEnter = null;

	ArrayList<OnCancelListener> m_arrCancelListeners = new ArrayList<OnCancelListener>();
	ArrayList<OnDismissListener> m_arrDismissListeners = new ArrayList<OnDismissListener>();

	private Context mContext;

	/**
	 * Receives the button result; it must be non-null before the button is clicked, since onClick
	 * calls it without a check.
	 */
	private WeddingSuccessDialogOnInputMileageChanged onChanged = null;
	private String title;
	private String detail;
	private String description;
	private String btnEnter;

	/**
	 * The values are only stored here and applied in initView, so the context must be an Activity
	 * and later changes do not reach the views.
	 */
	public AppointSuccessDialog(Context context, String title, String detail,
                                String description, String enter, WeddingSuccessDialogOnInputMileageChanged listener) {
		super(context, R.style.Dialog);

		this.mContext = context;
		this.onChanged = listener;
		this.title = title;
		this.detail = detail;
		this.description = description;
		this.btnEnter = enter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.appoint_success_dialog, null);

		setContentView(view); 
		
		lp = getWindow().getAttributes();
		
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = (float) 0.6;
		lp.alpha = (float) 1.0;

		int Width = initWithScreenWidthAndHeight(mContext)[0];

		// The window leaves one ninth of the screen width free: 1080 pixels gives 1080 - 120 =
		// 960.
		lp.width = Width - (Width / percentageW);
		lp.height = LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);
		// Touches outside do not close the dialog, but the back key still cancels it, which
		// reaches onCancel.
		setCanceledOnTouchOutside(false);
		setOnDismissListener(this);
		setOnCancelListener(this);

		initView(view);
	}

	private void initView(View view) {
		successTitle = (TextView) view.findViewById(R.id.dialog_message_success_title);
		successDetail = (TextView) view.findViewById(R.id.dialog_message_success_detail);
		successDescription = (TextView) view.findViewById(R.id.dialog_message_success_description);
		txtEnter = (TextView) view.findViewById(R.id.dialog_message_success_btn_enter);

		// Null and empty are treated alike; either shows the spanned field instead of the supplied
		// title.
		if(title==null||title.equals("")){
			successTitle.setText(spanned);
		}else{
			successTitle.setText(title);
		}
		
		// An empty detail hides the row with GONE, so it takes no space; otherwise the detail is
		// shown in the highlight color.
		if(detail==null||detail.equals("")){
			successDetail.setVisibility(View.GONE);
		}else{
			// Only the middle segment is non-empty, so the whole detail renders in #ff8181.
			successDetail.setText(setTextColor("", detail, ""));
			successDetail.setVisibility(View.VISIBLE);
		}
		
		if(description==null||description.equals("")){
			successDescription.setText(spanned);
		}else{
			successDescription.setText(description);
		}
		
		// The button label is set without a null or empty check, unlike the three text fields
		// above.
		txtEnter.setText(btnEnter);
		txtEnter.setOnClickListener(confimListener);
	}

	/**
	 * Builds three HTML font runs, grey, pink-red and grey, and parses them with Html.fromHtml;
	 * the texts are inserted as they are, so any tags inside them are parsed as markup too.
	 */
	private Spanned setTextColor(String text1, String text2, String text3) {
		Spanned spanned = Html
				.fromHtml("<html><body><font color=\"#999999\">"
						+ text1
						+ "</font><font color=\"#ff8181\">"
						+ text2
						+ "</font><font color=\"#999999\">"
						+ text3
						+ "</font></body></html>");
		return spanned;
	}

	private void ondismiss() {

	}

	/**
	 * Relays to the added dismiss listeners in the order they were registered, then runs the
	 * private ondismiss.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		if (m_arrDismissListeners != null) {
			for (int i = 0; i < m_arrDismissListeners.size(); ++i) {
				OnDismissListener listener = m_arrDismissListeners.get(i);
				listener.onDismiss(dialog);
			}
		}
		ondismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		if (m_arrCancelListeners != null) {
			for (int i = 0; i < m_arrDismissListeners.size(); ++i) {
				OnCancelListener listener = m_arrCancelListeners.get(i);
				listener.onCancel(dialog);
			}
		}
	}

	public void addListeners(OnCancelListener cancelListener,
			OnDismissListener dismissListener) {
		m_arrDismissListeners.add(dismissListener);
		m_arrCancelListeners.add(cancelListener);
	}

	public void removeListeners(OnCancelListener cancelListener,
			OnDismissListener dismissListener) {
		m_arrDismissListeners.remove(dismissListener);
		m_arrCancelListeners.remove(cancelListener);
	}

	private View.OnClickListener confimListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismisses the dialog first and only then reports onConfim to the caller.
			onDismiss();
			onChanged.onConfim();

		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			onDismiss();
			onChanged.onCancel();
		}
	};

	/**
	 * Dismisses only a showing dialog; on a hidden one the call does nothing.
	 */
	private void onDismiss() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 获取屏幕宽和高
	 */
	private static int[] initWithScreenWidthAndHeight(Context context) {
		// Casts the context to Activity, so any other context type throws ClassCastException;
		// returns {widthPixels, heightPixels} of the default display.
		int width_height[] = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width_height[0] = dm.widthPixels;
		width_height[1] = dm.heightPixels;
		return width_height;
	}

	/**
	 * Button outcomes reported to the caller after the dialog has been dismissed.
	 */
	public interface WeddingSuccessDialogOnInputMileageChanged {
		public void onConfim();

		public void onCancel();
	}

}
