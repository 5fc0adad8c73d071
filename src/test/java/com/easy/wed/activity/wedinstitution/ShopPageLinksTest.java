package com.easy.wed.activity.wedinstitution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.easy.wed.R;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import unnamed.DisplayOptionsFactory;

/** J15, J16, J18: links on the shop pages go through SchemeRouter to their screens and to the dialer. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageLinksTest {

	@Before
	public void initImageLoader() {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	private static <T extends Activity> T open(Class<T> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("url", "shopper/index?shopperUid=2001").putExtra("shopperUid", "2001").putExtra("title", "花语婚礼");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows a link on the page as the web view hands it over, and returns the intent it started. */
	private static Intent follow(Activity page, String link) {
		WebView web = (WebView) page.findViewById(R.id.activity_webview_web);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		return shadowOf(page).getNextStartedActivity();
	}

	private static String scheme(String json) throws Exception {
		return "easywed://?params=" + URLEncoder.encode(json, "UTF-8");
	}

	@Test
	public void plannerShopLinkOpensAllPlannersOfTheShop() throws Exception {
		Intent next = follow(open(PlannerShopWebActivity.class),
				scheme("{\"type\":31,\"url\":\"http://app.example/shopper/planners?shopperUid=2001\",\"shopperuid\":\"2001\"}"));

		assertEquals(ShopAllPlannersWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://app.example/shopper/planners?shopperUid=2001", next.getStringExtra("url"));
		assertEquals("2001", next.getStringExtra("shopperUid"));
	}

	@Test
	public void institutionShopLinkOpensTheAppointment() throws Exception {
		Intent next = follow(open(WedInstaitutionShopActivity.class),
				scheme("{\"type\":29,\"shopperid\":2001,\"isSms\":1,\"descriptions\":\"欢迎到店\"}"));

		assertEquals(AppointShopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2001, next.getIntExtra("shopperid", 0));
		assertEquals("预约到店", next.getStringExtra("title"));
	}

	@Test
	public void telLinkDialsTheNumber() throws Exception {
		Intent dial = follow(open(WedInstaitutionShopActivity.class), "tel:01080000001");

		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:01080000001"), dial.getData());
	}
}
