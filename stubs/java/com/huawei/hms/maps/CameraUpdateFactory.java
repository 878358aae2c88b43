/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): builds camera changes. newLatLngBounds
 * picks the largest zoom at which the bounds, plus the padding, fit the map's view.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, HuaweiMap map) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, HuaweiMap map) {
                return new CameraPosition.Builder(current).target(target).build();
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, HuaweiMap map) {
                return new CameraPosition.Builder(current).target(target).zoom(zoom).build();
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, HuaweiMap map) {
                return new CameraPosition.Builder(current).zoom(zoom).build();
            }
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBounds(bounds, -1, -1, padding);
    }

    /** As above, fitting the bounds into a width x height area instead of the map's view (-1: the view's). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int areaWidth, final int areaHeight, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, HuaweiMap map) {
                float zoom = current.zoom;
                double width = (areaWidth < 0 ? map.viewWidth() : areaWidth) - 2.0 * padding;
                double height = (areaHeight < 0 ? map.viewHeight() : areaHeight) - 2.0 * padding;
                if (width > 0 && height > 0) {
                    double spanX = Mercator.x(bounds.northeast.longitude, 0) - Mercator.x(bounds.southwest.longitude, 0);
                    double spanY = Mercator.y(bounds.southwest.latitude, 0) - Mercator.y(bounds.northeast.latitude, 0);
                    double zoomX = spanX > 0 ? Math.log(width / spanX) / Math.log(2) : Double.MAX_VALUE;
                    double zoomY = spanY > 0 ? Math.log(height / spanY) / Math.log(2) : Double.MAX_VALUE;
                    double fit = Math.min(zoomX, zoomY);
                    zoom = (float) Math.min(fit, map.maxZoom());
                }
                // Tilt and bearing are kept from the current camera here, whereas Map Kit's bounds
                // update sets both to 0.
                return new CameraPosition.Builder(current).target(bounds.getCenter()).zoom(zoom).build();
            }
        });
    }
}
