/*
 * Registers a user's push channel with the server through a POST request and logs the parsed
 * reply. bindPush builds the form fields with RequestParams2.channelParams, then passes them to an
 * HttpRequestTask together with a callback listener.
 */
package unnamed;

import android.content.Context;

import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

/**
 * 推送相关的操作类
 */

public class PushBinder {

    private static final String TAG = LogTagUtil.getTag(PushBinder.class);

    /**
     * 绑定百度推送的通道
     *
     * @param context
     * @param userid
     * @param channelid
     * @param uid
     */
    public void bindPush(Context context, final String userid, String channelid, String uid) {
        // The listener receives the body parsed as IllegalArgumentBean, the class passed as the
        // task's second argument. Success is logged with TAG, and failures are dropped.
        HttpRequestTask loginRequestTask = new HttpRequestTask(
                new HttpHandlerCoreListener<IllegalArgumentBean>() {

                    @Override
                    public void onSuccess(IllegalArgumentBean responseEntity) {
                        logResponse(responseEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    public void logResponse(IllegalArgumentBean responseEntity) {

                        Logger.log(TAG, "responseEntity:" + responseEntity);
                    }
                }, IllegalArgumentBean.class
        );
        loginRequestTask.setLoadingType(LoadingType.UNSHOW);
        // channelParams takes (uid, userId, channelId), so the arguments are reordered here from
        // bindPush's (userid, channelid, uid).
        loginRequestTask.execute(context, "https://app.weddingapp.example",
                "/member/bdpushBinding",
                RequestParams2.channelParams(uid, userid, channelid), TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }
}
