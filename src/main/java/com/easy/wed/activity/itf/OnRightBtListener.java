/*
 * Right-button click callback; constants TYPE_1 (1) and TYPE_2 (2) are provided for its int
 * argument.
 */
package com.easy.wed.activity.itf;

public interface OnRightBtListener {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	
	public void onRightBtClick(int type);
}
