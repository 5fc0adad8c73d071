/*
 * Static store of cached response bytes keyed by URL, kept in CacheDatabase's "cache" table
 * through ORMLite's Dao for CacheEntry. Each call gets the Dao through CacheDatabase.getInstance,
 * which opens the database when needed. SQL and not-initialized errors are printed and swallowed,
 * so a lookup then returns null and a delete returns 0 rows. trimCache expires entries by age:
 * clearOlderThan queries the rows whose updateTime is at or before a cutoff and deletes those rows
 * as one batch.
 */
package unnamed;

import com.framework.net.db.dbutils.DBNotInitializeException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CacheManager {

    private static final String TAG = LogTagUtil.makeLogTag(CacheManager.class);

    private static final int SCHEMA_VERSION = 3;

    private static Dao<CacheEntry, String> getDao() throws SQLException, DBNotInitializeException {
        return CacheDatabase.getInstance().getDao(CacheEntry.class);
    }

    /**
     * Because the URL is the primary key, at most one row matches. Returns null when there is no
     * row or when an error occurs.
     */
    public static byte[] getCachedJson(String url) {
        List<CacheEntry> entries;
        try {
            byte[] cacheJson = null;
            entries = getDao().queryForEq(CacheEntry.URL_COLUMN, url);
            if (ListUtils.isNotEmpty(entries)) {
                CacheEntry entry = entries.get(0);
                if (entry != null) {
                    cacheJson = entry.getJson();
                }
            }
            return cacheJson;

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void save(CacheEntry entry) {

        try {
            // Overwrites the timestamp with the current time, so the age that trimCache checks
            // counts from the last save.
            entry.setUpdateTime(System.currentTimeMillis());
            getDao().createOrUpdate(entry);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
    }

    public static void deleteEntries(List<CacheEntry> entries) {

        DatabaseConnection conn = null;
        try {
            // Binds one connection to this thread for the batch delete and releases it afterwards.
            conn = getDao().startThreadConnection();
            getDao().delete(entries);
            getDao().endThreadConnection(conn);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Age in minutes at which trimCache removes entries.
     */
    private static final int CLEAR_INTERVAL_MINUTES = 15;

    public static void trimCache() {
        try {
            clearOlderThanMinutes(CLEAR_INTERVAL_MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearOlderThanMinutes(int minutes) {
        clearOlderThan(minutesAgo(minutes));
    }

    private static Date minutesAgo(int minutes) {
        Calendar onMinutesAgo = Calendar.getInstance();
        // For example, 15 minutes at 10:30 gives a cutoff of 10:15 on the same day.
        onMinutesAgo.add(Calendar.MINUTE, -minutes);
        Logger.log(TAG, "time:" + onMinutesAgo.getTime());
        return onMinutesAgo.getTime();
    }

    public static void clearOlderThan(Date date) {

        List<CacheEntry> entries = ListUtils.newList();
        try {

            QueryBuilder<CacheEntry, String> qb = getDao().queryBuilder();
            // Compares epoch milliseconds with updateTime, and the comparison is inclusive. A row
            // saved at exactly 10:15:00.000 is removed by a trim at 10:30:00.000.
            qb.where().le(CacheEntry.UPDATE_TIME_COLUMN, date.getTime());
            entries = getDao().query(qb.prepare());
            if (ListUtils.isNotEmpty(entries)) {
                deleteEntries(entries);
                Logger.log(TAG, "clearLocalCache:" + entries);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
    }

    public static int deleteAll() {

        int affectedRows = 0;
        try {
            // The builder has no where clause, so the prepared delete removes every row; the row
            // count is returned.
            DeleteBuilder<CacheEntry, String> deleteBuilder = getDao().deleteBuilder();
            PreparedDelete<CacheEntry> pd = deleteBuilder.prepare();
            affectedRows = getDao().delete(pd);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    public static int deleteByUrl(String url) {
        int affectedRows = 0;
        try {
            DeleteBuilder<CacheEntry, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq(CacheEntry.URL_COLUMN, url);
            PreparedDelete<CacheEntry> pd = deleteBuilder.prepare();
            affectedRows = getDao().delete(pd);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBNotInitializeException e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    /**
     * Same as deleteAll.
     */
    public static int clearAllCache() {
        return deleteAll();
    }

    /**
     * Same as deleteByUrl.
     */
    public static int removeByUrl(String url) {
        return deleteByUrl(url);
    }
}
