/*
 * Same tribe-response check as TribeRspCallback. A single ImRspTribe is forwarded as a success
 * when its retcode is 0 and as an error carrying its response data otherwise. Any other single
 * object becomes error -1.
 */
package unnamed;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;

public class TribeRspCallbackAlt implements IWxCallback {

    private IWxCallback callback;

    public TribeRspCallbackAlt(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {

        // Results that are null or of length other than one produce no callback at all.
        if (result != null && result.length == 1) {

            if (result[0] instanceof ImRspTribe) {

                ImRspTribe tribe = (ImRspTribe) result[0];

                // Success only for retcode 0; for example, retcode 3 is passed on as onError(3,
                // rspData).
                if (tribe.getRetcode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(tribe);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(tribe.getRetcode(), tribe.getRspData());
                    }
                }
            } else {
                if (callback != null) {
                    // Reached for any single object that is not an ImRspTribe, such as a String or
                    // null.
                    callback.onError(-1, "服务端返回结果解析错误!");
                }
            }

        }
    }

    @Override
    public void onError(int code, String info) {
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

}
