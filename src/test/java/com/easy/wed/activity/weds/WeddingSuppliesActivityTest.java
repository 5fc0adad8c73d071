/*
 * Opens the supplies screen and waits until its list shows the server's two vendors. It then taps
 * a row and checks the intent for the vendor's detail screen. The list view may not exist yet
 * right after setup, so every poll looks it up again.
 */
package com.easy.wed.activity.weds;

import static com.easy.wed.activity.weds.WeddingHotelDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.bean.SuppliesListInfoBean;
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

/** The first supplies category lists its vendors and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class WeddingSuppliesActivityTest extends WithReplacementServer {

	@Before
	public void initImageLoader() {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	private static List<String> vendors(ListView list) {
		List<String> names = new ArrayList<String>();
		// A null list, while the view has not been created, yields an empty list. This lets
		// waitFor keep polling instead of throwing.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SuppliesListInfoBean) {
				names.add(((SuppliesListInfoBean) item).getNickName());
			}
		}
		return names;
	}

	@Test
	public void suppliesListedAndOneOpened() throws Exception {
		WeddingSuppliesActivity screen = Robolectric.buildActivity(WeddingSuppliesActivity.class).setup().get();
		// A one-element array carries the found list out of the lambda, because a lambda may only
		// capture effectively final locals.
		ListView[] list = new ListView[1];
		assertTrue(waitFor(() -> {
			PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.fragment_planners_pullListView);
			list[0] = pull == null ? null : pull.getRefreshableView();
			return vendors(list[0]).equals(List.of("风尚婚车", "头车之家"));
		}));
		// The click at position 2 must start SuppliesDetailActivity with the shopper's uid "302"
		// and alias "wedcar" as Strings.
		list[0].performItemClick(null, 2, 0);

		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(SuppliesDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("302", opened.getStringExtra("shopperUid"));
		assertEquals("wedcar", opened.getStringExtra("shopperAlias"));
	}
}
