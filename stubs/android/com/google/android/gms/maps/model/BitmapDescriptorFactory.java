// Stand-in for Google Maps' BitmapDescriptorFactory: play-services-maps cannot run under
// Robolectric (no Google Play services; the real factory throws there), so the app's Maps API is
// replaced. Each descriptor keeps the bitmap, resource or hue it was made from.

package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0f;
    public static final float HUE_GREEN = 120f;
    public static final float HUE_VIOLET = 270f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return BitmapDescriptor.ofBitmap(image);
    }

    /** The drawable is loaded the first time the icon is drawn. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return BitmapDescriptor.ofResource(resourceId);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return BitmapDescriptor.ofHue(hue);
    }
}
