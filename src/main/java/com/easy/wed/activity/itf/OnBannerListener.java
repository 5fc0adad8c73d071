/*
 * Notifies a listener with the BannerBean carried by a banner change.
 */
package com.easy.wed.activity.itf;

import com.easy.wed.activity.bean.BannerBean;

public interface OnBannerListener {
    public void onBannerChanged(BannerBean bean);
}
