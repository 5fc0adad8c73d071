package com.easy.wed.activity.business;

import static com.easy.wed.activity.wedcase.WeddingCaseListActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.easy.wed.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/** U11: the old native shop page shows the shopper the server holds. */
@RunWith(RobolectricTestRunner.class)
public class ShopperInfoActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}

	@Test
	public void shopPageShowsTheServersShopper() throws Exception {
		Intent intent = new Intent().putExtra("shopperuid", 102).putExtra("shopperAliasId", 1).putExtra("shopperAlias", "planner");
		ShopperInfoActivity shop = Robolectric.buildActivity(ShopperInfoActivity.class, intent).setup().get();
		final TextView name = (TextView) shop.findViewById(R.id.activity_persional_txt_username);
		until(() -> "婚礼策划".equals(name.getText().toString()));
		assertEquals("/策划师", ((TextView) shop.findViewById(R.id.activity_personal_txt_role)).getText().toString());
		assertEquals("98", ((TextView) shop.findViewById(R.id.activity_personal_intergrity_points)).getText().toString());
	}
}
