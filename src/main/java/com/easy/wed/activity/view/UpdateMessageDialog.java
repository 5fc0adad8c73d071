/*
 * Shows an update prompt with a title or styled message and confirm and cancel buttons, and
 * reports taps through OnInputMileageChanged. Both constructors only store the texts. onCreate
 * then inflates the layout, sizes the window to the screen width less one eighth, registers the
 * dialog as its own cancel and dismiss listener, and fills the views in initView. When isFoced is
 * 1, the ViewAnimator shows its second child, which holds the forced confirm button. Cancel and
 * dismiss events are passed on to every listener added through addListeners.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;

import java.util.ArrayList;

public class UpdateMessageDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private LayoutInflater inflater;
    private int percentageH = 4;// 高度
    /**
     * Divisor for the margin taken off the screen width: width = screen - screen / percentageW.
     */
    private int percentageW = 8;// 宽度
    private TextView txtTitle = null;
    private TextView txtConfim = null;
    private TextView txtCancel = null;
    /**
     * The confirm button on the forced page of the ViewAnimator; it shares confimListener with
     * txtConfim.
     */
    private TextView btnConfimFoced = null;
    private ViewAnimator viewAnim = null;

    private String title;
    private String btnConfim;
    private String btnCancel;
    /**
     * The value 1 selects the forced page in initView; any other value, including the default 0
     * left by the Spanned constructor, keeps the first page.
     */
    private int isFoced;
    private Spanned spanned;

    /**
     * Callers' listeners. The dialog sets itself as the framework's only cancel and dismiss
     * listener and calls every entry here in the order it was added.
     */
    ArrayList<DialogInterface.OnCancelListener> m_arrCancelListeners = new ArrayList<DialogInterface.OnCancelListener>();
    ArrayList<DialogInterface.OnDismissListener> m_arrDismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

    WindowManager.LayoutParams lp;
    private OnInputMileageChanged onChanged = null;

    /**
     * Spanned variant: title stays null, so initView shows spanned in the title view, and isFoced
     * stays 0.
     */
    public UpdateMessageDialog(Context context, Spanned spanned, String btnConfim, String btnCancel,
                               OnInputMileageChanged onChanged) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.onChanged = onChanged;
        this.spanned = spanned;
        this.btnConfim = btnConfim;
        this.btnCancel = btnCancel;
    }

    /**
     * Title variant; isFoced picks which ViewAnimator page initView shows.
     */
    public UpdateMessageDialog(Context context, String title, String btnConfim, String btnCancel,
                               int isFoced, OnInputMileageChanged onChanged) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.onChanged = onChanged;
        this.title = title;
        this.btnConfim = btnConfim;
        this.btnCancel = btnCancel;
        this.isFoced = isFoced;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_update_message, null);
        setContentView(contentView);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        // The context must be an Activity, because initWithScreenWidthAndHeight casts it. Example:
        // a 1080-pixel-wide screen gives 1080 - 1080 / 8 = 945 pixels.
        int screen[] = initWithScreenWidthAndHeight(mContext);
        lp.width = screen[0] - screen[0] / percentageW;
        lp.height = LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // Taps outside the window do not cancel this dialog.
        setCanceledOnTouchOutside(false);

        // Other code must not call setOnDismissListener or setOnCancelListener, because that would
        // replace this forwarding; callers use addListeners instead.
        this.setOnDismissListener(this);
        this.setOnCancelListener(this);
        initView(contentView);
    }

    private void initView(View contentView) {
        txtTitle = (TextView) contentView.findViewById(R.id.dialog_message_title);
        txtConfim = (TextView) contentView.findViewById(R.id.dialog_message_btn_confim);
        txtCancel = (TextView) contentView.findViewById(R.id.dialog_message_btn_cancel);
        btnConfimFoced = (TextView) contentView.findViewById(R.id.dialog_message_btn_confim_foced);
        viewAnim = (ViewAnimator) contentView.findViewById(R.id.dialog_update_message_viewAnim);

        // A null or empty title falls back to the spanned message.
        txtTitle.setText((title == null || title.equals("")) ? spanned : title);
        txtConfim.setText(btnConfim);
        txtCancel.setText(btnCancel);
        btnConfimFoced.setText(btnConfim);

        txtConfim.setOnClickListener(confimListener);
        txtCancel.setOnClickListener(cancelListener);
        btnConfimFoced.setOnClickListener(confimListener);

        // Child 1 is the forced page with the single confirm button; otherwise child 0, with
        // confirm and cancel, stays visible.
        if (isFoced == 1) {
            viewAnim.setDisplayedChild(1);
        }
    }

    /**
     * 隐藏
     */
    private void setCancelGone() {
        // The null check covers calls made before onCreate has run initView.
        if (txtCancel != null) {
            txtCancel.setVisibility(View.GONE);
        }
    }

    private void ondismiss() {

    }

    // 确认事件监听
    private android.view.View.OnClickListener confimListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both confirm buttons are disabled right after onConfim so that further taps do
            // nothing, and the forced button then shows getDownloadDes; the dialog stays open.
            onChanged.onConfim();
            txtConfim.setEnabled(false);
            btnConfimFoced.setEnabled(false);
            btnConfimFoced.setText(onChanged.getDownloadDes());
        }
    };

    // 取消事件监听
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This only notifies the listener; the dialog is not closed here.
            onChanged.onCancel();
        }
    };

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Every registered listener gets the event first, then the private ondismiss hook runs.
        if (m_arrDismissListeners != null) {
            for (int i = 0; i < m_arrDismissListeners.size(); i++) {
                m_arrDismissListeners.get(i).onDismiss(arg0);
            }
        }
        ondismiss();
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        if (m_arrCancelListeners != null) {
            for (int i = 0; i < m_arrCancelListeners.size(); i++) {
                m_arrCancelListeners.get(i).onCancel(arg0);
            }
        }
    }

    /**
     * 加入通知远程调用者消息框的事件
     *
     * @param cancel
     * @param dismiss
     */
    public void addListeners(DialogInterface.OnCancelListener cancel, DialogInterface.OnDismissListener dismiss) {

        // Each call appends one of each, so adding the same pair twice makes both run twice;
        // removeListeners removes one occurrence per call.
        m_arrDismissListeners.add(dismiss);
        m_arrCancelListeners.add(cancel);
    }

    /**
     * 移除通知远程调用者消息框的事件
     *
     * @param cancel
     * @param dismiss
     */
    public void removeListeners(DialogInterface.OnCancelListener cancel, DialogInterface.OnDismissListener dismiss) {

        m_arrDismissListeners.remove(dismiss);
        m_arrCancelListeners.remove(cancel);
    }

    /**
     * Public way for callers to close the dialog; calling it while the dialog is hidden does
     * nothing.
     */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    // 获取屏幕宽高
    private static int[] initWithScreenWidthAndHeight(Context context) {
        int screenW;
        int screenH;

        int[] arrWH = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Index 0 of the result holds the default display's width in pixels and index 1 its
        // height.
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
        arrWH[0] = screenW;
        arrWH[1] = screenH;

        return arrWH;
    }


    /**
     * onConfim runs on each enabled confirm tap, and getDownloadDes is read straight after it to
     * relabel the forced button.
     */
    public interface OnInputMileageChanged {
        void onConfim();

        void onCancel();

        String getDownloadDes();
    }

}
