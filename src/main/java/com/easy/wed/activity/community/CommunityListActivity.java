/*
 * Hosts a community post list for one post type inside a single-tab fragment host, and lets a
 * logged-in user open screens to write a post. initData reads postType, userId and a title from
 * the launching intent, and onChanaged hands postType to each fragment the tab host switches in.
 * The right navigation button checks login first: without a session it opens the login screen and
 * stops. Otherwise it shows a popup whose three actions start screens for a result, passing
 * userId. A result code of 100 from those screens reloads the current fragment when that fragment
 * is a CommunityNewFragment.
 */
package com.easy.wed.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.account.UserOrderActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.MyFragmentTabHost;
import com.lib.community.activity.AskingQuestionsActivity;
import com.lib.community.activity.ReleaseExperienceActivity;
import com.lib.community.activity.fragment.CommunityNewFragment;
import com.lib.community.activity.fragment.CommunitySecondFragment;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.views.HomeCyMenuPopup;

import unnamed.ErrorHandler;
import unnamed.LogTagUtil;
import unnamed.UserSessionManager;

public class CommunityListActivity extends AbstractSwipeBackBaseActivity implements
        com.framework.greendroid.widget.MyFragmentTabHost.OnFragmentChangedListener {

    private static String LOGTAG = LogTagUtil.getTag(CommunityListActivity.class);

    private TextView btnBack = null;
    private TextView txtTitle = null;
    private TextView btnPosts = null;
    private MyFragmentTabHost mTabHost;
    /**
     * Both come from the intent extras in initData. userId is forwarded to every screen started
     * from the menu and to fragment reloads.
     */
    private String postType = null;
    private String userId = "";

    @Override
    protected void setContentView() {

        setContentView(R.layout.cy_activity_community_list);

    }

    @Override
    protected void initView() {

        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
        btnPosts = (TextView) findViewById(R.id.navigation_txt_right_btn);
        mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setChanagedListener(this);
        // Fragments are placed in android.R.id.tabcontent. The single tab added next has an empty
        // title and image 0, and hosts a CommunitySecondFragment.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        //添加Tab
        addCustomTab(this, "", "cyCommunityList", 0, CommunitySecondFragment.class, mTabHost);
        btnBack.setOnClickListener(this);
        btnPosts.setOnClickListener(this);
        // Sets the community menu icon as the right button's left drawable and clears the other
        // three sides.
        btnPosts.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.navgation_btn_cy_community_selector), null, null, null);
    }

    @Override
    protected void initData() {

        // Expects an intent that carries extras; if getExtras() returns null, the next line
        // throws.
        Bundle bundle = getIntent().getExtras();

        postType = bundle.getString("postType");
        userId = bundle.getString("userId");

        String typeTitle = bundle.getString("typeTitle");
        // Removes every '#' from the title, so "#Venue#" shows as "Venue". A missing title leaves
        // the label with null text.
        if (typeTitle != null) {
            typeTitle = typeTitle.replace("#", "");
        }
        txtTitle.setText(typeTitle);

    }

    /**
     * 添加自定义Tab
     *
     * @param context
     * @param title
     * @param tabId
     * @param image
     * @param clss
     * @param tabHost
     */
    private void addCustomTab(Context context, String title, String tabId,
                              int image, Class<?> clss, MyFragmentTabHost tabHost) {
        // The view is inflated without a parent, so it takes no layout params from the tab widget.
        // The icon is set as a background, so image 0 leaves no icon.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_customtab,
                null);
        ImageView tabImage = (ImageView) v.findViewById(R.id.tab_icon);
        TextView tabTitle = (TextView) v.findViewById(R.id.tabtitle);
        tabImage.setBackgroundResource(image);
        tabTitle.setText(title);

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId);
        tabSpec.setIndicator(v);
        tabHost.addTab(tabSpec, clss, null);

    }

    @Override
    protected void onUIButtonClick(View v) {

        int id = v.getId();

        // These are two separate checks rather than else-if; any given id matches at most one of
        // them.
        if (id == R.id.navigation_btn_back) {

            finish();
        }

        if (id == R.id.navigation_txt_right_btn) {
            try {
                // isUnLogin throws when no user is signed in, after it has already started the
                // login screen. The throw skips showCyMenu and sends the exception to
                // ErrorHandler.
                this.isUnLogin();
                showCyMenu();
            } catch (Exception e) {
                ErrorHandler.handleException(this, e);
            }

        }
    }

    @Override
    protected void dealloc() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void isUnLogin() throws Exception {
        if (!UserSessionManager.getInstance(this).isLoggedIn()) {
            this.toLogin();
            throw new ServerFailedException("201", "发贴请先登录");
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * onClose does nothing. Each of the other three menu choices starts its screen through
     * onIntent, with request code 1000.
     */
    private void showCyMenu() {
        HomeCyMenuPopup homeMenuPopup = new HomeCyMenuPopup(this, new HomeCyMenuPopup.OnMenuListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onExp() {
                onIntent(ReleaseExperienceActivity.class);
            }

            @Override
            public void onQuestion() {
                onIntent(AskingQuestionsActivity.class);
            }

            @Override
            public void onReview() {
                onIntent(UserOrderActivity.class);
            }
        });

        homeMenuPopup.show(findViewById(R.id.activity_cy_parentId));
    }

    private void onIntent(Class<? extends Activity> targetClass) {
        Intent i = new Intent(this, targetClass);
        i.putExtra("userId", userId);
        startActivityForResult(i, 1000);
    }

    /**
     * The tab host calls this with the fragment it switches to. A fresh Bundle holding only
     * postType replaces any arguments that fragment had.
     */
    @Override
    public void onChanaged(Fragment curFrag) {
        Bundle args = new Bundle();
        args.putString("postType", postType);
        curFrag.setArguments(args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reload happens only for request code 1000, the one onIntent uses, together with result
        // code 100. A current fragment of any other type is left as is.
        if (requestCode == 1000 && resultCode == 100) {

            android.support.v4.app.Fragment f = mTabHost.getCurFragment();

            if (f instanceof CommunityNewFragment) {
                CommunityNewFragment fragment = (CommunityNewFragment) f;
                fragment.onTabReload(userId);
            }
        }
    }
}
