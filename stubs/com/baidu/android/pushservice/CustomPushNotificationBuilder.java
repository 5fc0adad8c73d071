// Stand-in for Baidu push (com.baidu.android.pushservice): the custom notification style the app
// sets; its values are kept.
package com.baidu.android.pushservice;

/**
 * Fields only hold the values set; Baidu's real builder turns them into the shown notification.
 */
public class CustomPushNotificationBuilder {
	public final int layoutId, iconId, titleId, textId;
	public int flags, defaults, statusbarIcon, layoutDrawable;
	public String sound;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int statusbarIcon) {
		this.statusbarIcon = statusbarIcon;
	}

	public void setLayoutDrawable(int layoutDrawable) {
		this.layoutDrawable = layoutDrawable;
	}

	public void setNotificationSound(String sound) {
		this.sound = sound;
	}
}
