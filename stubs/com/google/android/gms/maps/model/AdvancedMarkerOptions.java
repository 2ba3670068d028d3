// Stand-in for the Google Maps SDK's AdvancedMarkerOptions, which no registry here serves; the
// class verifier loads it with android-maps-utils' marker collection.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
