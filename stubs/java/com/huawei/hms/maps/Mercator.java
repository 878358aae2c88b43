/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): Web Mercator sums, with a 256-pixel world
 * at zoom 0, to place the camera and work out what it shows.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

final class Mercator {
    private static final double TILE = 256.0;

    private Mercator() {
    }

    static double worldSize(double zoom) {
        return TILE * Math.pow(2.0, zoom);
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    static double y(double latitude, double zoom) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static LatLng toLatLng(double x, double y, double zoom) {
        double size = worldSize(zoom);
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
