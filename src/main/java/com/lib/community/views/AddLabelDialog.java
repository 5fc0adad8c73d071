/*
 * Centered dialog for typing a new label name. A counter shows the typed length against maxNum. On
 * confirm the trimmed text is checked against the names given through setHasData: a match shows a
 * toast and keeps the dialog open, otherwise the text goes to AddListener and the dialog clears
 * and closes. The dialog is its own cancel and dismiss listener and forwards both events to every
 * listener registered through addListeners.
 */
package com.lib.community.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.community.R;
import com.easy.wed.activity.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

/*
 * 添加标签的dialog
 */
public class AddLabelDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private Context mContext;

	private LayoutInflater inflater;
	/**
	 * Every entry in both lists is invoked on cancel or dismiss, so addListeners needs non-null
	 * arguments.
	 */
	ArrayList<OnCancelListener> m_arrCancelListeners = new ArrayList<OnCancelListener>();
	ArrayList<OnDismissListener> m_arrDismissListeners = new ArrayList<OnDismissListener>();
	private WindowManager.LayoutParams lp;
	private int percentageH = 4;
	/**
	 * The dialog is narrowed by one eighth of the screen width, e.g. 1080 - 1080/8 = 945 px.
	 */
	private int percentageW = 8;// layout内容的宽度，为手机屏幕宽度减去其1/8

	private TextView txtNum = null;
	private Button txtConfim = null;
	private EditText et_value = null;
	private AddListener addListener = null;
	/**
	 * Used only for the counter text, e.g. "3/7".
	 */
	private int maxNum = 7;
	private List<LabelBean> list;
	
	public AddLabelDialog(Context outerContext, AddListener addListener) {
		super(outerContext, R.style.Dialog);
		this.mContext = outerContext;
		this.addListener = addListener;
	}
	
	/**
	 * The list is used only for the duplicate-name check; leaving it null skips that check.
	 */
	public void setHasData(List<LabelBean> data){
		this.list = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View outerView = inflater.inflate(R.layout.comm_add_label_dialog, null);
		this.setContentView(outerView);

		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.6f; // 设置dialog外是否变暗
		lp.alpha = 1.0f; // dialog主窗口的透明度

		// initWithScreenWidthAndHeight casts the context to Activity, so the dialog must be built
		// with an Activity context.
		int[] width = initWithScreenWidthAndHeight(mContext);
		lp.width = width[0] - (width[0] / percentageW);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

		// A touch outside cancels the dialog, which calls onCancel and then onDismiss.
		this.setCanceledOnTouchOutside(true);
		this.setOnDismissListener(this);
		this.setOnCancelListener(this);

		initView(outerView);
	}

	private void initView(View v) {
		txtNum = (TextView) v.findViewById(R.id.add_label_tv);
		et_value = (EditText) v.findViewById(R.id.add_label_et);
		txtConfim = (Button) v.findViewById(R.id.add_label_enter);
		txtConfim.setOnClickListener(confimListener);
		et_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Runs on every edit, so the counter always shows the current length, e.g. "12/7"
				// once past the limit.
				txtNum.setText(s.length() + "/" + maxNum);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		int len = 0;

		// 监听保存
		if (m_arrDismissListeners != null) {
			len = m_arrDismissListeners.size();
			for (int i = 0; i < len; i++)
				m_arrDismissListeners.get(i).onDismiss(dialog);
		}
		// Clears the input so the next show starts empty. The isShowing guard in the private
		// onDismiss keeps this from dismissing again when it is already closing.
		onDismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		int len = 0;

		// 监听保存
		if (m_arrCancelListeners != null) {
			len = m_arrCancelListeners.size();
			for (int i = 0; i < len; i++)
				m_arrCancelListeners.get(i).onCancel(dialog);
		}
	}

	/*
	 * 根据需要实现监听，刻意不实现则不必监听
	 */
	public void addListeners(OnCancelListener cl, OnDismissListener dl) {
		m_arrDismissListeners.add(dl);
		m_arrCancelListeners.add(cl);
	}

	public void removeListeners(OnCancelListener cl, OnDismissListener dl) {
		m_arrDismissListeners.remove(dl);
		m_arrCancelListeners.remove(cl);
	}

	private void onDismiss() {
		// 关闭Dialog
		et_value.setText("");
		if (isShowing())
			dismiss();
	}

	private View.OnClickListener confimListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(null!=list){
				boolean isHasName = false;
				for(int i=0;i<list.size();i++)
				{
					// The trimmed input must equal a label name exactly, including case, to count
					// as a duplicate.
					if(et_value.getText().toString().trim().equals(list.get(i).getName()))
					{
						isHasName = true;
						break;
					}
				}
				if(isHasName){
					Toast.makeText(mContext, "标签名称已存在", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The trimmed text is passed on as it is, which may be an empty string.
			addListener.add(et_value.getText().toString().trim());
			onDismiss();

		}
	};

	public interface AddListener {
		public void add(String value);
	}

	private static int[] initWithScreenWidthAndHeight(Context mcontext) {

		int[] layout = new int[2];
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		layout[0] = outMetrics.widthPixels;// 屏幕宽度
		layout[1] = outMetrics.heightPixels;// 屏幕高度
		return layout;
	}
}
