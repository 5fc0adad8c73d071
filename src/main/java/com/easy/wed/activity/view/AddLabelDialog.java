/*
 * Shows a centered dialog where the user types a new label name under a live length counter, then
 * hands the trimmed text to an AddListener. A confirm click first checks the text against the
 * names in the list given through setHasData and refuses a duplicate with a toast. The dialog is
 * its own cancel and dismiss listener: each dismissal fans out to the listeners registered through
 * addListeners and then clears the input field. The views exist only after onCreate, which Dialog
 * runs on first show.
 */
package com.easy.wed.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签
 */
public class AddLabelDialog extends Dialog implements OnCancelListener,
		OnDismissListener {

	/**
	 * Extra listeners notified from this dialog's own onCancel and onDismiss, since the dialog
	 * registers itself as the single platform listener.
	 */
	ArrayList<OnCancelListener> m_arrCancelListeners = new ArrayList<OnCancelListener>();
	ArrayList<OnDismissListener> m_arrDismissListeners = new ArrayList<OnDismissListener>();

	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;

	private int percentageH = 4;
	private int percentageW = 8;

	private Context mContext;

	private TextView txtNum = null;
	private Button txtConfim = null;
	private EditText et_value = null;
	private AddListener addListener=null;
	/**
	 * Used only as the counter's denominator, so four typed characters display as "4/7".
	 */
	private int maxNum = 7;
	/**
	 * Names already in use; while it is null the duplicate check is skipped entirely.
	 */
	private List<LabelBean> list;

	public void setHasData(List<LabelBean> list) {
		this.list = list;
	}

	/**
	 * The context must be an Activity, because onCreate measures the screen by casting it.
	 */
	public AddLabelDialog(Context context, AddListener addListener) {
		super(context, R.style.Dialog);

		this.mContext = context;
		this.addListener=addListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_label_dialog, null);

		setContentView(view);

		lp = getWindow().getAttributes();

		lp.gravity = Gravity.CENTER;
		lp.dimAmount = (float) 0.6;
		lp.alpha = (float) 1.0;

		// The window leaves one eighth of the screen width free: on a 1080-pixel screen, 1080 -
		// 1080/8 = 945 pixels.
		int Width = initWithScreenWidthAndHeight(mContext)[0];

		lp.width = Width - (Width / percentageW);
		lp.height = LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		// Because the dialog registers itself, every dismissal, whether by button, back key or
		// outside touch, reaches onDismiss(DialogInterface), which clears the field.
		setOnDismissListener(this);
		setOnCancelListener(this);

		initView(view);
	}

	private void initView(View view) {
		txtNum = (TextView) view.findViewById(R.id.add_label_tv);
		et_value = (EditText) view.findViewById(R.id.add_label_et);
		txtConfim = (Button) view.findViewById(R.id.add_label_enter);
		txtConfim.setOnClickListener(confimListener);
		
		et_value.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Runs on every edit, so clearing the field in the private onDismiss resets the
				// counter to "0/7".
				txtNum.setText(s.length()+"/"+maxNum);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Forwards to the registered listeners first, then calls the private onDismiss to empty the
	 * input; the isShowing check there stops a second dismiss.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		if (m_arrDismissListeners != null) {
			for (int i = 0; i < m_arrDismissListeners.size(); ++i) {
				OnDismissListener listener = m_arrDismissListeners.get(i);
				listener.onDismiss(dialog);
			}
		}
		onDismiss();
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
			boolean isLabelTag=false;
			// Each name is compared with the trimmed input by exact equals, so " rose " matches an
			// existing "rose".
			if (list!=null) {
				for (int i = 0; i < list.size(); i++) {
					String temp=et_value.getText().toString().trim();
					if (temp.equals(list.get(i).getName())) {
						isLabelTag=true;
						break;
					}
				}
				// On a duplicate the dialog stays open and the AddListener is not called.
				if (isLabelTag) {
					Toast.makeText(mContext, "物品名称已存在", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// The listener receives the trimmed text before the dialog closes and clears the
			// field, so reading et_value afterwards yields an empty string.
			addListener.add(et_value.getText().toString().trim());
			onDismiss();

		}
	};

	
	/**
	 * The isShowing guard matters because this method also runs from the dismiss callback, after
	 * the window is already gone.
	 */
	private void onDismiss() {
		et_value.setText("");
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * 获取屏幕宽和高
	 */
	private static int[] initWithScreenWidthAndHeight(Context context) {
		// Casts the context to Activity, so any other context type throws ClassCastException;
		// returns {widthPixels, heightPixels}, of which callers here use the width.
		int width_height[] = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width_height[0] = dm.widthPixels;
		width_height[1] = dm.heightPixels;
		return width_height;
	}

	public interface AddListener{
		public void add(String value);
	}
}
