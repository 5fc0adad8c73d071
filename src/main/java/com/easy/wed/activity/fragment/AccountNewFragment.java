/*
 * The "mine" tab. It shows the avatar and nickname, or a login prompt, and hosts an
 * AppraiseFragment in R.id.container. The view is built once and kept, and the instance is
 * retained. showUserInfo reads UserSessionManager on every resume and every tab refresh, so the
 * header follows login changes. Each entry button goes through onIntent. When the user is not
 * logged in, onIntent opens LoginActivity and throws, and onClick hands the exception to
 * ErrorHandler.
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.MyMessageCenterActivity;
import com.easy.wed.activity.account.AccountInfoActivity;
import com.easy.wed.activity.account.AccountNewSettingActivity;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.account.UserOrderActivity;
import com.easy.wed.activity.bean.UserInfoBean;
import com.easy.wed.activity.collect.MyCollectionsListActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.UserSessionManager;

/**
 * 我的：用户头像昵称，订单、收藏、消息、设置入口（均需登录），以及我的评价
 */
public class AccountNewFragment extends AbstractBaseFragment implements View.OnClickListener, OnTabRefreshListener {

	/**
	 * Holds the inflated root; once it is set, later onCreateView calls return it and skip set-up.
	 */
	private View mView = null;
	private ImageView imgAvatar = null;
	private TextView txtNickname = null;
	private DisplayImageOptions options = null;

	public AccountNewFragment() {
		// The instance is retained across configuration changes, which is why the cached fields
		// above outlive a rotation.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView runs only for the first inflation, so click listeners and the child fragment
		// are set up once.
		if (mView == null) {
			mView = inflater.inflate(R.layout.account_user_info_layout, container, false);
			initView(mView);
		}
		return mView;
	}

	private void initView(View v) {
		// The same drawable is passed for all three image states, so the default avatar appears
		// while loading, on an empty uri and on failure.
		options = DisplayOptionsFactory.create(R.drawable.default_communit_account,
				R.drawable.default_communit_account, R.drawable.default_communit_account);
		imgAvatar = (ImageView) v.findViewById(R.id.account_user_info_avatar);
		txtNickname = (TextView) v.findViewById(R.id.account_user_info_nickname);
		v.findViewById(R.id.account_user_info_header).setOnClickListener(this);
		v.findViewById(R.id.account_user_info_btn_order).setOnClickListener(this);
		v.findViewById(R.id.account_user_info_btn_collect).setOnClickListener(this);
		v.findViewById(R.id.account_user_info_btn_message).setOnClickListener(this);
		v.findViewById(R.id.account_user_info_btn_setting).setOnClickListener(this);
		// 我的评价列表：未登录时它自己提示登录
		if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
			getChildFragmentManager().beginTransaction().add(R.id.container, new AppraiseFragment()).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showUserInfo();
	}

	// 登录状态可能已改变，切换到本tab时刷新
	@Override
	public void onRefresh() {
		// Skipped until onCreateView has run, because before that txtNickname and imgAvatar are
		// still null.
		if (mView != null) {
			showUserInfo();
			Fragment appraises = getChildFragmentManager().findFragmentById(R.id.container);
			if (appraises instanceof OnTabRefreshListener) {
				((OnTabRefreshListener) appraises).onRefresh();
			}
		}
	}

	private void showUserInfo() {
		// Stays null when the user is logged out. displayImage is still called, so the previous
		// user's avatar is replaced by the empty-uri image from options, or cleared.
		String avatar = null;
		if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
			// getUserInfo is read only after isLoggedIn returns true; the code relies on it being
			// non-null in that case.
			UserInfoBean user = UserSessionManager.getInstance(getActivity()).getUserInfo();
			avatar = user.getAvatar();
			txtNickname.setText(user.getNickname());
		} else {
			txtNickname.setText("登录 / 注册");
		}
		ImageLoader.getInstance().displayImage(avatar, imgAvatar, options);
	}

	@Override
	public void onClick(View v) {
		try {
			// An id that matches no case does nothing; only the five views wired in initView call
			// this method.
			switch (v.getId()) {
			case R.id.account_user_info_header:
				onIntent(AccountInfoActivity.class);
				break;
			case R.id.account_user_info_btn_order:
				onIntent(UserOrderActivity.class);
				break;
			case R.id.account_user_info_btn_collect:
				onIntent(MyCollectionsListActivity.class);
				break;
			case R.id.account_user_info_btn_message:
				onIntent(MyMessageCenterActivity.class);
				break;
			case R.id.account_user_info_btn_setting:
				onIntent(AccountNewSettingActivity.class);
				break;
			}
		} catch (Exception e) {
			// Failures from onIntent, including the not-logged-in exception, end here instead of
			// reaching the click dispatcher.
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	private void onIntent(Class<? extends Activity> c) throws Exception {
		if (!UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
			// The login screen is started before the throw, so the user lands on login and the
			// requested screen is never opened.
			startActivity(new Intent(getActivity(), LoginActivity.class));
			// Throwing ends onIntent before startActivity for the target class; onClick catches
			// it.
			throw new ServerFailedException("201", "请您先登录");
		}
		startActivity(new Intent(getActivity(), c));
	}
}
