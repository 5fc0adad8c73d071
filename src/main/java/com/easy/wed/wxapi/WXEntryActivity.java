/*
 * Adds nothing to WXCallbackActivity, so all behavior is inherited.
 */
package com.easy.wed.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
