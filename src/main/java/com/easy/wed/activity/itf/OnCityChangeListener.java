/*
 * Refresh callback that receives a Context when a city change is reported.
 */
package com.easy.wed.activity.itf;

import android.content.Context;

public interface OnCityChangeListener {
    public void onRefresh(Context context);
}
