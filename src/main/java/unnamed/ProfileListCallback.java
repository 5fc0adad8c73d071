/*
 * Wraps another IWxCallback and turns a raw JSON response string into a list of UserProfile
 * objects before handing it on. Progress and errors pass through unchanged. onSuccess parses
 * result[0], reports a non-zero code or a parse failure as an error, and otherwise delivers the
 * list as the single success argument. Each forward checks that the inner callback is not null.
 */
package unnamed;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListCallback implements IWxCallback {
    private static final String TAG = "OpenImProfileCallback";
    private IWxCallback callback;

    public ProfileListCallback(IWxCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) callback.onProgress(progress);
    }

    @Override
    public void onError(int errCode, String description) {
        if (callback != null) callback.onError(errCode, description);
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length > 0) {
            String retStr = (String) result[0];
            List<UserProfile> profileList = new ArrayList<UserProfile>();
            try {
                JSONObject retObj = new JSONObject(retStr);
                // Code 0 means success; any other value is forwarded as the error code with an
                // empty description.
                int ret = retObj.getInt("code");
                if (ret != 0 && callback != null) {
                    callback.onError(ret, "");
                    return;
                }
                // getJSONObject throws when result or items is missing, so that case lands in the
                // catch below as error -1 rather than in the null check.
                JSONObject data = retObj.getJSONObject("result").getJSONObject("items");
                if (data != null && data.length() > 0) {
                    JSONArray names = data.names();
                    // Each key of items maps to one profile object; only the fields inside are
                    // kept, not the key.
                    for (int i = 0; i < names.length(); i++) {
                        String key = names.getString(i);
                        UserProfile profile = new UserProfile();
                        JSONObject p = data.getJSONObject(key);
                        if (IMChannel.a) Logger2.d(TAG + "@profile", "profile json: " + p.toString());
                        // A field absent from the JSON stays null in the profile.
                        if (p.has("nick")) profile.nick = p.getString("nick");
                        if (p.has("userid")) profile.userId = p.getString("userid");
                        if (p.has("taobaoid")) profile.taobaoId = p.getString("taobaoid");
                        if (p.has("icon")) profile.icon = p.getString("icon");
                        if (p.has("mobile")) profile.mobile = p.getString("mobile");
                        if (p.has("email")) profile.email = p.getString("email");
                        profileList.add(profile);
                    }
                }
            } catch (JSONException e){
                // A parse failure discards any profiles built so far and reports -1 with the
                // exception message.
                Logger2.e(TAG, "parser json:" + retStr + " cause error:" + e.getMessage());
                if (callback != null) callback.onError(-1, e.getMessage());
                return;
            }
            // An empty items object still counts as success and delivers an empty list.
            if (callback != null) callback.onSuccess(profileList);
        } else {
            // A missing or empty result is reported as -1 through this class's own onError, which
            // forwards it.
            onError(-1, "");
        }
    }
}
