/*
 * Drives the community screens end to end under Robolectric, against the server routes that
 * WithReplacementServer serves. Before each test, a bride account is registered and logged in
 * through the app's own LoginManager. Each test then opens a composer, detail or list activity
 * with her user id. It checks both what the screen shows and what the route classes stored in
 * REPLIES, POSTS, TAGS and FAVORITES. Answers that arrive later are awaited with waitFor polls.
 * Pictures reach the composers by answering the activity result that their add popup starts,
 * either through pickFromAlbum or shotAfterProcessDeath.
 */
package com.lib.community;

import static org.junit.Assert.assertArrayEquals;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static com.easy.wed.activity.wedinstitution.MerchantChatAndAnswersTest.post;
import static com.easy.wed.bdpush.MyPushMessageReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.itf.LoginCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.easy.wed.StartApp;
import com.easy.wed.activity.MyMessageCenterActivity;
import com.easy.wed.activity.community.CommunityListActivity;
import com.lib.community.activity.AppraiseListActivity;
import com.lib.community.activity.AskingQuestionsActivity;
import com.lib.community.activity.ImageAndTextLibActivity;
import com.lib.community.activity.PostsDetailActivity;
import com.lib.community.activity.QuestionListActivity;
import com.lib.community.activity.ReleaseExperienceActivity;
import com.lib.community.activity.SelectLabelLibActivity;
import com.lib.community.views.RichTextEditor;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.CommunityRoutes;
import server.MemberRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.ApiConfig;
import unnamed.DisplayOptionsFactory;
import unnamed.LoginManager;
import unnamed.ValueCache;

