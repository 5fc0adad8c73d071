/*
 * Turns a response body into an object of the class given at construction, using one shared Gson
 * that reads Date fields as UTC timestamps. It forwards the parent's JSON success and failure
 * callbacks to the abstract onSuccess and onFailure that subclasses implement. Parse problems
 * yield a null object rather than an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;

public abstract class JsonResponseHandler<JSON_TYPE> extends JsonResponseHandler2<JSON_TYPE> {

    private static final String TAG = LogTagUtil.makeTag(JsonResponseHandler.class);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Every "Z" in the text becomes "+0000", but the pattern stops at seconds and parse
            // with a ParsePosition ignores trailing text, so the zone comes from the UTC setting
            // below; unparseable text returns null instead of throwing.
            String key = json.getAsString().replace("Z", "+0000");
            // SimpleDateFormat keeps mutable state, so the shared instance is locked while its
            // zone is set and used.
            synchronized (DATE_FORMAT) {
                DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                return DATE_FORMAT.parse(key, new ParsePosition(0));
            }
        }
    }).create();

    private final Class<JSON_TYPE> responseClass;

    public JsonResponseHandler(Class<JSON_TYPE> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public void onSuccessJson(int statusCode, Header[] headers, String orginalJson, JSON_TYPE obj, String resString) {
        onSuccess(statusCode, headers, orginalJson, obj, resString);
    }

    @Override
    public void onFailureJson(int statusCode, Header[] headers, Throwable throwable, String orginalJson, JSON_TYPE obj, String resString) {
        onFailure(statusCode, headers, throwable, orginalJson, obj, resString);
    }

    @Override
    protected JSON_TYPE parseResponse(String orginalJson, String key, boolean isCache) throws Throwable {
        // Stays null for a null or empty body, or when Gson throws (the trace is printed), so
        // subclasses must accept a null obj.
        JSON_TYPE obj = null;
        try {
            if (!TextUtils.isEmpty(orginalJson)) {
                obj = GSON.fromJson(orginalJson, responseClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String orignalJson, JSON_TYPE obj, String key);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String orignalJson, JSON_TYPE obj, String key);

    @Override
    public void onParseFailure(Throwable throwable) {
        Logger.d(TAG, "onLocalFailure:" + throwable.getMessage());
    }
}
