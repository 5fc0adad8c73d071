/*
 * Follows the demand flow from FindPartnerActivity. It finds the kind whose alias id is 2, checks
 * that tab's texts and list, and opens PublishDdemandActivity from the bottom button. It picks a
 * region through three nested picker screens, then submits twice: first with no name, then with
 * name, phone and the SMS code the server recorded. pick builds whichever picker was started, taps
 * the named region and returns the picker, so the next level is picked from it. The stored demand
 * is read from WorksRoutes.DEMANDS at the index equal to its size before submitting.
 */
package com.easy.wed.activity.business;

import static com.easy.wed.activity.wedcase.WeddingCaseListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.easy.wed.R;
import com.easy.wed.StartApp;
import com.easy.wed.WithReplacementServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.UserSessionManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.MemberRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import server.WorksRoutes;

/** From the vendor kinds' pages, a demand with a picked region (kept as its names) and SMS code is stored; an empty name is refused by the screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishDdemandActivityTest extends WithReplacementServer {

	/** Opens the picker the activity started, waits for its regions and taps the named one. */
	private static Activity pick(Activity from, String region) throws Exception {
		// The picker class is read from the started intent, so this one helper serves every level
		// of region picker.
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.activity_select_country_pullListView)).getRefreshableView();
		// Waiting on the wrapped adapter's count means real region rows have loaded, not only the
		// header rows.
		until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		// Scanning starts at position 1, skipping position 0. A null item compares as an empty
		// string and so never matches.
		for (int i = 1; i < list.getCount(); i++) {
			if (region.equals(String.valueOf(list.getItemAtPosition(i) == null ? "" : ((com.easy.wed.activity.bean.SelectAreaInfoBean) list.getItemAtPosition(i)).getLocationName()))) {
				// Clicking the matching row starts the next level or fills the address, and the
				// picker is returned so the next call can read what it started.
				list.performItemClick(null, i, 0);
				return picker;
			}
		}
		// If no row has the name, the test fails with the region as the message.
		throw new AssertionError(region);
	}

	@Test
	public void demandWithRegionAndCodeIsStoredAndEmptyNameIsRefused() throws Exception {
		MerchantRoutes.addShopper(true, 4, "鹏城婚礼", "鹏城工作室", "07550000012");
		MerchantRoutes.addShopper(false, 1, "京城阿May", "京城工作室", "07550000013");
		FindPartnerActivity kinds = Robolectric.buildActivity(FindPartnerActivity.class).setup().get();
		// Waits for the filter bean that lists the vendor kinds.
		until(() -> kinds.getFilterBean() != null);
		int studios = 0;
		// The index of the kind with alias id 2 is also that kind's page in the pager.
		while (kinds.getFilterBean().getData().get(studios).getShopperAliasId() != 2) {
			studios++;
		}
		ViewPager pager = (ViewPager) kinds.findViewById(R.id.fragment_tab_news_pager);
		pager.setCurrentItem(studios);
		// the institutions' tab shows its lines and button, and its list (the tab's fragment lists the first kind, the planners)
		assertEquals("策划机构主动联系你", ((TextView) kinds.findViewById(R.id.shopper_info_bottom_plan_2)).getText().toString());
		assertEquals("发布需求找策划机构", ((TextView) kinds.findViewById(R.id.shopper_info_bottom_btn_reserve)).getText().toString());
		// The fragment comes from the pager adapter at the same index, and its planners list is
		// read.
		ListView studioList = ((PullToRefreshListView) ((Fragment) pager.getAdapter().instantiateItem(pager, studios)).getView()
				.findViewById(R.id.fragment_planners_pullListView)).getRefreshableView();
		ListAdapter studioRows = ((HeaderViewListAdapter) studioList.getAdapter()).getWrappedAdapter();
		// Waits until the first row's text contains 京城阿May, the vendor added with false as its
		// first argument.
		until(() -> studioRows.getCount() > 0 && StartApp.texts(studioRows.getView(0, null, studioList)).contains("京城阿May"));
		kinds.findViewById(R.id.shopper_info_bottom_btn_layout).performClick();
		Intent intent = shadowOf(kinds).getNextStartedActivity();
		assertEquals(PublishDdemandActivity.class.getName(), intent.getComponent().getClassName());
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout(); // another test's login
		// The size before submitting is the index the new demand will take.
		int stored = WorksRoutes.DEMANDS.size();
		PublishDdemandActivity demand = Robolectric.buildActivity(PublishDdemandActivity.class, intent).setup().get();
		// The rbtUnConfim choice is stored as 还未确定 for the wedding date, as checked below.
		demand.findViewById(R.id.activity_publish_demand_rbtUnConfim).performClick();
		EditText address = (EditText) demand.findViewById(R.id.activity_publish_demand_wedAddress);
		address.performClick();
		// Each call starts from the picker returned by the one before, going country, province,
		// city. The address field joins the three names with spaces.
		pick(pick(pick(demand, "中国"), "广东"), "深圳");
		assertEquals("中国 广东 深圳", address.getText().toString());

		demand.findViewById(R.id.shopper_info_bottom_btn_reserve).performClick();
		// Idling the main looper lets the refusal toast for the empty name appear.
		ShadowLooper.idleMainLooper();
		assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());

		((EditText) demand.findViewById(R.id.activity_publish_demand_name)).setText("李娜");
		((EditText) demand.findViewById(R.id.activity_publish_demand_phone)).setText("13700000012");
		// Requesting the code makes the server record it; sentCode reads it back for the code
		// field.
		demand.findViewById(R.id.activity_publish_demand_btn_msgcode).performClick();
		until(() -> MemberRoutes.sentCode("13700000012") != null);
		((EditText) demand.findViewById(R.id.activity_publish_demand_verif_code)).setText(MemberRoutes.sentCode("13700000012"));
		demand.findViewById(R.id.shopper_info_bottom_btn_reserve).performClick();
		// Submission is asynchronous, so the test waits for the demand list to grow.
		until(() -> WorksRoutes.DEMANDS.size() > stored);
		Map<String, String> kept = WorksRoutes.DEMANDS.get(stored);
		assertEquals("中国 广东 深圳", kept.get("wedLocation"));
		assertEquals("李娜", kept.get("username"));
		assertEquals("还未确定", kept.get("wedDate"));
		// The stored shopperAlias is studio, the kind of the tab the demand was opened from.
		assertEquals("studio", kept.get("shopperAlias"));
		// The screen finishes on its own once the demand is stored.
		until(demand::isFinishing);
	}
}
