/*
 * Handles the account login, the chat IM login, logout and two background requests. login stores
 * the user in "easywed_config", then starts the IM login with that stored password. imState is a
 * static field shared by every instance: it moves from IM_NONE to IM_LOGGING when imLogin starts,
 * to IM_LOGGED or back to IM_NONE when the IM replies, and back to IM_NONE on a new account login
 * or on logout. loginIm reads that state to decide whether a chat can open at once, must wait, or
 * needs a fresh IM login.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.LoginBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.activity.itf.OnTabListener;
import com.framework.env.EnvSharedPred;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.google.gson.Gson;
import com.sybelix.library.ProgressHUD;

/**
 * 登录管理: the account login (/member/login), the IM login that chat needs, logout, the visit
 * report of a chat with a merchant and the substation list.
 */
public class LoginManager {
	private static final String LOGTAG = LogTagUtil.makeTag(LoginManager.class);
	/** IM login state, shared by every LoginManager. */
	private static final int IM_NONE = 0;
	private static final int IM_LOGGING = 1;
	private static final int IM_LOGGED = 2;
	private static int imState = IM_NONE;
	private ProgressHUD progressHUD;

	/**
	 * Logs the account in. On success the user is stored in "easywed_config" (userName, userPwd,
	 * userData) for the session and the auto-login at start, and the IM login starts behind.
	 */
	public void login(final Context context, final String userName, final String pwd, final LoginCallback callback) {
		HttpRequestTask<LoginBean> task = new HttpRequestTask<LoginBean>(new HttpHandlerCoreListener<LoginBean>() {
			@Override
			public void onSuccess(LoginBean result) {
				// Any previous session is logged out before the new user's data is written.
				UserSessionManager.getInstance(context).logout();
				final String userData = new Gson().toJson(result.getData());
				new EnvSharedPred(context, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {
					@Override
					public void addAttribute(SharedPreferences.Editor editor) {
						editor.putString("userName", userName);
						editor.putString("userPwd", pwd);
						editor.putString("userData", userData);
					}
				});
				// The state is reset before imLogin so the new account always gets a fresh IM
				// login; the caller's callback fires first and the IM login runs with a null
				// callback, so its result reaches no caller.
				imState = IM_NONE;
				callback.onSuccess();
				imLogin(context, null);
			}

			@Override
			public void onFailure(String message) {
				callback.onError(message);
			}
		}, LoginBean.class);
		// No loading dialog is shown for this request.
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(context, ApiPaths.BASE_URL_APP, ApiPaths.LOGIN, RequestParams2.loginParams(userName, pwd),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Makes sure the IM is logged in before a chat opens: onSuccess when it is, logining while a
	 * login runs, onError when the user is not logged in or the IM login fails.
	 */
	public void loginIm(Context context, boolean showProgress, LoginCallback callback) {
		// The account check comes first, so a logged-out user gets the error even when the IM
		// state says logged.
		if (!UserSessionManager.getInstance(context).isLoggedIn()) {
			callback.onError("请您先登录");
		} else if (imState == IM_LOGGED) {
			callback.onSuccess();
		} else if (imState == IM_LOGGING) {
			callback.logining();
		} else {
			if (showProgress) {
				// A progress HUD is shown only on this branch; the IM callback hides it on success
				// or error.
				showProgress(context);
			}
			imLogin(context, callback);
		}
	}

	public void ensureImLogin(Context context, boolean showProgress, LoginCallback callback) {
		loginIm(context, showProgress, callback);
	}

	/** The IM account is the user's uid with the password of the account login. */
	private void imLogin(Context context, final LoginCallback callback) {
		// The one-element array lets the anonymous callback hand the password out; loginUser gets
		// whatever it holds after the EnvSharedPred call, null when no "userPwd" was ever stored.
		final String[] password = new String[1];
		new EnvSharedPred(context, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {
			@Override
			public void getAttrBute(SharedPreferences prefs) {
				password[0] = prefs.getString("userPwd", null);
			}
		});
		// The state is set before loginUser is called, so a loginIm call made while this login
		// runs gets logining instead of starting a second one.
		imState = IM_LOGGING;
		WxImManager.getInstance().loginUser(UserSessionManager.getInstance(context).getUserId(), AppConstants.APP_KEY,
				password[0], new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						imState = IM_LOGGED;
						hideProgress();
						if (callback != null) {
							callback.onSuccess();
						}
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, String info) {
						Logger.info(LOGTAG, "im login error:" + code + " " + info);
						// An IM failure puts the state back to IM_NONE, so the next loginIm tries
						// again.
						imState = IM_NONE;
						hideProgress();
						if (callback != null) {
							callback.onError(info);
						}
					}
				});
	}

