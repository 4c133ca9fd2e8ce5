// Stand-in for CameraX's SurfaceRequest: CameraX cannot deliver frames under Robolectric, so the
// app's camera API is replaced. Preview hands one to its SurfaceProvider; instead of a Surface, the
// provider takes the frames as bitmaps.

package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.RestrictTo;
import androidx.core.util.Consumer;

public final class SurfaceRequest {

    private final Size resolution;
    private Consumer<Bitmap> frameListener;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** Stand-in addition (the real request wants a Surface): receives each preview frame. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setFrameListener(Consumer<Bitmap> listener) {
        frameListener = listener;
    }

    void deliverFrame(Bitmap frame) {
        if (frameListener != null) {
            frameListener.accept(frame);
        }
    }
}
