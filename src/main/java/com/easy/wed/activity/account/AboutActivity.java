/*
 * Settings screen showing the app's version name under a localized title. initView routes the back
 * button's clicks to this activity, and both that button and the hardware Back key close the
 * screen through callback().
 */
package com.easy.wed.activity.account;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import unnamed.ScreenUtil;

/**
 * 关于
 *
 */
public class AboutActivity extends AbstractSwipeBackBaseActivity {

    /**
     * “返回”按钮
     */
    private TextView btnBack = null;
    private TextView title = null;
    private TextView version_name = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        // 初始化页面控件
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        title = (TextView) findViewById(R.id.navigation_txt_title);
        title.setText(getString(R.string.text_setting_about_easywed));
        version_name = (TextView) findViewById(R.id.version_name);
        // 监听
        btnBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // ScreenUtil supplies the version name, with this activity as the Context. initView must
        // already have found version_name.
        String name = ScreenUtil.getVersionName((Context) this);
        version_name.setText(name);
    }

    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:

                callback();
                break;

            default:
                break;
        }
    }

    @Override
    protected void dealloc() {

    }

    private void callback() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Key code 4 is Back. It closes the screen through callback() and returns true, while
        // other keys use the default handling.
        if (keyCode == 4) {
            callback();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
