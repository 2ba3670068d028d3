// Stand-in for the Google Maps SDK's MarkerOptions, which no registry here serves. The app draws
// no markers; android-maps-utils makes an empty one for its default point style.
package com.google.android.gms.maps.model;

public class MarkerOptions {
}
