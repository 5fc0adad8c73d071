/*
 * Sends network changes to a NetConnectListener from two sources: a ConnectivityReceiver
 * registered for Wi-Fi network-state and connectivity broadcasts, and a NetPhoneStateListener that
 * watches the mobile data connection state. The constructor builds both once. start looks up the
 * system services and registers both, and stop unregisters both. stop depends on the
 * telephonyManager that start sets, so calling stop before start throws a NullPointerException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.framework.net.wifi.ConnectivityReceiver;
import com.framework.net.wifi.NetConnectListener;

/**
 * 网络变化监控器
 */
public class NetStateMonitor {

    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private BroadcastReceiver connectivityReceiver;
    private PhoneStateListener phoneStateListener;

    private final static String TAG = LogTagUtil.makeLogTag(NetStateMonitor.class);

    public NetStateMonitor(NetConnectListener netConnectListener) {
        // The receiver and the phone listener share the same callback target.
        connectivityReceiver = new ConnectivityReceiver(netConnectListener);

        phoneStateListener = new NetPhoneStateListener(netConnectListener);
    }

    public void start(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        registerConnectivityReceiver(context);
    }

    public void stop(Context context) {
        unregisterConnectivityReceiver(context);
    }

    private void registerConnectivityReceiver(Context context) {
        Logger.log(TAG, "registerConnectivityReceiver()...");

        // Subscribes only to data-connection state changes.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Wi-Fi network-state and general connectivity broadcasts both go to the same receiver.
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterConnectivityReceiver(Context context) {
        Logger.log(TAG, "unregisterConnectivityReceiver()...");

        // LISTEN_NONE stops the phone-state callbacks; the receiver is then unregistered from the
        // context given here.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        context.unregisterReceiver(connectivityReceiver);
    }
}
