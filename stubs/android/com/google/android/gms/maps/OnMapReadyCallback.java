// Stand-in for Google Maps' OnMapReadyCallback: play-services-maps cannot run under Robolectric
// (the real map is never ready there), so the app's Maps API is replaced.

package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
