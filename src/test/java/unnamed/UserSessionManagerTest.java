/*
 * Robolectric tests of UserSessionManager against the SharedPreferences file "easywed_config".
 * They check that a stored login is read back by getInstance, and that logout clears it from the
 * session, ValueCache and the preferences. They also check that an unparseable login is dropped,
 * that the substation is picked from the stored city list, and that RequestParams2.smsCodeParams
 * adds fixed app and device fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

	private Context app;
	private SharedPreferences prefs;

	@Before
	public void freshStart() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("easywed_config", Context.MODE_PRIVATE);
		// Logging out before each test clears anything an earlier test stored, so every test
		// starts as a guest. The file name must be the one UserSessionManager reads, or the values
		// seeded below would not be seen.
		UserSessionManager.getInstance(app).logout();
	}

	@Test
	public void storedLoginSurvivesARestartAndLogoutEndsIt() {
		prefs.edit().putString("userData", "{\"uid\":\"42\",\"phone\":\"13800000000\"}").commit();

		// getInstance is called after userData is written, so the session must read the stored
		// value again rather than keep the guest state left by the logout in freshStart.
		UserSessionManager session = UserSessionManager.getInstance(app);
		assertTrue(session.isLoggedIn());
		assertEquals("42", session.getUserId());
		// the community screens read the user id from ValueCache
		assertEquals("42", ValueCache.getInstance().getValue());

		session.logout();
		// A fresh lookup after logout must no longer see the cleared login, in the session, in
		// ValueCache or in the stored userData.
		UserSessionManager after = UserSessionManager.getInstance(app);
		assertFalse(after.isLoggedIn());
		assertNull(ValueCache.getInstance().getValue());
		assertNull(prefs.getString("userData", null));
	}

	@Test
	public void unreadableStoredLoginIsAGuestAndIsRemoved() {
		prefs.edit().putString("userData", "not json").putString("userPwd", "secret").commit();

		// Malformed userData makes the session a guest, and the stored userPwd is removed along
		// with it, so one bad entry wipes the saved credentials.
		assertFalse(UserSessionManager.getInstance(app).isLoggedIn());
		assertNull(prefs.getString("userPwd", null));
	}

	@Test
	public void substationIsTheOneContainedInTheSelectedCityElseBeijing() {
		// The selected city "上海市" contains the substation name "上海", so siteId 3 is picked. "广州市"
		// below contains neither name, so the fallback is the entry named "北京".
		prefs.edit().putString("subsation_dic", "[{\"siteId\":1,\"name\":\"北京\"},{\"siteId\":3,\"name\":\"上海\"}]")
				.putString("selectedcityName", "上海市").commit();
		assertEquals(3, UserSessionManager.getInstance(app).findSubstation().getSiteId());

		prefs.edit().putString("selectedcityName", "广州市").commit();
		assertEquals("北京", UserSessionManager.getInstance(app).findSubstation().getName());
	}

	@Test
	public void everyRequestCarriesTheAppAndDeviceFields() {
		// getInstance runs first so the session exists before the params are built. The expected
		// deviceId is whatever UserSessionManager.getDeviceId gives, not a fixed string.
		UserSessionManager.getInstance(app);
		Map<String, String> params = RequestParams2.smsCodeParams("13800000000", "register");

		assertEquals("13800000000", params.get("phone"));
		assertEquals("3", params.get("platformType"));
		assertEquals("1", params.get("softType"));
		assertEquals("35", params.get("verCode"));
		assertEquals("2.4.0", params.get("verName"));
		assertEquals("easywed", params.get("channel"));
		assertEquals(UserSessionManager.getDeviceId(), params.get("deviceId"));
	}
}
