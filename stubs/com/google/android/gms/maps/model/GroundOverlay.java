// Stand-in for the Google Maps SDK's GroundOverlay, which no registry here serves; the app puts
// none on the map.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
}
