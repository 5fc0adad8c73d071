/*
 * Checks the invitation-count screen under Robolectric against the replacement server. Each test
 * stores a signed-in user, adds guest replies through InvitationRoutes and opens the activity. It
 * then idles the main looper until the attendance tab label shows a count. The session singleton
 * is shared across tests, so it is cleared at the start of a test and again after it.
 */
package com.easy.wed.activity.invcard;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.adapter.InvationCountPagerAdapter;
import com.easy.wed.activity.bean.InvationCountDataBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.InvitationRoutes;
import server.ReplacementServer;
import unnamed.UserSessionManager;

/** The guests' stored replies show in the three tabs by group. */
@RunWith(RobolectricTestRunner.class)
public class InvationCountActivityTest extends WithReplacementServer {

	@After
	public void signOut() {
		// Runs after every test, so the next test starts with no user signed in.
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs at most 300 rounds of idling the main looper and sleeping 20 ms, about six seconds
		// of sleep. It stops as soon as the condition holds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks the condition once more, so the caller asserts on the final state.
		return done.getAsBoolean();
	}

	private static String guests(InvationCountActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.invationcount_viewpager);
		pager.setCurrentItem(tab);
		// Idling lets the pager build the fragment for the new tab, so its view exists below.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((InvationCountPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.invations_lv);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((InvationCountDataBean) list.getAdapter().getItem(i)).getName()).append(' ');
		}
		// Joins the names with single spaces; an empty tab gives an empty string.
		return names.toString().trim();
	}

	@Test
	public void repliesShownByGroup() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		UserSessionManager.getInstance(app).logout(); // another test's login
		app.getSharedPreferences("easywed_config", Context.MODE_PRIVATE).edit()
				.putString("userData", "{\"uid\":\"3901\",\"phone\":\"13800003901\"}").commit();
		// Fetched only after the commit, so the manager can see the user written above.
		UserSessionManager.getInstance(app);
		InvitationRoutes.addReply("3901", "王芳", 0, 2, "百年好合", "");
		InvitationRoutes.addReply("3901", "李雷", 1, 0, "", "看时间");
		InvitationRoutes.addReply("3901", "韩梅", 2, 0, "", "出差");
		InvitationRoutes.addReply("3901", "张伟", 0, 3, "早生贵子", "");
		// This reply belongs to another uid and must not show in any tab or in the count.
		InvitationRoutes.addReply("3902", "别人", 0, 1, "", "");

		InvationCountActivity screen = Robolectric.buildActivity(InvationCountActivity.class).setup().get();
		TextView join = (TextView) screen.findViewById(R.id.invationcount_tabbar_tvjoin);
		assertTrue(waitFor(() -> join.getText().toString().startsWith("赴宴(")));
		// The 5 is 2 plus 3, from the fourth argument of the two group-0 replies of uid 3901; the
		// other uid's 1 is left out.
		assertEquals("赴宴(5)", join.getText().toString());
		assertEquals("王芳 张伟", guests(screen, 0));
		assertEquals("李雷", guests(screen, 1));
		assertEquals("韩梅", guests(screen, 2));
	}

	@Test
	public void repliesAreShownAgainAfterARotation() throws Exception {
		signIn("3903");
		InvitationRoutes.addReply("3903", "王芳", 0, 2, "百年好合", "");

		ActivityController<InvationCountActivity> controller = Robolectric.buildActivity(InvationCountActivity.class).setup();
		assertTrue(waitFor(() -> ((TextView) controller.get().findViewById(R.id.invationcount_tabbar_tvjoin)).getText().toString().startsWith("赴宴(")));
		// Recreating the activity stands for a rotation; the new instance loads its replies again,
		// so the test waits a second time.
		InvationCountActivity screen = controller.recreate().get();
		assertTrue(waitFor(() -> ((TextView) screen.findViewById(R.id.invationcount_tabbar_tvjoin)).getText().toString().startsWith("赴宴(")));
		ListView list = (ListView) screen.findViewById(R.id.invations_lv);
		assertEquals("王芳", ((InvationCountDataBean) list.getAdapter().getItem(0)).getName());
	}
}
