package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Helper class to handle exit status
 * Eg. Pre exit animation, and real exit when context has finished 
 */
public class ExitHelper {
	/**
	 * 退出应用
	 * @return true once the exit animation has been started
	 */
	public static boolean playExitAnimation(final Context context, View transView, String hint) {
		// The listener's cast means context must be an Activity; it finishes that Activity once
		// the exit animation ends.
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				((Activity) context).finish();
			}
		};

		// The first call only shows the hint and returns false. A second call within two seconds
		// starts the animation and returns true.
		return ZoomAnimator.showToastThenAnimate(context, transView, hint, listener);
	}
	
	
	/**
	 * 杀进程
	 */
	public static void exit(){
		//Activity退出
		ActivityStack.getInstance().finishAll();
		System.gc();
		//释放内存
		Runtime.getRuntime().gc();
		// Status 0 ends the VM after every tracked Activity has been finished.
		System.exit(0);
	}
}
