/*
 * Pulls a URL out of a reply of the form {"data":{"url":...}} and hands it to the wrapped
 * callback. A bad result shape gives error 11, and a missing or empty URL or broken JSON gives
 * error 254.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlCallback implements IWxCallback {

    private IWxCallback callback;

    public UrlCallback(IWxCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the URL alone as the single success argument.
     */
    private void notifySuccess(String url) {
        if (callback != null)
            callback.onSuccess(url);
    }

    @Override
    public void onSuccess(Object... result) {

        // Anything but exactly one result element is reported as error 11 before parsing.
        if (result == null || result.length != 1) {
            onError(11, "");
            return;
        }

        try {
            // A non-String element throws ClassCastException here, which the JSONException catch
            // below does not handle.
            JSONObject jObject = new JSONObject((String) result[0]);
            jObject = jObject.getJSONObject("data");
            String url = jObject.getString("url");
            // A present but empty url gives onError(254, "url empty"); a missing url or data key
            // throws and gives onError(254, "").
            if (!TextUtils.isEmpty(url))
                notifySuccess(url);
            else
                onError(254, "url empty");
        } catch (JSONException e) {
            onError(254, "");
        }
    }

    @Override
    public void onError(int errCode, String description) {
        if (callback != null)
            callback.onError(errCode, description);
    }

    @Override
    public void onProgress(int progress) {

    }

}
