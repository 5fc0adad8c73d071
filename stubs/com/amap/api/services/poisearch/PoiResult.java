// Stand-in for AMap search (com.amap.api.services): the app only declares a field of this type.
package com.amap.api.services.poisearch;

public class PoiResult {
}
