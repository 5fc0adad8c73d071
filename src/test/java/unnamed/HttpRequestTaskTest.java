/*
 * Runs HttpRequestTask against the replacement server and collects its callbacks in order. Beans
 * arrive through onSuccess, and failure messages as strings through onFailure. call starts one
 * task and polls until the expected number of callbacks has arrived. post and registerAndLogin
 * build on it, so tests can chain member requests and then check the parsed beans, the failure
 * messages, the cache fallback and file uploads.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.bean.AbstractBaseBean;
import com.easy.wed.activity.bean.HomeBanners;
import com.easy.wed.activity.bean.LoginBean;
import com.easy.wed.activity.bean.SoftVerBean;
import com.easy.wed.activity.bean.UpdateAvatarBakcBean;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.loopj.android.http.RequestParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.MemberRoutes;
import server.ReplacementServer;

/** HttpRequestTask through RequestClient against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest extends WithReplacementServer {

	/** Runs one task and returns its callbacks in order: beans for onSuccess, strings for onFailure. */
	private static <T> List<Object> call(String host, String path, Object params, TaskType type,
			TaskCacheType cacheType, Class<T> beanClass, int callbacks) throws InterruptedException {
		// Shared with the listener, so both callbacks append to one list in the order they run.
		final List<Object> results = new ArrayList<Object>();
		HttpRequestTask<T> task = new HttpRequestTask<T>(new HttpHandlerCoreListener<T>() {
			public void onSuccess(T data) {
				results.add(data);
			}

			public void onFailure(String message) {
				results.add(message);
			}
		}, beanClass);
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute(RuntimeEnvironment.getApplication(), host, path, params, type, cacheType);
		// Waits at most 500 rounds of 20 ms, about ten seconds, and idles the main looper each
		// round so callbacks posted there run; the loop stops as soon as the expected count has
		// arrived.
		for (int i = 0; i < 500 && results.size() < callbacks; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The list is the failure message, so a wrong count shows what did arrive; extra callbacks
		// are caught only if they came before polling stopped.
		assertEquals(results.toString(), callbacks, results.size());
		return results;
	}

	private static Object post(String path, Class<?> beanClass, String... pairs) throws InterruptedException {
		Map<String, String> params = new HashMap<String, String>();
		// Pairs are read as key then value; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		// A POST that does not read the cache and waits for exactly one callback. It returns
		// either the bean or the failure string.
		return call("https://app.marryhub.example", path, params, TaskType.POST, TaskCacheType.UN_READ_CACHE,
				beanClass, 1).get(0);
	}

	private static LoginBean registerAndLogin(String phone, String password) throws InterruptedException {
		post("/member/sendCode", AbstractBaseBean.class, "phone", phone, "type", "register");
		// The code comes from the server's record of what it sent, so checkCode succeeds and
		// register can follow.
		post("/member/checkCode", AbstractBaseBean.class, "phone", phone, "code", MemberRoutes.sentCode(phone));
		post("/member/register", AbstractBaseBean.class, "phone", phone, "nickname", "小王", "password", password);
		return (LoginBean) post("/member/login", LoginBean.class, "username", phone, "password", password);
	}

	@Test
	public void postReplyParsesIntoBean() throws Exception {
		SoftVerBean version = (SoftVerBean) post("/member/getAppversion", SoftVerBean.class,
				"platformType", "3", "easywedType", "2", "verCode", "34");
		assertEquals(2, version.getIsForced());
		assertTrue(version.getChannelUrl().endsWith(".apk"));
	}

	@Test
	public void code201ReachesOnFailureWithServerMessage() throws Exception {
		// A login for an unknown phone fails on the server, and the server's message reaches
		// onFailure as a string instead of a bean.
		assertEquals("该用户不存在", post("/member/login", LoginBean.class, "username", "13900000000", "password", "x"));
	}

	@Test
	public void registerThenLoginWithSamePhoneAndPassword() throws Exception {
		post("/member/sendCode", AbstractBaseBean.class, "phone", "13800000001", "type", "register");
		// A wrong code is refused with the server's message.
		assertEquals("验证码错误", post("/member/checkCode", AbstractBaseBean.class, "phone", "13800000001", "code", "x"));
		LoginBean login = registerAndLogin("13800000001", "secret1");
		assertEquals("13800000001", login.getData().getPhone());
		assertEquals("小王", login.getData().getNickname());
		assertEquals("密码错误", post("/member/login", LoginBean.class, "username", "13800000001", "password", "wrong"));
	}

	@Test
	public void readCacheAnswersFromCacheWhenServerIsDown() throws Exception {
		String host = "http://app.service.example";
		// This first call, made while the server is up, puts the banner answer in the cache.
		call(host, "/member/getBanner", null, TaskType.POST, TaskCacheType.READ_CACHE, HomeBanners.class, 1);
		ReplacementServer.stop();
		try {
			// With the server stopped, READ_CACHE gives two callbacks: the cached bean first, then
			// the failure.
			List<Object> results = call(host, "/member/getBanner", null, TaskType.POST, TaskCacheType.READ_CACHE,
					HomeBanners.class, 2);
			assertEquals(2, ((HomeBanners) results.get(0)).getBanners().size());
			// The failure carries the message HttpStatus gives for status 0.
			assertEquals(HttpStatus.getStatusMessage(0), results.get(1));
		} finally {
			// Restarted in finally so the later tests reach the server even if an assertion above
			// fails.
			ReplacementServer.start();
		}
	}

	@Test
	public void fileUploadArrivesWhole() throws Exception {
		String uid = registerAndLogin("13812340002", "secret2").getData().getUid();
		// 300 KiB of random bytes from a fixed seed, so any lost or changed byte in the upload
		// shows up in the comparison.
		byte[] bytes = new byte[300 * 1024];
		new Random(7).nextBytes(bytes);
		File file = File.createTempFile("avatar", ".jpg");
		Files.write(file.toPath(), bytes);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("uid", uid);
		RequestParams params = new RequestParams(fields);
		// The file goes in as a part named "__avatar1" next to the uid field, and TaskType.FILE
		// sends the params as an upload.
		params.put("__avatar1", file, "application/octet-stream", "__avatar1");
		UpdateAvatarBakcBean reply = (UpdateAvatarBakcBean) call("http://app.service.example", "/member/uploadAvatar",
				params, TaskType.FILE, TaskCacheType.UN_READ_CACHE, UpdateAvatarBakcBean.class, 1).get(0);
		// The URL in the reply serves the stored file, which must match the sent bytes exactly.
		try (InputStream in = new URL(reply.getUrl()).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
