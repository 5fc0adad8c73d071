/*
 * Reads and writes per-user sound and vibration switches as ints in the SDK key-value store,
 * defaulting to 1 when unset. Each key is the current IM user id followed by a suffix, so user u1
 * gives u1need_sound, and an IM kit must exist before any call.
 */
package unnamed;

import com.alibaba.wxlib.util.SimpleKVStore;

/**
 * 本地消息提醒开关的设置类
 */
public class NotificationSettings {

    /**
     * 声音开关key后缀
     */
    private static String SOUND_KEY_SUFFIX = "need_sound";
    /**
     * 震动开关key后缀
     */
    private static String VIBRATION_KEY_SUFFIX = "need_vibration";

    public static int getSoundEnabled() {
        return SimpleKVStore.getIntPrefs(getUserKeyPrefix() + SOUND_KEY_SUFFIX, 1);
    }

    public static void setSoundEnabled(int isEnabled) {
        SimpleKVStore.setIntPrefs(getUserKeyPrefix() + SOUND_KEY_SUFFIX, isEnabled);
    }

    public static int getVibrationEnabled() {
        return SimpleKVStore.getIntPrefs(getUserKeyPrefix() + VIBRATION_KEY_SUFFIX, 1);
    }

    public static void setVibrationEnabled(int isEnabled) {
        SimpleKVStore.setIntPrefs(getUserKeyPrefix() + VIBRATION_KEY_SUFFIX, isEnabled);
    }

    private static String getUserKeyPrefix() {
        return WxImManager.getInstance().getImKit().getIMCore().getUserId();
    }
}
