/*
 * Sends per-user counts as an array of pairs, each pair being the encoded cloud id and the long
 * value. For example, a map with two users yields [[id1,t1],[id2,t2]], ordered as the map
 * iterates. A null or empty map leaves uids unset in both forms.
 */
package unnamed;

import com.alibaba.wxlib.util.Base64Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UidCountRequest extends CloudRequest {
    public void setUidCounts(Map<String, Long> uidCounts) {
        if (uidCounts == null || uidCounts.isEmpty()) return;
        try {
            JSONArray uidsData = new JSONArray();
            for (Map.Entry<String, Long> e : uidCounts.entrySet()) {
                JSONArray uidData = new JSONArray();
                String uid = e.getKey();
                String base64Uid = Base64Util.fetchEcodeLongUserId(UserIdUtil.toCloudId(uid));
                // Unboxing a null value throws here. The catch below only logs it, and uids stays
                // unset because both puts come after the loop.
                long lastTime = e.getValue();
                uidData.put(base64Uid);
                uidData.put(lastTime);
                uidsData.put(uidData);
            }
            params.put("uids", uidsData.toString());
            json.put("uids", uidsData);
        } catch (Exception e) {
            Logger2.e("WxSdk", e.getMessage(), e);
        }
    }

    /**
     * count goes into params as a string and into json as a number.
     */
    public void setCount(int count) {
        params.put("count", String.valueOf(count));
        try {
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
