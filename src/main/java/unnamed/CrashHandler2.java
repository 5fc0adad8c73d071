/*
 * Uncaught-exception handler that shows a toast on a new thread, waits two seconds, finishes every
 * activity held by ActivityStack and kills the process. handleCrashToast returns true for any
 * non-null throwable. The previous default handler is therefore called only when the throwable is
 * null and that handler exists.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 * UncaughtException处理类,捕获未捕获的异常
 *
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	private static final String tag = LogTagUtil.getTag(CrashHandler2.class);
	
	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Application application;
	private Class<?> restartActivity; //the activity targeted by the restart intent
	
	
	/** 
	* @param application	subclass of android.app.Application
	* @param restartActivity the activity targeted by the restart intent
	 */
	public CrashHandler2(Application application, Class<?> restartActivity) {
		this.application = application;
		this.restartActivity = restartActivity;
		
		// Captured here, so it is whichever handler was the default when this object was built.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (handleCrashToast(ex) || defaultHandler == null) {
			try {
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(application.getApplicationContext(), restartActivity);
			PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

			//Activity退出
			ActivityStack.getInstance().finishAll();

			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 显示崩溃提示.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleCrashToast(Throwable ex) {
		if (ex == null) {
			return false;
		}
		//使用Toast来显示异常信息
		new Thread() {
			@Override
			public void run() {
				// A fresh Looper lets this new thread post the toast. loop() keeps the thread
				// serving it until the process is killed.
				Looper.prepare();
				ToastUtil.showMessage(application.getApplicationContext(),"程序开小差了");
				Looper.loop();
			}
		}.start();
		return true;
	}

}
