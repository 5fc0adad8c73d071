/*
 * Drives each start path from a fresh launch through StartApp's launch, follow, idle and texts
 * helpers, against the replacement server the base class runs. A test picks its path by what it
 * writes to the app's shared preferences before launching. Tests that change the server's static
 * route tables put the old contents back in a finally block, so later tests see the usual data.
 */
package com.easy.wed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.easy.wed.R;
import com.easy.wed.StartApp;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.fragment.AccountNewFragment;
import com.easy.wed.activity.fragment.BrideCommunityFragment;
import com.easy.wed.activity.fragment.HomeFragment;
import com.easy.wed.activity.fragment.MakingInvitationsFragment;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.activity.view.UpdateMessageDialog;
import com.framework.greendroid.banner.SliderLayout;
import com.framework.greendroid.widget.MyFragmentTabHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.HomeRoutes;
import server.MemberRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.UserSessionManager;

/** The start jobs, each from the launcher intent: guide, welcome and auto-login, tabs and update prompt, home feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithReplacementServer {

	/** A first start: the guide, whose last page's button enters the main screen. */
	private static MainActivity throughGuide() throws Exception {
		// Nothing is written to the preferences first, so the launch leads to the guide. The
		// assertion message names the activity that came instead.
		Activity guide = StartApp.follow(StartApp.launch(), 1000);
		assertTrue(String.valueOf(guide), guide instanceof GuidePageActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Five guide pages, so index 4 is the last one.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		// Lets the pager lay out the pages around the new current item.
		StartApp.idle(50);
		// The pager holds only the pages it keeps alive, and not in page order. So the visible
		// enter button is searched for rather than picked by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.guide_page_enter);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		// The cast fails if the guide leads anywhere other than MainActivity.
		return (MainActivity) StartApp.follow(guide, 1000);
	}

	@Test
	public void firstStartShowsGuideThenMain() throws Exception {
		assertTrue(throughGuide().findViewById(R.id.tabhost).isShown());
	}

	@Test
	public void secondStartLogsInSavedUserThroughWelcome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String phone = "13800000002";
		// Registers through the server's own endpoints, using the code the server recorded as
		// sent.
		post("/member/sendCode", "phone=" + phone + "&type=register");
		post("/member/checkCode", "phone=" + phone + "&code=" + MemberRoutes.sentCode(phone));
		post("/member/register", "phone=" + phone + "&nickname=bride&password=secret");
		int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		// Storing the current versionCode as the saved version makes the launch go to the welcome
		// screen instead of the guide.
		context.getSharedPreferences("invitation_pageinfo", 0).edit().putString("yijie_version", version + "").commit();
		// The stored credentials are what the welcome screen logs in with.
		context.getSharedPreferences("easywed_config", 0).edit().putString("userName", phone).putString("userPwd", "secret").commit();

		Activity welcome = StartApp.follow(StartApp.launch(), 1000);
		assertTrue(String.valueOf(welcome), welcome instanceof WelcomeActivity);
		// The longer allowance covers the login requests.
		assertTrue(StartApp.follow(welcome, 8000) instanceof MainActivity);
		assertTrue(UserSessionManager.getInstance(context).isLoggedIn());
		assertEquals("bride", UserSessionManager.getInstance(context).getUserInfo().getNickname());
	}

	@Test
	public void backOnTheWelcomeScreenLeavesTheApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		context.getSharedPreferences("invitation_pageinfo", 0).edit().putString("yijie_version", version + "").commit();

		Activity welcome = StartApp.follow(StartApp.launch(), 1000);
		assertTrue(String.valueOf(welcome), welcome instanceof WelcomeActivity);
		welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A null result means no next screen started, so the app was left.
		assertEquals(null, StartApp.follow(welcome, 4000));
	}

	private static void post(String path, String form) throws Exception {
		// Sends the form to the app.example host and expects a 200. Closing the input stream
		// finishes the exchange.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().close();
	}

	@Test
	public void tabsSwitchAndNewerVersionShowsUpdateDialog() throws Exception {
		Map<String, Object> latest = MemberRoutes.VERSIONS.get("3/2");
		// put returns the old value, which the finally block restores even if the guide fails. The
		// raised code is what makes the server report a newer version.
		Object verCode = latest.put("verCode", 36);
		MainActivity main;
		try {
			main = throughGuide();
			// Lets the main screen's version check run, which opens the dialog.
			StartApp.follow(main, 2000);
		} finally {
			latest.put("verCode", verCode);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateMessageDialog && dialog.isShowing());
		dialog.dismiss();

		MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(R.id.tabhost);
		int[] radios = {R.id.tab_main_community, R.id.tab_main_invcard, R.id.tab_main_account, R.id.tab_main_service};
		// Paired with radios by index: clicking each radio must show the fragment at the same
		// index.
		Class<?>[] fragments = {BrideCommunityFragment.class, MakingInvitationsFragment.class, AccountNewFragment.class, HomeFragment.class};
		for (int i = 0; i < radios.length; i++) {
			((RadioButton) main.findViewById(radios[i])).performClick();
			assertTrue(fragments[i].isInstance(tabs.getCurFragment()));
		}
		((OnTabListener) main).onHomeInviation();
		assertTrue(tabs.getCurFragment() instanceof MakingInvitationsFragment);
		((OnTabListener) main).onHomeCommunity();
		assertTrue(tabs.getCurFragment() instanceof BrideCommunityFragment);
	}

	/** The home feed's rows after its requests: the banner, the menu, then one row a work. */
	private static List<View> homeFeed() throws Exception {
		MainActivity main = throughGuide();
		StartApp.follow(main, 2000);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.fragment_main_pullListView)).getRefreshableView();
		List<View> rows = new ArrayList<View>();
		// Skips the header and footer rows. With a null convertView, getView builds each row
		// fresh.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	@Test
	public void homeFeedListsServerBannersAndWorks() throws Exception {
		List<View> rows = homeFeed();
		// the server's two banners
		assertEquals(2, ((SliderLayout) rows.get(0).findViewById(R.id.slider)).getmSliderAdapter().getCount());
		// Three fixed rows, so with four works the list has 7 rows.
		assertEquals(3 + HomeRoutes.OPUS.size(), rows.size()); // and the "all cases" row
		for (int i = 0; i < HomeRoutes.OPUS.size(); i++) {
			Map<String, Object> work = HomeRoutes.OPUS.get(i);
			// Rows 0 and 1 are the banner and the menu, so the works start at row 2.
			String texts = StartApp.texts(rows.get(2 + i)).toString();
			assertTrue(texts, texts.contains(work.get("nickname") + ",  / " + work.get("studioName")));
		}
	}

	@Test
	public void emptyHomeFeedShowsBannerAndMenuOnly() throws Exception {
		// The route tables are static and shared, so copies are kept and put back in the finally
		// block.
		List<Map<String, Object>> works = new ArrayList<Map<String, Object>>(HomeRoutes.OPUS);
		List<Map<String, Object>> cases = new ArrayList<Map<String, Object>>(WorksRoutes.CASES);
		HomeRoutes.OPUS.clear();
		WorksRoutes.CASES.clear();
		try {
			// Only the banner and the menu remain; the "all cases" row is gone as well.
			assertEquals(2, homeFeed().size());
		} finally {
			HomeRoutes.OPUS.addAll(works);
			WorksRoutes.CASES.addAll(cases);
		}
	}
}
