// Stand-in for Baidu update check (com.baidu.kirin): the answer to checkUpdate.
package com.baidu.kirin;

import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

public interface CheckUpdateListener {
	void checkUpdateResponse(KirinCheckState state, HashMap<String, String> versionMap);
}
