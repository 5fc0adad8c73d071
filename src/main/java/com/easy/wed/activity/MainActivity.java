/*
 * Runs the app's main screen: a MyFragmentTabHost with four fragment tabs, a bottom RadioGroup
 * that switches them, and a top bar whose title, avatar and right button follow the current tab. A
 * radio check change goes to setCurrentTab, and a tab change goes to showNavTitle, which rebuilds
 * the top bar from getCurFragment. Actions that need an account check UserSessionManager first.
 * When the user is logged out they open LoginActivity and then throw, so that ErrorHandler shows
 * the message. The activity also registers a connection listener with WxImManager and turns one
 * disconnect code into a logout dialog.
 */
package com.easy.wed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.mobileim.login.IYWConnectionListener;
import com.easy.wed.R;
import com.easy.wed.activity.account.AccountNewSettingActivity;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.business.WeddingDemandWebActivity;
import com.easy.wed.activity.community.CommunityAccountActivity;
import com.easy.wed.activity.core.AbstractBaseFragmentActivity;
import com.easy.wed.activity.diary.DiaryDetailActivity;
import com.easy.wed.activity.fragment.AccountNewFragment;
import com.easy.wed.activity.fragment.BrideCommunityFragment;
import com.easy.wed.activity.fragment.HomeFragment;
import com.easy.wed.activity.fragment.MakingInvitationsFragment;
import com.easy.wed.activity.invcard.MyInvitationsActivity;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.activity.view.HomeMenuPopup;
import com.easy.wed.activity.wedcase.BusinessOpusFilterListActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.MyFragmentTabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.ExitHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.LogoutDialogLauncher;
import unnamed.Logger;
import unnamed.PushInitializer;
import unnamed.UpdateChecker;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/**
 * Main screen with four fragment tabs driven by a bottom RadioGroup. The middle radio button has
 * no tab: it opens a popup menu, and the radio selection is then set back to match the current
 * tab.
 */
public class MainActivity extends AbstractBaseFragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,OnTabListener,OnTabRefreshListener,MyFragmentTabHost.OnFragmentChangedListener{

