// Stand-in for Google Maps' BitmapDescriptor: play-services-maps cannot run under Robolectric (no
// Google Play services), so the app's Maps API is replaced. Holds what the icon was made from (a
// bitmap, a drawable resource or a default-marker hue) and turns it into a bitmap for drawing.

package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {

    // Transient, as the real class keeps its image behind an interface: Gson, which builds adapters
    // for the app's models holding a Marker (TraceBusesModel), must not reflect into Bitmap.
    private final transient Bitmap bitmap;
    private final int resourceId;
    private final float hue;
    private transient Bitmap rendered;

    private BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    static BitmapDescriptor ofBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, Float.NaN);
    }

    static BitmapDescriptor ofResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId, Float.NaN);
    }

    static BitmapDescriptor ofHue(float hue) {
        return new BitmapDescriptor(null, 0, hue);
    }

    /**
     * Stand-in addition (the real class hides its image): the icon as a bitmap. A resource is
     * loaded once; a hue becomes a coloured dot 18 dp across.
     */
    public synchronized Bitmap toBitmap(Resources resources) {
        if (bitmap != null) {
            return bitmap;
        }
        if (rendered == null) {
            rendered = resourceId != 0 ? loadResource(resources) : hueDot(resources);
        }
        return rendered;
    }

    private Bitmap loadResource(Resources resources) {
        Drawable drawable = resources.getDrawable(resourceId, null);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(result));
        return result;
    }

    private Bitmap hueDot(Resources resources) {
        int size = Math.max(1, Math.round(18 * resources.getDisplayMetrics().density));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = size / 2f;
        paint.setColor(Color.HSVToColor(new float[] {hue, 1f, 1f}));
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, size / 9f));
        paint.setColor(Color.HSVToColor(new float[] {hue, 1f, 0.5f}));
        canvas.drawCircle(radius, radius, radius - paint.getStrokeWidth() / 2f, paint);
        return result;
    }
}
