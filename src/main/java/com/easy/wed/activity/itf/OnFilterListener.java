/*
 * No-argument callback fired when filtering should be applied or triggered.
 */
package com.easy.wed.activity.itf;

public interface OnFilterListener {
    public void onFilter();
}
