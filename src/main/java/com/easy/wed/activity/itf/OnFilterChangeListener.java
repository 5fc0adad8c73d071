/*
 * Receives a ShopperModleListBean, a price flag and from/to price strings; implementers may throw
 * any Exception.
 */
package com.easy.wed.activity.itf;

import com.easy.wed.activity.bean.ShopperModleListBean;

public interface OnFilterChangeListener {
    public void onFilterChanged(ShopperModleListBean mlb, boolean isPrice, String priceFrom, String priceTo) throws Exception;
}
