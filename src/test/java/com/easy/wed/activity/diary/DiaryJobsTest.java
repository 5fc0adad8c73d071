/*
 * Exercises the wedding diary against the replacement server's DiaryRoutes and MerchantRoutes
 * tables. Chapter screens are reached through DiaryMenuListActivity, whose rows 1 to 4 open the
 * contract or venue, consulting, preparation and ending chapters. Pictures are fed in through the
 * shared album picker, and each publish goes through the chapter's confirmation listener, after
 * which the test reads the entry the server stored. The shot tests sign in as SHOOTER and rebuild
 * the chapter after a simulated process death. The web tests load the diary pages and follow their
 * links to check which screen and URL each link opens.
 */
package com.easy.wed.activity.diary;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.link;
import static com.easy.wed.activity.wedinstitution.ShopPageLinksTest.follow;
import static com.lib.community.CommunityJobsTest.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.appraise.AppraiseJobsTest;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.fragment.AbstractWebBaseFragment;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.framework.greendroid.widget.MyFragmentTabHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.DiaryRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import unnamed.UserSessionManager;

/** The wedding diary: the chapter menu, writing a chapter, the diary's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EasywedApplication.class)
public class DiaryJobsTest extends WithReplacementServer {

	/**
	 * The diary writer for most tests; the entries stored for this uid also drive the reward
	 * page's count.
	 */
	private static final String UID = "5301";
	/** The user of the shots taken while the process died, so that UID's chapters stay unwritten. */
	private static final String SHOOTER = "5302";

	/**
	 * Signs in before each test with the same stored-session helper the appraisal tests use.
	 */
	@Before
	public void logIn() {
		AppraiseJobsTest.signIn(UID);
	}

	@After
	public void logOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/**
	 * Polls like AppraiseJobsTest.waitFor: up to 300 rounds of idling the main looper and sleeping
	 * 20 ms, then one final check.
	 */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** Opens the chapter menu and taps a chapter (the list's header shifts positions by one). */
	private static <T extends Activity> T openChapter(int position, Class<T> screen) throws Exception {
		return Robolectric.buildActivity(screen, chapter(position, screen)).setup().get();
	}

	/**
	 * Builds the menu fresh on each call, so the chapter a row opens follows current server state,
	 * such as whether a contract exists.
	 */
	private static Intent chapter(int position, Class<? extends Activity> screen) throws Exception {
		DiaryMenuListActivity menu = Robolectric.buildActivity(DiaryMenuListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) menu.findViewById(R.id.activity_diary_menu_pullListView)).getRefreshableView();
		// Waits for more than four rows, enough for positions 1 to 4 used by the tests.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 4));
		list.performItemClick(null, position, 0);
		// Consumes the started intent and checks it against the expected chapter class, so a
		// different chapter opening fails at once.
		Intent chapter = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), chapter.getComponent().getClassName());
		return chapter;
	}

	private static DiaryWeddingPrepareActivity openPrepareChapter() throws Exception {
		// Position 3 is the preparation chapter.
		return openChapter(3, DiaryWeddingPrepareActivity.class);
	}

	/** Picks new pictures through the chapter's add button and the app's picker. */
	private static List<File> pickPictures(Activity chapter, int addButton, int count) throws Exception {
		// Each picture is a fresh temp file holding four bytes. The returned list keeps the
		// picking order, which the venue test checks against the stored images.
		List<File> pictures = new ArrayList<File>();
		for (int i = 0; i < count; i++) {
			pictures.add(File.createTempFile("diary", ".jpg"));
			Files.write(pictures.get(i).toPath(), new byte[] {1, 2, 3, 4});
		}
		// The add button is tapped first, then pickFromAlbum drives the picker with all the files
		// at once.
		chapter.findViewById(addButton).performClick();
		pickFromAlbum(chapter, pictures.toArray(new File[0]));
		return pictures;
	}

	/** The consulting chapter shows the tips that its chapter carries; its planner, rating and picture are stored. */
	@Test
	public void consultingChapterShowsItsTipsAndStoresItsPicture() throws Exception {
		// Position 2 is the consulting chapter.
		DiaryWeddingConsultingActivity consulting = openChapter(2, DiaryWeddingConsultingActivity.class);
		TextView tips = (TextView) consulting.findViewById(R.id.activity_wedding_consulting_main_notice_tv);
		assertTrue(tips.getText().length() > 0);

		// Tapping the planner field starts a picker, whose result is given with code 2001 and the
		// planner's uid and name.
		consulting.findViewById(R.id.activity_wedding_consulting_main_planners_et).performClick();
		shadowOf(consulting).receiveResult(shadowOf(consulting).getNextStartedActivity(), 2001,
				new Intent().putExtra("uid", "77").putExtra("nickName", "阿May"));
		((android.widget.RatingBar) consulting.findViewById(R.id.activity_wedding_consulting_main_satisfaction_rt)).setRating(5);
		((EditText) consulting.findViewById(R.id.activity_wedding_consulting_main_describe_et)).setText("策划师很耐心地讲了三套方案，还帮我们算了预算");
		pickPictures(consulting, R.id.activity_wedding_consulting_main_camera_img, 1);
		// The new entry is appended, so its index is the list size before publishing.
		int stored = DiaryRoutes.DIARIES.size();
		consulting.findViewById(R.id.navigation_txt_right_btn).performClick();
		consulting.onChanged.onConfim(); // the confirmation dialog's confirm button

		assertTrue(waitFor(() -> DiaryRoutes.DIARIES.size() > stored));
		// The planner uid from the picker result is stored as plannerId.
		assertEquals("77", DiaryRoutes.DIARIES.get(stored).get("plannerId"));
		assertEquals(1, ((List<?>) DiaryRoutes.DIARIES.get(stored).get("images")).size());
	}

	/** The venue chapter first takes the contract, which names the hotel; its entry keeps the pictures in the order picked and links that hotel. */
	@Test
	public void venueChapterKeepsItsPicturesInOrderAndLinksItsContractsHotel() throws Exception {
		// Position 1 opens the contract form while the user has no contract; once one exists, it
		// opens the venue chapter instead.
		DiaryEditSiteInfoActivity contract = openChapter(1, DiaryEditSiteInfoActivity.class);
		contract.findViewById(R.id.activity_edit_site_main_sitename_et).performClick();
		// The hotel picker's result, code 2001, names hotel 3, which the diary page links later.
		shadowOf(contract).receiveResult(shadowOf(contract).getNextStartedActivity(), 2001,
				new Intent().putExtra("hotelId", "3").putExtra("hotelName", "朝阳花园酒店"));
		((EditText) contract.findViewById(R.id.activity_edit_site_main_date_et)).setText("2027-5-1"); // as the date wheel writes it
		File photo = File.createTempFile("contract", ".jpg");
		Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
		contract.findViewById(R.id.activity_edit_site_main_contract_img).performClick();
		// The take-picture button starts a pick whose result is the file URI given on the next
		// line.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_picture_bt).performClick();
		shadowOf(contract).receiveResult(shadowOf(contract).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		contract.findViewById(R.id.navigation_txt_right_btn).performClick();
		// Saving the contract finishes the form and starts the venue chapter, whose intent is read
		// next.
		assertTrue(waitFor(contract::isFinishing));

		Intent opened = shadowOf(contract).getNextStartedActivity();
		DiaryWeddingVenueActivity venue = Robolectric.buildActivity(DiaryWeddingVenueActivity.class, opened).setup().get();
		List<File> pictures = pickPictures(venue, R.id.activity_wedding_venue_main_camera_img, 2);
		((EditText) venue.findViewById(R.id.activity_wedding_venue_main_describe_et)).setText("签下了朝阳花园酒店的草坪，仪式就在湖边");
		// As above, the new entry's index is the list size before publishing.
		int before = DiaryRoutes.DIARIES.size();
		venue.findViewById(R.id.navigation_txt_right_btn).performClick();
		venue.onChanged.onConfim(); // the confirmation dialog's confirm button

		assertTrue(waitFor(() -> DiaryRoutes.DIARIES.size() > before));
		List<?> images = (List<?>) DiaryRoutes.DIARIES.get(before).get("images");
		for (int i = 0; i < 2; i++) {
			// Each stored imageurl ends with an underscore and the picked file's name, in picking
			// order, so image i matches picture i.
			assertTrue(String.valueOf(((Map<?, ?>) images.get(i)).get("imageurl")).endsWith("_" + pictures.get(i).getName()));
		}
		// The writer's diary page for UID then links the contract's hotel by name, and following
		// that link opens hotel 3's page.
		Intent intent = new Intent().putExtra("url", "http://app.service.example/diaryview/info/user-index?uid=" + UID);
		Intent hotel = follow(Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get(), "朝阳花园酒店");
		assertEquals("http://api.hotels.example/hotel/hotel-page?hotelId=3", hotel.getStringExtra("url"));
	}

	/** The contract shot still uploads when the app's process died while the camera was open. */
	@Test
	public void contractShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		// Removes any contract for SHOOTER, so position 1 opens the contract form rather than the
		// venue chapter that a stored contract unlocks.
		DiaryRoutes.CONTRACTS.remove(SHOOTER);
		DiaryEditSiteInfoActivity contract = shotAfterProcessDeath(1, DiaryEditSiteInfoActivity.class, R.id.activity_edit_site_main_contract_img);
		contract.findViewById(R.id.activity_edit_site_main_sitename_et).performClick();
		shadowOf(contract).receiveResult(shadowOf(contract).getNextStartedActivity(), 2001,
				new Intent().putExtra("hotelId", "3").putExtra("hotelName", "朝阳花园酒店"));
		((EditText) contract.findViewById(R.id.activity_edit_site_main_date_et)).setText("2027-5-1");
		contract.findViewById(R.id.navigation_txt_right_btn).performClick();
		assertTrue(waitFor(contract::isFinishing));
		// The stored contract image keeps the .jpg name of the camera shot.
		assertTrue(String.valueOf(DiaryRoutes.CONTRACTS.get(SHOOTER).get("image")).endsWith(".jpg"));
	}

	/** The shooter's chapter once its add button's "shoot" started the camera and the process died meanwhile. */
	private static <T extends Activity> T shotAfterProcessDeath(int position, Class<T> screen, int addButton) throws Exception {
		// A separate user keeps these entries out of UID's chapters, which other tests count and
		// read back.
		AppraiseJobsTest.signIn(SHOOTER);
		ActivityController<T> shooting = Robolectric.buildActivity(screen, chapter(position, screen)).setup();
		// afterProcessDeath runs the taps on add and then take-photo in the live chapter, and
		// returns the chapter the test goes on with.
		return afterProcessDeath(shooting, () -> {
			shooting.get().findViewById(addButton).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_photo_bt).performClick();
		});
	}

	/** Publishes the shooter's chapter cid through its confirmation dialog; the name of the picture its entry stored last. */
	private static String publishedPicture(Activity chapter, InCardMessageDialog.OnInputMileageChanged confirm, int cid) throws Exception {
		// Publishes through the submit button and the dialog's listener, then waits for the
		// chapter to finish.
		chapter.findViewById(R.id.navigation_txt_right_btn).performClick();
		confirm.onConfim(); // the confirmation dialog's confirm button
		assertTrue(waitFor(chapter::isFinishing));
		List<?> images = null;
		// Scans all entries and keeps the last one by SHOOTER in chapter cid, because other tests
		// may also store SHOOTER entries in that chapter.
		for (Map<String, Object> diary : DiaryRoutes.DIARIES) {
			if (SHOOTER.equals(diary.get("uid")) && String.valueOf(cid).equals(diary.get("categoryId"))) {
				images = (List<?>) diary.get("images");
			}
		}
		// Returns the url of that entry's last image, the shot just uploaded.
		return String.valueOf(((Map<?, ?>) images.get(images.size() - 1)).get("imageurl"));
	}

	/** The consulting shot still uploads when the app's process died while the camera was open. */
	@Test
	public void consultingShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		DiaryWeddingConsultingActivity consulting = shotAfterProcessDeath(2, DiaryWeddingConsultingActivity.class, R.id.activity_wedding_consulting_main_camera_img);
		consulting.findViewById(R.id.activity_wedding_consulting_main_planners_et).performClick();
		shadowOf(consulting).receiveResult(shadowOf(consulting).getNextStartedActivity(), 2001,
				new Intent().putExtra("uid", "77").putExtra("nickName", "阿May"));
		((android.widget.RatingBar) consulting.findViewById(R.id.activity_wedding_consulting_main_satisfaction_rt)).setRating(4);
		((EditText) consulting.findViewById(R.id.activity_wedding_consulting_main_describe_et)).setText("和策划师在工作室里拍下了三套方案的草图");
		assertTrue(publishedPicture(consulting, consulting.onChanged, 2).endsWith(".jpg"));
	}

	/** The preparation shot still uploads when the app's process died while the camera was open. */
	@Test
	public void prepareShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		DiaryWeddingPrepareActivity prepare = shotAfterProcessDeath(3, DiaryWeddingPrepareActivity.class, R.id.activity_wedding_prepare_main_camera_img);
		((EditText) prepare.findViewById(R.id.activity_wedding_prepare_main_describe_et)).setText("拍下了备婚清单，喜糖和请柬都已经备好了");
		assertTrue(publishedPicture(prepare, prepare.onChanged, 3).endsWith(".jpg"));
	}

	/** The venue shot still uploads when the app's process died while the camera was open. */
	@Test
	public void venueShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		// Gives SHOOTER a contract naming hotel 3 so that position 1 opens the venue chapter;
		// putIfAbsent keeps any contract already stored.
		DiaryRoutes.CONTRACTS.putIfAbsent(SHOOTER, new LinkedHashMap<String, Object>(Map.of("contractId", "c" + SHOOTER, "placeId", "3", "placeText", "朝阳花园酒店")));
		DiaryWeddingVenueActivity venue = shotAfterProcessDeath(1, DiaryWeddingVenueActivity.class, R.id.activity_wedding_venue_main_camera_img);
		((EditText) venue.findViewById(R.id.activity_wedding_venue_main_describe_et)).setText("拍下了湖边的草坪，仪式就定在这里举行");
		assertTrue(publishedPicture(venue, venue.onChanged, 1).endsWith(".jpg"));
	}

	/** Ticks the first range of the ending chapter's open range popup and confirms it. */
	private static void chooseFirstRange() {
		// The latest popup is the range list that the tapped field just opened.
		android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = ((PullToRefreshListView) popup.findViewById(R.id.popupwindow_pullListView)).getRefreshableView();
		// Unwraps the header adapter, so index 0 is the first range and not the list's header.
		ListAdapter ranges = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Builds the first row's view and clicks its select button, which ticks that range before
		// the confirm.
		ranges.getView(0, null, list).findViewById(R.id.select_business_btn_layout).performClick();
		popup.findViewById(R.id.popupwindow_btn_comfirm).performClick();
	}

	/** The ending shot still uploads when the app's process died while the camera was open. */
	@Test
	public void endingShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		// Position 4 is the ending chapter.
		DiaryWeddingEndingActivity ending = shotAfterProcessDeath(4, DiaryWeddingEndingActivity.class, R.id.activity_wedding_ending_main_camera_img);
		ending.findViewById(R.id.activity_wedding_ending_main_site_et).performClick();
		shadowOf(ending).receiveResult(shadowOf(ending).getNextStartedActivity(), 2001,
				new Intent().putExtra("hotelId", "3").putExtra("hotelName", "朝阳花园酒店"));
		// The spend and visitor popups are opened only after getTypeBean is no longer null
		// following the hotel choice.
		assertTrue(waitFor(() -> ending.getTypeBean() != null));
		ending.findViewById(R.id.activity_wedding_ending_main_spend_et).performClick();
		chooseFirstRange();
		ending.findViewById(R.id.activity_wedding_ending_main_visitor_et).performClick();
		// The same helper serves both fields, because each tap makes its own popup the latest one.
		chooseFirstRange();
		((EditText) ending.findViewById(R.id.activity_wedding_ending_main_describe_et)).setText("婚礼结束后拍下了满桌的喜糖和鲜花");
		assertTrue(publishedPicture(ending, ending.onChanged, 4).endsWith(".jpg"));
	}

	@Test
	public void aChapterWithHotelAndPictureIsStoredAndReadBack() throws Exception {
		DiaryWeddingPrepareActivity prepare = openPrepareChapter();
		EditText content = (EditText) prepare.findViewById(R.id.activity_wedding_prepare_main_describe_et);

		prepare.findViewById(R.id.navigation_txt_right_btn).performClick();
		// Idles the main looper so the toast is shown before it is read; the first refusal is for
		// missing content.
		ShadowLooper.idleMainLooper();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());

		prepare.findViewById(R.id.activity_wedding_prepare_main_site_et).performClick();
		Intent pickHotel = shadowOf(prepare).getNextStartedActivity();
		assertEquals(SelectHotelsActivity.class.getName(), pickHotel.getComponent().getClassName());
		// Hotel 88 from the picker is stored as the entry's placeId, checked below.
		shadowOf(prepare).receiveResult(pickHotel, 2001, new Intent().putExtra("hotelId", "88").putExtra("hotelName", "花园酒店"));
		content.setText("今天去看了婚纱和酒店的菜单，定下了仪式的流程");
		prepare.findViewById(R.id.navigation_txt_right_btn).performClick();
		ShadowLooper.idleMainLooper();
		// With content and a hotel but no picture, the submit is refused next, so content is
		// checked before pictures.
		assertEquals("请选择照片！", ShadowToast.getTextOfLatestToast());
		pickPictures(prepare, R.id.activity_wedding_prepare_main_camera_img, 1);
		int before = DiaryRoutes.DIARIES.size();
		prepare.findViewById(R.id.navigation_txt_right_btn).performClick();
		prepare.onChanged.onConfim(); // the confirmation dialog's confirm button

		assertTrue(waitFor(() -> DiaryRoutes.DIARIES.size() > before));
		Map<String, Object> stored = DiaryRoutes.DIARIES.get(before);
		assertEquals(UID, stored.get("uid"));
		assertEquals("88", stored.get("placeId"));
		assertEquals(1, ((List<?>) stored.get("images")).size());

		// Reopening the chapter loads the stored content back into its text field.
		DiaryWeddingPrepareActivity reopened = openPrepareChapter();
		EditText again = (EditText) reopened.findViewById(R.id.activity_wedding_prepare_main_describe_et);
		assertTrue(waitFor(() -> again.getText().toString().startsWith("今天去看了婚纱")));
	}

	/** The "+" menu of the main screen, and its diary entry. */
	private static Intent diaryFromMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((android.widget.RadioButton) main.findViewById(R.id.tab_main_demand)).setChecked(true);
		// Checking the demand tab shows the home popup menu, which is the application's latest
		// popup.
		android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.popup_home_menu_btn_diary).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void myDiaryOpensForTheUserAndAsksForLoginOtherwise() throws Exception {
		Intent diary = diaryFromMenu();
		assertEquals(DiaryDetailActivity.class.getName(), diary.getComponent().getClassName());
		// For the signed-in user, the diary URL names UID and marks the page as the user's own
		// with isSelf=1.
		assertTrue(diary.getStringExtra("url").contains("uid=" + UID + "&isSelf=1"));

		// Once signed out, the same menu entry opens the login screen instead.
		logOut();
		assertEquals(LoginActivity.class.getName(), diaryFromMenu().getComponent().getClassName());
	}

	@Test
	public void theDiaryPageLinksToTheRewardAndToATagsDiaries() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://app.service.example/diaryview/info/user-index?uid=" + UID + "&isSelf=1");
		DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.activity_webview_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("uid=" + UID));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"easywed://diary?params=%7B%22type%22%3A13%2C%22detailUrl%22%3A%22diary%2Faward%3Fuid%3D" + UID + "%22%7D");
		Intent award = shadowOf(detail).getNextStartedActivity();
		assertEquals(DiaryAwardActivity.class.getName(), award.getComponent().getClassName());
		assertEquals("diary/award?uid=" + UID, award.getStringExtra("url"));
		DiaryAwardActivity reward = Robolectric.buildActivity(DiaryAwardActivity.class, award).setup().get();
		android.webkit.WebView rewardWeb = (android.webkit.WebView) reward.findViewById(R.id.activity_webview_web);
		String rewardPage = page(shadowOf(rewardWeb).getLastLoadedUrl());
		// The reward page counts UID's stored entries out of 4. The expected count is taken from
		// the server's table, so entries stored for UID by other tests are included.
		long written = DiaryRoutes.DIARIES.stream().filter(diary -> UID.equals(diary.get("uid"))).count();
		assertTrue(rewardPage.contains("已写 " + written + "/4 篇"));
		// Following the page's back link finishes the award screen.
		shadowOf(rewardWeb).getWebViewClient().shouldOverrideUrlLoading(rewardWeb, link(rewardPage, "返回"));
		assertTrue(reward.isFinishing());

		// Type 16 with a tag id opens the tag screen, whose url is the detailUrl placed under the
		// diary host.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"easywed://diary?params=%7B%22type%22%3A16%2C%22tagId%22%3A3%2C%22detailUrl%22%3A%22diaryview%2Ftag%3Ftag%3D3%22%7D");
		Intent tag = shadowOf(detail).getNextStartedActivity();
		assertEquals(DiaryTagsDetailActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("http://app.bridal.example/diaryview/tag?tag=3", tag.getStringExtra("url"));
	}

	/** A diary entry of user uid, as /diary/create keeps it. */
	private static void written(String uid, String content, Object... images) {
		// diaryId reuses the uid, and categoryId "2" is the cid the consulting chapter's entries
		// carry.
		Map<String, Object> diary = new LinkedHashMap<String, Object>();
		diary.put("diaryId", uid);
		diary.put("uid", uid);
		diary.put("categoryId", "2");
		diary.put("content", content);
		// images is copied into a mutable list; passing no images gives an empty list.
		diary.put("images", new ArrayList<Object>(Arrays.asList(images)));
		DiaryRoutes.DIARIES.add(diary);
	}

	/** The diary home, which no screen opens: its two tabs list the new and the recommended (with pictures) diaries, each opening its writer's diary. */
	@Test
	public void diaryHomeLoadsTheNewAndTheRecommendedDiaries() throws Exception {
		written("5391", "和策划师第一次见面");
		// One image, even an empty map, puts this diary on the recommended tab below, while the
		// entry for 5391, which has no images, stays off it.
		written("5392", "试了三套婚纱", new LinkedHashMap<String, Object>());
		DiaryHomeListActivity home = Robolectric.buildActivity(DiaryHomeListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MyFragmentTabHost tabs = (MyFragmentTabHost) home.findViewById(R.id.tabhost);
		// The first tab loads the page of new diaries.
		assertEquals("http://app.service.example/diaryview/info/index?isapp=1", loaded(tabs));
		String latest = page(loaded(tabs));
		assertTrue(latest.contains("和策划师第一次见面") && latest.contains("试了三套婚纱"));
		android.webkit.WebView web = ((AbstractWebBaseFragment) tabs.getCurFragment()).pullWebView;
		// Following the writer's link on the page opens that writer's diary detail.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(latest, "用户5391的日记"));
		Intent diary = shadowOf(home).getNextStartedActivity();
		assertEquals(DiaryDetailActivity.class.getName(), diary.getComponent().getClassName());
		assertEquals("http://app.sample-host.example/diaryview/info/user-index?uid=5391", diary.getStringExtra("url"));

		// Tapping the second tab switches to index 1 and loads the recommended page.
		home.findViewById(R.id.navigation_tab_marrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(loaded(tabs).startsWith("http://app.service.example/diaryview/info/index?recommend=1"));
		String recommended = page(loaded(tabs));
		assertTrue(recommended.contains("试了三套婚纱"));
		assertFalse(recommended.contains("和策划师第一次见面"));
	}

	/** Another writer's diary offers no writing; its chapter's link opens the chapter's entries, which link their hotel and planner. */
	@Test
	public void aChaptersPageLinksItsHotelAndPlanner() throws Exception {
		// A new planner whose shopperuid becomes the entry's plannerId, so the chapter page can
		// link the planner's shop.
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 9, "小周", "周末婚礼", "13900000431");
		written("5393", "定下了草坪婚礼的场地和策划师");
		Map<String, Object> diary = DiaryRoutes.DIARIES.get(DiaryRoutes.DIARIES.size() - 1);
		// placeId 3 is the hotel that the chapter page links by name.
		diary.put("placeId", "3");
		diary.put("plannerId", String.valueOf(planner.get("shopperuid")));
		Intent intent = new Intent().putExtra("url", "http://app.service.example/diaryview/info/user-index?uid=5393");
		DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
		// Another writer's diary page offers no link to write a diary.
		assertFalse(page(shadowOf((android.webkit.WebView) detail.findViewById(R.id.activity_webview_web)).getLastLoadedUrl()).contains("写日记"));

		// follow taps the link with the given text and returns the intent it started; the chapter
		// link's share title names the writer and the chapter.
		Intent chapter = follow(detail, "#咨询策划");
		assertEquals("用户5393的婚礼日记：咨询策划", chapter.getStringExtra("shareTitle"));
		DiaryTagsDetailActivity tags = Robolectric.buildActivity(DiaryTagsDetailActivity.class, chapter).setup().get();
		Intent hotel = follow(tags, "朝阳花园酒店");
		assertEquals(WeddingHotelWebActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("http://api.hotels.example/hotel/hotel-page?hotelId=3", hotel.getStringExtra("url"));
		// the hotel's page links its diaries, shared with the newest one's text
		Intent diaries = follow(Robolectric.buildActivity(WeddingHotelWebActivity.class, hotel).setup().get(), "本酒店的婚礼日记");
		assertEquals(DiaryTagsDetailActivity.class.getName(), diaries.getComponent().getClassName());
		assertEquals("定下了草坪婚礼的场地和策划师", diaries.getStringExtra("shareDesc"));
		assertTrue(page(diaries.getStringExtra("url")).contains("定下了草坪婚礼的场地和策划师"));
		// The planner's name links its shop page at the shopperUrl the server gave that planner.
		Intent shop = follow(tags, "小周");
		assertEquals(PlannerShopWebActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(planner.get("shopperUrl"), shop.getStringExtra("url"));
	}

	/**
	 * Returns the URL last loaded in the current tab's web view.
	 */
	private static String loaded(MyFragmentTabHost tabs) {
		return shadowOf(((AbstractWebBaseFragment) tabs.getCurFragment()).pullWebView).getLastLoadedUrl();
	}
}
