// Stand-in for the Google Maps SDK's SupportMapFragment, which no registry here serves. It draws
// no map: it holds one GoogleMap stand-in and hands it to getMapAsync's callback on the main
// looper, as the SDK does once its map is ready.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
