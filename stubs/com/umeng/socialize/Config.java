// Stand-in for Umeng share 6.x (com.umeng.socialize): the progress dialog a share shows while it runs.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
	public static Dialog dialog;
}
