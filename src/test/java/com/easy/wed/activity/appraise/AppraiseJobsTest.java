/*
 * Drives the appraisal screens end to end against the replacement server. Helpers sign a user in
 * through the stored session, give the user a signed contract with a new planner in the server's
 * route tables, then open the user's orders and tap a row; the tests fill in and submit the screen
 * that tap opens. Which screen a planner order opens depends on server state set before the tap:
 * the wedding-information form while none is stored, the appraisal form once it is, and the
 * appraisal detail after an appraisal exists. The photo tests rebuild the form after a simulated
 * process death and check that the stored judge has one image.
 */
package com.easy.wed.activity.appraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.account.UserOrderActivity;
import com.easy.wed.activity.bean.UserOrderInfoBean;
import com.easy.wed.activity.bean.AppraiseViewDetailInfoBean;
import com.easy.wed.activity.bean.UserAppraiseInfoBean;
import com.easy.wed.activity.view.TagsGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.MeRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.UserSessionManager;

/** From my orders, a planner appraisal with ratings and a label is stored, then shown in its detail and in my appraisals (the "me" tab). */
@RunWith(RobolectricTestRunner.class)
public class AppraiseJobsTest extends WithReplacementServer {

	/**
	 * Runs after every test, so the session held by UserSessionManager does not carry this test's
	 * user into the next one.
	 */
	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/**
	 * Polls done up to 300 times. Each round drains the main looper's queued tasks and sleeps 20
	 * ms so background work can post back, which bounds the wait at about 6 s of sleep. The
	 * condition is checked once more after the loop, so a condition that turns true in the last
	 * round still returns true; false means the wait ran out, which callers turn into a failed
	 * assertTrue.
	 */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** Signs in by the stored session, as the app does at its next start. */
	public static void signIn(String uid) {
		// Logs out first so no earlier user's session is kept, then writes the session JSON into
		// the "easywed_config" preferences; for uid "1701" the phone becomes "13800001701".
		// commit() writes synchronously, so the entry is in place before getInstance is called
		// again.
		Context app = RuntimeEnvironment.getApplication();
		UserSessionManager.getInstance(app).logout();
		app.getSharedPreferences("easywed_config", Context.MODE_PRIVATE).edit()
				.putString("userData", "{\"uid\":\"" + uid + "\",\"phone\":\"1380000" + uid + "\"}").commit();
		UserSessionManager.getInstance(app);
	}

