/*
 * Robolectric tests of choosing and uploading card music, with user 3182 signed in and the stored
 * cards cleared. Before each test every offered music URL in InvitationRoutes.MUSIC is registered
 * with ShadowMediaPlayer, so that a player can be prepared on the shadow for each of them. music
 * builds AddMusicActivity and waits until its list shows two entries. One test returns a choice to
 * the card editor through receiveResult and checks the saved card; the other hands back an upload
 * result and reopens the screen to find the new entry.
 */
package com.easy.wed.activity.invcard;

import static com.easy.wed.activity.invcard.InvationCountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.appraise.AppraiseJobsTest;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.bean.UploadMusicBean;
import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.InvitationRoutes;
import server.ReplacementServer;
import unnamed.DateUtil;
import unnamed.InvCardUtils;
import unnamed.UserSessionManager;

/** Music chosen for a card, and music of the user's own uploaded to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class CardMusicJobsTest extends WithReplacementServer {

	private static final String UID = "3182";

	@Before
	public void signIn() {
		AppraiseJobsTest.signIn(UID);
		InvitationRoutes.CARDS.clear();
		// the player can play the offered music
		for (Map<String, Object> music : InvitationRoutes.MUSIC) {
			// MediaInfo(1000, 0) gives each source a length of 1000 ms and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) music.get("musicUrl")), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@After
	public void signOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	private static void click(android.app.Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The music screen, once its list is in. */
	private static AddMusicActivity music(Intent intent) throws InterruptedException {
		AddMusicActivity screen = Robolectric.buildActivity(AddMusicActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.music_listview);
		// The list is awaited until it shows two rows, a count both tests rely on.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		return screen;
	}

	@Test
	public void chosenMusicIsSavedWithTheCard() throws Exception {
		String[] pages = {"cover_1", "pic_1", "info_1"};
		// The same template setup as the editor tests; the music chooser started from it must
		// receive cardId 1.
		InvCardUtils.initIncardListInfo(RuntimeEnvironment.getApplication(), pages, 1, "template1.zip");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakingInvitationsActivity.class)
				.putExtra("pageInfo", pages).putExtra("folderName", "template1").putExtra("incardStyleId", "1")
				.putExtra("myIncardId", "0").putExtra("pageInfoStr", InvCardUtils.getIncardListInfo());
		MakingInvitationsActivity editor = Robolectric.buildActivity(MakingInvitationsActivity.class, intent).setup().get();
		// Two next clicks reach the info page, which holds the music button.
		click(editor, R.id.activity_make_invitations_mail_next);
		click(editor, R.id.activity_make_invitations_mail_next);
		((TextView) editor.findViewById(R.id.input_bridegroom_et)).setText("张三");
		click(editor, R.id.input_music_bt);

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals("1", chooser.getStringExtra("cardId"));
		AddMusicActivity screen = music(chooser);
		ListView list = (ListView) screen.findViewById(R.id.music_listview);
		// Row 0 is the first offered music, whose URL the saved card must carry.
		list.performItemClick(null, 0, 0);
		click(screen, R.id.navigation_txt_right_btn);
		assertTrue(screen.isFinishing());
		// The music screen's result code and intent are handed back to the editor by hand.
		shadowOf(editor).receiveResult(chooser, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("婚礼进行曲", ((TextView) editor.findViewById(R.id.input_music_bt)).getText().toString());
		// On the info page this next click finishes the card, so it is stored.
		click(editor, R.id.activity_make_invitations_mail_next);

		assertTrue(waitFor(() -> InvitationRoutes.CARDS.size() == 1));
		Map<String, Object> card = InvitationRoutes.CARDS.values().iterator().next();
		InvitationsListBean stored = new Gson().fromJson((String) card.get("incardInfoData"), InvitationsListBean.class);
		// The chosen music is saved on the info page, index 2, under both its name and MUSIC entry
		// 0's URL.
		assertEquals("婚礼进行曲", stored.getPageInfo().get(2).getMusicName());
		assertEquals(InvitationRoutes.MUSIC.get(0).get("musicUrl"), stored.getPageInfo().get(2).getMusicUrl());
	}

	@Test
	public void uploadedMusicJoinsTheList() throws Exception {
		AddMusicActivity screen = music(new Intent(RuntimeEnvironment.getApplication(), AddMusicActivity.class).putExtra("cardId", "1"));
		click(screen, R.id.addmusic_rela_upload);
		Intent upload = shadowOf(screen).getNextStartedActivity();
		assertEquals(UpLoadMusicActivity.class.getName(), upload.getComponent().getClassName());
		File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write(new byte[] {1, 2, 3});
		}
		// The upload screen's answer is faked with request code 100 and a bean that names the
		// three-byte file; the chosen name contains a space.
		UploadMusicBean chosen = new UploadMusicBean();
		chosen.setName("我们 的歌");
		chosen.setPath(song.getPath());
		shadowOf(screen).receiveResult(upload, 100, new Intent().putExtra("upmusic", chosen));
		click(screen, R.id.navigation_txt_right_btn);

		// Saving finishes the screen asynchronously, so the test polls isFinishing.
		assertTrue(waitFor(screen::isFinishing));
		// A fresh screen must show the upload in its own visible row, with the name's space
		// removed, while the main list still has two entries.
		AddMusicActivity again = music(new Intent(RuntimeEnvironment.getApplication(), AddMusicActivity.class).putExtra("cardId", "1"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.uploads_relaview).getVisibility());
		assertEquals("我们的歌", ((TextView) again.findViewById(R.id.music_upload_name)).getText().toString());
		// the uploaded file is served at the music's URL, its object key on the app's music host
		String url = (String) InvitationRoutes.MUSIC.get(InvitationRoutes.MUSIC.size() - 1).get("musicUrl");
		// The URL holds DateUtil.formatToday's value and the file name without its space.
		assertEquals("http://img0.invitations.example/wechat/invitation/music/" + DateUtil.formatToday() + "/我们的歌.mp3", url);
		// toASCIIString percent-encodes the non-ASCII name so that URL can open it; the served
		// body must be the three bytes uploaded.
		try (java.io.InputStream in = new java.net.URL(new java.net.URI(url).toASCIIString()).openStream()) {
			assertEquals(3, in.readAllBytes().length);
		}
	}
}
