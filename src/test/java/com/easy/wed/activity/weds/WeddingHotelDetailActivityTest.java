/*
 * Books a hotel visit from the native hotel detail screen against the replacement server.
 * bookVisit opens hotel "2" and waits with waitFor until the detail has arrived. It then taps the
 * visit button and returns the reception dialog. Each test fills in the phone field or leaves it
 * empty, taps confirm and checks the server's bookings. waitFor is shared with the hotel list,
 * supplies and other tests.
 */
package com.easy.wed.activity.weds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.view.WeddingReceptionDialog;
import com.easy.wed.activity.view.WeddingSuccessDialog;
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

import java.util.function.BooleanSupplier;

import server.HotelRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;

/** The native hotel detail books a visit with the phone left in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class WeddingHotelDetailActivityTest extends WithReplacementServer {

	@Before
	public void initImageLoader() {
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	/**
	 * Polls at most 300 times. Each round runs the main looper's queued work, so results posted by
	 * background requests get delivered, then sleeps 20 ms, which bounds the wait near 300 × 20 ms
	 * = 6 s plus looper time. The condition is checked once more at the end, so a result arriving
	 * in the last round still counts, and the caller asserts on the returned value.
	 */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** Opens hotel 2's detail and, once it has loaded, the visit booking dialog. */
	private static Dialog bookVisit() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingHotelDetailActivity.class);
		intent.putExtra("hotelId", "2");
		WeddingHotelDetailActivity screen = Robolectric.buildActivity(WeddingHotelDetailActivity.class, intent).setup().get();
		// The visit button is tapped only after getHotelDetail returns non-null; otherwise the
		// assertion fails the test.
		assertTrue(waitFor(() -> screen.getHotelDetail() != null));
		screen.findViewById(R.id.wedding_hotel_bottom_btn_kandian).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WeddingReceptionDialog);
		return dialog;
	}

	@Test
	public void visitWithPhoneIsStoredAndConfirmed() throws Exception {
		Dialog dialog = bookVisit();
		((EditText) dialog.findViewById(R.id.dialog_message_et_tel)).setText("13900000031");
		dialog.findViewById(R.id.dialog_message_btn_enter).performClick();

		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WeddingSuccessDialog));
		// The stored booking must carry the typed phone, the hotel id "2" and the entrance
		// "scanshop".
		assertTrue(HotelRoutes.BOOKINGS.stream().anyMatch(booking -> "13900000031".equals(booking.get("phone"))
				&& "2".equals(booking.get("hotelId")) && "scanshop".equals(booking.get("entrance"))));
	}

	@Test
	public void emptyPhoneIsRefusedByTheDialog() throws Exception {
		// BOOKINGS may already hold bookings from other tests, so the count is taken before the
		// tap and compared afterwards, rather than expecting zero.
		int bookings = HotelRoutes.BOOKINGS.size();
		Dialog dialog = bookVisit();
		dialog.findViewById(R.id.dialog_message_btn_enter).performClick();
		// Runs the queued main-thread work so the toast has been shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(bookings, HotelRoutes.BOOKINGS.size());
	}
}
