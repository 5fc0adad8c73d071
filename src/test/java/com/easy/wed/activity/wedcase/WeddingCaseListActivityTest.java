/*
 * Follows the home feed's "all cases" link into the case list, which loads cases page by page, and
 * opens one case's detail page. until() is also used by other test classes: it runs the main
 * looper so that the server's answers, which arrive on another thread, reach the screens.
 * listener() reads the list's own refresh listener so the test can fire a pull-down or pull-up
 * without simulating a touch drag.
 */
package com.easy.wed.activity.wedcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** The home feed's "all cases" link opens the case list, which pages through the server's cases and opens one. */
@RunWith(RobolectricTestRunner.class)
public class WeddingCaseListActivityTest extends WithReplacementServer {

	/** Runs the main looper until the condition holds (the server answers on loopj's thread). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds; each round runs whatever the answers
		// have posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Unlike a waitFor that returns a boolean, this fails the test itself when the condition
		// never holds.
		assertTrue(condition.getAsBoolean());
	}

	/** The screen that the home feed's "all cases" row (after the works) opens. */
	private static Intent allCases() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.fragment_main_pullListView)).getRefreshableView();
		// A one-element array so the lambda can record the index; -1 means not found yet.
		int[] link = {-1};
		until(() -> {
			for (int i = 0; i < feed.getAdapter().getCount(); i++) {
				// The last feed item whose view type is 4 wins; the link must be past index 0 to
				// count as found.
				if (feed.getAdapter().getItem(i) instanceof HomeInfoBean && ((HomeInfoBean) feed.getAdapter().getItem(i)).getViewType() == 4) {
					link[0] = i;
				}
			}
			return link[0] > 0;
		});
		// Activities started while the feed loaded are drained, so the next started activity is
		// the one the link opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		feed.getAdapter().getView(link[0], null, feed).findViewById(R.id.home_info_item_all_case).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void pullUpLoadsTheNextPageAndARowOpensItsCase() throws Exception {
		Intent open = allCases();
		assertEquals(WeddingCaseListActivity.class.getName(), open.getComponent().getClassName());
		WeddingCaseListActivity list = Robolectric.buildActivity(WeddingCaseListActivity.class, open).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.activity_wedding_case_list_pullListView);
		final ListView listView = pull.getRefreshableView();
		// The first page holds five cases.
		until(() -> rows(listView) == 5);
		// a pull-down fetches the first page again, in place of the rows shown
		Object firstRow = listView.getItemAtPosition(1);
		listener(pull).onPullDownToRefresh(pull);
		// Refreshing puts new row objects in place, so the check compares by identity rather than
		// by content.
		until(() -> listView.getItemAtPosition(1) != firstRow);
		assertEquals(5, rows(listView));
		listener(pull).onPullUpToRefresh(pull);
		// A pull-up appends the second page: 5 rows become 10.
		until(() -> rows(listView) == 10);
		assertEquals("婚礼案例7", ((HomeInfoBean) listView.getItemAtPosition(6)).getTitle());

		// Row 7 is tapped; the detail screen then loads the case's HTML into its web view with
		// loadData.
		listView.performItemClick(null, 7, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		WeddingCaseDetailActivity detail = Robolectric.buildActivity(WeddingCaseDetailActivity.class, opened).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.activity_wedding_case_detail_webview);
		until(() -> shadowOf(web).getLastLoadData() != null);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("案例详情6"));
	}

	/** What releasing a pull tells: the list's own OnRefreshListener2. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static PullToRefreshBase.OnRefreshListener2 listener(PullToRefreshListView pull) throws Exception {
		// The listener is kept in a private field of PullToRefreshBase, so it is read by
		// reflection.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) field.get(pull);
	}

	private static int rows(ListView listView) {
		return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
	}
}
