/*
 * Paired show and hide callbacks for changes in a filter's visibility.
 */
package com.easy.wed.activity.itf;

public interface OnFilterVisibilityListener {
    public void onShow();

    public void onHide();
}
