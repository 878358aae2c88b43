/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): the area the camera shows, from the
 * camera, the view size and the padding (the target sits at the centre of the padded area).
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height, int[] padding) {
        double zoom = camera.zoom;
        double centerX = Mercator.x(camera.target.longitude, zoom);
        double centerY = Mercator.y(camera.target.latitude, zoom);
        double left = centerX - (padding[0] + (width - padding[0] - padding[2]) / 2.0);
        double top = centerY - (padding[1] + (height - padding[1] - padding[3]) / 2.0);
        LatLng farLeft = Mercator.toLatLng(left, top, zoom);
        LatLng farRight = Mercator.toLatLng(left + width, top, zoom);
        LatLng nearLeft = Mercator.toLatLng(left, top + height, zoom);
        LatLng nearRight = Mercator.toLatLng(left + width, top + height, zoom);
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        this.visibleRegion = new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
