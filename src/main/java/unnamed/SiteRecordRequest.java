/*
 * Adds count, site and begin time to both forms of the request; count and btime are strings in
 * params but numbers in json.
 */
package unnamed;

import org.json.JSONException;

public class SiteRecordRequest extends CloudRequest {
    public void setCount(int count) {
        params.put("count", Integer.toString(count));
        try {
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSite(String site) {
        params.put("site", site);
        try {
            json.put("site", site);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The time goes into both forms as given; nothing here converts its unit.
     */
    public void setBeginTime(long time) {
        params.put("btime", String.valueOf(time));
        try {
            json.put("btime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
