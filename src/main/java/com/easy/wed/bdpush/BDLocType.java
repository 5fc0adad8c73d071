/*
 * Routes a location result to one of three listener callbacks by its type code: found-location
 * codes to onSuccess, not-found codes to onfailure, and key codes to onKeyIllegal. Codes outside
 * these sets produce no callback.
 */
package com.easy.wed.bdpush;

import com.baidu.location.BDLocation;

public class BDLocType {

	private static final int LOC_GPS = 61;
	private static final int LOC_GPS_ERROR = 62;
	private static final int LOC_NETWORK_ERROR = 63;
	private static final int LOC_CACHE = 65;
	private static final int LOC_OFFLINE = 66;
	private static final int LOC_OFFLINE_ERROR = 67;
	private static final int LOC_CACHE_OFFLINE = 68;
	private static final int LOC_NETWORK = 161;
	private static final int LOC_ERROR_162 = 162;
	private static final int LOC_ERROR_163 = 163;
	private static final int LOC_ERROR_164 = 164;
	private static final int LOC_ERROR_165 = 165;
	private static final int LOC_ERROR_166 = 166;
	private static final int LOC_ERROR_167 = 167;

	/**
	 * Codes in this group are reported through onKeyIllegal rather than as a location failure.
	 */
	private static final int KEY_ILLEGAL_502 = 502;
	private static final int KEY_ILLEGAL_505 = 505;
	private static final int KEY_ILLEGAL_601 = 601;
	private static final int KEY_ILLEGAL_602 = 602;

	/**
	 * 接口回调
	 */
	private OnBDlocListener listener = null;

	/**
	 * The listener is called directly by dispatchLocation, so it must be non-null before any
	 * result is dispatched.
	 */
	public BDLocType(OnBDlocListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Title:dispatchLocation <br/>
	 * Description:调度定位,分别查找对应的状态<br/>
	 * 
	 * @param mapLocation
	 * @throws Exception
	 */
	public void dispatchLocation(BDLocation mapLocation) throws Exception {
		// mapLocation must be non-null; its type code alone chooses the callback, and the location
		// is passed on only for success.
		switch (mapLocation.getLocType()) {
		// 找到位置了
		case LOC_GPS://61
		case LOC_CACHE://65
		case LOC_OFFLINE://66
		case LOC_CACHE_OFFLINE://68
		case LOC_NETWORK://161
			listener.onSuccess(mapLocation);
			break;

		// 没找到位置
		case LOC_GPS_ERROR://62
		case LOC_NETWORK_ERROR://63
		case LOC_OFFLINE_ERROR://67
		case LOC_ERROR_162://162
		case LOC_ERROR_163://163
		case LOC_ERROR_164://164
		case LOC_ERROR_165://165
		case LOC_ERROR_166://166
		case LOC_ERROR_167://167
			listener.onfailure();
			break;

		case KEY_ILLEGAL_502://502
		case KEY_ILLEGAL_505://505
		case KEY_ILLEGAL_601://601
		case KEY_ILLEGAL_602://602
			listener.onKeyIllegal();
			break;
		// An unlisted code is dropped silently, so the listener hears nothing for that result.
		default:
			break;
		}
	}

	/**
	 * For each listed code, dispatchLocation calls exactly one of these methods once.
	 */
	public interface OnBDlocListener {
		public void onSuccess(BDLocation mapLocation);

		public void onKeyIllegal();

		public void onfailure();
	}
}
