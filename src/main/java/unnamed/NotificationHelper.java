/*
 * Posts a system notification built from a message bean. showNotification fills the reused
 * builder, makes an intent for the given activity class, adds extras chosen by message type, wraps
 * it in a PendingIntent and hands it to the notification manager. For type 1 it first calls
 * handleScheme, which reads JSON from the message URL's params query and copies its fields into
 * the intent.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.easy.wed.activity.bean.MessageCenterInfoBean;
import com.easy.wed.activity.bean.SchemeParamsBean;

import java.util.Random;
import com.google.gson.GsonBuilder;

/**
 * Describe:通知栏帮助类
 */
public class NotificationHelper {

    private static final String TAG = LogTagUtil.getTag(NotificationHelper.class);

    private static final Random random = new Random(System.currentTimeMillis());

    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;


    /**
     * Manager and builder are created once per helper, so later calls overwrite the same builder's
     * fields.
     */
    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
    }


    /**
     * 显示消息自定义通知
     */
    public void showNotification(MessageCenterInfoBean messageInfo, Class s) {

        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(messageInfo.getMessageTitle()).setSmallIcon(icon);
        // Pattern values are milliseconds: wait 1, then vibrate 2.
        builder.setVibrate(new long[]{1, 2});
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentText(messageInfo.getMessageContent());
        Intent intent=new Intent(context, s);
        // NEW_TASK lets the activity start from outside an activity stack, and SINGLE_TOP reuses
        // it when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Type 2 adds cId; 14 and 44 add postsId and userId; 10 to 13 add url with a fixed title
        // and 15 with the push title; 16 to 18 and unknown types add nothing.
        if (messageInfo.getMessageType() == 1) {
            handleScheme(context, intent, messageInfo.getMessageUrl());
        }else if (messageInfo.getMessageType()==2){
            intent.putExtra("cId",messageInfo.getPushid());
        }
        else if (messageInfo.getMessageType() == 44) {
            intent.putExtra("userId", UserSessionManager.getInstance(context).getUserId());
            // Appending an empty string turns the id into text, so the receiver must read it as a
            // string extra.
            intent.putExtra("postsId", messageInfo.getPushid() + "");
        } else if (messageInfo.getMessageType() == 10) {
            intent.putExtra("url", messageInfo.getMessageUrl());
            intent.putExtra("title", "酒店详情");
        } else if (messageInfo.getMessageType() == 11) {
            intent.putExtra("url", messageInfo.getMessageUrl());
            intent.putExtra("title", "作品详情");
        } else if (messageInfo.getMessageType() == 12) {
            intent.putExtra("url", messageInfo.getMessageUrl());
            intent.putExtra("title", "店铺详情");
        } else if (messageInfo.getMessageType() == 13) {
            intent.putExtra("url", messageInfo.getMessageUrl());
            intent.putExtra("title", "机构店铺");
        } else if (messageInfo.getMessageType()==14){
            intent.putExtra("postsId", messageInfo.getPushid() + "");
            intent.putExtra("userId", UserSessionManager.getInstance(context).getUserId());

        } else if (messageInfo.getMessageType() == 15) { //标题跟随推送标题
            intent.putExtra("url", messageInfo.getMessageUrl());
            intent.putExtra("title", messageInfo.getMessageTitle());
        } else if (messageInfo.getMessageType() == 16) {

        } else if (messageInfo.getMessageType() == 17) {

        } else if (messageInfo.getMessageType() == 18) {

        }


        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so the newest extras replace older ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 1 means each new message replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);

    }

    /**
     * 处理通知推送的地址
     */
    private void handleScheme(Context context, Intent intent, String url) {

        Uri parse = Uri.parse(url);
        final Uri.Builder builder = parse.buildUpon();
        final Uri uri = builder.build();
        // Only URLs with the easywed scheme add extras; any other scheme leaves the intent
        // unchanged.
        if (null != uri.getScheme() && uri.getScheme().equals("easywed")) {
            try {
                Logger.info(TAG, "uri.getQueryParameter():" + uri.getQueryParameter("params"));
                // If params is missing, Gson returns null for null input, the next line throws,
                // and the catch below reports it.
                SchemeParamsBean js = new GsonBuilder().create().fromJson(uri.getQueryParameter("params"), SchemeParamsBean.class);
                intent.putExtra("title", js.getTitle());
                intent.putExtra("postId", js.getPostId());
                intent.putExtra("detailUrl", js.getDetailUrl());
                intent.putExtra("topicId", js.getTopicId());
            } catch (Exception e) {
                // A parse failure is shown through ErrorHandler, and the notification is still
                // posted without these extras.
                ErrorHandler.handleException(context, e);
            }
        }

    }

}
