/*
 * Opens ShopperInfoActivity for shopper 102 of the replacement server and checks what the page
 * shows: the header fields, the works list inside a MerchantWorksFragment, and a work's detail
 * whose reserve button dials the shop. The until helper polls until the loaded data reaches the
 * views. One test recreates the activity to check that the works list is shown again.
 */
package com.easy.wed.activity.business;

import static com.easy.wed.activity.wedcase.WeddingCaseListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.bean.ShopperOpusListBean;
import com.easy.wed.activity.bean.WeddingDetailInfoBean;
import com.easy.wed.activity.business.fragment.MerchantWorksFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** The old native shop page shows the shopper the server holds, and its works open their detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopperInfoActivityTest extends WithReplacementServer {

	@Test
	public void shopPageShowsTheServersShopper() throws Exception {
		// The three extras select the shopper and its alias; every test here builds the same
		// intent.
		Intent intent = new Intent().putExtra("shopperuid", 102).putExtra("shopperAliasId", 1).putExtra("shopperAlias", "planner");
		ShopperInfoActivity shop = Robolectric.buildActivity(ShopperInfoActivity.class, intent).setup().get();
		final TextView name = (TextView) shop.findViewById(R.id.activity_persional_txt_username);
		// The name is filled only once the server's answer arrives, so the role and points are
		// read after it.
		until(() -> "婚礼策划".equals(name.getText().toString()));
		assertEquals("/策划师", ((TextView) shop.findViewById(R.id.activity_personal_txt_role)).getText().toString());
		assertEquals("98", ((TextView) shop.findViewById(R.id.activity_personal_intergrity_points)).getText().toString());
	}

	/**
	 * Finds the works list inside the MerchantWorksFragment among the activity's fragments and
	 * waits until it has rows.
	 */
	private static ListView works(ShopperInfoActivity shop) throws Exception {
		ListView works = null;
		for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MerchantWorksFragment) {
				works = (ListView) fragment.getView().findViewById(R.id.scroll);
			}
		}
		// Copied into a final local so that the lambda can capture it.
		final ListView list = works;
		until(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void aWorkOpensItsDetailWhoseReserveCallsTheShop() throws Exception {
		Intent intent = new Intent().putExtra("shopperuid", 102).putExtra("shopperAliasId", 1).putExtra("shopperAlias", "planner");
		ShopperInfoActivity shop = Robolectric.buildActivity(ShopperInfoActivity.class, intent).setup().get();
		ListView list = works(shop);
		list.performItemClick(null, 0, 0);
		// The detail is built from the intent that the item click started.
		WeddingDetailActivity detail = Robolectric.buildActivity(WeddingDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		// getWeddingDetail stays null until the detail's load returns.
		until(() -> detail.getWeddingDetail() != null);
		WeddingDetailInfoBean work = detail.getWeddingDetail().getOpusDetail();
		assertEquals("海边的白色婚礼", work.getOpusTitle());
		assertEquals("38000", work.getAmount());
		detail.findViewById(R.id.shopper_info_bottom_btn_reserve).performClick();
		// Reserve starts an intent whose data is the shop's tel: URI.
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void theShoppersWorksAreShownAgainAfterARotation() throws Exception {
		Intent intent = new Intent().putExtra("shopperuid", 102).putExtra("shopperAliasId", 1).putExtra("shopperAlias", "planner");
		// recreate() destroys and rebuilds the activity, as a rotation does, before the fragments
		// are searched.
		ShopperInfoActivity shop = Robolectric.buildActivity(ShopperInfoActivity.class, intent).setup().recreate().get();
		ListView list = works(shop);
		// Reads the first item past the header views, so the header count is skipped when
		// indexing.
		assertEquals("海边的白色婚礼", ((ShopperOpusListBean) list.getItemAtPosition(list.getHeaderViewsCount())).getOpusTitle());
	}
}
