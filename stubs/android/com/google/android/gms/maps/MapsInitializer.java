// Stand-in for Google Maps' MapsInitializer: play-services-maps cannot run under Robolectric (no
// Google Play services), so the app's Maps API is replaced. The plain maps need nothing loaded, so
// it only checks its argument and reports success.

package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0, ConnectionResult.SUCCESS, as the real one does when the Maps API is available. */
    public static int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return 0;
    }
}
