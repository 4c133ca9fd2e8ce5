// Stand-in for Google Maps' CameraUpdateFactory: play-services-maps cannot run under Robolectric (no
// Google Play services), so the app's Maps API is replaced. Each update computes the new camera;
// bounds are fitted with the same Web-Mercator projection the MapView draws with.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    private static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
    }

    /**
     * Fits the bounds into the map view, less padding on each side. Like the real one, it fails
     * when it is applied before the view has a size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): "
                        + "Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, width, height, padding, density);
        });
    }

    /** Fits the bounds into a width x height box (centred on the map), less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, viewWidth, viewHeight, density) ->
                fit(bounds, width, height, padding, density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding,
            float density) {
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0; // the bounds cross the 180th meridian
        }
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);

        LatLng centre = new LatLng(Projection.latitudeOf((north + south) / 2),
                Projection.longitudeOf((west + east) / 2));

        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double worldAtZoomZero = Projection.worldSize(0f, density);
        double scale = Math.min(availableWidth / ((east - west) * worldAtZoomZero),
                availableHeight / ((south - north) * worldAtZoomZero));
        // A single point (infinite scale) ends up at the maximum zoom.
        float zoom = (float) (Math.log(scale) / Math.log(2));
        return new CameraPosition(centre, zoom, 0f, 0f);
    }
}
