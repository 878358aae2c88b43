/*
 * Part of the stand-in for HMS Map Kit (see com.huawei.hms.maps.HuaweiMap): a marker on a map.
 */
package com.huawei.hms.maps.model;

public final class Marker {
    private final String id;
    private final Remover remover;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex;

    /** How a marker leaves the map that holds it. */
    public interface Remover {
        void remove(Marker marker);
    }

    /**
     * This stub drops the options' anchor and keeps none, whereas an HMS marker is placed by the
     * anchor its MarkerOptions set.
     */
    public Marker(String id, MarkerOptions options, Remover remover) {
        this.id = id;
        this.remover = remover;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new NullPointerException("position must not be null");
        }
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        remover.remove(this);
    }
}