	/**
	 * Used only for the Logger.debug calls on the menu path.
	 */
	private static final String LOGTAG = LogTagUtil.getTag(MainActivity.class);
	private MyFragmentTabHost mTabHost;
	private TextView btnMenu = null;
	private TextView txtTitle = null;
	private TextView btnNavRight = null;
	private ImageView imgHeader = null;
	/**
	 * Built in onCreate from the same default drawable for all three slots, and shared by both
	 * avatar loads: community() and onTabChanged().
	 */
	private DisplayImageOptions options = null;
	private RadioGroup radioGroup = null;
	/**
	 * Created with the field, so it already exists when setContentView registers it with
	 * WxImManager.
	 */
	private ConnectionListener mYWConnectionListenerImpl = new ConnectionListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = DisplayOptionsFactory.create(R.drawable.default_communit_account, 
											   R.drawable.default_communit_account,
											   R.drawable.default_communit_account);
		//更新提示
		new UpdateChecker(this, false);
		PushInitializer.initPush(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_new_main);
		// Registered after the layout is set. Of this listener's callbacks, only onDisconnect does
		// anything.
		WxImManager.getInstance().addConnectionListener(mYWConnectionListenerImpl);
	}

	@Override
	protected void initView() {
		btnMenu = (TextView) findViewById(R.id.navigation_btn_menu);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnNavRight = (TextView) findViewById(R.id.navigation_txt_right_btn);
		imgHeader = (ImageView) findViewById(R.id.navigation_home_ImageView);
		radioGroup = (RadioGroup) findViewById(R.id.tab_bottom_layout_radioGroup);
		mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		// Hands this activity to the host as its fragment-change listener before any tab exists.
		mTabHost.setChanagedListener(this);
		// setup must run before any addTab call. The order of the four addCustomTab calls fixes
		// the tab indices 0 to 3 used in onCheckedChanged, showNavTitle and setTabChecked, so
		// reordering them means updating all three switches.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		addCustomTab(this, getString(R.string.text_home_tab_home),"home",R.drawable.tab_main_selector, HomeFragment.class, mTabHost);
		addCustomTab(this, getString(R.string.text_home_tab_bridecommunity),"bridecommunity",R.drawable.tab_wedcommunity_selector, BrideCommunityFragment.class, mTabHost);
		addCustomTab(this, getString(R.string.text_home_tab_weddingInvcard),"weddingstories",R.drawable.tab_wedinv_selector, MakingInvitationsFragment.class, mTabHost);
		addCustomTab(this, getString(R.string.text_home_tab_account),"electionplanner",R.drawable.tab_account_selector, AccountNewFragment.class, mTabHost);
		// Attached after the tabs exist, so every radio change has a tab index to select.
		radioGroup.setOnCheckedChangeListener(this);
		btnMenu.setOnClickListener(this);
		btnNavRight.setOnClickListener(this);
		imgHeader.setOnClickListener(this);
		mTabHost.setCurrentTab(0);
	
		// The listener is attached after setCurrentTab(0), so the initial selection does not fire
		// it. That is why showNavTitle is called once more below.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override 
			public void onTabChanged(String arg0) {
			       showNavTitle();
			}
		});
		showNavTitle();
	}

	@Override
	protected void initData() {
	}

	//底部tab选择事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Four radio ids map to tab indices 0 to 3. Any id not listed here does nothing.
		switch (checkedId) {
			case R.id.tab_main_service://首页tab
				mTabHost.setCurrentTab(0);
				break;
	
			case R.id.tab_main_community://社区tab
				mTabHost.setCurrentTab(1);
				break;
	
			// No tab index here: the radio button stays checked on the demand button until a menu
			// callback calls setTabChecked.
			case R.id.tab_main_demand://弹出菜单
				Logger.debug(LOGTAG, "home menu");
				showMenu();
				break;
	
			case R.id.tab_main_invcard://请柬tab
				mTabHost.setCurrentTab(2);
				break;
	
			case R.id.tab_main_account://我的tab
				 mTabHost.setCurrentTab(3);
				break;
				
		}
	}

	// 设置顶部标题
	private void showNavTitle() {
		// Starts empty, so a tab index outside 0 to 3 gives a blank title.
		String strTitle = "";
		// 0 passed to setBackgroundResource removes the background, which is how the home logo
		// disappears on the other tabs.
		int resDrawableId = 0;
		// Tab 0 shows a logo as the title background with empty text. Other tabs pass 0, which
		// clears any background left over from tab 0.
		switch (mTabHost.getCurrentTab()) {
		case 0:
			strTitle = "";	
			resDrawableId = R.drawable.home_logo_easywed;
			break;
		case 1:
			strTitle = "婚礼社区";
			break;
		case 2:
			strTitle = "婚礼请柬";
			break;
		case 3:
			strTitle = "个人中心";
			break;
		default:
			break;
		}
		 txtTitle.setText(strTitle);
		 // For example, moving from tab 0 to tab 1 sets the text to "婚礼社区" and the background id
		 // to 0, so the logo is cleared.
		 txtTitle.setBackgroundResource(resDrawableId);
		 
		 // Each helper reads the current fragment and shows or hides its own header widget; the right
		 // button is incard()'s on the invitations tab, setting()'s on the others.
		 incard();
		 community();
		 setting();
	}
	
	// 显示弹出菜单
	private void showMenu() {
		 Logger.debug(LOGTAG, "showMenu....");
		 // The popup is anchored on the root view activity_main_parentId. Every path out of it
		 // calls setTabChecked, either in the callback or, for a logged-out diary tap, in
		 // onIntentDiary, so the radio selection leaves the demand button.
		 new HomeMenuPopup(this, new HomeMenuPopup.OnMenuListener() {
			@Override
			public void onWedding() {
				sendDemand();
				setTabChecked();
			}

			@Override
			public void onDiary() {
				// An exception from onIntentDiary, including the please-log-in one, is reported
				// through ErrorHandler with getBaseContext() rather than the activity.
				try {
					onIntentDiary();
					setTabChecked();
				} catch (Exception e) {
				    ErrorHandler.handleException(getBaseContext(), e);
				}
			}

			@Override
			public void onClose() {
				 setTabChecked();
			}
		}).show(findViewById(R.id.activity_main_parentId));
	}
	
	/**
	 * Re-checks the radio button of the current tab after the popup menu ends. setChecked fires
	 * onCheckedChanged again, which only re-selects the same tab index.
	 */
	private void setTabChecked(){
		// Reads the tab index, not the fragment. An index outside 0 to 3 leaves the radio
		// selection as it is.
		switch (mTabHost.getCurrentTab()) {
		case 0:
			getCurRadio(R.id.tab_main_service).setChecked(true);
			break;
		case 1:
			getCurRadio(R.id.tab_main_community).setChecked(true);
			break;
		case 2:
			getCurRadio(R.id.tab_main_invcard).setChecked(true);
			break;
		case 3:
			getCurRadio(R.id.tab_main_account).setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns whatever view has this id, cast to RadioButton.
	 */
	private RadioButton getCurRadio(int id){
		return (RadioButton) findViewById(id);
	}
	
	//设置请柬右边按钮
	private void incard() {
		// On the invitations tab the button gets the "我的请柬" text and no icon. On any other tab it
		// is hidden, and setting() may then show it again on the account tab.
		if(mTabHost.getCurFragment() instanceof MakingInvitationsFragment){
			    btnNavRight.setText("我的请柬");
			    // Removes the settings icon that setting() puts on the same button on the account
			    // tab.
			    btnNavRight.setCompoundDrawables(null, null, null, null);
				btnNavRight.setVisibility(View.VISIBLE);
		}else {
			btnNavRight.setVisibility(View.GONE);
		}
	}
	
	//设置社区头像
	private void community() {
		if (mTabHost.getCurFragment() instanceof BrideCommunityFragment) {
			imgHeader.setVisibility(View.VISIBLE);
			String avatar = null;
			// When logged out the avatar stays null, and the loader is still called with it.
			if (UserSessionManager.getInstance(this).isLoggedIn()) {
				// The avatar is read only when logged in. Otherwise null is passed to the loader.
				avatar = UserSessionManager.getInstance(this).getUserInfo().getAvatar();
			}
			ImageLoader.getInstance().displayImage(avatar, imgHeader, options);
		}else {
			imgHeader.setVisibility(View.GONE);
		}
	}
	
	//设置我的设置
	private void setting(){
		// On the account tab the button shows only the settings icon, with its text cleared.
		if(mTabHost.getCurFragment() instanceof AccountNewFragment){
			btnNavRight.setText("");
			btnNavRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.personal_setting_selector), null, null, null);
			btnNavRight.setVisibility(View.VISIBLE);
		}else if (!(mTabHost.getCurFragment() instanceof MakingInvitationsFragment)) {
			btnNavRight.setVisibility(View.GONE);
			// Also removes any background resource from the button whenever it is hidden.
			btnNavRight.setBackgroundResource(0);
		}
	}

	// 跳转到我的日记
	private void onIntentDiary() throws Exception {
		// Not logged in: this opens login, restores the radio selection, then throws. The throw
		// skips the setTabChecked in onDiary, so the selection is restored here instead. The
		// caller's catch reports the message.
		if (!UserSessionManager.getInstance(this).isLoggedIn()) {
			toLogin();
			setTabChecked();
			throw new ServerFailedException("201", "请您先登录");
		}
		// The url carries the session's user id and isSelf=1, and is handed to DiaryDetailActivity
		// as the "url" extra.
		String url = "";
		url = "http://app.service.example/diaryview/info/user-index?uid="
				+ UserSessionManager.getInstance(this).getUserId()
				+ "&isSelf=1";
		Intent intent = new Intent(this, DiaryDetailActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	// 发布婚礼需求
	private void sendDemand() {
		// Unlike the diary entry, this opens the demand page without a login check.
		Intent intent = new Intent(this, WeddingDemandWebActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_txt_right_btn:
			try {
				// The right button serves both the account tab (settings) and the invitations tab
				// (my invitations). Login is required first, and the failure is reported through
				// the exception.
				isUnLogin();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;

		// A tap on the header avatar, which is visible only on the community tab.
		case R.id.navigation_home_ImageView:
			try {
				toCommunity();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		}
	}

	//进入社区个人中心
	private void toCommunity() throws Exception {
		// Same login guard as isUnLogin, but nothing is selected by tab here.
		if (!UserSessionManager.getInstance(this).isLoggedIn()) {
			toLogin();
			// The exception only carries the please-log-in message to onClick's catch, after login
			// has already been started.
			throw new ServerFailedException("201", "请您先登录");
		}
		Intent intent = new Intent(this, CommunityAccountActivity.class);
		startActivity(intent);
	}

	// 是否登录
	private void isUnLogin() throws Exception {
		if (!UserSessionManager.getInstance(this).isLoggedIn()) {
			toLogin();
			throw new ServerFailedException("201", "请您先登录");
		}

		// When logged in, the target depends on the current fragment. On any other tab no activity
		// is started.
		if (mTabHost.getCurFragment() instanceof AccountNewFragment) {
			Intent intent = new Intent(this, AccountNewSettingActivity.class);
			startActivity(intent);
		}else if(mTabHost.getCurFragment() instanceof MakingInvitationsFragment){
			Intent intent=new Intent(this,MyInvitationsActivity.class);
			startActivity(intent);
		}
	}
	
	private void toLogin() {
		// Starts LoginActivity without finishing this activity, so the main screen stays beneath
		// the login screen.
		Intent i = new Intent(MainActivity.this,LoginActivity.class);
		startActivity(i);
	}

	//附加自定义底部菜单文字和图标
	private void addCustomTab(Context context, String name, String tabId,int imgId, Class<?> clss, MyFragmentTabHost host) {
		// The indicator is inflated from tab_customtab with no parent. The icon is set as a
		// background from a selector drawable, and the tab is added with no argument bundle. tabId
		// becomes the TabSpec tag.
		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		View tab = localLayoutInflater.inflate(R.layout.tab_customtab, null);
		ImageView tabIcon = (ImageView) tab.findViewById(R.id.tab_icon);
		TextView tabTitle = (TextView) tab.findViewById(R.id.tabtitle);
		tabIcon.setBackgroundResource(imgId);
		tabTitle.setText(name);
		TabHost.TabSpec spec = host.newTabSpec(tabId);
		spec.setIndicator(tab);
		host.addTab(spec, clss, null);
	}

	/**
	 * Same as addCustomTab except for the inflated layout.
	 */
	private void addMiddleCustomTab(Context context, String name, String tabId,int imgId, Class<?> clss, MyFragmentTabHost host){
        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        View tab = localLayoutInflater.inflate(R.layout.tab_middle_customtab, null);
        ImageView tabIcon = (ImageView) tab.findViewById(R.id.tab_icon);   
        TextView tabTitle = (TextView) tab.findViewById(R.id.tabtitle);
    	tabIcon.setBackgroundResource(imgId);  
    	tabTitle.setText(name);  
        TabHost.TabSpec spec = host.newTabSpec(tabId);
        spec.setIndicator(tab);  
        host.addTab(spec, clss, null);
 	}

	// 切换到请柬tab
	@Override
	public void onHomeInviation() {
		// Checking the radio goes through onCheckedChanged to setCurrentTab(2), so the radio and
		// the tab change together.
		getCurRadio(R.id.tab_main_invcard).setChecked(true);
	}
	
	// 切换到社区tab
	@Override
	public void onHomeCommunity() {
		// Same route as onHomeInviation, ending at tab index 1.
		getCurRadio(R.id.tab_main_community).setChecked(true);
	}

	@Override
	public void onViewWork() {
		// Opens the works list with no login check.
		startActivity(new Intent(this, BusinessOpusFilterListActivity.class));
	}

	@Override
	public void onChanaged(Fragment fragment) {}
	
	/**
	 * On a tab change, the new fragment refreshes itself if it implements OnTabRefreshListener.
	 * The community avatar is reloaded because the login state may have changed.
	 */
	@Override
	public void onTabChanged() {
		// Reads the fragment now shown. Only fragments that implement OnTabRefreshListener are
		// told to refresh.
		Fragment fragment = mTabHost.getCurFragment();
		if (fragment instanceof OnTabRefreshListener) {
			((OnTabRefreshListener) fragment).onRefresh();
		}
		if (fragment instanceof BrideCommunityFragment) {
			String avatar = null;
			if (UserSessionManager.getInstance(this).isLoggedIn()) {
				avatar = UserSessionManager.getInstance(this).getUserInfo().getAvatar();
			}
			ImageLoader.getInstance().displayImage(avatar, imgHeader, options);
		}
	}

	// 评价修改后由AppraiseViewDetailActivity回调，刷新当前tab（我的评价）
	@Override
	public void onRefresh() {
		// Reruns the whole tab-change step: the fragment refreshes and, on the community tab, the
		// avatar is loaded again.
		onTabChanged();
	}

	// 退出程序
	@Override
	protected void dealloc() {
		// Leaving this screen ends the whole app through ExitHelper.
		ExitHelper.exit();
	}

	/**
	 * Only a disconnect with code -3 reaches the logout dialog. Reconnect events are ignored.
	 */
	class ConnectionListener implements IYWConnectionListener {

		private ConnectionListener() {
		}

		@Override
		public void onReConnecting() {

		}

		@Override
		public void onReConnected() {

		}

		@Override
		public void onDisconnect(int errorCode, String message) {
			if (errorCode == -3) {
				loginOut(message);
			}
		}

	}

	private void loginOut(String message) {
		 // Shows the disconnect message with a "重新登录" button label and an empty last argument.
		 new LogoutDialogLauncher().startLogoutDialog(this, message, "重新登录","");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isPlay = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back never finishes directly. It is always consumed, and ExitHelper decides about
			// exiting, showing a press-again prompt.
			ExitHelper.playExitAnimation(this, findViewById(R.id.activity_main_parentId),"再按一次退出");
			return true;
		}
		// Every key other than Back gets the default handling.
		isPlay = super.onKeyDown(keyCode, event);
		return isPlay;
	}
}
