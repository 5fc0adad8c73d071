/*
 * Creates one background HandlerThread and a Handler bound to its looper, which ChannelDispatcher
 * uses for all its posted work. The holder-class singleton builds it on the first getInstance
 * call.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandler {
    private static String tag = "WxThreadHandler";
    private Handler handler;

    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class only on first access, so the thread starts then and
         * the instance is created once.
         */
        private static final ThreadHandler INSTANCE = new ThreadHandler();
    }

    public static ThreadHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThreadHandler() {
        init();
    }

    public Handler getHandler() {
        return handler;
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    private void init() {
        Logger2.d(tag, "WxThreadHandler init");
        HandlerThread handlerThread = new HandlerThread("WxThreadHandler");
        /**线程分配Looper*/
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
