/*
 * Starts the server with two vendors that the city filter separates, then opens MainActivity and
 * taps the home menu entry for the vendor list. The list must show only the first city's vendor,
 * with no literal null in its row text. Picking the second city from the popup must reload the
 * list to the other vendor. waitFor and names are reused by BusinessSearchListActivityTest.
 */
package com.easy.wed.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easy.wed.R;
import com.easy.wed.StartApp;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.ShopperListInfoBean;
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
import java.util.function.BooleanSupplier;

import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** From the home menu, the institutions tab lists the chosen city's vendors only. */
@RunWith(RobolectricTestRunner.class)
public class BusinessFilterListActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// The server runs for the whole class, and both vendors are added once before any test.
		ReplacementServer.start();
		MerchantRoutes.addShopper(true, 1, "花语婚礼", "花语工作室", "01080000001");
		MerchantRoutes.addShopper(true, 2, "MayDay婚礼", "MayDay工作室", "02180000002");
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}

	@Before
	public void initImageLoader() {
		// The isInited guard avoids initialising the shared ImageLoader a second time when an
		// earlier test already did.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	/**
	 * Up to 300 rounds of idling the main looper plus a 20 ms sleep, returning the last check
	 * rather than throwing.
	 */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** The vendor names the list shows. */
	static List<String> names(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// A list with header views wraps its adapter, and header rows are not ShopperListInfoBean,
		// so the wrapped adapter is read instead.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((ShopperListInfoBean) adapter.getItem(i)).getNickname());
		}
		return names;
	}

	@Test
	public void listShowsTheChosenCitysVendorsOnly() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.fragment_home_coolDragAndDropGridView) != null));
		// Drains the activities started while MainActivity launched, so the next intent read is
		// the one from the menu click.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		AdapterView<?> menu = (AdapterView<?>) main.findViewById(R.id.fragment_home_coolDragAndDropGridView);
		// Menu position 2 is the entry expected to open BusinessFilterListActivity.
		menu.performItemClick(null, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BusinessFilterListActivity.class.getName(), next.getComponent().getClassName());
		BusinessFilterListActivity screen = Robolectric.buildActivity(BusinessFilterListActivity.class, next).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.fragment_organization_pullListView);
		assertTrue(waitFor(() -> !names(list).isEmpty()));
		assertEquals("[花语婚礼]", names(list).toString());
		ListView rows = list.getRefreshableView();
		// The first data row comes after the header rows, so its position is the header count. All
		// its texts are gathered to check that no field was rendered as null.
		String row = StartApp.texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).toString();
		assertFalse(row, row.contains("null"));

		screen.findViewById(R.id.activity_organization_cur_city).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView cities = (GridView) popup.getContentView().findViewById(R.id.activity_select_gridview);
		// The cell at grid position 1, the second city, is inflated and the click goes to its item
		// text view.
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.item_tv).performClick();

		// The reload is asynchronous, so the test waits until the list is exactly the other
		// vendor.
		assertTrue(waitFor(() -> names(list).toString().equals("[MayDay婚礼]")));
	}
}
