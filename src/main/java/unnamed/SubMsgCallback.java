/*
 * Unwraps a reply envelope of the form {code, msg, data} for the wrapped callback. Code 200
 * forwards data as a string. Any other code forwards code and msg as an error, and malformed input
 * becomes error 11. Error code 13 is never passed on.
 */
package unnamed;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SubMsgCallback implements IWxCallback {

    private static final String tag = SubMsgCallback.class.getSimpleName();

    private IWxCallback callback;

    public SubMsgCallback(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {

        String jsonStr;

        try {

            // A null result, a length other than one, or a null string falls through to
            // onError(11, "").
            if (result != null && result.length == 1) {

                jsonStr = (String) result[0];
                if (jsonStr != null) {

                    Logger2.d(tag, "AccountSubMsgJsonInterpret:" + jsonStr);

                    JSONObject obj = new JSONObject(jsonStr);
                    // A missing or non-numeric "code", or a missing "msg" on the error path,
                    // throws JSONException and ends in onError(11, exception text).
                    int code = obj.getInt("code");
                    if (code == 200) {

                        Object data = obj.get("data");
                        if (callback != null)
                            callback.onSuccess(data.toString());
                        return;

                    } else
                        onError(code, obj.getString("msg"));

                    return;
                }
            }

            onError(11, "");

        } catch (JSONException e) {

            onError(11,
                    e.toString());
        }
    }

    @Override
    public void onError(int errCode, String description) {
        // Errors with code 13 are dropped here, whether they come from the server reply or from
        // outside.
        if (13 != errCode) {
            if (callback != null)
                callback.onError(errCode, description);
        }
    }

    @Override
    public void onProgress(int progress) {

    }

}
