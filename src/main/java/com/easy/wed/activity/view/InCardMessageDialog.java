/*
 * A centred message dialog with a title text and confirm and cancel buttons, whose clicks close
 * the dialog and then call OnInputMileageChanged. The constructors only store text and callbacks.
 * onCreate inflates the layout, sizes the window from the screen width, registers the dialog as
 * its own cancel and dismiss listener and fills the views. Those two callbacks fan out to the
 * listener lists kept through addListeners and removeListeners.
 */
package com.easy.wed.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;

import java.util.ArrayList;

public class InCardMessageDialog extends Dialog implements DialogInterface.OnCancelListener,DialogInterface.OnDismissListener {

    private WindowManager.LayoutParams lp;
    private Context mContext;
    private String title;
    private String btnConfim, btnCancel;
    private int isFoced;
    private Spanned spanned;
    private int percentageH = 4;
    private int percentageW = 8;
    private LayoutInflater inflater;
    private TextView txtTitle = null;
    private TextView txtConfim = null;
    private TextView txtCancel = null;
    private ViewAnimator viewAnim = null;
    private OnInputMileageChanged onChanged = null;
    /** 取消响应列表 */
    ArrayList<OnCancelListener> m_arrCancelListeners = new ArrayList<OnCancelListener>();
    /**
     * Both lists are walked in insertion order by onCancel and onDismiss, and each entry is called
     * without a null check.
     */
    ArrayList<OnDismissListener> m_arrDismissListeners = new ArrayList<OnDismissListener>();


    /**
     * Closes the dialog before calling onConfim; onChanged is not null-checked, so every
     * constructor needs a non-null callback.
     */
    private View.OnClickListener confimListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

    public InCardMessageDialog(Context ctx, Spanned spanned, String btnConfim, String btnCancel,
            OnInputMileageChanged onChanged) {
        super(ctx, R.style.Dialog);
        mContext = ctx;
        this.onChanged = onChanged;
        this.spanned = spanned;
        this.btnConfim = btnConfim;
        this.btnCancel = btnCancel;
    }

    /**
     * Chains to the three-argument constructor and then sets title, so spanned stays null and the
     * title text is shown.
     */
    public InCardMessageDialog(Context ctx, String title, String btnConfim, String btnCancel,
                               OnInputMileageChanged onChanged) {
        this(ctx, btnConfim, btnCancel, onChanged);
        this.title = title;
    }

    public InCardMessageDialog(Context ctx, String btnConfim, String btnCancel,
                               OnInputMileageChanged onChanged) {
        super(ctx, R.style.Dialog);
        mContext = ctx;
        this.onChanged = onChanged;
        this.btnConfim = btnConfim;
        this.btnCancel = btnCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_myincard_message, null);
        setContentView(view);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        int widthHeight[] = initWithScreenWidthAndHeight(mContext);
        // Width is the screen width minus one eighth: 1080 px gives 1080 - 135 = 945 px. Height
        // wraps the content.
        lp.width = widthHeight[0] - widthHeight[0] / percentageW;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Outside taps do not close it, and registering itself routes cancel and dismiss events to
        // the listener lists.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnCancelListener(this);
        initView(view);
    }

    private void initView(View view) {
        txtTitle = (TextView) view.findViewById(R.id.dialog_message_title);
        txtConfim = (TextView) view.findViewById(R.id.dialog_message_btn_confim);
        txtCancel = (TextView) view.findViewById(R.id.dialog_message_btn_cancel);
        viewAnim = (ViewAnimator) view.findViewById(R.id.dialog_update_message_viewAnim);
        // When neither a title nor a Spanned was given, a fixed default notice is used.
        if (title == null && spanned == null) title = "亲爱的用户:\n\n对不起！请柬全新升级后，旧版请柬将无法继续使用。技术GG想尽一切办法，支持了预览和分享功能，但扔无法编辑。\n\n注：您已分享给宾客的请柬和回执不会有影响，请放心";
        // A non-empty title wins; an empty or null title falls back to spanned.
        txtTitle.setText((title != null && !title.equals("")) ? title : spanned);
        txtConfim.setText(btnConfim);
        txtCancel.setText(btnCancel);

        txtConfim.setOnClickListener(confimListener);
        txtCancel.setOnClickListener(cancelListener);
        // An isFoced value of 1 switches the animator to its second child.
        if (isFoced == 1) {
            viewAnim.setDisplayedChild(1);
        }
    }

    private void setCancelGone() {
        if (txtCancel != null) {
            txtCancel.setVisibility(View.GONE);
        }
    }

    private void ondismiss() {
    }

    /** 对话窗口撤消时响应 */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (m_arrDismissListeners != null) {
            for (int i = 0; i < m_arrDismissListeners.size(); i++) {
                m_arrDismissListeners.get(i).onDismiss(dialog);
            }
        }
        ondismiss();
    }

    /** 对话窗口取消时响应 */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (m_arrCancelListeners != null) {
            for (int i = 0; i < m_arrCancelListeners.size(); i++) {
                m_arrCancelListeners.get(i).onCancel(dialog);
            }
        }

    }

    /** 增加取消、消失对话窗口的响应 */
    public void addListeners(OnCancelListener cl, OnDismissListener dl) {
        m_arrDismissListeners.add(dl);
        m_arrCancelListeners.add(cl);
    }

    // 撤消对话窗口的响应
    public void removeListeners(OnCancelListener cl, OnDismissListener dl) {
        m_arrDismissListeners.remove(dl);
        m_arrCancelListeners.remove(cl);
    }

    /**
     * Used by both buttons; it dismisses only while shown, which then triggers
     * onDismiss(DialogInterface).
     */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** 取屏幕宽高，[0] 为宽，[1] 为高 */
    private static int[] initWithScreenWidthAndHeight(Context context) {
        int[] intWidthAndHeight = new int[2];
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        intWidthAndHeight[0] = metric.widthPixels;
        intWidthAndHeight[1] = metric.heightPixels;
        return intWidthAndHeight;
    }

    public interface OnInputMileageChanged {
        void onConfim();

        void onCancel();
    }
}
