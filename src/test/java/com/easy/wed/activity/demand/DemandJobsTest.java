/*
 * Follows a signed-in user's contract from the account settings, through the demand list into its
 * detail, and back. The test first puts a shopper and a demand for user 1702 into the server's
 * data. It opens the list from settings, expects the entry in status 1, opens its detail and waits
 * for the merchant's name. It then confirms signing through the dialog and waits for the detail to
 * switch to its signed page. Last, it builds a fresh list to see status 2. Each screen is built
 * from the intent its predecessor started, and the session is cleared after the test.
 */
package com.easy.wed.activity.demand;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.item;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.signIn;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.account.AccountNewSettingActivity;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.bean.DemandListInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.MerchantRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.UserSessionManager;

/** The user's contract is listed with its merchant, signed from its detail, and then shown signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class DemandJobsTest extends WithReplacementServer {

	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/**
	 * Unwraps the pull-to-refresh wrapper so its adapter can be polled and its rows clicked.
	 */
	private static ListView rows(DemandListActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.activity_demand_list_pullListView)).getRefreshableView();
	}

	@Test
	public void contractListedSignedAndShownSigned() throws Exception {
		signIn("1702");
		Map<String, String> demand = new LinkedHashMap<String, String>();
		demand.put("uid", "1702");
		demand.put("username", "林小姐");
		demand.put("phone", "13800001702");
		demand.put("wedLocation", "三亚");
		demand.put("wedDate", "2027-05-01");
		demand.put("wedAmount", "80000");
		// addShopper returns a map whose shopperuid links this demand to the new merchant. The
		// name expected on the detail screen is the one given here.
		demand.put("shopperUid", String.valueOf(MerchantRoutes.addShopper(false, 3, "阿杰", "杰克婚礼策划", "13900001702").get("shopperuid")));
		// Added straight to the server's list, so the app finds the contract when it loads.
		WorksRoutes.DEMANDS.add(demand);

		AccountNewSettingActivity settings = Robolectric.buildActivity(AccountNewSettingActivity.class).setup().get();
		// Idled so whatever the settings screen posts at start has run before the click.
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.fragment_easywed_signed_info).performClick();
		DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> item(rows(list).getAdapter(), DemandListInfoBean.class) != null));
		// Status 1 is the unsigned contract. The end of the test expects 2 after signing.
		assertEquals(1, item(rows(list).getAdapter(), DemandListInfoBean.class).getStatus());
		rows(list).performItemClick(null, 1, 1);
		// The detail opens for a result, so its intent is read from the started-for-result queue.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, open).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.demand_detail_userInfo_name);
		assertTrue(waitFor(() -> "阿杰".equals(name.getText().toString())));
		assertEquals("待签约", ((TextView) detail.findViewById(R.id.demand_status_description_des)).getText().toString());

		detail.findViewById(R.id.demand_detail_btn_confirm).performClick();
		// The confirm button only opens a dialog; the dialog's own confirm button sends the
		// signing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_btn_confim).performClick();
		ViewAnimator pages = (ViewAnimator) detail.findViewById(R.id.activity_demand_detail_viewAnimator);
		// Signing finishes asynchronously, after which the view animator switches to child 1 with
		// the signed status.
		assertTrue(waitFor(() -> pages.getDisplayedChild() == 1));
		assertEquals("已签约", ((TextView) detail.findViewById(R.id.demand_detail_status_confim_des)).getText().toString());
		// Idled so the success toast is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("签约成功", ShadowToast.getTextOfLatestToast());

		// Built without an intent, so the list loads from the server again and reflects the new
		// status.
		DemandListActivity again = Robolectric.buildActivity(DemandListActivity.class).setup().get();
		assertTrue(waitFor(() -> item(rows(again).getAdapter(), DemandListInfoBean.class) != null));
		assertEquals(2, item(rows(again).getAdapter(), DemandListInfoBean.class).getStatus());
	}
}
