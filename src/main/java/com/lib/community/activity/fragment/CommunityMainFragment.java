/*
 * Hosts the community screen's two feeds, recommended and latest, as tabs in a ViewPager driven by
 * a SlidingTabLayout, and puts a login check in front of posting. initView builds the pager
 * adapter on the child fragment manager, wires the tab strip to the pager and hides the back
 * button. Tapping the right navigation button runs isUnLogin: it either opens the login screen and
 * raises a ServerFailedException for ErrorHandler to report, or shows a HomeCyMenuPopup whose
 * choices launch activities by class name. userId comes from the arguments in onCreate and is
 * replaced from ValueCache on every resume.
 */
package com.lib.community.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.SlidingTabLayout;
import com.lib.community.R;
import com.easy.wed.common.ex.ServerFailedException;
import com.lib.community.core.AbstractBaseFragment;
import com.lib.community.views.HomeCyMenuPopup;

import unnamed.ErrorHandler;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ValueCache;

/**
 * 社区
 */
public class CommunityMainFragment extends AbstractBaseFragment implements View.OnClickListener {
    private static String LOGTAG = LogTagUtil.getTag(CommunityMainFragment.class);

    public CommunityMainFragment() {
        // Retaining the instance keeps fields such as userId across configuration changes; the
        // view is still rebuilt through initView.
        setRetainInstance(true);
    }

    /**
     * The base adapter creates a page through createItem when the pager first needs that position,
     * and caches it after that.
     */
    class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * The tab labels mean "recommended" and "latest". Their order must match the cases in
         * createItem, and the array length sets the page count to two.
         */
        private final String[] TITLES = {"推荐", "最新"};

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            Fragment f;
            final int pattern = position % 1;
            // Position 0 is the recommended feed and position 1 the latest feed. Any other index
            // also gets the latest feed, but getCount never yields one.
            switch (position) {
                case 0:
                    f = new CommunityRecommendFragment();
                    break;
                case 1:
                    f = new CommunityNewFragment();
                    break;
                default:
                    f = new CommunityNewFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;
    private Bundle bundle;
    private String userId;
    private TextView fragment_community_navigation_btn_back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Arguments are optional; without a "userId" key the field stays null until onResume fills
        // it from the cache.
        if (bundle != null && bundle.containsKey("userId")) {
            userId = bundle.getString("userId");
        }
        Logger.debug(LOGTAG, "userId:" + userId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_main;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.fragment_community_navigation_btn_right).setOnClickListener(this);
        // Using the child fragment manager nests the tab fragments inside this one, so they follow
        // its lifecycle.
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager());
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip reads its tabs from the pager's adapter when setViewPager runs, so the
        // adapter and the tab options are all set before that call.
        mPager.setAdapter(mPagerAdapter);
        final SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_community_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources()
                .getColor(R.color.color_ff8181));
        fragment_community_navigation_btn_back = (TextView) view.findViewById(R.id.fragment_community_navigation_btn_back);
        // INVISIBLE hides the back button but keeps its space in the layout.
        fragment_community_navigation_btn_back.setVisibility(View.INVISIBLE);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is read again on each resume, so a login made in the login screen is seen on
        // return, and it overrides the argument value.
        userId = ValueCache.getInstance().getValue();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        //发布
        if (v.getId() == R.id.fragment_community_navigation_btn_right) {
            try {
                // isUnLogin reports the logged-out case by throwing; the catch passes that
                // exception to ErrorHandler with the host activity.
                isUnLogin();
            } catch (Exception e) {
                ErrorHandler.handleException(getActivity(), e);
            }
        }
    }

    private void isUnLogin() throws Exception {
        // The cache is checked directly rather than the userId field, which may be stale, and a
        // null value counts as logged out. The login screen starts before the throw, so the user
        // is sent to it and also sees the "log in before posting" message.
        if (ValueCache.getInstance().getValue() == null) {
            toLogin();
            throw new ServerFailedException("201", "发贴请先登录");
        } else {
            StatService.onEvent(getActivity(), "community_post", "pass", 1);
            showCommunityMenu();
        }
    }

    private void showCommunityMenu() {
        // The three menu choices each launch an activity by class name, and closing the menu does
        // nothing. The popup is anchored to a view looked up in the host activity, not in this
        // fragment's view.
        new HomeCyMenuPopup(getActivity(), new HomeCyMenuPopup.OnMenuListener() {
            @Override
            public void onReview() {
                onIntent("com.easy.wed.activity.account.UserOrderActivity");
            }

            @Override
            public void onQuestion() {
                onIntent("com.lib.community.activity.AskingQuestionsActivity");//提问
            }

            @Override
            public void onExp() {
                onIntent("com.lib.community.activity.ReleaseExperienceActivity");
            }

            @Override
            public void onClose() {

            }
        }).show(getActivity().findViewById(R.id.fragment_connunity_main_parentId));
    }

    private void onIntent(String className) {
        // The target is resolved from a class-name string, passed the current cached user id, and
        // started for a result with request code 1000.
        Intent intent = new Intent();
        intent.setClassName(getActivity(), className);
        intent.putExtra("userId", ValueCache.getInstance().getValue());
        startActivityForResult(intent, 1000);
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.easy.wed.activity.account.LoginActivity");
        startActivity(intent);
    }
}
