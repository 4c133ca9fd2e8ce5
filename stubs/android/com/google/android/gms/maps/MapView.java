// Stand-in for Google Maps' MapView: play-services-maps cannot run under Robolectric (no Google Play
// services; the real view never calls onMapReady there), so the app's Maps API is replaced. A
// FrameLayout that owns one GoogleMap and draws it plainly: a light background, the polylines, the
// markers' icons and the open info window, with the GoogleMap's Web-Mercator Projection.

package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the map plainly, with no map tiles: a flat background, then the polylines, the marker
 * icons and the open info window. Only a one-finger drag (pan) and a tap are handled, so the
 * pinch, double-tap and rotate gestures of the real view never zoom or turn the camera here.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);
    private static final BitmapDescriptor DEFAULT_ICON =
            BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;

    private GoogleMap map;
    private boolean created;
    private boolean resumed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Must be forwarded first; map callbacks asked for earlier are delivered from here on. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
    }

    /** The map content is drawn once the view has been resumed. */
    public void onResume() {
        resumed = true;
        invalidate();
    }

    /** The map content is no longer drawn while the view is paused. */
    public void onPause() {
        resumed = false;
        invalidate();
    }

    /** Map callbacks not yet delivered are dropped. */
    public void onDestroy() {
        created = false;
        pendingCallbacks.clear();
    }

    /** This stand-in keeps no caches to trim. */
    public void onLowMemory() {
    }

    /** Hands this view's one GoogleMap to the callback, posted on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (created) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(getMap()));
    }

    GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Every map type other than NONE gets the same flat colour here, whereas the real map
        // shows satellite, terrain or hybrid imagery for those types.
        if (map == null || map.getMapType() != GoogleMap.MAP_TYPE_NONE) {
            canvas.drawColor(BACKGROUND);
        }
        if (map != null && resumed) {
            drawMap(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void drawMap(Canvas canvas) {
        Projection projection = map.getProjection();
        for (Polyline line : map.polylines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) projection.screenX(points.get(i));
                float y = (float) projection.screenY(points.get(i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        // Markers are drawn in the order they were added, with no z-index sorting and no marker
        // alpha, unlike the real map.
        for (Marker marker : map.markers) {
            if (!marker.isVisible()) {
                continue;
            }
            Bitmap icon = iconOf(marker);
            float x = (float) projection.screenX(marker.getPosition());
            float y = (float) projection.screenY(marker.getPosition());
            float left = x - marker.getAnchorU() * icon.getWidth();
            float top = y - marker.getAnchorV() * icon.getHeight();
            if (onScreen(left, top, icon)) {
                canvas.save();
                canvas.rotate(marker.getRotation(), x, y);
                canvas.drawBitmap(icon, left, top, bitmapPaint);
                canvas.restore();
            }
        }
        Marker selected = map.infoWindowMarker;
        Bitmap window = map.infoWindowImage;
        if (selected != null && window != null && selected.isInfoWindowShown() && selected.isVisible()) {
            // The window sits centred above the top of the marker's icon.
            Bitmap icon = iconOf(selected);
            float x = (float) projection.screenX(selected.getPosition());
            float iconTop = (float) projection.screenY(selected.getPosition())
                    - selected.getAnchorV() * icon.getHeight();
            float left = x - window.getWidth() / 2f;
            float top = iconTop - window.getHeight();
            if (onScreen(left, top, window)) {
                canvas.drawBitmap(window, left, top, bitmapPaint);
            }
        }
    }

    /** Images wholly off the view are not drawn. */
    private boolean onScreen(float left, float top, Bitmap image) {
        return left < getWidth() && top < getHeight()
                && left + image.getWidth() > 0 && top + image.getHeight() > 0;
    }

    private Bitmap iconOf(Marker marker) {
        BitmapDescriptor icon = marker.getIcon() != null ? marker.getIcon() : DEFAULT_ICON;
        return icon.toBitmap(getResources());
    }

    /** The topmost visible marker whose icon covers the point, or null. */
    Marker markerAt(float x, float y) {
        if (map == null) {
            return null;
        }
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (!marker.isVisible()) {
                continue;
            }
            Bitmap icon = iconOf(marker);
            double left = projection.screenX(marker.getPosition()) - marker.getAnchorU() * icon.getWidth();
            double top = projection.screenY(marker.getPosition()) - marker.getAnchorV() * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Lays out and draws the marker's info window into a bitmap: the adapter's window, else its
     * contents in a plain frame, else the title and snippet. Null when there is nothing to show.
     */
    Bitmap renderInfoWindow(Marker marker, GoogleMap.InfoWindowAdapter adapter) {
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null) {
                if (marker.getTitle() == null) {
                    return null;
                }
                contents = titleAndSnippet(marker);
            }
            window = frame(contents);
        }
        if (window.getVisibility() != View.VISIBLE) {
            return null;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        int width = window.getMeasuredWidth();
        int height = window.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        window.layout(0, 0, width, height);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(image));
        return image;
    }

    private View titleAndSnippet(Marker marker) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        column.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            column.addView(snippet);
        }
        return column;
    }

    private View frame(View contents) {
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        // A plain white padded box stands in for the real default info-window bubble, which has a
        // pointer towards the marker.
        FrameLayout frame = new FrameLayout(getContext());
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(contents);
        return frame;
    }

    /** A tap is passed to the map (marker clicks); a drag pans the camera. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        // The map's UiSettings are not consulted, so a drag pans even where the real map would
        // have scroll gestures turned off.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean start = !dragging
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                if (start) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, start);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
