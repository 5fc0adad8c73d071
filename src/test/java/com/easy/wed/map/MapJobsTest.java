/*
 * Covers the map screens used by invitation cards and the city the app works in.
 * NewNaviMapActivity is opened from a card-info intent or from a card preview's map link, and
 * hands off to SearchNaviMapActivity for address search. The search screen in turn hands off to
 * CityActivity. Each result is passed back to the caller by hand with receiveResult, using the
 * intent peeked before next popped it. Location comes from the system properties
 * amap.location.city and amap.location.cityCode, which are set before a CityLocator is created and
 * cleared after every test.
 */
package com.easy.wed.map;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.bean.CityBean;
import com.easy.wed.activity.invcard.MyPreviewWebViewActiviity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import server.InvitationRoutes;
import server.ReplacementServer;

import unnamed.CityLocator;
import unnamed.UserSessionManager;

/** The banquet address picked on the map, navigation from a card preview, and the located / picked city. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends WithReplacementServer {

	@After
	public void clearLocation() {
		System.clearProperty("amap.location.city");
		System.clearProperty("amap.location.cityCode");
	}

	private static void idle() {
		// Advances the main looper by two seconds of its clock, so tasks posted with a delay run
		// too, not only those due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the given activity started next, opened with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the started intent, so a caller that later needs it as the request for
		// receiveResult must peek it first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static LatLng marker(NewNaviMapActivity map) {
		// The first marker on the map screen is taken as the one placed for the address.
		return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0).getPosition();
	}

	@Test
	public void searchedAddressComesBackToTheCardPageWithItsCoordinates() {
		// 请柬信息页打开地图的方式：还没有经纬度和地址
		Intent card = new Intent(RuntimeEnvironment.getApplication(), NewNaviMapActivity.class)
				.putExtra("latitude", "").putExtra("longitude", "").putExtra("address", "").putExtra("cityName", "上海");
		// Blank latitude, longitude and address must be accepted as not yet chosen, while the city
		// comes from cityName.
		NewNaviMapActivity map = open(NewNaviMapActivity.class, card);
		map.findViewById(R.id.navigation_txt_editInput).performClick();
		// peekNextStartedActivity leaves the intent queued for next, and the peeked copy is the
		// request passed to receiveResult later.
		Intent searchIntent = shadowOf(map).peekNextStartedActivity();
		SearchNaviMapActivity search = next(map, SearchNaviMapActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_map_input_et);
		ListView tips = (ListView) search.findViewById(R.id.search_map_listview);

		input.setText("   ");
		idle();
		// Input of only spaces must produce no tips, so the adapter stays unset.
		assertNull(tips.getAdapter());

		input.setText("和平饭店");
		idle();
		assertEquals("和平饭店", tips.getAdapter().getItem(0));
		tips.performItemClick(null, 0, 0);
		// Picking a tip must finish the search screen with result code 1000 and the chosen
		// address.
		assertEquals(1000, shadowOf(search).getResultCode());
		shadowOf(map).receiveResult(searchIntent, 1000, shadowOf(search).getResultIntent());
		idle();

		LatLonPoint place = GeocodeSearch.PLACES.get("和平饭店");
		// A delta of 0 demands exactly the coordinate that GeocodeSearch.PLACES holds for "和平饭店".
		assertEquals(place.getLatitude(), marker(map).latitude, 0);
		map.findViewById(R.id.navigation_txt_right_confirm).performClick();
		Intent back = shadowOf(map).getResultIntent();
		assertEquals("和平饭店", back.getStringExtra("address"));
		// Coordinates come back as strings built with "" + double, so a latitude of 31.2397 would
		// read "31.2397".
		assertEquals("" + place.getLatitude(), back.getStringExtra("latitude"));
		assertEquals("" + place.getLongitude(), back.getStringExtra("longitude"));
		// The city passed in, "上海", must come back unchanged.
		assertEquals("上海", back.getStringExtra("cityName"));
	}

	@Test
	public void navigationFromCardPreviewMarksTheCardsPlace() throws Exception {
		Map<String, Object> card = InvitationRoutes.CARDS.get(InvitationRoutes.addCard("3601", 1, "张三", "李四"));
		// A page of type 2 holds the wedding address and coordinates. Following the preview's map
		// link must put the marker at 31.2397, 121.4998 and show "东方明珠" in the address field.
		card.put("incardInfoData", "{\"pageInfo\":[{\"pageType\":2,\"wedAddress\":\"东方明珠\",\"latitude\":\"31.2397\",\"longitude\":\"121.4998\"}]}");
		Intent intent = new Intent().putExtra("previewurl", (String) card.get("previewUrl"));
		MyPreviewWebViewActiviity preview = open(MyPreviewWebViewActiviity.class, intent);
		WebView web = (WebView) preview.findViewById(R.id.activity_preview_webview_web);
		String page = page(shadowOf(web).getLastLoadedUrl());
		// The preview's web view client is called with the "查看地图" link, as a tap would call it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "查看地图"));

		NewNaviMapActivity map = next(preview, NewNaviMapActivity.class);
		idle();
		assertEquals(31.2397, marker(map).latitude, 0);
		assertEquals(121.4998, marker(map).longitude, 0);
		assertEquals("东方明珠", ((TextView) map.findViewById(R.id.navigation_txt_editInput)).getText().toString());
	}

	@Test
	public void locatedCityIsTheAppsCityUntilOnePicksAnother() {
		Context app = RuntimeEnvironment.getApplication();
		System.setProperty("amap.location.city", "杭州市");
		System.setProperty("amap.location.cityCode", "0571");
		new CityLocator(app);
		idle();
		// With both properties set, the located city and its code are stored in the session.
		assertEquals("杭州市", UserSessionManager.getInstance(app).getCityName());
		assertEquals("0571", UserSessionManager.getInstance(app).getCityCode());
		// a later try that finds no city keeps the located one
		System.clearProperty("amap.location.city");
		// With the city property cleared, the new locator finds no city, and the stored "杭州市"
		// stays.
		new CityLocator(app);
		idle();
		assertEquals("杭州市", UserSessionManager.getInstance(app).getCityName());

		// An empty cityName makes the search screen show the session's city.
		SearchNaviMapActivity search = open(SearchNaviMapActivity.class, new Intent().putExtra("searchStr", "").putExtra("cityName", ""));
		TextView city = (TextView) search.findViewById(R.id.search_map_city);
		assertEquals("杭州市", city.getText().toString());
		city.performClick();
		Intent cityIntent = shadowOf(search).peekNextStartedActivity();
		CityActivity cities = next(search, CityActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		// The city list must open with the located city in row 0.
		assertEquals("杭州市", ((CityBean) list.getAdapter().getItem(0)).getCityName());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The loop clicks every row named "深圳", since the test fixes no position for it.
			if ("深圳".equals(((CityBean) list.getAdapter().getItem(i)).getCityName())) {
				list.performItemClick(null, i, i);
			}
		}
		// The picker's own result code and intent are handed to the search screen, whose city
		// label must then show the picked city.
		shadowOf(search).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("深圳", city.getText().toString());
	}
}
