/*
 * Calls NetConnectListener.dataConnect each time the phone reports that mobile data has connected.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.framework.net.wifi.NetConnectListener;

/**
 * 移动数据连上时通知 NetConnectListener.dataConnect().
 */
public class NetPhoneStateListener extends PhoneStateListener {

    private final NetConnectListener listener;

    public NetPhoneStateListener(NetConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        // Connecting, disconnected and suspended states are ignored.
        if (state == TelephonyManager.DATA_CONNECTED) {
            listener.dataConnect();
        }
    }
}
