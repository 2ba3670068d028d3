// Stand-in for the Google Maps SDK's Polyline, which no registry here serves: a line on the map,
// as its options described it.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    private boolean clickable;

    public Polyline(PolylineOptions options) {
        this.options = options;
        clickable = options.isClickable();
    }

    public int getColor() {
        return options.getColor();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