	/** The first item of the adapter's type. */
	public static <T> T item(Adapter adapter, Class<T> type) {
		// Walks the positions in order and returns the first item that is an instance of type,
		// skipping header rows and other item kinds. A null adapter, an empty one or no match
		// gives null, which lets waitFor poll before the list has an adapter.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (type.isInstance(adapter.getItem(i))) {
				return type.cast(adapter.getItem(i));
			}
		}
		return null;
	}

	/** Gives the user a contract signed with a new planner, the planner of the user's orders. */
	private static Map<String, Object> signedContract(String uid) {
		// The planner's shopperuid becomes the demand's shopperUid, which ties the user's order to
		// this planner; each call adds a new planner, so repeated calls never share one.
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 3, "阿南", "南风婚礼策划", "1390000" + uid);
		Map<String, String> demand = new HashMap<String, String>();
		demand.put("uid", uid);
		demand.put("shopperUid", String.valueOf(planner.get("shopperuid")));
		WorksRoutes.DEMANDS.add(demand);
		// Keys the contract by the demand list's size after the add, which is the new demand's
		// 1-based position, so this line must follow DEMANDS.add.
		MeRoutes.CONTRACTS.put(WorksRoutes.DEMANDS.size(), 2);
		return planner;
	}

	/** Opens my orders and taps the planner's order: the screen it opens. */
	private static Intent plannerOrder() throws Exception {
		// Position 2 is the planner row because the header takes position 0 and the hotel row
		// position 1.
		return order(2);
	}

	/** Opens my orders and taps the order at position (the list's header shifts positions by one: 1 hotel, 2 planner). */
	private static Intent order(int position) throws Exception {
		// Builds a fresh orders screen on each call, so the rows reflect server state at that
		// moment; the tests call it again later to see which screen the same order opens after
		// something changed.
		UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.activity_user_order_pullListView)).getRefreshableView();
		// Waits until the loaded rows include a UserOrderInfoBean, because the click below only
		// means something once orders are listed.
		assertTrue(waitFor(() -> item(rows.getAdapter(), UserOrderInfoBean.class) != null));
		rows.performItemClick(null, position, position);
		// getNextStartedActivity removes the intent it returns, so each call sees only the
		// activity this tap started.
		return shadowOf(orders).getNextStartedActivity();
	}

	@Test
	public void appraisalStoredAndShown() throws Exception {
		signIn("1701");
		// Stored wedding information makes the planner order open the appraisal form directly;
		// weddingInformationConfirmed covers the other case, where none is stored.
		Map<String, String> wedding = new HashMap<String, String>();
		wedding.put("wedDate", "2027-05-01");
		wedding.put("wedPlaceText", "示例酒店");
		MeRoutes.WED_INFO.put("1701", wedding);
		Map<String, Object> planner = signedContract("1701");
		Intent order = plannerOrder();
		assertEquals(AppraisePlannersActivity.class.getName(), order.getComponent().getClassName());
		// The form is keyed by the planner's shopperuid, passed as the objid extra.
		assertEquals(String.valueOf(planner.get("shopperuid")), order.getStringExtra("objid"));
		AppraisePlannersActivity form = Robolectric.buildActivity(AppraisePlannersActivity.class, order).setup().get();
		((EditText) form.findViewById(R.id.activity_appraise_planners_main_describe_et)).setText("策划很用心");
		((EditText) form.findViewById(R.id.activity_appraise_planners_main_cotent_et)).setText("从方案到现场执行都非常专业细致，推荐给大家");
		// Submitting with text but no ratings is refused with a toast asking for a rating; idle
		// lets posted work run before the toast is read.
		form.findViewById(R.id.navigation_txt_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请给策划师一个评分吧~", ShadowToast.getTextOfLatestToast());

		((RatingBar) form.findViewById(R.id.activity_appraise_planners_main_attitude_rt)).setRating(4);
		((RatingBar) form.findViewById(R.id.activity_appraise_planners_main_competence_rt)).setRating(5);
		// The label row starts SelectLabelActivity for a result, and the test builds that screen
		// itself from the captured intent.
		form.findViewById(R.id.activity_appraise_planners_label_impressions_rel).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// Clears the application's record of started activities, so the wait after the second
		// submit sees only the screen that submit opens and not the label picker.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		SelectLabelActivity labels = Robolectric.buildActivity(SelectLabelActivity.class, pick).setup().get();
		TagsGridView grid = (TagsGridView) labels.findViewById(R.id.activity_select_label_gridview);
		// Waits for more than one label from the server before selecting the first one, which the
		// detail later shows as its first tag.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() > 1));
		labels.selectListener.select(0);
		labels.findViewById(R.id.navigation_txt_right_btn).performClick();
		// Hands the picker's result code and intent back to the form under the original request,
		// as happens when the picker returns.
		shadowOf(form).receiveResult(pick, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		// The second submit, now with both ratings and a label, is accepted and opens the
		// appraisal detail.
		form.findViewById(R.id.navigation_txt_right_btn).performClick();
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppraiseViewDetailActivity.class.getName(), shown.getComponent().getClassName());

		// Once an appraisal exists, the same planner order opens the detail screen instead of the
		// form.
		assertEquals(AppraiseViewDetailActivity.class.getName(), plannerOrder().getComponent().getClassName());
		AppraiseViewDetailActivity detail = Robolectric.buildActivity(AppraiseViewDetailActivity.class, shown).setup().get();
		ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.activity_appraise_detail_pullListView)).getRefreshableView();
		// Waits for more than two rows, header rows included, before searching for the judge row.
		assertTrue(waitFor(() -> rows.getAdapter().getCount() > 2));
		AppraiseViewDetailInfoBean judge = null;
		// Keeps the last row whose view type is 1, which is the row carrying the stored judgement
		// read below.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object row = rows.getAdapter().getItem(i);
			if (row instanceof AppraiseViewDetailInfoBean && ((AppraiseViewDetailInfoBean) row).getViewType() == 1) {
				judge = (AppraiseViewDetailInfoBean) row;
			}
		}
		assertEquals("策划很用心", judge.getTitle());
		assertEquals(5, judge.getService());
		assertEquals(4, judge.getExpertise());
		assertEquals("专业", judge.getTags().get(0).getName());

		// The account tab of a fresh main screen lists the user's appraisals; the shared judge id
		// ties the listed entry to the detail above.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_main_account)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.scroll);
		assertTrue(waitFor(() -> item(list.getAdapter(), UserAppraiseInfoBean.class) != null));
		UserAppraiseInfoBean listed = item(list.getAdapter(), UserAppraiseInfoBean.class);
		assertEquals(judge.getJudgeId(), listed.getJudgeId());
		assertEquals("从方案到现场执行都非常专业细致，推荐给大家", listed.getContent());
		assertEquals("南风婚礼策划", listed.getStudioName());
		// Logging out (AccountInfoActivity calls onTabChanged) turns the list into the login prompt.
		UserSessionManager.getInstance(main).logout();
		// Calling onTabChanged after the logout rebuilds the account tab from the signed-out
		// session.
		main.onTabChanged();
		assertEquals("登录后才可以查看您的评价哦~", ((TextView) main.findViewById(R.id.empty_view_txt_des)).getText().toString());
	}

	/**
	 * Signs in with a signed contract and wedding information, opens the order at position and, in
	 * the form it opens, shoots from the camera button while the app's process dies: the form after.
	 */
	private static <T extends Activity> T shotWhileTheProcessDied(String uid, int position, Class<T> form, int camera) throws Exception {
		signIn(uid);
		// Puts an entry for the user, even though it is an empty map, before the contract;
		// weddingInformationConfirmed puts none.
		MeRoutes.WED_INFO.put(uid, new HashMap<String, String>());
		signedContract(uid);
		// The order's intent is used to build the caller's form class, and setup takes the form
		// through its first lifecycle steps.
		ActivityController<T> shooting = Robolectric.buildActivity(form, order(position)).setup();
		// The lambda is the action afterProcessDeath runs on the live form: tap the camera image,
		// then the popup's take-photo button. The returned activity is the form the test goes on
		// with.
		return afterProcessDeath(shooting, () -> {
			shooting.get().findViewById(camera).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_photo_bt).performClick();
		});
	}

	/** Fills in the form's summary and appraisal, gives 4 stars to each rating and submits it: the appraisal stored. */
	private static Map<String, Object> submitted(Activity form, int summary, int appraisal, int... ratings) throws Exception {
		((EditText) form.findViewById(summary)).setText("值得推荐");
		((EditText) form.findViewById(appraisal)).setText("从方案到现场执行都非常专业细致，推荐给大家");
		// Gives four stars to every listed bar; the venue caller passes three bars and the planner
		// caller two.
		for (int rating : ratings) {
			((RatingBar) form.findViewById(rating)).setRating(4);
		}
		form.findViewById(R.id.navigation_txt_right_btn).performClick();
		// The form finishing signals that the submit went through. The judge is then read as the
		// last entry in JUDGES, so no other judge may be added in between.
		assertTrue(waitFor(form::isFinishing));
		return MeRoutes.JUDGES.get(MeRoutes.JUDGES.size() - 1);
	}

	/** The venue review's shot still uploads when the app's process died while the camera was open. */
	@Test
	public void venueShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		// Position 1 is the hotel order, which opens the venue appraisal.
		AppraiseWeddingSiteActivity form = shotWhileTheProcessDied("1707", 1, AppraiseWeddingSiteActivity.class,
				R.id.activity_appraise_weddingsite_main_camera_img);
		Map<String, Object> judge = submitted(form, R.id.activity_appraise_weddingsite_main_describe_et, R.id.activity_appraise_weddingsite_main_cotent_et,
				R.id.activity_appraise_weddingsite_main_facilities_rt, R.id.activity_appraise_weddingsite_main_dishes_rt,
				R.id.activity_appraise_weddingsite_main_service_rt);
		// Exactly one image is expected: the shot taken while the process died.
		assertEquals(1, ((List<?>) judge.get("images")).size());
	}

	/** The planner review's shot still uploads when the app's process died while the camera was open. */
	@Test
	public void plannerShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		// Position 2 is the planner order.
		AppraisePlannersActivity form = shotWhileTheProcessDied("1708", 2, AppraisePlannersActivity.class,
				R.id.activity_appraise_planners_main_camera_img);
		Map<String, Object> judge = submitted(form, R.id.activity_appraise_planners_main_describe_et, R.id.activity_appraise_planners_main_cotent_et,
				R.id.activity_appraise_planners_main_attitude_rt, R.id.activity_appraise_planners_main_competence_rt);
		assertEquals(1, ((List<?>) judge.get("images")).size());
	}

	/** No order before a signed contract; the wedding information asked before the first appraisal is refused while empty, then kept. */
	@Test
	public void weddingInformationConfirmed() throws Exception {
		// The user is signed in but has no contract yet, so the orders list stays empty.
		signIn("1706");
		UserOrderActivity none = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
		ViewAnimator empty = (ViewAnimator) none.findViewById(R.id.empty_view_bar_viewanimator);
		// Child 1 of the empty view's animator is the state this test expects when no orders
		// exist; waiting for it also ensures the load has finished.
		assertTrue(waitFor(() -> empty.getDisplayedChild() == 1));
		signedContract("1706");
		Intent order = plannerOrder();
		// With a contract but no wedding information, the planner order opens the
		// wedding-information form first.
		assertEquals(PerfectWeddingInformationActivity.class.getName(), order.getComponent().getClassName());
		PerfectWeddingInformationActivity form = Robolectric.buildActivity(PerfectWeddingInformationActivity.class, order).setup().get();
		// Submitting the empty form is refused with a toast about the missing date.
		form.findViewById(R.id.navigation_txt_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择时间！", ShadowToast.getTextOfLatestToast());
		// Each field gets its displayed text and a tag that carries the picked option's id; the
		// date field's tag is left empty.
		int[] fields = {R.id.activity_perfect_wedding_information_main_time_et, R.id.activity_perfect_wedding_information_main_address_et,
				R.id.activity_perfect_wedding_information_main_site_et, R.id.activity_perfect_wedding_information_main_visitor_et,
				R.id.activity_perfect_wedding_information_main_spend_et};
		String[][] picked = {{"2027-06-01", ""}, {"三亚", "3"}, {"示例酒店", "5"}, {"10桌以下", "1"}, {"5万以下", "1"}};
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) form.findViewById(fields[i]);
			field.setText(picked[i][0]);
			field.setTag(picked[i][1]);
		}
		form.findViewById(R.id.navigation_txt_right_btn).performClick();
		// The submit asks for confirmation in a dialog, and tapping its confirm button sends the
		// information.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_btn_confim).performClick();
		// After saving, the form goes on to the planner appraisal form.
		assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
		assertEquals(AppraisePlannersActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Tapping the order again now opens the appraisal form directly, which shows the
		// information was kept on the server.
		assertEquals(AppraisePlannersActivity.class.getName(), plannerOrder().getComponent().getClassName());
	}
}
