/*
 * Robolectric tests of the invitation card editor against the replacement server, with user 3181
 * signed in and the stored cards cleared before each test. newCard prepares template 1's page list
 * through InvCardUtils and builds the editor with the extras the template preview would pass; the
 * editor is then stepped page by page with its next button. A finished card is stored in
 * InvitationRoutes.CARDS as JSON under incardInfoData, which stored and infoPage decode to reach
 * the info page at index 2. Because the pages run cover, pictures, info, two next clicks land on
 * the name fields.
 */
package com.easy.wed.activity.invcard;

import static com.easy.wed.activity.invcard.InvationCountActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.appraise.AppraiseJobsTest;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.invcard.fragment.Cover_Fill_Style_1_Fragment;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.InvitationRoutes;
import server.ReplacementServer;
import unnamed.InvCardUtils;
import unnamed.UserSessionManager;

/** A card made or edited on its template pages, with its music. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class CardEditorJobsTest extends WithReplacementServer {

	private static final String UID = "3181";

	@Before
	public void signIn() {
		AppraiseJobsTest.signIn(UID);
		// Cleared so that each test can assert exact counts such as 1 or empty.
		InvitationRoutes.CARDS.clear();
	}

	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/** The editor on template 1's pages (cover_1, pic_1, info_1), as the template preview opens it. */
	private static MakingInvitationsActivity newCard() {
		String[] pages = {"cover_1", "pic_1", "info_1"};
		// initIncardListInfo must run before getIncardListInfo, which supplies the pageInfoStr
		// extra.
		InvCardUtils.initIncardListInfo(RuntimeEnvironment.getApplication(), pages, 1, "template1.zip");
		// A new card is opened here with myIncardId 0; the edit path instead reuses the intent
		// that My invitations starts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakingInvitationsActivity.class)
				.putExtra("pageInfo", pages).putExtra("folderName", "template1").putExtra("incardStyleId", "1")
				.putExtra("myIncardId", "0").putExtra("pageInfoStr", InvCardUtils.getIncardListInfo());
		return Robolectric.buildActivity(MakingInvitationsActivity.class, intent).setup().get();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idles after each click so that the page change or popup it posts has run before the next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** A picture picked from the gallery for the cover page. */
	private static void pickCoverPicture(MakingInvitationsActivity editor) throws Exception {
		// The file is placed under the app's files directory; its content is just three bytes.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage/photo.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] {1, 2, 3});
		}
		// The result goes straight to the cover fragment's onActivityResult with request code 1000
		// and the file URI; other fragments are skipped.
		for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
			if (page instanceof Cover_Fill_Style_1_Fragment) {
				page.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			}
		}
	}

	private static InvitationsListBean stored(int id) {
		// Decodes the card JSON that the server keeps under the given id.
		return new Gson().fromJson((String) InvitationRoutes.CARDS.get(id).get("incardInfoData"), InvitationsListBean.class);
	}

	private static IncardPageInfoBean infoPage(InvitationsListBean card) {
		// Index 2 is info_1, the third page in the order newCard passes.
		return card.getPageInfo().get(2);
	}

	@Test
	public void filledCardIsStoredListedAndUpdatedWhenEdited() throws Exception {
		MakingInvitationsActivity editor = newCard();
		pickCoverPicture(editor);
		// Two next clicks move from the cover past the picture page to the info page, which holds
		// the name fields.
		click(editor, R.id.activity_make_invitations_mail_next);
		click(editor, R.id.activity_make_invitations_mail_next);
		type(editor, R.id.input_bridegroom_et, "张三");
		type(editor, R.id.input_bride_et, "李四");
		// the date from the date wheels
		click(editor, R.id.input_time_et);
		// Confirms the wheel popup with its default selection, so the date text is whatever the
		// wheels start on.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.framework.R.id.select_wheel_submit).performClick();
		String date = ((TextView) editor.findViewById(R.id.input_time_et)).getText().toString();
		// Only the shape is checked: a four-digit year, then month, day, hour and minute, each
		// followed by its unit character.
		assertTrue(date, date.matches("\\d{4}年\\d+月\\d+日\\d+时\\d+分"));
		// On the last page the next button shows its finish label, so the next click submits the
		// card.
		assertEquals("完成", ((TextView) editor.findViewById(R.id.activity_make_invitations_mail_next)).getText().toString());
		click(editor, R.id.activity_make_invitations_mail_next);

		Intent[] next = new Intent[1];
		// The array keeps the intent across polls; once it is found, the condition short-circuits
		// and no further started intent is taken from the shadow.
		assertTrue(waitFor(() -> next[0] != null || (next[0] = shadowOf(editor).getNextStartedActivity()) != null));
		assertEquals(MyInvitationsActivity.class.getName(), next[0].getComponent().getClassName());
		// Exactly one card is stored; its key is kept to check later that editing updates this
		// card.
		assertEquals(1, InvitationRoutes.CARDS.size());
		int id = InvitationRoutes.CARDS.keySet().iterator().next();

		// My invitations lists the card with the values filled in
		MyInvitationsActivity mine = Robolectric.buildActivity(MyInvitationsActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.makinginvitations_fragment_pullListView)).getRefreshableView();
		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1));
		InvitationsListBean listed = new Gson().fromJson(
				ReflectionHelpers.<List<InvitationsListBean>>getField(mine, "listData").get(0).getIncardInfoData(), InvitationsListBean.class);
		assertEquals("张三", infoPage(listed).getMaleName());
		assertEquals("李四", infoPage(listed).getMsName());
		assertEquals(date, infoPage(listed).getWedDate());
		// The cover image is flagged as edited because a picture was picked for it.
		assertEquals(1, listed.getPageInfo().get(0).getIncardImg().get(0).getIsEditor());
		// the cover's photo, a JPEG, is served at the URL that the card names
		try (InputStream in = new URL(listed.getPageInfo().get(0).getIncardImg().get(0).getOssUrl()).openStream()) {
			// Only the first two bytes are compared: 0xFF 0xD8, the JPEG start marker.
			assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(in.readAllBytes(), 2));
		}

		// editing it from My invitations updates the same card
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.my_invitations_list_adapter_edit).performClick();
		Intent[] opened = new Intent[1];
		// Each round advances the looper clock by 100 ms, so delayed posts also run, until the
		// list screen has started the editor.
		for (int i = 0; i < 300 && opened[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			opened[0] = shadowOf(mine).getNextStartedActivity();
		}
		MakingInvitationsActivity again = Robolectric.buildActivity(MakingInvitationsActivity.class, opened[0]).setup().get();
		// The same two steps lead to the info page, where the name field must already hold the
		// stored value.
		click(again, R.id.activity_make_invitations_mail_next);
		click(again, R.id.activity_make_invitations_mail_next);
		assertEquals("张三", ((TextView) again.findViewById(R.id.input_bridegroom_et)).getText().toString());
		type(again, R.id.input_bridegroom_et, "王五");
		// The title bar button saves the edited card.
		click(again, R.id.navigation_txt_right_btn);

		// Polls until the stored card shows the new name, then confirms that no second card
		// appeared and that the bride's name was kept.
		assertTrue(waitFor(() -> "王五".equals(infoPage(stored(id)).getMaleName())));
		assertEquals(1, InvitationRoutes.CARDS.size());
		assertEquals("李四", infoPage(stored(id)).getMsName());
	}

	@Test
	public void cardWithoutNamesIsRefused() throws Exception {
		MakingInvitationsActivity editor = newCard();
		// Three next clicks with nothing filled in: the third is the submit on the last page.
		click(editor, R.id.activity_make_invitations_mail_next);
		click(editor, R.id.activity_make_invitations_mail_next);
		click(editor, R.id.activity_make_invitations_mail_next);
		// A fixed pause followed by idling lets any asynchronous check finish before the toast and
		// the store are inspected.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请完善请柬信息！", ShadowToast.getTextOfLatestToast());
		assertTrue(InvitationRoutes.CARDS.isEmpty());
		assertFalse(editor.isFinishing());
	}
}
