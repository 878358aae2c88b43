/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): called once a map can be used.
 */
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