	/** Forgets the IM login, so that the next chat logs in again. */
	public void clearImLogin(Context context) {
		imState = IM_NONE;
	}

	public void gotoLogin(Context context) {
		Intent intent = new Intent().setClassName(context, "com.easy.wed.activity.account.LoginActivity");
		// A context that is not an Activity can only start an activity with
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Tells the server that the user opened a chat with the merchant. */
	public void reportVisit(Context context, String shopperUid, String userId) {
		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(new HttpHandlerCoreListener<IllegalArgumentBean>() {
			@Override
			public void onSuccess(IllegalArgumentBean result) {
			}

			@Override
			public void onFailure(String message) {
				Logger.info(LOGTAG, "reportVisit:" + message);
			}
		}, IllegalArgumentBean.class);
		// Fire and forget: a success is ignored and a failure is only logged.
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(context, ApiPaths.BASE_URL_APP, ApiPaths.ADD_VISIT_SHOPPER, RequestParams2.visitParams(shopperUid, userId),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	/** Logs out of the account and the IM, then opens the login screen. */
	public void logout(Context context) {
		// The IM logout runs only when an IM kit exists; the account is cleared and the login
		// screen opened without waiting for its reply.
		if (WxImManager.getInstance().getImKit() != null) {
			WxImManager.getInstance().logout(new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onError(int code, String info) {
					Logger.info(LOGTAG, "im logout error:" + code + " " + info);
				}
			});
		}
		refreshAfterLogout(context);
		gotoLogin(context);
	}

	/** Clears the session after the account was logged out and refreshes the main screen's tabs. */
	public void refreshAfterLogout(Context context) {
		UserSessionManager.getInstance(context).forceLogout();
		clearImLogin(context);
		// Only the MainActivity found on the ActivityStack, and only when it implements
		// OnTabListener, has its tabs refreshed.
		Activity activity = ActivityStack.getInstance().findActivity("com.easy.wed.activity.MainActivity");
		if (activity instanceof OnTabListener) {
			((OnTabListener) activity).onTabChanged();
		}
	}

	/** Fetches the substation list and keeps it under "subsation_dic", where the session reads it. */
	public void updateSubstations(final Context context) {
		HttpRequestTask<SubstationDicBean> task = new HttpRequestTask<SubstationDicBean>(new HttpHandlerCoreListener<SubstationDicBean>() {
			@Override
			public void onSuccess(SubstationDicBean result) {
				// The list is kept as JSON text; a failed request leaves the previously stored
				// list in place.
				final String json = new Gson().toJson(result.getList());
				new EnvSharedPred(context, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {
					@Override
					public void addAttribute(SharedPreferences.Editor editor) {
						editor.putString("subsation_dic", json);
					}
				});
			}

			@Override
			public void onFailure(String message) {
				Logger.info(LOGTAG, "updateSubstations:" + message);
			}
		}, SubstationDicBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(context, ApiPaths.BASE_URL_APP, ApiPaths.HOTEL_SITE_LIST, RequestParams2.commonParams(),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	public void showProgress(Context context) {
		// An older HUD is dismissed first, so only one is ever on screen from this manager.
		hideProgress();
		progressHUD = ProgressHUD.show(context, "登录中...", true, false, null);
	}

	public void hideProgress() {
		if (progressHUD != null) {
			progressHUD.dismiss();
			progressHUD = null;
		}
	}
}
