/*
 * No-argument callback asking the implementer to refresh its tab content.
 */
package com.easy.wed.activity.itf;

public interface OnTabRefreshListener {
    public void onRefresh();
}
