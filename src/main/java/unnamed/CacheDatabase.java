/*
 * Keeps a single CacheDbHelper for "cache.db" at schema version 3, created lazily from
 * AppContext.appContext, so that context must be set before first use. Both init and getInstance
 * create the helper on demand under the class lock. release closes and drops it, and the next
 * getInstance then opens a new one. clearTable does nothing while no helper exists.
 */
package unnamed;

import com.framework.net.db.dbutils.DBNotInitializeException;

public class CacheDatabase {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 3;

    /**
     * Written under the class lock in createInstance, release and clearTable; getInstance reads it
     * after leaving the lock.
     */
    private static CacheDbHelper instance = null;

    /**
     * 初始化Database
     * 
     */
    public static void init() {
        createInstance();
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new CacheDbHelper(AppContext.appContext, DB_NAME, null,
                    DB_VERSION);
        }
    }

    /**
     * 获取DbHelper实例
     * 
     * @return 返回DbHelper实例
     * @throws DBNotInitializeException
     */
    public static CacheDbHelper getInstance() throws DBNotInitializeException {
        createInstance();
        if (instance == null) {
            throw new DBNotInitializeException("DB not created.");
        }
        return instance;
    }

    /**
     * 关闭数据库,释放DbHelper实例
     * 
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * 清空数据库表
     * 
     * @param tableClass
     */
    public static synchronized void clearTable(Class<?> tableClass) {
        if (instance != null) {
            instance.clearTable(tableClass);
        }
    }
}
