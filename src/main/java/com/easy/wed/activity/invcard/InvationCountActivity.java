/*
 * Shows guest attendance for the logged-in user as three swipeable pages under a tab bar. initData
 * sizes the sliding indicator to a third of the screen width, registers the page listener and
 * sends one GET request. Its success callback writes the three counts into the tab labels and
 * builds one InvationCountFragment per group from the first three entries of the response. Tab
 * clicks and swipes both go through the ViewPager. onPageScrolled slides the indicator by the
 * scroll offset, and onPageSelected recolours the labels and stores the page in currentIndex,
 * which onPageScrolled reads to choose its formula.
 */
package com.easy.wed.activity.invcard;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.InvationCountPagerAdapter;
import com.easy.wed.activity.bean.InvationsCountListBeans;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;

public class InvationCountActivity extends AbstractSwipeBackBaseActivity implements ViewPager.OnPageChangeListener{

    /**标题*/
    private TextView tv_title;
    /**返回按钮*/
    private TextView btn_back;
    /**菜单*/
    private RelativeLayout invationcount_tabbar_relajoin,invationcount_tabbar_relanotjoin,invationcount_tabbar_relanotsure;
    private TextView invationcount_tabbar_tvjoin,invationcount_tabbar_tvnotjoin,invationcount_tabbar_tvnotsure;
    private ImageView invationcount_tabbar_index;
    /**页面*/
    private ViewPager invationcount_viewpager;
    /**
     * These three pages, the list and the adapter stay null until the request succeeds. Page order
     * is join, not sure, not join, which differs from the order of these declarations.
     */
    private InvationCountFragment fragment_join;
    private InvationCountFragment fragment_notjoin;
    private InvationCountFragment fragment_notsure;
    private List<Fragment> mFragmentList;
    private InvationCountPagerAdapter pagerAdapter;

    /**设置菜单图片位移*/
    private int currentIndex,screenWidth;

    /**
     * 获取页面布局
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_invationcount);
    }

    /**
     * 初始化页面组件
     */
    @Override
    protected void initView() {
        tv_title=(TextView)findViewById(R.id.navigation_txt_title);
        btn_back=(TextView)findViewById(R.id.navigation_btn_back);

        invationcount_tabbar_relajoin=(RelativeLayout)findViewById(R.id.invationcount_tabbar_relajoin);
        invationcount_tabbar_relanotsure=(RelativeLayout)findViewById(R.id.invationcount_tabbar_relanotsure);
        invationcount_tabbar_relanotjoin=(RelativeLayout)findViewById(R.id.invationcount_tabbar_relanotjoin);

        invationcount_tabbar_tvjoin=(TextView)findViewById(R.id.invationcount_tabbar_tvjoin);
        invationcount_tabbar_tvnotjoin=(TextView)findViewById(R.id.invationcount_tabbar_tvnotjoin);
        invationcount_tabbar_tvnotsure=(TextView)findViewById(R.id.invationcount_tabbar_tvnotsure);

        invationcount_tabbar_index=(ImageView)findViewById(R.id.invationcount_tabbar_index);
        invationcount_viewpager=(ViewPager)findViewById(R.id.invationcount_viewpager);
        /////点击事件
        btn_back.setOnClickListener(this);
        invationcount_tabbar_relajoin.setOnClickListener(this);
        invationcount_tabbar_relanotsure.setOnClickListener(this);
        invationcount_tabbar_relanotjoin.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        tv_title.setText("来宾统计");
        ////设置滑动条宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The cast requires the indicator to sit inside a LinearLayout, since only its
        // LayoutParams type carries leftMargin as used here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invationcount_tabbar_index.getLayoutParams();
        // One indicator width per tab, using integer division: a 1080-pixel-wide screen gives 360
        // pixels, and a 1081-pixel screen also gives 360.
        layoutParams.width = screenWidth/3;
        invationcount_tabbar_index.setLayoutParams(layoutParams);

        // The listener is attached before any adapter exists, so callbacks start only once the
        // request installs the pages.
        invationcount_viewpager.setOnPageChangeListener(this);

        // The pager stays empty until this asynchronous request returns.
        getInvationCountList();
    }

