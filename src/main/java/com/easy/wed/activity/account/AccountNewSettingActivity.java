/*
 * Settings screen that hosts a MyFragmentTabHost holding a single tab, whose content is
 * AccountNewSettingFragment. The navigation back button and the hardware back key both finish the
 * activity.
 */
package com.easy.wed.activity.account;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.fragment.AccountNewSettingFragment;
import com.framework.greendroid.widget.MyFragmentTabHost;

/**
 * 功能描述：设置
 */
public class AccountNewSettingActivity extends AbstractSwipeBackBaseActivity implements MyFragmentTabHost.OnFragmentChangedListener{
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private MyFragmentTabHost mTabHost;     //定义FragmentTabHost对象

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_account_new_setting);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_account_new_setting));

		mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		// The change listener is registered before setup; the tab host is set up before
		// addCustomTab adds any tab.
		mTabHost.setChanagedListener(this);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);


		// A single tab with an empty label, the tag "bridecommunity" and a selector drawable as
		// its icon.
		addCustomTab(
				this,
				"",
				"bridecommunity",
				R.drawable.tab_wedcommunity_selector,
				AccountNewSettingFragment.class,
				mTabHost);

		btnBack.setOnClickListener(this);
	}

	/**
	 * 定义添加选项卡的方法。
	 *
	 * @param context  this的实例
	 * @param indicate 文字描述
	 * @param tag      标签，供系统记录Tab使用
	 * @param icon     图标，修改为drawable的选择器
	 * @param cls      Fragment类
	 * @param tabHost  FragmentTabHost对象
	 */
	private void addCustomTab(Context context, String indicate, String tag,
							  int icon, Class<?> cls, MyFragmentTabHost tabHost){
		//加载布局
		View tab = LayoutInflater.from(context).inflate(R.layout.tab_customtab, null);
		// The tab_customtab layout must contain tab_icon and tab_title views, or these lookups
		// return null.
		ImageView tab_icon = (ImageView) tab.findViewById(R.id.tab_icon);
		TextView tabtitle = (TextView) tab.findViewById(R.id.tabtitle);
		tab_icon.setBackgroundResource(icon);
		tabtitle.setText(indicate);

		//添加Tab，将indicate换成tab
		TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tab);
		// The fragment class is created by the tab host with no arguments, since null is passed
		// for them.
		tabHost.addTab(spec, cls, null);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()){
			case R.id.navigation_btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChanaged(Fragment fragment) {

	}
}
