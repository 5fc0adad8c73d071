/*
 * Exercises the hotel list screen and the hotel search screen against the replacement server's
 * hotels. openList builds the list screen and waits until three hotels are shown. The tests then
 * work the filter and sort popups (read through popup), the station picker and the search box,
 * waiting with waitFor until the list shows the expected names. names reads the adapter, so the
 * checks see the data behind the rows rather than drawn views.
 */
package com.easy.wed.activity.weds;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.bridged;
import static com.easy.wed.activity.weds.WeddingHotelDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.SettingSubstationActivity;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;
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

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** Browse the hotels with a price filter, change the station, search hotels. */
@RunWith(RobolectricTestRunner.class)
public class WeddingHotelsActivityTest extends WithReplacementServer {

	@Before
	public void initImageLoader() {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	private static ListView list(android.app.Activity screen) {
		// The pull-to-refresh widget wraps a plain ListView, and the checks read that list's
		// adapter.
		return ((PullToRefreshListView) screen.findViewById(R.id.activity_wedding_hotels_pullListView)).getRefreshableView();
	}

	/** The hotel names the list shows. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Rows whose item is not a WeddingHotelListInfoBean are skipped. A list holding three
		// hotels plus other rows therefore gives three names, and a list with no hotels gives an
		// empty list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WeddingHotelListInfoBean) {
				names.add(((WeddingHotelListInfoBean) item).getHotelName());
			}
		}
		return names;
	}

	private static View popup() {
		// Reads the popup window the application opened last, so it must be called right after the
		// click that opens the popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static WeddingHotelsActivity openList() throws InterruptedException {
		WeddingHotelsActivity screen = Robolectric.buildActivity(WeddingHotelsActivity.class).setup().get();
		assertTrue(waitFor(() -> names(list(screen)).size() == 3));
		return screen;
	}

	@Test
	public void priceRangeShowsOnlyItsHotelsAndOpensOne() throws Exception {
		WeddingHotelsActivity screen = openList();
		screen.findViewById(R.id.activity_wedding_hotels_cur_more_lin).performClick();
		View popup = popup();
		ListView groups = (ListView) popup.findViewById(R.id.activity_filter_more_pop_main_listview);
		// The filter popup's first group holds the price choices as a grid. getView builds the
		// cell for choice 2, and clicking its text view selects that choice before the popup's
		// confirm button is tapped.
		GridView prices = (GridView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.filter_more_item_adapter_title_gridview);
		prices.getAdapter().getView(2, null, prices).findViewById(R.id.item_tv).performClick(); // 5000-8000元
		popup.findViewById(R.id.activity_filter_more_pop_main_enter).performClick();

		ListView list = list(screen);
		// Only one of the three hotels remains after the price filter.
		assertTrue(waitFor(() -> names(list).equals(List.of("颐和园宴会中心"))));
		// The single hotel is clicked at position 1, one past the list's first row.
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WeddingHotelWebActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("颐和园宴会中心", opened.getStringExtra("title"));
		// The started hotel page gets the hotel's name as its title. Its page must hand over the
		// id "2" through the bridge message "GetArticleIdMessage".
		assertEquals("2", bridged(page(opened.getStringExtra("url")), "GetArticleIdMessage"));
	}

	@Test
	public void chosenStationChangesTheList() throws Exception {
		WeddingHotelsActivity screen = openList();
		screen.findViewById(R.id.activity_wedding_hotel_btn_switch_site).performClick();
		Intent toStations = shadowOf(screen).getNextStartedActivity();
		// The station picker is built from the popped intent, so it sees the same extras the hotel
		// screen sent.
		SettingSubstationActivity stations = Robolectric.buildActivity(SettingSubstationActivity.class, toStations).setup().get();
		ListView rows = ((PullToRefreshListView) stations.findViewById(R.id.activity_setting_substation_pull_listview)).getRefreshableView();
		// Rows 0 and 1 are the header and the located city, so a count above 2 means the server's
		// stations have arrived.
		assertTrue(waitFor(() -> rows.getAdapter().getCount() > 2));
		// row 0 is the list's header, row 1 the located city, then 北京 and 上海
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.substaion_item_btn_layout).performClick();
		// Picking a station must finish the picker.
		assertTrue(stations.isFinishing());
		// The picker's result intent is fed back by hand with result code 2002, after which the
		// city label shows the chosen station.
		shadowOf(screen).receiveResult(toStations, 2002, shadowOf(stations).getResultIntent());
		assertEquals("当前城市:上海", ((TextView) screen.findViewById(R.id.activity_wedding_hotels_cur_city)).getText().toString());

		// the next request lists the chosen station's hotels
		screen.findViewById(R.id.activity_wedding_hotels_cur_sort_lin).performClick();
		GridView sorts = (GridView) popup().findViewById(R.id.activity_select_gridview);
		// Choosing this sort sends a new request. Its answer must hold only the chosen station's
		// two hotels, in this order.
		sorts.getAdapter().getView(1, null, sorts).findViewById(R.id.item_tv).performClick(); // 价格从低到高
		assertTrue(waitFor(() -> names(list(screen)).equals(List.of("徐家汇婚礼堂", "浦江滨江酒店"))));
	}

	@Test
	public void searchKeepsHistoryAndShowsEmptyStateWithoutHit() throws Exception {
		WeddingSearchHotelsActivity screen = Robolectric.buildActivity(WeddingSearchHotelsActivity.class).setup().get();
		EditText input = (EditText) screen.findViewById(R.id.base_search_title_layout_et);
		input.setText("颐和园");
		// The search button is tapped only after getWeddingHotel returns non-null.
		assertTrue(waitFor(() -> screen.getWeddingHotel() != null));
		screen.findViewById(R.id.base_search_title_layout_bt).performClick();
		assertTrue(waitFor(() -> names(list(screen)).equals(List.of("颐和园宴会中心"))));

		input.setText("无此酒店");
		screen.findViewById(R.id.base_search_title_layout_bt).performClick();
		assertTrue(waitFor(() -> names(list(screen)).isEmpty()));
		// Runs queued work so the empty view can switch its displayed child after the list has
		// emptied.
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.ViewAnimator empty = (android.widget.ViewAnimator) list(screen).getEmptyView().findViewById(R.id.empty_view_bar_viewanimator);
		// The test pins child 1 of the empty view's animator as the one shown when a search has no
		// hit.
		assertEquals(1, empty.getDisplayedChild());

		// reopened, the screen lists both searches in its history
		WeddingSearchHotelsActivity again = Robolectric.buildActivity(WeddingSearchHotelsActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.activity_search_main_search_list);
		List<Object> kept = new ArrayList<Object>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			kept.add(history.getAdapter().getItem(i));
		}
		// The collected history doubles as the assertion message, so a failure prints what was
		// kept. Only the presence of both terms is checked, not their order.
		assertTrue(kept.toString(), kept.contains("颐和园") && kept.contains("无此酒店"));
	}
}
