/*
 * Turns each broadcast it receives into a network-state callback. Only connected or unavailable is
 * ever called from here.
 */
package com.framework.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 把网络变化广播转成 NetConnectListener 的回调.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final NetConnectListener listener;

	public ConnectivityReceiver(NetConnectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as unavailable, as does a
		// network that exists but is not yet connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			listener.connected();
		} else {
			listener.unavailable();
		}
	}
}
