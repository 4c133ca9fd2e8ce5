// Stand-in for Google Maps' Marker: play-services-maps cannot run under Robolectric (no Google Play
// services), so the app's Maps API is replaced. Holds the marker's state, which the MapView draws;
// each change asks the map to redraw.

package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.function.Consumer;

public final class Marker {

    private final Runnable redraw;
    private final Consumer<Marker> onShowInfoWindow;
    private final Consumer<Marker> onRemove;

    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private float rotation;
    private boolean visible;
    private Object tag;
    private boolean infoWindowShown;
    private boolean removed;

    /**
     * Made by {@link GoogleMap#addMarker}. The three callbacks tell the map to redraw, to render
     * this marker's info window, and to drop the marker. (The real constructor takes an internal
     * delegate instead.)
     */
    public Marker(MarkerOptions options, Runnable redraw, Consumer<Marker> onShowInfoWindow,
            Consumer<Marker> onRemove) {
        this.redraw = redraw;
        this.onShowInfoWindow = onShowInfoWindow;
        this.onRemove = onRemove;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.rotation = options.getRotation();
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        redraw.run();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Hiding a marker also closes its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
        redraw.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Opens this marker's info window (closing any other); does nothing while it is hidden. */
    public void showInfoWindow() {
        if (visible && !removed) {
            infoWindowShown = true;
            onShowInfoWindow.accept(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            onRemove.accept(this);
        }
    }

    /** Stand-in addition for the drawing: the current icon, or null for the default marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in addition for the drawing: the anchor's horizontal fraction of the icon. */
    public float getAnchorU() {
        return anchorU;
    }

    /** Stand-in addition for the drawing: the anchor's vertical fraction of the icon. */
    public float getAnchorV() {
        return anchorV;
    }
}
