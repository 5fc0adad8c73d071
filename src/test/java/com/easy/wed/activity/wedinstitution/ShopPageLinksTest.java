package com.easy.wed.activity.wedinstitution;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.link;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.easy.wed.R;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** J15, J16, J18: the links of a shop's page (shops of station 9, which no list test shows) go through SchemeRouter to their screens and to the dialer. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageLinksTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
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

	/** Opens the shop as the merchants' lists do: its shopperUrl, uid and name. */
	private static <T extends Activity> T open(Class<T> type, Map<String, Object> shopper) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", (String) shopper.get("shopperUrl"))
				.putExtra("shopperUid", String.valueOf(shopper.get("shopperuid"))).putExtra("title", (String) shopper.get("nickname"));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows the link of the loaded page whose text is label, as the web view hands it over, and returns the intent it started. */
	private static Intent follow(Activity shop, String label) throws Exception {
		WebView web = (WebView) shop.findViewById(R.id.activity_webview_web);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page(shadowOf(web).getLastLoadedUrl()), label));
		return shadowOf(shop).getNextStartedActivity();
	}

	@Test
	public void studioPageLinksItsPlannersShop() throws Exception {
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "花语婚礼", "花语婚礼", "13900000151");
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "小林", "花语婚礼", "13900000152");
		Intent next = follow(open(WedInstaitutionShopActivity.class, studio), "小林");

		assertEquals(PlannerShopWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(planner.get("shopperUrl"), next.getStringExtra("url"));
		assertEquals(String.valueOf(planner.get("shopperuid")), next.getStringExtra("shopperUid"));
	}

	@Test
	public void studioPageLinkOpensTheAppointment() throws Exception {
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "爱在婚礼", "爱在婚礼", "13900000153");
		Intent next = follow(open(WedInstaitutionShopActivity.class, studio), "预约到店");

		assertEquals(AppointShopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(studio.get("shopperuid"), next.getIntExtra("shopperid", 0));
		assertEquals("预约到店", next.getStringExtra("title"));
	}

	@Test
	public void telLinkDialsTheNumber() throws Exception {
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "阿杰", "阿杰婚礼", "13900000154");
		Intent dial = follow(open(PlannerShopWebActivity.class, planner), "电话咨询");

		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13900000154"), dial.getData());
	}
}
