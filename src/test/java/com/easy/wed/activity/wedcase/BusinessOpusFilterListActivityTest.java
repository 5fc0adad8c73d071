/*
 * Opens the works list from MainActivity.onViewWork, waits for the server's two works, then taps
 * the third choice in the first filter row and waits for the list to shrink to one. Rows are
 * counted through the wrapped adapter, because the pull-to-refresh list adds header views around
 * it.
 */
package com.easy.wed.activity.wedcase;

import static com.easy.wed.activity.wedcase.WeddingCaseListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The home menu's "works" entry opens the works list, and a filter narrows it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpusFilterListActivityTest extends WithReplacementServer {

	@Test
	public void aStyleFilterNarrowsTheWorks() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onViewWork();
		Intent opened = shadowOf(main).getNextStartedActivity();
		BusinessOpusFilterListActivity works = Robolectric.buildActivity(BusinessOpusFilterListActivity.class, opened).setup().get();
		final ListView list = ((PullToRefreshListView) works.findViewById(R.id.activity_business_opus_pull_listview)).getRefreshableView();
		// The server's unfiltered works list has two entries.
		until(() -> rows(list) == 2);

		works.findViewById(R.id.navigation_txt_right_btn).performClick();
		// The filter layout's first child holds the style choices.
		ViewGroup style = (ViewGroup) ((ViewGroup) works.findViewById(R.id.activity_findpartner_filter_layout)).getChildAt(0);
		AdapterView<?> choices = (AdapterView<?>) style.findViewById(R.id.filter_layout_hlist);
		// Position 2 picks the third choice in the row; the id argument is passed with the same
		// value.
		choices.performItemClick(null, 2, 2);
		until(() -> rows(list) == 1);
		// Position 1, because the list's header view occupies position 0.
		assertEquals("海边的白色婚礼", ((HomeInfoBean) list.getItemAtPosition(1)).getTitle());
	}

	private static int rows(ListView list) {
		// The wrapped adapter's count leaves out the header and footer views that
		// HeaderViewListAdapter adds.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
