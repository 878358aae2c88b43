/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): a camera change, worked out against the
 * map's current camera and size when it is applied.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, HuaweiMap map);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current, HuaweiMap map) {
        return change.apply(current, map);
    }
}
