/*
 * Checks the toast ErrorHandler shows for each kind of exception: a network IOException, a server
 * failure with its own message, a ClassCastException, and an IllegalStateException whose message
 * is shown as is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.easy.wed.common.ex.ServerFailedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

	private String toastFor(Exception e) {
		Context app = RuntimeEnvironment.getApplication();
		ErrorHandler.handleException(app, e);
		// The toast is shown through the main looper, so the looper is idled before the latest
		// toast text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachKindOfFailureTellsTheUserItsOwnMessage() {
		assertEquals("您当前的网络情况不佳,请稍候再次尝试", toastFor(new IOException("reset")));
		assertEquals("发贴请先登录", toastFor(new ServerFailedException("201", "发贴请先登录")));
		assertEquals("当前服务器正在做调整，请稍候再试", toastFor(new ClassCastException()));
		// Unlike the IOException, whose message is replaced, this exception's own message is
		// shown.
		assertEquals("参数错误", toastFor(new IllegalStateException("参数错误")));
	}
}
