// Stand-in for Umeng share 6.x (com.umeng.socialize): the activity Weibo returns to after a share;
// shares here complete in process, so it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
