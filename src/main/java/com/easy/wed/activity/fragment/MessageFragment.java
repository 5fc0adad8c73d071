/*
 * Shows the message screen: a navigation bar titled "消息" above a two-tab child host. The first tab
 * holds EmptyTipFragment and the second holds MessageListFragment. The login state picks the tab,
 * first when the view is built and again on each tab refresh. Because the instance is retained,
 * onDestroyView drops every view reference so that the next onCreateView inflates and wires a
 * fresh view.
 */
package com.easy.wed.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.framework.greendroid.widget.MyFragmentTabHost;

import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.UserSessionManager;

/**
 * Receives tab refreshes from its host and tab-change callbacks from its own tab host.
 */
public class MessageFragment extends AbstractBaseFragment implements OnTabRefreshListener,
        MyFragmentTabHost.OnFragmentChangedListener
{

    private static final String LOGTAG = LogTagUtil.getTag(MessageFragment.class);

    private View mView = null;

    private TextView btnMenu = null;//导航条，菜单

    private TextView txtTitle = null;//导航条，中间标题
    
    private TextView btnNavRight = null;//导航条，最右边

    private ImageView imgHeader = null;//导航头图标

    /**
     * Null whenever there is no view, which checkLogin checks before switching tabs.
     */
    private MyFragmentTabHost tabHost;

    public MessageFragment()
    {
        // Kept across configuration changes. The view and the tabs are rebuilt for each new
        // activity.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroyView()
    {
        // Nulling mView makes the next onCreateView inflate again instead of returning a view
        // bound to the destroyed activity.
        super.onDestroyView();
        mView = null;
        btnMenu = null;
        txtTitle = null;
        btnNavRight = null;
        imgHeader = null;
        tabHost = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_message, container, false);
            initView(mView);
        }
        return mView;
    }
    
    private void initView(View view)
    {
        btnMenu = (TextView) view.findViewById(R.id.navigation_btn_menu);
        txtTitle = (TextView) view.findViewById(R.id.navigation_txt_title);
        btnNavRight = (TextView)view.findViewById(R.id.navigation_txt_right_btn);
        imgHeader = (ImageView)view.findViewById(R.id.navigation_home_ImageView);
        txtTitle.setText("消息");
        txtTitle.setBackgroundResource(0);
        btnNavRight.setVisibility(View.INVISIBLE);
        btnNavRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tabHost = (MyFragmentTabHost)view.findViewById(R.id.tabhost);
        tabHost.setChanagedListener(this);
        // setup must come before addTab. Child fragments go to the child fragment manager and are
        // shown in the standard tab content container.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        // Tab indexes follow the order of adding: "emptyTip" is 0 and "messageList" is 1, and
        // checkLogin switches by those numbers.
        addCustomTab(getActivity(), "", "emptyTip", 0, EmptyTipFragment.class, tabHost);
        addCustomTab(getActivity(), "", "messageList", 0, MessageListFragment.class, tabHost);
        checkLogin();
    }

    private void checkLogin(){
        Logger.info(LOGTAG,"EasywedConfig.getInstance(getActivity()).getIsLogin():"+UserSessionManager.getInstance(getActivity()).isLoggedIn());
        // The check is skipped when onRefresh fires with no view, because tabHost is then null.
        if (tabHost != null)
        {
            if ( UserSessionManager.getInstance(getActivity()).isLoggedIn())
            {
                Logger.info(LOGTAG,"111111111111");
                // Logged-in users see the message list. Everyone else sees the empty-tip tab.
                tabHost.setCurrentTab(1);
            }
            else
            {
                tabHost.setCurrentTab(0);
            }
        }
    }
    
    private void addCustomTab(Context context, String title, String name, int drawable_id,
            Class<?> cls,MyFragmentTabHost tabHost){
        // The indicator is inflated without a parent. An id of 0 clears the icon's background, and
        // an empty title leaves the tab unlabelled.
        View indicator = LayoutInflater.from(context).inflate(R.layout.tab_customtab, null);
        ImageView tab_icon = (ImageView) indicator.findViewById(R.id.tab_icon);
        TextView tabtitle = (TextView) indicator.findViewById(R.id.tabtitle);
        tab_icon.setBackgroundResource(drawable_id);
        tabtitle.setText(title);
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(indicator), cls, null);   
    }

    @Override
    public void onChanaged(Fragment currentFragment)
    {
        
    }

    @Override
    public void onRefresh()
    {
        Logger.info(LOGTAG, "onRefresh...");
        // The check is posted to the main thread, so a refresh from any thread switches tabs on
        // the UI thread. It runs later, after the refresh call returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                checkLogin();
            }
        });
    }
}