/** The native community as a logged-in bride (the messages from the "me" tab). */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends WithReplacementServer {

	/** A time as the lists print it. */
	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";
	/**
	 * The logged-in bride's id as ValueCache holds it after login; it goes into every intent as
	 * "userId" and forms server keys such as "uid/post/1".
	 */
	private String uid;

	/**
	 * Registers the phone through send-code, check-code and register, reading the code back from
	 * MemberRoutes.sentCode so the check passes, then logs in with the app's LoginManager so its
	 * cache holds the session.
	 */
	@Before
	public void logIn() throws Exception {
		// as the application does at start (until the manifest names EasywedApplication)
		ApiConfig.serverUrl = "http://app.example";
		// ImageLoader is a process-wide singleton, so only the first test of the run that reaches
		// this point initialises it.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
		post("/member/sendCode", "phone", "13700000016", "type", "register");
		post("/member/checkCode", "phone", "13700000016", "code", String.valueOf(MemberRoutes.sentCode("13700000016")));
		post("/member/register", "phone", "13700000016", "nickname", "小诗", "password", "pw123456");
		// A one-element array lets the anonymous callback set a flag that the lambda given to
		// waitFor can read.
		final boolean[] done = new boolean[1];
		new LoginManager().login(RuntimeEnvironment.getApplication(), "13700000016", "pw123456", new LoginCallback() {
			public void onSuccess() {
				done[0] = true;
			}

			// Errors are ignored here: a login that never succeeds leaves the flag false, and the
			// assertion after waitFor then fails.
			public void onError(String message) {
			}

			public void logining() {
			}
		});
		assertTrue(waitFor(() -> done[0]));
		// Read only once login has succeeded, from the same cache the screens use.
		uid = ValueCache.getInstance().getValue();
	}

	/** Leaves no session behind for the other test classes. */
	@After
	public void logOut() {
		new LoginManager().refreshAfterLogout(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the activity after setup has taken it through create, start and resume.
	 */
	private <T extends Activity> T open(Class<T> type, String postId) {
		return opening(type, postId).get();
	}

	/**
	 * Returns the controller rather than the activity, so shotAfterProcessDeath can keep driving
	 * its lifecycle; composers for a new post get a null "postsId".
	 */
	private <T extends Activity> ActivityController<T> opening(Class<T> type, String postId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("userId", uid).putExtra("postsId", postId);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static ListAdapter rows(View pullList) {
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// count and positions include them; unwrapping makes getCount and position 0 mean data
		// rows.
		ListAdapter adapter = ((PullToRefreshListView) pullList).getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener at once on the test thread; anything the listener posts still
	 * needs the looper idled.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void postFromAPushIsShownAndFavouritedByTheSignedInUser() throws Exception {
		// Simulates a tap on a notification carrying this custom content; Robolectric records the
		// activity the receiver starts instead of launching it, so the next statement builds it
		// from that intent.
		push(PushMessageReceiver.ACTION_CLICK, "custom_content", "{\"messageType\":44,\"title\":\"精选\",\"pushid\":\"1\"}");
		PostsDetailActivity detail = Robolectric.buildActivity(PostsDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// Waits until the WebView's shadow records a loaded URL, since none is there right after
		// setup.
		assertTrue(waitFor(() -> shadowOf(detail.mWebView).getLastLoadedUrl() != null));
		String page = shadowOf(detail.mWebView).getLastLoadedUrl();
		// The "&" checks that more query parameters follow the post id.
		assertTrue(page.contains("/community/post-page?postId=1&"));
		// Fetches the page from the server directly, because Robolectric's WebView renders nothing
		// whose text could be read.
		assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>筹备三个月的森系婚礼</h1>"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.navigation_txt_right_collect).getVisibility());
		// the favourite state asked at the start is in (the screen logs it), so its answer comes before the tap's
		assertTrue(waitFor(() -> ShadowLog.getLogsForTag("info").stream().anyMatch(log -> log.msg.startsWith("responseEntity-PostDetail"))));

		// Runs only after the start-up favourite answer was logged, so that answer can't overwrite
		// the state the tap sets.
		click(detail, R.id.navigation_txt_right_collect);
		// Favourites are stored under keys of the form user id, "/post/", post id.
		assertTrue(waitFor(() -> WorksRoutes.FAVORITES.contains(uid + "/post/1")));
		// The red collect drawable as the button's background shows the screen took the server's
		// answer.
		assertTrue(waitFor(() -> shadowOf(detail.findViewById(R.id.navigation_txt_right_collect).getBackground())
				.getCreatedFromResId() == R.drawable.commnuty_collect_btn_collectred));
	}

	@Test
	public void replyWithAPictureIsSentWithTheUploadedPicturesUrl() throws Exception {
		// A real 8×8 JPEG, so the upload sends actual bytes that can be compared afterwards.
		File picture = File.createTempFile("reply", ".jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		ImageAndTextLibActivity reply = open(ImageAndTextLibActivity.class, "1");
		RichTextEditor editor = (RichTextEditor) reply.findViewById(R.id.richEditor);
		// Opens the add popup that pickFromAlbum clicks into.
		click(reply, R.id.select_pic_bt);
		pickFromAlbum(reply, picture);
		((EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(0)).setText("我们也是这家");
		// New replies are appended, so the one this tap sends is the entry at index before.
		int before = MerchantRoutes.REPLIES.size();

		click(reply, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(() -> MerchantRoutes.REPLIES.size() > before));
		Map<String, Object> stored = MerchantRoutes.REPLIES.get(before);
		assertEquals("1", stored.get("postId"));
		assertEquals("我们也是这家", stored.get("content"));
		// Comparing the bytes fetched from the stored URL with the file proves both the upload and
		// the URL that the reply carries.
		String url = (String) ((List<?>) stored.get("pictures")).get(0);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(url).openStream().readAllBytes());
		// the post's page shows the reply's text and picture
		String page = new String(new URL("http://app.example/community/post-page?postId=1").openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The page puts the text directly before an img tag that points at the uploaded picture.
		assertTrue(page.contains("我们也是这家<img src=\"" + url + "\"/>"));
	}

	@Test
	public void replyShotTakenWhileTheProcessDiedIsSentWithIt() throws Exception {
		ImageAndTextLibActivity reply = shotAfterProcessDeath(ImageAndTextLibActivity.class, "1", R.id.select_pic_bt);
		int before = MerchantRoutes.REPLIES.size();
		click(reply, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(() -> MerchantRoutes.REPLIES.size() > before));
		// The photo taken before the process died is sent as the reply's single picture.
		assertEquals(1, ((List<?>) MerchantRoutes.REPLIES.get(before).get("pictures")).size());
	}

	/** The composer, once the popup of its add button took a photo while the app's process died. */
	private <T extends Activity> T shotAfterProcessDeath(Class<T> type, String postId, int add) throws Exception {
		// The controller is kept so afterProcessDeath can take the composer through the death; the
		// steps passed in tap add and then the popup's take-photo button.
		ActivityController<T> shooting = opening(type, postId);
		return afterProcessDeath(shooting, () -> {
			click(shooting.get(), add);
			// getLatestPopupWindow is the popup that the preceding click on the add button opened.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_photo_bt).performClick();
		});
	}

	/** Picks pictures from the album of the add popup that is showing; the app's picker hands "file://" and each path. */
	public static void pickFromAlbum(Activity screen, File... pictures) {
		String[] paths = new String[pictures.length];
		for (int i = 0; i < pictures.length; i++) {
			paths[i] = "file://" + pictures[i].getAbsolutePath();
		}
		// The album button starts the picker; the result below is answered to that started intent,
		// so this click must come first.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_picture_bt).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
	}

	@Test
	public void pictureOverTenMegabytesIsLeftOutOfTheReply() throws Exception {
		File picture = File.createTempFile("large", ".jpg");
		try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(picture, "rw")) {
			// 11L << 20 is 11 × 1,048,576 = 11,534,336 bytes, just over ten megabytes, written as
			// a file of that length without image content.
			file.setLength(11L << 20);
		}
		ImageAndTextLibActivity reply = open(ImageAndTextLibActivity.class, "1");
		click(reply, R.id.select_pic_bt);
		// Saved so the finally block restores it and later tests keep the JVM's default locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a locale that writes decimals with a comma
		try {
			pickFromAlbum(reply, picture);
			// Runs the work the picker result posted, so the toast exists before it is read.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("超过10M的图片已去掉", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((RichTextEditor) reply.findViewById(R.id.richEditor)).getImageCount());
		// Removes the 11 MB temporary file.
		picture.delete();
	}

	@Test
	public void replyIsNotSentWhenItsPictureFailsToUpload() throws Exception {
		ImageAndTextLibActivity reply = open(ImageAndTextLibActivity.class, "1");
		((RichTextEditor) reply.findViewById(R.id.richEditor)).insertImage(new File("/nonexistent/reply.jpg").getPath(), "0");
		int before = MerchantRoutes.REPLIES.size();
		click(reply, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(() -> "图片上传失败请重新上传".equals(ShadowToast.getTextOfLatestToast())));
		// Nothing was stored, so the reply text was not sent without its picture.
		assertEquals(before, MerchantRoutes.REPLIES.size());
	}

	@Test
	public void questionAskedToAPlannerIsInThePlannersQuestionsAndItsReplyInMine() throws Exception {
		// Adds a planner account; the returned map gives its id as "shopperuid".
		Map<String, Object> planner = MerchantRoutes.addShopper(false, 1, "阿May", "MayDay婚礼策划", "13900000016");
		AskingQuestionsActivity ask = open(AskingQuestionsActivity.class, null);
		// The question's target is filled in only once loaded, so the test waits for "策划师" before
		// typing.
		assertTrue(waitFor(() -> "策划师".equals(((TextView) ask.findViewById(R.id.activity_asking_questions_main_objet_value_tv)).getText().toString())));
		type(ask, R.id.activity_asking_questions_main_title_et, "三月的草坪婚礼要准备什么?");
		type(ask, R.id.activity_asking_questions_main_content_et, "预算五万左右, 想请策划师推荐一下流程和布置.");
		// a picture from the album, through the add area that a question without pictures shows
		assertTrue(ask.findViewById(R.id.activity_asking_questions_main_camera_img).isShown());
		click(ask, R.id.activity_asking_questions_main_camera_img);
		File picture = File.createTempFile("question", ".jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		pickFromAlbum(ask, picture);
		assertTrue(ask.findViewById(R.id.activity_asking_questions_main_pic_gridview).isShown());
		click(ask, R.id.base_title_txt_right_btn);
		// Publishing finishes the composer and starts the new post's page, whose "postsId" finds
		// the stored post.
		assertTrue(waitFor(ask::isFinishing));
		String postId = shadowOf(ask).getNextStartedActivity().getStringExtra("postsId");
		assertEquals(1, ((List<?>) CommunityRoutes.POSTS.stream().filter(post -> postId.equals(post.get("postId"))).findFirst().get().get("pictures")).size());

		// the planner opens the questions asked to them
		ValueCache.setValue(String.valueOf(planner.get("shopperuid")));
		QuestionListActivity questions = Robolectric.setupActivity(QuestionListActivity.class);
		View list = questions.findViewById(R.id.activity_question_list_pullListView);
		assertTrue(waitFor(() -> rows(list).getCount() == 1));
		// A null convertView makes the adapter inflate a fresh row for the assertions.
		View row = rows(list).getView(0, null, (ViewGroup) list);
		assertEquals("三月的草坪婚礼要准备什么?", ((TextView) row.findViewById(R.id.cy_appraise_list_item_content)).getText().toString());
		// The date and time are followed by a space and "向策划师提问".
		assertTrue(((TextView) row.findViewById(R.id.cy_appraise_list_item_review_time)).getText().toString().matches(TIME + " 向策划师提问"));

		// the planner's answer is among the replies to the bride, unread until she opens it
		post("/community/add-community-reply", "uid", String.valueOf(planner.get("shopperuid")), "post_id", postId, "content", "先定场地和日期", "reply_type", "1");
		// Switches the cached id back so the message centre loads the bride's messages.
		ValueCache.setValue(uid);
		MyMessageCenterActivity messages = Robolectric.setupActivity(MyMessageCenterActivity.class);
		// Runs the message centre's posted start-up work before its buttons are tapped.
		shadowOf(Looper.getMainLooper()).idle();
		click(messages, com.easy.wed.R.id.activity_message_list_btn_advisory);
		// The advisory button opens the question list; its started intent is consumed here so the
		// next read sees the appraise one.
		assertEquals(QuestionListActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
		click(messages, com.easy.wed.R.id.activity_message_list_btn_appraise);
		AppraiseListActivity replies = Robolectric.buildActivity(AppraiseListActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
		View replyList = replies.findViewById(R.id.cy_activity_appraise_pullListView);
		assertTrue(waitFor(() -> rows(replyList).getCount() == 1));
		ListView replyRows = ((PullToRefreshListView) replyList).getRefreshableView();
		View replyRow = rows(replyList).getView(0, null, replyRows);
		// Three spaces separate the time from "回复了你".
		assertTrue(((TextView) replyRow.findViewById(R.id.cy_appraise_list_item_review_time)).getText().toString().matches(TIME + "   回复了你"));
		// The ListView's own positions count the header that rows() strips, so the first data row
		// is clicked at position 1.
		replyRows.performItemClick(replyRow, 1, 1);
		assertTrue(waitFor(() -> shadowOf(replies).peekNextStartedActivity() != null));
		assertEquals(postId, shadowOf(replies).getNextStartedActivity().getStringExtra("postsId"));
		// Once opened, the reply reads back from the server as read.
		assertTrue(post("/community/community-reply-to-me", "uid", uid, "page", "1", "pagesize", "10").contains("\"readStatus\":1"));
	}

	@Test
	public void questionShotTakenWhileTheProcessDiedIsPostedWithIt() throws Exception {
		AskingQuestionsActivity ask = shotAfterProcessDeath(AskingQuestionsActivity.class, null, R.id.activity_asking_questions_main_camera_img);
		// As in the first question test, the target must be loaded before the text is typed and
		// sent.
		assertTrue(waitFor(() -> "策划师".equals(((TextView) ask.findViewById(R.id.activity_asking_questions_main_objet_value_tv)).getText().toString())));
		type(ask, R.id.activity_asking_questions_main_title_et, "婚纱照要在哪里拍?");
		type(ask, R.id.activity_asking_questions_main_content_et, "刚拍了一张试妆照, 想请策划师看看适合什么风格.");
		click(ask, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(ask::isFinishing));
		assertEquals(1, picturesOfOpenedPost(ask).size());
	}

	/** The pictures stored for the post whose page the composer opened once it was published. */
	private static List<?> picturesOfOpenedPost(Activity composer) {
		// getNextStartedActivity removes the intent from the shadow's queue, so this can be read
		// only once per composer.
		String postId = shadowOf(composer).getNextStartedActivity().getStringExtra("postsId");
		return (List<?>) CommunityRoutes.POSTS.stream().filter(post -> postId.equals(post.get("postId"))).findFirst().get().get("pictures");
	}

	@Test
	public void experiencePostWithALabelIsListedFirstInTheExperiencePosts() throws Exception {
		ReleaseExperienceActivity release = open(ReleaseExperienceActivity.class, null);
		type(release, R.id.activity_release_experience_main_title_et, "我的森系婚礼清单");
		type(release, R.id.activity_release_experience_main_content_et, "场地, 花艺, 摄影都在这里了, 一共花了三个月.");
		click(release, R.id.activity_release_experience_main_label_impressions_rel);
		// The label screen is started for a result; its intent builds that screen and later
		// carries its result back.
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		SelectLabelLibActivity labels = Robolectric.buildActivity(SelectLabelLibActivity.class, pick).setup().get();
		GridView grid = (GridView) labels.findViewById(R.id.activity_select_label_gridview);
		assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
		// The grid's last cell holds the add button, which opens the dialog for a new label.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.label_item_add_img).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.add_label_et)).setText("森系");
		add.findViewById(R.id.add_label_enter).performClick();
		click(labels, R.id.base_title_txt_right_btn);
		// Passes the label screen's result code and intent to the composer, as Android does when a
		// started-for-result screen finishes.
		shadowOf(release).receiveResult(pick, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		click(release, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(release::isFinishing));
		// The new label is appended, so it is the last entry of TAGS.
		assertEquals("森系", CommunityRoutes.TAGS.get(CommunityRoutes.TAGS.size() - 1).get("name"));

		View list = experiencePosts().findViewById(R.id.fragment_community_pullListView);
		// The new post is listed first, so row 0 is the one just published.
		View first = rows(list).getView(0, null, (ViewGroup) list);
		assertTrue(StartApp.texts(first).contains("我的森系婚礼清单"));
		assertTrue(((TextView) first.findViewById(R.id.fragment_cy_createtime)).getText().toString().matches(TIME + " 发布"));
		// The store keeps the newest post first, carrying the one chosen label.
		assertEquals(1, ((List<?>) CommunityRoutes.POSTS.get(0).get("tags")).size());
	}

	@Test
	public void experienceShotTakenWhileTheProcessDiedIsPostedWithIt() throws Exception {
		ReleaseExperienceActivity release = shotAfterProcessDeath(ReleaseExperienceActivity.class, null, R.id.activity_release_experience_main_camera_img);
		type(release, R.id.activity_release_experience_main_title_et, "试妆那天");
		type(release, R.id.activity_release_experience_main_content_et, "化妆师很耐心, 拍了一张试妆照给大家看看.");
		click(release, R.id.base_title_txt_right_btn);
		assertTrue(waitFor(release::isFinishing));
		assertEquals(1, picturesOfOpenedPost(release).size());
	}

	/** The list of the experience posts, once loaded. */
	private CommunityListActivity experiencePosts() throws Exception {
		// Opens the list of post type "1" under the "#晒筹备#" title, as the bride.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class)
				.putExtra("userId", uid).putExtra("postType", "1").putExtra("typeTitle", "#晒筹备#");
		CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class, intent).setup().get();
		// The rows arrive after setup, so the list is returned only once at least one row is in.
		assertTrue(waitFor(() -> rows(list.findViewById(R.id.fragment_community_pullListView)).getCount() > 0));
		return list;
	}

	@Test
	public void plusMenuOfAPostTypesListOpensTheThreeComposers() throws Exception {
		CommunityListActivity host = experiencePosts();
		// The class names of the activities the three buttons start, in button order.
		String[] opened = new String[3];
		int[] buttons = {R.id.popup_home_menu_btn_review, R.id.popup_home_menu_btn_request, R.id.popup_home_menu_btn_exp};
		for (int i = 0; i < 3; i++) {
			// The menu is opened again each round, because each item tap closes it, as the
			// assertion below checks.
			click(host, R.id.navigation_txt_right_btn);
			shadowOf(Looper.getMainLooper()).idle();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			menu.getContentView().findViewById(buttons[i]).performClick();
			opened[i] = shadowOf(host).getNextStartedActivity().getComponent().getClassName();
			assertTrue(!menu.isShowing());
		}
		// The review button opens the order screen, the request button the question composer, and
		// the experience button the experience composer.
		assertArrayEquals(new String[] {"com.easy.wed.activity.account.UserOrderActivity", AskingQuestionsActivity.class.getName(),
				ReleaseExperienceActivity.class.getName()}, opened);
	}

	@Test
	public void emptyPostTextIsRefusedByTheScreen() throws Exception {
		ReleaseExperienceActivity release = open(ReleaseExperienceActivity.class, null);
		type(release, R.id.activity_release_experience_main_title_et, "只有标题");
		int before = CommunityRoutes.POSTS.size();
		click(release, R.id.base_title_txt_right_btn);
		// Runs the posted work so the refusal toast can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内容不能为空哦～", ShadowToast.getTextOfLatestToast());
		assertTrue(!release.isFinishing());
		// No post reached the server and the composer stays open.
		assertEquals(before, CommunityRoutes.POSTS.size());
	}
}
