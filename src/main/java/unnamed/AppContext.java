package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * 应用程序的全局上下文.
 * 
 */
public class AppContext {

    /**
     * Null until set; must be assigned before CacheDatabase first creates its helper.
     */
    public static Context appContext = null;

    public static Context getContext() {
        return appContext;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    /** The id of the named resource of the given type ("id", "layout", "string", ...) in this app. */
    public static int getIdentifier(String type, String name) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

}
