/*
 * Delivers three selected ids plus a full display name from a location selection.
 */
package com.easy.wed.activity.itf;

public interface SelectLocationCallBackListener {
    public void onGetValues(String id1, String id2, String id3, String fullname);
}
