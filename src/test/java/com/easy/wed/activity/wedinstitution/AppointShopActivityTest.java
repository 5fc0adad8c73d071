/*
 * Books an in-store visit on AppointShopActivity, opened with shop 7, SMS required and no phone
 * filled in. The tests fill the name, phone and code fields, tap submit, and check either the
 * stored reservation in MerchantRoutes.RESERVATIONS and the success dialog, or the error toast
 * shown by the server's refusal or by the screen's own phone check. The image loader is set up
 * before each test because the screens need it.
 */
package com.easy.wed.activity.wedinstitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.view.AppointSuccessDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.MemberRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** Booking an in-store visit with the SMS code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class AppointShopActivityTest extends WithReplacementServer {

	/** The image loader as the application sets it up at start (until the manifest names EasywedApplication). */
	@Before
	public void initImageLoader() {
		// ImageLoader is a process-wide singleton, so it is set up only if no earlier test has
		// done so.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	private static AppointShopActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointShopActivity.class);
		intent.putExtra("description", "欢迎到店");
		intent.putExtra("shopperid", 7);
		// isSms 1 makes the screen ask for a code; the phone field starts empty.
		intent.putExtra("isSms", 1);
		intent.putExtra("phonenum", "");
		return Robolectric.buildActivity(AppointShopActivity.class, intent).setup().get();
	}

	private static void fill(AppointShopActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 20 ms, idling the main looper so the server's answers get handled;
		// it returns false rather than failing.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	private static Map<String, String> reservationOf(String phone) {
		// Returns the first reservation whose userPhone matches, or null when none does.
		for (Map<String, String> reservation : MerchantRoutes.RESERVATIONS) {
			if (phone.equals(reservation.get("userPhone"))) {
				return reservation;
			}
		}
		return null;
	}

	@Test
	public void reservationWithTheSentCodeIsStoredAndShowsTheSuccessDialog() throws Exception {
		AppointShopActivity screen = open();
		fill(screen, R.id.appoint_et_uname, "王小姐");
		fill(screen, R.id.appoint_et_uphone, "13900000017");
		screen.findViewById(R.id.appoint_btn_getcheckcode).performClick();
		// The code request is answered asynchronously; the test waits until the server has
		// recorded a code for this phone.
		assertTrue(waitFor(() -> MemberRoutes.sentCode("13900000017") != null));
		// The field is filled with the very code the server sent, so the server accepts the
		// booking.
		fill(screen, R.id.appoint_et_checkcode, MemberRoutes.sentCode("13900000017"));
		screen.findViewById(R.id.appoint_btn_submit).performClick();

		// The success dialog appears only after the server has stored the reservation.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppointSuccessDialog));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Map<String, String> reservation = reservationOf("13900000017");
		assertNotNull(reservation);
		assertEquals("王小姐", reservation.get("userName"));
		// The int shopperid extra 7 reaches the server as the string "7".
		assertEquals("7", reservation.get("studioId"));
	}

	@Test
	public void wrongCodeIsRefusedByTheServer() throws Exception {
		AppointShopActivity screen = open();
		fill(screen, R.id.appoint_et_uname, "李先生");
		fill(screen, R.id.appoint_et_uphone, "13900000018");
		// A code the server never sent for this phone, so the booking is refused.
		fill(screen, R.id.appoint_et_checkcode, "0000");
		screen.findViewById(R.id.appoint_btn_submit).performClick();

		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		// A refused booking leaves no reservation for the phone.
		assertEquals(null, reservationOf("13900000018"));
	}

	@Test
	public void emptyPhoneIsRefusedByTheScreen() {
		AppointShopActivity screen = open();
		fill(screen, R.id.appoint_et_uname, "王小姐");
		screen.findViewById(R.id.appoint_btn_submit).performClick();

		// The toast is checked right after the click with no waiting, so the screen refuses the
		// empty phone before any request is sent.
		assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs any posted work; still no dialog may appear.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
