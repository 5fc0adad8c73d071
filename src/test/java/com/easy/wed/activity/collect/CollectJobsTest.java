/*
 * Checks the favourites flow end to end against the replacement server. A work is added to user
 * 1703's favourites directly in the server's data. The collections screen then counts it, its
 * works row opens the list of favourite works, and the listed item opens the work's web page. Each
 * screen is built from the intent the previous one started, and loads are polled with waitFor. The
 * session is cleared after each test, so later tests start logged out.
 */
package com.easy.wed.activity.collect;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.item;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.signIn;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.bridged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.HomeRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.UserSessionManager;

/** A favourited work is counted among the works, listed under that type and opens on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class CollectJobsTest extends WithReplacementServer {

	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	@Test
	public void favouritedWorkListedByType() throws Exception {
		signIn("1703");
		// The work's id comes from the server's second home entry, so the test follows whatever
		// data that route holds.
		String opusId = String.valueOf(HomeRoutes.OPUS.get(1).get("opus_id"));
		// Favourites are keyed as uid/opus/id. Adding this key puts the work among user 1703's
		// favourites without going through the screens.
		WorksRoutes.FAVORITES.add("1703/opus/" + opusId);

		MyCollectionsListActivity mine = Robolectric.buildActivity(MyCollectionsListActivity.class).setup().get();
		TextView works = (TextView) mine.findViewById(R.id.collectlist_tv_wedworksnums);
		// Counts arrive asynchronously. The works count is polled, and once it reads 1 the planner
		// count is read once and must be 0.
		assertTrue(waitFor(() -> "1".equals(works.getText().toString())));
		assertEquals("0", ((TextView) mine.findViewById(R.id.collectlist_tv_plannernums)).getText().toString());
		mine.findViewById(R.id.collectlist_rela_wedworks).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();

		CollectDetailListActivity list = Robolectric.buildActivity(CollectDetailListActivity.class, open).setup().get();
		PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.collectdetaillist_lv);
		// The list is polled until its adapter yields a HomeInfoBean. That entry's id is then
		// compared with the favourited work.
		assertTrue(waitFor(() -> item(rows.getRefreshableView().getAdapter(), HomeInfoBean.class) != null));
		assertEquals(opusId, item(rows.getRefreshableView().getAdapter(), HomeInfoBean.class).getOpus_id());
		// Subtracting header and footer views leaves only data rows. Exactly one means only the
		// favourite was listed.
		assertEquals(1, rows.getRefreshableView().getAdapter().getCount() - rows.getRefreshableView().getHeaderViewsCount() - rows.getRefreshableView().getFooterViewsCount());

		// the listed work opens on its page, which hands the screen the work's id
		rows.getRefreshableView().performItemClick(null, 1, 0);
		// bridged reads the id that the page's script hands the Share bridge's
		// GetArticleIdMessage. The check therefore goes through the served page rather than the
		// intent's extras.
		PortfolioWebActivity work = Robolectric.buildActivity(PortfolioWebActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(opusId, bridged(page(shadowOf(work.mWebView).getLastLoadedUrl()), "GetArticleIdMessage"));
	}
}
