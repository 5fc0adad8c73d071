package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.wxlib.util.SysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxImManagerTest {

	/**
	 * Callback that drops every result, for calls whose outcome the test checks through other
	 * state.
	 */
	private static final IWxCallback IGNORE = new IWxCallback() {
		public void onSuccess(Object... result) {
		}

		public void onProgress(int progress) {
		}

		public void onError(int code, String info) {
		}
	};

	/**
	 * A listener added twice hears a login of the same account elsewhere once; the kit is made
	 * again at start only while an account is stored.
	 */
	@Test
	public void kitAtStartAndConnectionListener() {
		Application application = RuntimeEnvironment.getApplication();
		SysUtil.setApplication(application);
		WxImManager manager = WxImManager.getInstance();
		manager.loginUser("u1", AppConstants.APP_KEY, "secret", IGNORE);
		ShadowLooper.idleMainLooper();
		final List<Integer> codes = new ArrayList<Integer>();
		IYWConnectionListener listener = new IYWConnectionListener() {
			public void onReConnecting() {
			}

			public void onReConnected() {
			}

			public void onDisconnect(int code, String info) {
				codes.add(code);
			}
		};
		manager.addConnectionListener(listener);
		// Added a second time on purpose: the single recorded code below shows that a duplicate
		// registration is not notified twice.
		manager.addConnectionListener(listener);
		YWIMKit elsewhere = ImSdkFacade.createKit(AppConstants.APP_KEY, "u1");
		// Logging u1 in through a second kit with the same app key stands for a login of that
		// account on another device.
		elsewhere.getIMCore().getLoginService().login(LoginInfoFactory.create(AppConstants.APP_KEY, "secret"), IGNORE);
		ShadowLooper.idleMainLooper();
		assertEquals(1, codes.size());
		assertEquals(-3, (int) codes.get(0));

		YWIMKit before = manager.getImKit();
		manager.init(application);
		// While u1 is logged in, init replaces the kit, and the new kit still belongs to u1.
		assertNotSame(before, manager.getImKit());
		assertEquals("u1", manager.getImKit().getIMCore().getUserId());

		manager.logout(IGNORE);
		ShadowLooper.idleMainLooper();
		YWIMKit loggedOut = manager.getImKit();
		manager.init(application);
		// After logout, init leaves the kit it already had in place.
		assertSame(loggedOut, manager.getImKit());
	}
}
