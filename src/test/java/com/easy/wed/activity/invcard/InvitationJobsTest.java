/*
 * Runs Robolectric tests of the invitation screens against the replacement server, covering the
 * template grid, likes, unlocking by sharing, the preview download that opens the editor, and the
 * "my invitations" list. Tests and screens share state through static members: the
 * InvitationRoutes collections, ShareAction.SHARED and the session singleton. Before each test the
 * setup signs in uid 3101 and empties the server's cards; after each test the user is logged out.
 * Helpers build fresh activities and poll the main looper with waitFor until the server data has
 * reached the adapters.
 */
package com.easy.wed.activity.invcard;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.invcard.InvationCountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.framework.download.DownloadManager;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lib.community.activity.PostsDetailActivity;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.InvitationRoutes;
import server.ReplacementServer;
import unnamed.ActivityStack;
import unnamed.ImageFileUtil;
import unnamed.UserSessionManager;

/** Templates, like, unlock by sharing, preview to the editor, my cards; the banner to the community. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class InvitationJobsTest extends WithReplacementServer {

	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/** A signed-in user (the application has set up the image loader, the share platforms and the template pages). */
	@Before
	public void signIn() {
		// Logs out first, so a session left by an earlier test cannot hide the user stored next.
		Context app = RuntimeEnvironment.getApplication();
		UserSessionManager.getInstance(app).logout();
		app.getSharedPreferences("easywed_config", Context.MODE_PRIVATE).edit()
				.putString("userData", "{\"uid\":\"3101\",\"phone\":\"13800003101\"}").commit();
		UserSessionManager.getInstance(app);
		// Clears the cards, so counts such as myCards(2) see only the cards the current test adds.
		InvitationRoutes.CARDS.clear();
	}

	/** The template grid of a fresh invitation screen, once its templates are in. */
	private static GridView templates() throws InterruptedException {
		InvitationCardListActivity screen = Robolectric.buildActivity(InvitationCardListActivity.class).setup().get();
		// A one-element array lets the lambda hand the grid found inside it back to this method.
		GridView[] grid = new GridView[1];
		assertTrue(waitFor(() -> {
			grid[0] = (GridView) screen.findViewById(R.id.makinginvitations_fragment_pullListView);
			// The grid is ready once it holds one item more than the server has templates.
			return grid[0] != null && grid[0].getAdapter().getCount() == InvitationRoutes.TEMPLATES.size() + 1;
		}));
		return grid[0];
	}

	private static View row(GridView grid, int position) {
		// Passing a null convertView builds a new row each call, so the row reflects the adapter's
		// current data.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void likeRaisesTheCountOncePerDevice() throws Exception {
		GridView grid = templates();
		row(grid, 0).findViewById(R.id.invitations_list_item_layout_great_lin).performClick();
		assertTrue(waitFor(() -> "1".equals(((TextView) row(grid, 0).findViewById(R.id.invitations_list_item_layout_great_txt)).getText().toString())));
		// Checks that the like on the first row was counted on the server's template at index 1.
		assertEquals(1, InvitationRoutes.TEMPLATES.get(1).get("greatNum"));

		// the next visit shows the template liked, and a tap sends no second like
		GridView again = templates();
		View heart = row(again, 0).findViewById(R.id.invitations_list_item_layout_great_img);
		// Checks that the fresh screen draws the heart from the liked drawable, without any tap on
		// this visit.
		assertEquals(R.drawable.invcard_heart_down, shadowOf(heart.getBackground()).getCreatedFromResId());
		again.getAdapter().getView(0, null, again).findViewById(R.id.invitations_list_item_layout_great_lin).performClick();
		// No state change is expected here, so there is nothing to poll. The fixed sleep gives a
		// second like request time to reach the server before the count is checked.
		Thread.sleep(300);
		assertEquals(1, InvitationRoutes.TEMPLATES.get(1).get("greatNum"));
	}

	@Test
	public void bannerOpensItsCommunityPost() throws Exception {
		GridView grid = templates();
		View banner = grid.getRootView().findViewById(R.id.invations_header_img);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		// Checks the activity started on the application, since the banner click opens the post
		// from there.
		Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PostsDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(InvitationRoutes.BANNERS.get(0).get("post_id"), post.getStringExtra("postsId"));
	}

	@Test
	public void shareThroughTheBoardUnlocksTheTemplate() throws Exception {
		GridView grid = templates();
		View locked = row(grid, 1).findViewById(R.id.invitations_list_item_layout_lock_rel);
		assertEquals(View.VISIBLE, locked.getVisibility());
		locked.performClick();
		// Tapping the locked overlay opens the share board as a dialog; this taps its WeChat
		// friends entry.
		ShadowDialog.getLatestDialog().findViewById(com.sybelix.library.R.id.wechat_firend).performClick();

		// The unlock key is the uid and the template id joined by a slash.
		assertTrue(waitFor(() -> InvitationRoutes.UNLOCKS.contains("3101/2")));
		assertEquals("http://app.invitations.example/template/2", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).targetUrl);
		// Checks the lock on a newly built screen, so the unlock must come back from the server,
		// not from local view state.
		assertEquals(View.INVISIBLE, row(templates(), 1).findViewById(R.id.invitations_list_item_layout_lock_rel).getVisibility());
	}

	@Test
	public void previewDownloadsAndUnzipsTheTemplateThenOpensTheEditor() throws Exception {
		GridView grid = templates();
		// Only the position matters to the click, so the view and id are null and zero.
		grid.performItemClick(null, 0, 0);
		Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PreviewWebViewActiviity.class.getName(), preview.getComponent().getClassName());
		InvitationsListBean bean = (InvitationsListBean) preview.getSerializableExtra("bean");
		// Deletes the template's local file, so the preview has to download it again.
		new File(bean.getResInfo().getLocalPath()).delete();

		PreviewWebViewActiviity screen = Robolectric.buildActivity(PreviewWebViewActiviity.class, preview).setup().get();
		screen.findViewById(R.id.activity_preview_webview_start).performClick();
		Intent[] editor = new Intent[1];
		// the page set-up waits a second of the main looper's clock before it opens the editor
		for (int i = 0; i < 300 && editor[0] == null; i++) {
			// Advances the looper's clock 100 ms per round, so the one-second wait passes within
			// about ten rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			editor[0] = shadowOf(screen).getNextStartedActivity();
		}
		assertTrue(editor[0] != null);
		assertEquals(MakingInvitationsActivity.class.getName(), editor[0].getComponent().getClassName());
		assertEquals("template1", editor[0].getStringExtra("folderName"));
		// A complete download leaves the local file at exactly the size the bean declares.
		assertEquals((long) bean.getResInfo().getSize(), new File(bean.getResInfo().getLocalPath()).length());
		// The unzip may finish after the editor opens, so its output file is polled for.
		assertTrue(waitFor(() -> new File(ImageFileUtil.skinDir + "template1/cover_1").exists()));
	}

	/** My invitations, from the invitations tab's title button (after the "me" tab's gear), once its count cards are in. */
	private static MyInvitationsActivity myCards(int count) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Taps the account tab before the invitations tab, so the title button is set up by the
		// tab change.
		main.findViewById(R.id.tab_main_account).performClick();
		main.findViewById(R.id.tab_main_invcard).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.makinginvitations_fragment_pullListView) != null
				&& ((GridView) main.findViewById(R.id.makinginvitations_fragment_pullListView)).getAdapter().getCount() > 0));
		TextView mine = (TextView) main.findViewById(R.id.navigation_txt_right_btn);
		assertTrue(mine.isShown());
		assertEquals("我的请柬", mine.getText().toString());
		// Checks that the title button has no left-hand drawable.
		assertEquals(null, mine.getCompoundDrawables()[0]);
		mine.performClick();
		// Builds the next screen from the intent the click started, so it gets the same extras.
		MyInvitationsActivity screen = Robolectric.buildActivity(MyInvitationsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// off the stack once its templates are in, so that a later session change (LoginManager finds it there) refreshes no stale tab
		ActivityStack.getInstance().finishActivity(MainActivity.class.getName());
		PullToRefreshGridView grid = (PullToRefreshGridView) screen.findViewById(R.id.makinginvitations_fragment_pullListView);
		// Waits until the grid holds exactly the number of cards the test added.
		assertTrue(waitFor(() -> grid.getRefreshableView().getAdapter().getCount() == count));
		return screen;
	}

	@Test
	public void closedScreenNoLongerObservesDownloads() throws Exception {
		ActivityController<MyInvitationsActivity> screen = Robolectric.buildActivity(MyInvitationsActivity.class).setup();
		screen.pause().stop().destroy();
		// Reads the private observer list by reflection to confirm the destroyed activity removed
		// itself.
		Field observers = DownloadManager.class.getDeclaredField("observers");
		observers.setAccessible(true);
		assertFalse(((List<?>) observers.get(DownloadManager.getInstance())).contains(screen.get()));
	}

	@Test
	public void deletedCardLeavesTheList() throws Exception {
		int kept = InvitationRoutes.addCard("3101", 1, "张三", "李四");
		int deleted = InvitationRoutes.addCard("3101", 1, "王五", "赵六");
		// Opens "my invitations" only after both cards exist on the server.
		MyInvitationsActivity screen = myCards(2);
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.makinginvitations_fragment_pullListView)).getRefreshableView();
		screen.findViewById(R.id.navigation_txt_right_btn).performClick();
		// Selects the second card, the one expected to be deleted, then presses delete and
		// confirms.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.my_invitations_list_adapter_logo).performClick();
		screen.findViewById(R.id.myinvations_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_ensure).performClick();

		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1));
		// Checks the server, not only the list: the selected card is gone and the other card
		// remains.
		assertFalse(InvitationRoutes.CARDS.containsKey(deleted));
		assertTrue(InvitationRoutes.CARDS.containsKey(kept));
	}

	@Test
	public void sharedCardIsRecordedWithItsTitleAndUrl() throws Exception {
		int card = InvitationRoutes.addCard("3101", 2, "张三", "李四");
		ShareAction shared = shareOnlyCard();
		// The title is built from the two names passed to addCard.
		assertEquals("张三和李四的婚礼邀请", shared.title);
		assertEquals("http://app.invitations.example/invitation/preview?id=" + card + "&isshare=1", shared.targetUrl);
		// The shared page escapes the ampersand between the names as an HTML entity.
		assertTrue(page(shared.targetUrl).contains("<p>张三 &amp; 李四</p>"));
	}

	@Test
	public void cardWithoutAnInfoPageIsSharedUnderTheDefaultNames() throws Exception {
		int card = InvitationRoutes.addCard("3101", 2, "张三", "李四");
		// Replaces the card's info data with a single page that has no names, so the share title
		// falls back to its default wording.
		InvitationRoutes.CARDS.get(card).put("incardInfoData", "{\"pageInfo\":[{\"currIndex\":1,\"pageType\":1}]}");
		assertEquals("他和她的婚礼邀请", shareOnlyCard().title);
	}

	private static ShareAction shareOnlyCard() throws Exception {
		// Clears earlier shares, so the last recorded entry below comes from this share.
		ShareAction.SHARED.clear();
		MyInvitationsActivity screen = myCards(1);
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.makinginvitations_fragment_pullListView)).getRefreshableView();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.my_invitations_list_adapter_share).performClick();
		// On this screen the share board is a popup window, not the dialog used on the template
		// grid.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(com.sybelix.library.R.id.wechat).performClick();

		// Sharing is recorded asynchronously, so the list is polled until an entry appears.
		assertTrue(waitFor(() -> !ShareAction.SHARED.isEmpty()));
		return ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
	}
}
