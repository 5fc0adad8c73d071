/*
 * Starts the push service and registers a custom notification style for it; stopPush stops the
 * service. The api key comes from manifest meta-data, and every layout, view and drawable id is
 * looked up by name at runtime against the app package.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

public class PushInitializer {

    public static void initPush(Context context){
        Resources resource = context.getResources();
        // Used for the getIdentifier lookups, which return 0 for names that are not found.
        String pkgName = context.getPackageName();
        // Location-based push is enabled before the service starts.
        PushManager.enableLbs(context);
        // 以apikey的方式登录（登录类型0）
        PushManager.startWork(context.getApplicationContext(),
                0,
                ManifestMetaReader.getMetaValue(context,"api_key"));

        //自定义通知
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier(
                        "notification_custom_builder", "layout", pkgName),
                resource.getIdentifier(
                        "notification_icon", "id", pkgName),
                resource.getIdentifier(
                        "notification_title", "id", pkgName),
                resource.getIdentifier(
                        "notification_text", "id", pkgName));
        // Notifications clear when tapped and use the default vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        // The status bar icon is the app's own icon.
        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        //设置声音
        cBuilder.setNotificationSound(Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        // The builder is registered under id 1; its sound points at an entry of the internal audio
        // media store.
        PushManager.setNotificationBuilder(context, 1, cBuilder);
    }

    public static void stopPush(Context context) {
        PushManager.stopWork(context.getApplicationContext());
    }

}
