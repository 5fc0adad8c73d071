/*
 * Collects a feedback text and a contact detail, checks both, and posts them with the session user
 * id. initView wires the header buttons and a TextWatcher that makes the send button clickable
 * only while the feedback field holds text. A send click goes through onUIButtonClick to isNull,
 * which trims and checks both fields and only then calls doRequest. Validation failures and server
 * outcomes alike are turned into exceptions and handed to ErrorHandler. A touch outside the
 * focused EditText hides the soft keyboard.
 */
package com.easy.wed.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

/**
 * Function：意见反馈
 */
public class UserFeedBackActivity extends AbstractSwipeBackBaseActivity implements View.OnClickListener {

    private static final String LOGTAG = LogTagUtil.makeLogTag(UserFeedBackActivity.class);
    /**
     * 返回按钮
     */
    private TextView btnBack = null;

    /**
     * 标题
     */
    private TextView txtTitle = null;

    /**
     * 右侧按钮
     */
    private TextView txtRight = null;

    //反馈内容
    private EditText feedbackcontent_et = null;

    //联系方式
    private EditText contactinformation_et = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_feed_back);

    }

    @Override
    protected void initView() {

        btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) this.findViewById(R.id.navigation_txt_title);
        txtRight = (TextView) this.findViewById(R.id.navigation_txt_right_btn);

        feedbackcontent_et = (EditText) this.findViewById(R.id.user_feed_back_et_feedbackcontent);
        contactinformation_et = (EditText) this.findViewById(R.id.user_feed_back_et_contactinformation);

        // Only the feedback field is watched, so send clickability follows its edits alone; the
        // contact field is checked only when send is pressed.
        feedbackcontent_et.addTextChangedListener(textWatcher);

        txtTitle.setText("意见反馈");
        txtRight.setText("发送");

        btnBack.setOnClickListener(this);
        txtRight.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }


    //判断输入框是否清空
    private void isNull() throws Exception {
        //获取反馈内容并去除前后空格
        String feedback_content= feedbackcontent_et.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces fails here even though the
        // watcher made send clickable; e.g. "  " trims to "" and throws. onUIButtonClick catches
        // each IllegalArgumentException and passes it to ErrorHandler, so doRequest runs only when
        // both checks pass.
        if (feedback_content == null || feedback_content.equals("")) {
            throw new IllegalArgumentException("反馈内容不能为空！");
        }
        //获取联系方式并去除前后空格
        String content = contactinformation_et.getText().toString().trim();

        if (content == null || content.equals("")) {
            throw new IllegalArgumentException("请输入您的联系方式！");
        }
        // Argument order matters: feedback text, then contact text (which doRequest receives as
        // uid), then the user id from UserSessionManager.
        doRequest(feedback_content,content,UserSessionManager.getInstance(this).getUserId());

    }


    @Override
    protected void onUIButtonClick(View v) {

        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
            //意见反馈
            case R.id.navigation_txt_right_btn:
                try {
                    isNull();
                } catch (Exception ex) {
                    ErrorHandler.handleException(this, ex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void doRequest(String feedbackcontent_et,String uid,String user_id) {

        HttpRequestTask<IllegalArgumentBean> sessionTask= new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener() {
            @Override
            public void onSuccess(Object object) {

                handleResult((IllegalArgumentBean) object);
            }

            private void handleResult(IllegalArgumentBean result) {
                // The screen is finished first. Then the server message is wrapped in a
                // ServerFailedException with code "200" and caught at once, so ErrorHandler gets
                // it with the base context rather than the finishing activity.
                try {
                    callback();
                    throw new ServerFailedException("200", result.getMessage());
                } catch (Exception ex) {
                    ErrorHandler.handleException(getBaseContext(),ex);
                }

            }

            @Override
            public void onFailure(String message) {

                // On failure the screen stays open, so the user can edit and resend; the message
                // reaches ErrorHandler wrapped with code "201".
                try {
                    throw new ServerFailedException("201",message);
                } catch (Exception ex) {
                    ErrorHandler.handleException(getBaseContext(),ex);
                }

            }
        }, IllegalArgumentBean.class);

        // Posted to the feedback path with parameters built by RequestParams2.feedbackParams from
        // the three values.
        sessionTask.sendRequest(this, "http://app.service.example",
                "/feedback/add-feedback",
                RequestParams2.feedbackParams(feedbackcontent_et,uid,user_id),
                TaskType.POST, TaskCacheType.UN_READ_CACHE);

    }

    private void callback() {
        finish();
    }

    @Override
    protected void dealloc() {

    }


    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence arg0, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

            String name = feedbackcontent_et.getText().toString();
            // The text is checked untrimmed, so a single space makes send clickable, though isNull
            // still rejects it. Clearing the field makes send unclickable again.
            if (name != null && !"".equals(name)) {

                txtRight.setClickable(true);

            } else {

                txtRight.setClickable(false);
            }

        }
    };
    /**
     * 处理返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Back finishes the activity and reports the key as consumed; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            result = true;

        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once, at the start of a
        // gesture. The event always goes on to super, so views still get the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据获取到的触摸事件的坐标和EditText控件的left，right，top，bottom的坐标范围，判断点击处是否在控件范围内
     */

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for a focused EditText touched outside its window bounds. Example: a
        // view at (100, 200) sized 300x50 covers x 100 to 400 and y 200 to 250. A touch at (150,
        // 220) keeps the keyboard, and one at (150, 260) hides it. Edges are exclusive, so x = 100
        // counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0];

            int top = leftTop[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to act on. HIDE_NOT_ALWAYS leaves the keyboard up
        // if the user forced it open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
