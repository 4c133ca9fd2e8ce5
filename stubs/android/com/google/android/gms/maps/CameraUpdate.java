// Stand-in for Google Maps' CameraUpdate: play-services-maps cannot run under Robolectric (no Google
// Play services), so the app's Maps API is replaced. A camera change made by CameraUpdateFactory and
// applied by GoogleMap.moveCamera / animateCamera.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** Computes the new camera from the current one and the map view's size in pixels. */
    interface Change {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
