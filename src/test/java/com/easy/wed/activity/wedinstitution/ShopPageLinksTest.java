/*
 * Drives the links on shop pages of station 9 from end to end. Each test adds shoppers, and works
 * or reviews, to the replacement server's routes. It opens a shop screen from a shopper map with
 * open, then fires a labelled link with follow and checks the intent the screen's URL handling
 * started. start turns a started intent into the next screen, so a chain of links can be walked
 * screen by screen. Each test uses its own names and phone numbers.
 */
package com.easy.wed.activity.wedinstitution;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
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
import java.util.LinkedHashMap;
import java.util.Map;

import server.HomeRoutes;
import server.MeRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** The links and lists of a shop's page (shops of station 9, which no list test shows) go through SchemeRouter to their screens and to the dialer. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageLinksTest extends WithReplacementServer {

	@Before
	public void initImageLoader() {
		// The image loader is a process-wide singleton, so DisplayOptionsFactory.init runs only
		// while it is not yet configured, and repeated tests do not configure it again.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	/** Opens the shop as the merchants' lists do: its shopperUrl, uid and name. */
	private static <T extends Activity> T open(Class<T> type, Map<String, Object> shopper) {
		// The route map stores the uid under "shopperuid", but the screen is given the extra
		// "shopperUid". String.valueOf makes that extra a String whatever type the route stored,
		// so a numeric uid 155 becomes "155".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", (String) shopper.get("shopperUrl"))
				.putExtra("shopperUid", String.valueOf(shopper.get("shopperuid"))).putExtra("title", (String) shopper.get("nickname"));
		// setup() takes the screen through create, start and resume, so its web view has a last
		// loaded URL by the time follow reads it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows the link of the loaded page whose text is label, as the web view hands it over, and returns the intent it started. */
	public static Intent follow(Activity shop, String label) throws Exception {
		WebView web = (WebView) shop.findViewById(R.id.activity_webview_web);
		// Calls the screen's own WebViewClient directly, as the web view would on a tap, so the
		// screen's routing of that URL runs without rendering anything. The boolean it returns is
		// ignored; only the started intent is checked.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page(shadowOf(web).getLastLoadedUrl()), label));
		// getNextStartedActivity removes the intent it returns, so two follows on the same screen
		// each see only their own link's intent. If the link started nothing, it returns null and
		// the caller fails on getComponent.
		return shadowOf(shop).getNextStartedActivity();
	}

	/** Starts the screen that a link asked for, as the system would. */
	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		// The intent must name an explicit component, because its class name is what gets loaded.
		// An implicit intent has no component, and getComponent returns null here.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	@Test
	public void studioListsLeadToAPlannersWorks() throws Exception {
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "青禾婚礼", "青禾婚礼", "13900000155");
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "阿青", "青禾婚礼", "13900000156");
		Map<String, Object> work = HomeRoutes.opus(9155, "湖畔的秋日婚礼", "阿青", "青禾婚礼", "湖畔酒店", "¥30000");
		// The work is tied to the planner through the planner's uid as a String. The test then
		// expects it both on the studio's full works list and on the planner's own works list.
		work.put("shopperUid", String.valueOf(planner.get("shopperuid")));
		HomeRoutes.OPUS.add(work);
		WedInstaitutionShopActivity shop = open(WedInstaitutionShopActivity.class, studio);

		Intent works = follow(shop, "全部作品");
		assertEquals(AllOpusListWebActivity.class.getName(), works.getComponent().getClassName());
		// The work's link on the studio's works list must hand over the same url the route gave
		// the work.
		assertEquals(work.get("url"), follow(start(works), "湖畔的秋日婚礼").getStringExtra("url"));

		Intent planners = follow(shop, "全部策划师");
		assertEquals(ShopAllPlannersWebActivity.class.getName(), planners.getComponent().getClassName());
		// The planner's name on the studio's planners list leads to the shopperUrl stored for that
		// planner.
		Intent plannerShop = follow(start(planners), "阿青");
		assertEquals(planner.get("shopperUrl"), plannerShop.getStringExtra("url"));
		Intent plannerWorks = follow(start(plannerShop), "全部作品");
		assertEquals(AllPlannerOpusListWebActivity.class.getName(), plannerWorks.getComponent().getClassName());
		// Each hop builds the next screen from the previous intent with start, walking studio,
		// planners list, planner shop, planner works and finally the work.
		Intent opus = follow(start(plannerWorks), "湖畔的秋日婚礼");
		assertEquals(PortfolioWebActivity.class.getName(), opus.getComponent().getClassName());
		assertEquals(work.get("url"), opus.getStringExtra("url"));
	}

	@Test
	public void plannerReviewsOpenAReview() throws Exception {
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "小雨", "小雨婚礼", "13900000157");
		// A review of type "planner" whose objId is the planner's uid. The expected link label
		// "新人评价（1）" counts this single review, so a second review on the same planner would change
		// the label followed below.
		Map<String, Object> judge = new LinkedHashMap<String, Object>();
		judge.put("judgeId", "9157");
		judge.put("uid", "1570");
		judge.put("type", "planner");
		judge.put("objId", String.valueOf(planner.get("shopperuid")));
		judge.put("title", "细心又专业");
		judge.put("content", "从方案到婚礼当天都很用心");
		judge.put("tags", new ArrayList<Object>());
		judge.put("images", new ArrayList<Object>());
		MeRoutes.JUDGES.add(judge);

		Intent reviews = follow(open(PlannerShopWebActivity.class, planner), "新人评价（1）");
		assertEquals(WebViewActivity.class.getName(), reviews.getComponent().getClassName());
		Intent review = follow(start(reviews), "细心又专业");
		// The review link opens a web screen titled "评价详情". Starting it must load a page that
		// contains the review's content.
		assertEquals("评价详情", review.getStringExtra("title"));
		WebView web = (WebView) start(review).findViewById(R.id.activity_webview_web);
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("从方案到婚礼当天都很用心"));
	}

	@Test
	public void studioPageLinksItsPlannersShop() throws Exception {
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "花语婚礼", "花语婚礼", "13900000151");
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "小林", "花语婚礼", "13900000152");
		// The planner's nickname is the link label on the studio's page. The started intent must
		// carry the planner's url and its uid as a String, the same pair that open passes.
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
		// getIntExtra returns an int that is boxed to Integer, so this equality holds only when
		// the route stores shopperuid as an Integer. A missing extra gives the default 0, which
		// fails the check.
		assertEquals(studio.get("shopperuid"), next.getIntExtra("shopperid", 0));
		assertEquals("预约到店", next.getStringExtra("title"));
	}

	@Test
	public void telLinkDialsTheNumber() throws Exception {
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "阿杰", "阿杰婚礼", "13900000154");
		Intent dial = follow(open(PlannerShopWebActivity.class, planner), "电话咨询");

		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number dialled is the phone given to addShopper, parsed as a tel: URI. The dial
		// intent is only checked, never started.
		assertEquals(Uri.parse("tel:13900000154"), dial.getData());
	}
}
