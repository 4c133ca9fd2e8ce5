// Stand-in for Google Maps' Projection: play-services-maps cannot run under Robolectric (no Google
// Play services), so the app's Maps API is replaced. A Web-Mercator projection (256 dp world tile
// at zoom 0) centred on the camera target; the MapView draws with the same projection.

package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private static final double TILE_SIZE_DP = 256.0;
    private static final double MAX_SIN_LATITUDE = 0.9999;

    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final double halfWidth;
    private final double halfHeight;

    Projection(CameraPosition camera, int viewWidth, int viewHeight, float density) {
        worldSize = worldSize(camera.zoom, density);
        centreX = mercatorX(camera.target.longitude) * worldSize;
        centreY = mercatorY(camera.target.latitude) * worldSize;
        halfWidth = viewWidth / 2.0;
        halfHeight = viewHeight / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(screenX(location)), (int) Math.round(screenY(location)));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLngAt(point.x, point.y);
    }

    double screenX(LatLng location) {
        return halfWidth + mercatorX(location.longitude) * worldSize - centreX;
    }

    double screenY(LatLng location) {
        return halfHeight + mercatorY(location.latitude) * worldSize - centreY;
    }

    LatLng latLngAt(double x, double y) {
        return new LatLng(latitudeOf((centreY + y - halfHeight) / worldSize),
                longitudeOf((centreX + x - halfWidth) / worldSize));
    }

    /** The world's width in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return TILE_SIZE_DP * density * Math.pow(2.0, zoom);
    }

    /** Longitude as a fraction of the world's width, 0 at -180 degrees. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, 0 at the top (about 85 degrees north). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-MAX_SIN_LATITUDE, Math.min(MAX_SIN_LATITUDE, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double mercatorX) {
        return mercatorX * 360.0 - 180.0;
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
