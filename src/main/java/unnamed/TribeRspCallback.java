/*
 * Checks a tribe response before passing it on. A single ImRspTribe with retcode 0 is forwarded as
 * a success. A non-zero retcode is forwarded as an error carrying its response data, and any other
 * single object becomes error -1.
 */
package unnamed;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;

public class TribeRspCallback implements IWxCallback {

    private IWxCallback callback;

    public TribeRspCallback(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {

        // A null result or a length other than one falls through without any call, so the wrapped
        // callback never hears back.
        if (result != null && result.length == 1) {

            if (result[0] instanceof ImRspTribe) {

                ImRspTribe tribe = (ImRspTribe) result[0];

                // retcode 0 forwards the tribe object; any other value, for example 5, becomes
                // onError(5, rspData).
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
                    // Reached when the single result is not an ImRspTribe, including null.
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
