/*
 * Turns a raw profile reply into a ProfileAccount for the wrapped callback. onSuccess expects
 * exactly one JSON string, unpacks it with a ProfileJsonPacker tied to the given account, and
 * forwards the profile. Any other result goes through onError with code 11.
 */
package unnamed;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class ProfileCallback implements IWxCallback {

    private static final String tag = ProfileCallback.class.getSimpleName();

    private IWxCallback callback;
    private Account account;

    public ProfileCallback(IWxCallback callback, Account account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onSuccess(Object... result) {

        // Only one non-null String that unpacks with result 0 counts as success. Every other shape
        // reaches onError(11, "") below. A non-String element throws ClassCastException at the
        // cast.
        if (result != null && result.length == 1) {

            String jsonStr = (String) result[0];
            if (jsonStr != null) {

                Logger2.d(tag, "AccountProfileJsonInterpret:" + jsonStr);

                ProfileJsonPacker packer = new ProfileJsonPacker(account);
                // Unpacking also writes flags onto account, through the packer's parseProfile.
                if (packer.unpackData(jsonStr) == 0) {

                    if (callback != null)
                        callback.onSuccess(packer.getProfile());
                    return;
                }
            }
        }

        onError(11, "");
    }

    @Override
    public void onError(int errCode, String description) {
        if (callback != null)
            callback.onError(errCode, description);
    }

    @Override
    public void onProgress(int progress) {
    }

}
