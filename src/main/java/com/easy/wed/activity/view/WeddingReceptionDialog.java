/*
 * A dialog that collects a phone number for a wedding reception request. The constructor stores
 * the texts. onCreate inflates the layout, dims the screen behind, sizes the window to the screen
 * width less one eighth, and lets outside taps cancel it, then initView fills the title, a colored
 * detail line, the description and the enter button. Tapping enter checks the trimmed number with
 * PhoneUtils: a valid number closes the dialog and goes to onConfim, and an invalid one raises an
 * exception that ErrorHandler receives. Cancel and dismiss events are passed on to listeners added
 * with addListeners.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;

import java.util.ArrayList;

import unnamed.ErrorHandler;
import unnamed.PhoneUtils;

public class WeddingReceptionDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private Context mContext;
    private LayoutInflater inflater;
    private int percentageH = 4;// 高度
    /**
     * Divisor for the width margin: width = screen - screen / percentageW.
     */
    private int percentageW = 8;// 宽度
    private TextView txtTitle = null;
    private TextView txtDetail = null;
    private TextView txtDescription = null;
    private EditText etTel = null;
    private TextView txtEnter = null;

    /**
     * Fallback text used by initView when the title or the description is null or empty.
     */
    private Spanned spanned;

    private String title;
    private String detailStart;
    private String detailEnd;
    private String description;
    private String btnEnter;

    /**
     * Callers' listeners, called in the order they were added whenever the dialog is cancelled or
     * dismissed.
     */
    ArrayList<DialogInterface.OnCancelListener> m_arrCancelListeners = new ArrayList<DialogInterface.OnCancelListener>();
    ArrayList<DialogInterface.OnDismissListener> m_arrDismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

    WindowManager.LayoutParams lp;
    private WeddingReceptionDialogOnInputMileageChanged onChanged = null;

    /**
     * detailStart becomes the highlighted middle of the detail line and detailEnd its grey tail;
     * the leading grey piece is always empty.
     */
    public WeddingReceptionDialog(Context context, String title, String detailStart, String detailEnd, String description, String btnEnter, WeddingReceptionDialogOnInputMileageChanged onChanged) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.onChanged = onChanged;
        this.title = title;
        this.detailStart = detailStart;
        this.detailEnd = detailEnd;
        this.description = description;
        this.btnEnter = btnEnter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.wedding_reception_dialog, null);
        setContentView(contentView);
        // 窗口背景渐暗
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Darkens the content behind the dialog by 0.6 on a scale from 0 to 1.
        lp.dimAmount = 0.6f;
        lp.alpha = 1.0f;
        // The context must be an Activity because of the cast. Example: a 720-pixel-wide screen
        // gives 720 - 90 = 630 pixels.
        int screen[] = initWithScreenWidthAndHeight(mContext);
        lp.width = screen[0] - screen[0] / percentageW;
        lp.height = LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        // An outside tap cancels the dialog, so the cancel listeners run, followed by the dismiss
        // listeners when the dialog closes.
        setCanceledOnTouchOutside(true);

        this.setOnDismissListener(this);
        this.setOnCancelListener(this);
        initView(contentView);
    }

    private void initView(View contentView) {
        txtTitle = (TextView) contentView.findViewById(R.id.dialog_message_title);
        txtDetail = (TextView) contentView.findViewById(R.id.dialog_message_detail);
        txtDescription = (TextView) contentView.findViewById(R.id.dialog_message_description);
        etTel = (EditText) contentView.findViewById(R.id.dialog_message_et_tel);
        txtEnter = (TextView) contentView.findViewById(R.id.dialog_message_btn_enter);

        // A null or empty title falls back to spanned.
        txtTitle.setText((title == null || title.equals("")) ? spanned : title);
        // The arguments shift by one place: the empty string fills the first grey piece,
        // detailStart the highlighted one, and detailEnd the last. Example: ("", "3", " tables")
        // gives grey "", highlighted "3" and grey " tables".
        Spanned infoWinndowDetail = setTextColor("", detailStart, detailEnd);
        txtDetail.setText(infoWinndowDetail);
        txtDescription.setText((description == null || description.equals("")) ? spanned : description);
        txtEnter.setText(btnEnter);

        // Only the enter button gets a click listener; it runs the check in isMobbile.
        txtEnter.setOnClickListener(confimListener);
    }

    /**
     * Joins three font spans into one HTML string, with the middle piece in #ff8b84 and the outer
     * pieces in #666666, and parses it with Html.fromHtml so the TextView shows the colors.
     */
    private Spanned setTextColor(String detailStart, String detail, String detailEnd) {
        Spanned infoWinndowDetail = Html.fromHtml("<html><body>"
                + "<font color=\"" + "#666666" + "\">" + detailStart + "</font>"
                + "<font color=\"" + "#ff8b84" + "\">" + detail + "</font>"
                + "<font color=\"" + "#666666" + "\">" + detailEnd + "</font>"
                + "</body></html>");
        return infoWinndowDetail;
    }

    private void ondismiss() {

    }

    // 确认事件监听
    private android.view.View.OnClickListener confimListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from the check, including the invalid-number IllegalArgumentException,
            // goes to ErrorHandler with the context, and the dialog stays open so the user can fix
            // the number.
            try {
                isMobbile(etTel.getText().toString().trim());
            } catch (Exception e) {
                ErrorHandler.handleException(mContext, e);
            }
        }
    };

    // 取消事件监听
    private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the dialog first, then tells the caller.
            onDismiss();
            onChanged.onCancel();
        }
    };

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Every registered listener gets the event, then the private ondismiss hook runs.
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

        // Each call appends one of each; removeListeners removes one occurrence of each per call.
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
     * Closes the dialog only if it is showing, so repeated calls do nothing.
     */
    private void onDismiss() {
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
        // Index 0 of the result holds the width in pixels and index 1 the height.
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
        arrWH[0] = screenW;
        arrWH[1] = screenH;

        return arrWH;
    }

    /**
     * On a failed check it throws with a message meant for the user. On success it closes the
     * dialog before calling onConfim, and reads the field again, which gives the same trimmed
     * value as phone.
     */
    private void isMobbile(String phone) throws Exception {
        if (!PhoneUtils.isValidPhone(phone)) {
            throw new IllegalArgumentException("请输入正确的手机号！");
        } else {
            onDismiss();
            onChanged.onConfim(etTel.getText().toString().trim());
        }
    }

    /**
     * onConfim gets the checked, trimmed phone number; onCancel is called from cancelListener.
     */
    public interface WeddingReceptionDialogOnInputMileageChanged {
        void onConfim(String tel);

        void onCancel();
    }

}
