/*
 * Reports a selected community tab as a string, and separately a reload request.
 */
package com.easy.wed.activity.itf;

public interface OnCommunityTabListener {
    public void onCommunityTab(String tab);

    public void onReload();
}
