/*
 * Sends user attributes and events to the Zhuge analytics SDK through a lazily created singleton.
 * trackAttrEvent turns a ZhugeAttrBean into a JSON object, identifies the user with it and then
 * flushes. trackEvent copies a string map into a JSON object and records it under an event id.
 */
package unnamed;

import android.content.Context;

import com.easy.wed.activity.bean.ZhugeAttrBean;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诸葛捕手事件跟踪
 */
public class ZhugeTracker {
	public static ZhugeTracker instance;
	public Context appContext;

	public static ZhugeTracker getInstance() {
		if (instance == null) {
			instance = new ZhugeTracker();
		}
		return instance;
	}

	/**
	 * 诸葛捕手的属性事件
	 * @param context
	 * @param bean
	 */
	public void trackAttrEvent(Context context, ZhugeAttrBean bean) {
		appContext = context;
		JSONObject attrBean = new JSONObject();
		try {
				// Only non-null, non-empty fields are added, so blank values are left out;
				// getVresion is sent under the key "version".
				if (bean.getId() != null && !bean.getId().equals("")) {
					attrBean.put("id", bean.getId());
				}
				if (bean.getType() != null && !bean.getType().equals("")) {
					attrBean.put("type", bean.getType());
				}
				if (bean.getLocation() != null && !bean.getLocation().equals("")) {
					attrBean.put("location", bean.getLocation());
				}
				if (bean.getVresion() != null && !bean.getVresion().equals("")) {
					attrBean.put("version", bean.getVresion());
				}
				if (bean.getSystem() != null && !bean.getSystem().equals("")) {
					attrBean.put("system", bean.getSystem());
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The raw bean id is passed even when it was null or empty and so left out of the JSON.
		ZhugeSDK.getInstance().identify(context, bean.getId(), attrBean);
		ZhugeSDK.getInstance().flush();
	}

	/**
	 * 诸葛捕手注册普通事件
	 * @param context
	 * @param event_id
	 * @param map
	 */
	public void trackEvent(Context context, String event_id, Map<String, String> map) {
		appContext = context;
		JSONObject attrBean = new JSONObject();
		// The map must be non-null. A put that fails is printed and skipped, and the remaining
		// entries are still added.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				attrBean.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ZhugeSDK.getInstance().track(context, event_id, attrBean);
	}
}
