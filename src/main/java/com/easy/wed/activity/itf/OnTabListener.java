/*
 * Four no-argument callbacks for a tab change and specific home or work actions.
 */
package com.easy.wed.activity.itf;

public interface OnTabListener {
    public void onTabChanged();

    public void onHomeInviation();

    public void onHomeCommunity();

    public void onViewWork();
}