    /**
     * 按钮事件集中处理
     */
    @Override
    protected void onUIButtonClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_btn_back:
                finish();
                break;
            // Tab ids map to page indices 0, 1 and 2 in the order join, not sure, not join.
            // currentIndex is set here before the swipe starts, and onPageSelected sets it again
            // to the same value.
            case R.id.invationcount_tabbar_relajoin:
                currentIndex=0;
                invationcount_viewpager.setCurrentItem(currentIndex);
                break;
            case R.id.invationcount_tabbar_relanotsure:
                currentIndex=1;
                invationcount_viewpager.setCurrentItem(currentIndex);
                break;
            case R.id.invationcount_tabbar_relanotjoin:
                currentIndex=2;
                invationcount_viewpager.setCurrentItem(currentIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 注销事件
     */
    @Override
    protected void dealloc() {

    }

    /**
     * 来宾统计数据
     */
    public void getInvationCountList(){
        HttpRequestTask<InvationsCountListBeans> task = new HttpRequestTask<InvationsCountListBeans>(new HttpHandlerCoreListener<InvationsCountListBeans>() {

            // Runs as the request's callback and fills both the tab labels and the pages.
            @Override
            public void onSuccess(InvationsCountListBeans data) {
                showCountList(data);
            }
            private void showCountList(InvationsCountListBeans data) {
               // Entries 0, 1 and 2 of the response are read as attending, undecided and absent. A
               // response with fewer than three entries throws IndexOutOfBoundsException here.
               invationcount_tabbar_tvjoin.setText("赴宴("+data.getData().get(0).getNumber()+")");
               invationcount_tabbar_tvnotsure.setText("待定("+data.getData().get(1).getNumber()+")");
               invationcount_tabbar_tvnotjoin.setText("缺席("+data.getData().get(2).getNumber()+")");
               // The second argument is the group index, which the fragment hands to its list
               // adapter.
               fragment_join=new InvationCountFragment(data.getData().get(0).getGuestList(),0);
               fragment_notsure=new InvationCountFragment(data.getData().get(1).getGuestList(),1);
               fragment_notjoin=new InvationCountFragment(data.getData().get(2).getGuestList(),2);
               mFragmentList=new ArrayList<Fragment>();
               mFragmentList.add(fragment_join);
               mFragmentList.add(fragment_notsure);
               mFragmentList.add(fragment_notjoin);

               // A new adapter and new fragment list are built on every successful load, replacing
               // any earlier ones.
               pagerAdapter=new InvationCountPagerAdapter(getSupportFragmentManager(),mFragmentList);
               invationcount_viewpager.setAdapter(pagerAdapter);
               // Each successful load returns the view to the attending page.
               invationcount_viewpager.setCurrentItem(0);
            }

            @Override
            public void onFailure(String msg) {
                try {
                    // The failure message is wrapped in a ServerFailedException and thrown into
                    // its own catch, so it reaches ErrorHandler in the same way as other
                    // exceptions.
                    throw new ServerFailedException("201", msg);
                } catch (Exception e) {
                    ErrorHandler.handleException(InvationCountActivity.this, e);
                }
            }
        }, InvationsCountListBeans.class);

        task.setLoadingType(LoadingType.SHOW);
        // The token parameters are built from the session user's uid, which is read without a null
        // check, so a user must be signed in. TaskCacheType.UN_READ_CACHE is passed, together with
        // LoadingType.SHOW set above.
        task.execute(this, "http://api.invite.example", "/invitation/feed-back-list-to-app",RequestParams2.userTokenParams(UserSessionManager.getInstance(this).getUserInfo().getUid()),TaskType.GET, TaskCacheType.UN_READ_CACHE);
   }
    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
       LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invationcount_tabbar_index.getLayoutParams();
       // leftMargin is the base offset currentIndex*(screenWidth/3) plus or minus a fraction of a
       // third. For example, with screenWidth 1080, currentIndex 0, position 0 and offset 0.5, the
       // margin is 180. With currentIndex 1, position 0 and offset 0.25, it is -0.75*360+360 = 90.
       // Any other pair of values leaves the margin unchanged.
       if(currentIndex==0&&position==0){
           layoutParams.leftMargin = (int) (positionOffset * (screenWidth
                   *1.0/3)+currentIndex*(screenWidth/3));
       }else if(currentIndex==1&&position==0){
           layoutParams.leftMargin = (int) (-(1-positionOffset) *(screenWidth
                   *1.0/3)+currentIndex*(screenWidth/3));
       }else if(currentIndex==1&&position==1){
           layoutParams.leftMargin = (int) (positionOffset * (screenWidth
                   *1.0/3)+currentIndex*(screenWidth/3));
       }else if(currentIndex==2&&position==1){
           layoutParams.leftMargin = (int) (-(1-positionOffset) *(screenWidth
                   *1.0/3)+currentIndex*(screenWidth/3));
       }
       invationcount_tabbar_index.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {
        // Every label is reset first, so exactly one label is highlighted after each selection.
        resetTextView();
        switch (position) {
            case 0:
                invationcount_tabbar_tvjoin.setTextColor(getResources().getColor(R.color.text_content_color_ff8d8d));
                break;
            case 1:
                invationcount_tabbar_tvnotsure.setTextColor(getResources().getColor(R.color.text_content_color_ff8d8d));
                break;
            case 2:
                invationcount_tabbar_tvnotjoin.setTextColor(getResources().getColor(R.color.text_content_color_ff8d8d));
                break;
            default:
                break;
        }
        // currentIndex is updated last, so later onPageScrolled calls measure from the newly
        // selected page.
        currentIndex=position;
    }
    /**重置状态*/
    private void resetTextView(){
        // Restores all three labels to the normal colour before one of them is highlighted.
        invationcount_tabbar_tvjoin.setTextColor(getResources().getColor(R.color.addmusic_tv_color));
        invationcount_tabbar_tvnotsure.setTextColor(getResources().getColor(R.color.addmusic_tv_color));
        invationcount_tabbar_tvnotjoin.setTextColor(getResources().getColor(R.color.addmusic_tv_color));
    }
}
