/*
 * Adds a target id and a message array to the JSON body only; neither reaches params, so only
 * toJsonString carries them.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageSendRequest extends CloudRequest {
    public void setToId(String toId) {
        try {
            json.put("toid", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMsgs(JSONArray msgs) {
        try {
            json.put("msgs", msgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
