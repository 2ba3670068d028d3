// Stand-in for the Google Maps SDK's Polygon, which no registry here serves: a polygon on the map,
// as its options described it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private boolean clickable;

    public Polygon(PolygonOptions options) {
        this.options = options;
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
