/*
 * ORMLite row for the "cache" table that maps a URL, its primary key, to a stored response body
 * and the time in milliseconds when it was stored. CacheManager looks rows up and deletes them by
 * URL, and expires them by updateTime.
 */
package unnamed;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cache")
public class CacheEntry {

    public final static String URL_COLUMN = "url";
    public final static String UPDATE_TIME_COLUMN = "updateTime";

    /**
     * Because the URL is the id, createOrUpdate replaces the existing row for the same URL instead
     * of adding a second one.
     */
    @DatabaseField(columnName = URL_COLUMN, id = true)
    private String url;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] json;

    @DatabaseField(columnName = UPDATE_TIME_COLUMN)
    private long updateTime;

    /**
     * No-argument constructor that ORMLite uses to create instances when it reads rows.
     */
    CacheEntry() {

    }

    public CacheEntry(String url, byte[] json) {
        super();
        this.url = url;
        this.json = json;
        // Set at construction, but CacheManager.save stamps it again before writing.
        updateTime = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getJson() {
        return json;
    }

    public void setJson(byte[] json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return " url: " + url + " json: " + json;
    }

}
