/*
 * Hosts the invitation-card screen: a navigation bar with back and 我的请柬 buttons above a fragment
 * tab host with a single MakingInvitationsFragment tab. The right-hand button opens
 * MyInvitationsActivity only for a logged-in session. Without a session, isUnLogin starts
 * LoginActivity and throws a ServerFailedException, which ErrorHandler receives. onRefresh
 * forwards to the current tab fragment when that fragment also implements OnTabRefreshListener.
 */
package com.easy.wed.activity.invcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.fragment.MakingInvitationsFragment;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.MyFragmentTabHost;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import unnamed.ErrorHandler;
import unnamed.UserSessionManager;

public class InvitationCardListActivity extends AbstractSwipeBackBaseActivity
        implements OnTabRefreshListener, MyFragmentTabHost.OnFragmentChangedListener {

    private TextView btnBack = null;
    private TextView txtTitle = null;

    // 我的请柬
    private TextView btnInvitaion = null;

    private MyFragmentTabHost mTabHost;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invitation_card);
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);

        btnInvitaion = (TextView) findViewById(R.id.navigation_txt_right_btn);

        txtTitle.setText(getString(R.string.text_home_menu_invcard));
        btnInvitaion.setText("我的请柬");

        mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setChanagedListener(this);
        // setup has to come before addCustomTab, because the tab host needs the fragment manager
        // and content container before tabs are added.
        mTabHost.setup(this,
                getSupportFragmentManager(), android.R.id.tabcontent);

        // 自制
        addCustomTab(this, "", "invcard",
                MakingInvitationsFragment.class, mTabHost);

        btnBack.setOnClickListener(this);
        btnInvitaion.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 添加TAB
     */
    private void addCustomTab(Context this_, String title, String tag,
                              Class<?> tabClass, MyFragmentTabHost tabHost) {
        // Builds a custom indicator view from tab_customtab and labels it with the given title,
        // which is empty for the single tab here. The fragment class is registered under the tag
        // with no arguments bundle.
        View indicator = LayoutInflater.from(this_).inflate(
                R.layout.tab_customtab, null);
        ImageView iconView = (ImageView) indicator.findViewById(R.id.tab_icon);
        TextView titleView = (TextView) indicator.findViewById(R.id.tabtitle);
        titleView.setText(title);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicator);
        tabHost.addTab(tabSpec, tabClass, null);
    }

    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;

            case R.id.navigation_txt_right_btn:
                try {
                    // If isUnLogin throws, startActivity is skipped and the exception goes to
                    // ErrorHandler.
                    isUnLogin();
                    startActivity(new Intent(this, MyInvitationsActivity.class));
                    break;
                } catch (Exception e) {
                    ErrorHandler.handleException(InvitationCardListActivity.this, e);
                }
            default:
                break;
        }
    }

    @Override
    protected void dealloc() {

    }

    @Override
    public void onChanaged(Fragment curFragment) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key; every other key takes the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // The refresh goes only to the fragment currently shown, not to every tab.
        Fragment curFragment = mTabHost.getCurFragment();
        if (curFragment instanceof OnTabRefreshListener) {
            ((OnTabRefreshListener) curFragment).onRefresh();
        }
    }

    private void isUnLogin() throws Exception {
        // The login screen is started before the exception is thrown, so the user reaches login
        // and the caller still sees the error message.
        if (!UserSessionManager.getInstance(this).isLoggedIn()) {
            toLogin();
            throw new ServerFailedException("201", "查看请柬请先登录");
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
