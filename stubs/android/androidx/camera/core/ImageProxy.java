// Stand-in for CameraX's ImageProxy: CameraX cannot deliver frames or pictures under Robolectric, so
// the app's camera API is replaced. A camera frame; it must be closed before the next one comes.

package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {

    int getWidth();

    int getHeight();

    ImageInfo getImageInfo();

    /** A new ARGB_8888 bitmap of the frame. */
    Bitmap toBitmap();

    @Override
    void close();
}
