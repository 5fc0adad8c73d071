/*
 * Adds two vendors, opens the vendor list and follows its search button to the search screen. It
 * runs two keyword searches there, checking the list after each with the names and waitFor helpers
 * of BusinessFilterListActivityTest. A partial keyword leaves only the matching vendor; a keyword
 * that matches nothing empties the list and shows the empty state.
 */
package com.easy.wed.activity.business;

import static com.easy.wed.activity.business.BusinessFilterListActivityTest.names;
import static com.easy.wed.activity.business.BusinessFilterListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** From the vendor list's search button, a keyword finds the matching vendor; a keyword with no match shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSearchListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Both vendors are added with the same arguments apart from names and phone, so only the
		// keyword can tell them apart in the result.
		ReplacementServer.start();
		MerchantRoutes.addShopper(true, 1, "蓝调婚礼", "蓝调工作室", "01080000003");
		MerchantRoutes.addShopper(true, 1, "白鸽婚礼", "白鸽工作室", "01080000004");
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}

	@Before
	public void initImageLoader() {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	public void keywordFindsTheVendorAndNoMatchShowsTheEmptyState() throws Exception {
		BusinessFilterListActivity vendors = Robolectric.buildActivity(BusinessFilterListActivity.class).setup().get();
		vendors.findViewById(R.id.navigation_btn_search).performClick();
		// The search screen is started for a result, so its intent comes from the for-result
		// queue.
		Intent search = shadowOf(vendors).getNextStartedActivityForResult().intent;
		BusinessSearchListActivity screen = Robolectric.buildActivity(BusinessSearchListActivity.class, search).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.activity_business_search_pullListView);
		EditText keyword = (EditText) screen.findViewById(R.id.base_search_title_layout_et);
		// The sort label reading 默认排序 is taken as the sign that the search screen has finished
		// setting up before any typing.
		assertTrue(waitFor(() -> "默认排序".equals(((android.widget.TextView) screen.findViewById(R.id.activity_wedding_hotels_cur_sort)).getText().toString())));

		keyword.setText("白鸽");
		// The search button runs the query, and 白鸽 is part of the nickname 白鸽婚礼.
		screen.findViewById(R.id.base_search_title_layout_bt).performClick();
		assertTrue(waitFor(() -> !names(list).isEmpty()));
		assertEquals("[白鸽婚礼]", names(list).toString());

		keyword.setText("没有这家");
		screen.findViewById(R.id.base_search_title_layout_bt).performClick();
		// Child 1 of the animator in the list's empty view is taken as the no-result state. Both
		// conditions are awaited together because the list clears and the animator switches
		// asynchronously.
		ViewAnimator empty = (ViewAnimator) list.getRefreshableView().getEmptyView().findViewById(R.id.empty_view_viewanimator);
		assertTrue(waitFor(() -> names(list).isEmpty() && empty.getDisplayedChild() == 1));
	}
}
