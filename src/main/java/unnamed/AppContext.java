package unnamed;

import android.content.Context;

/**
 * 应用程序的全局上下文.
 * 
 */
public class AppContext {

    /**
     * Null until set; must be assigned before CacheDatabase first creates its helper.
     */
    public static Context appContext = null;

}
