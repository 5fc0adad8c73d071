/*
 * Callback that hands a selected WedAreaBean to the listener through onSelect.
 */
package com.easy.wed.activity.itf;

import com.easy.wed.activity.bean.WedAreaBean;

public interface OnAreaListener {
    public void onSelect(WedAreaBean iitem);
}
