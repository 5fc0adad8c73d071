// Stand-in for Baidu update check (com.baidu.kirin): the answer to the user's update choice.
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {
	void PostUpdateChoiceResponse(JSONObject response);
}
