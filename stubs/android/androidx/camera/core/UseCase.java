// Stand-in for CameraX's UseCase: CameraX never delivers a frame or a picture under Robolectric, so
// the app's camera API is replaced. The "camera" is the image file named by the system property
// trakom.camera.image (read at each use). While a use case is bound and its lifecycle is started,
// it gets a frame tick every 100 ms on the main thread.

package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class UseCase {

    static final String CAMERA_IMAGE_PROPERTY = "trakom.camera.image";
    private static final long FRAME_INTERVAL_MS = 100;

    private static String cachedPath;
    private static long cachedModified;
    private static long cachedLength;
    private static Bitmap cachedImage;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable frameTick = this::onTick;
    private Camera camera;
    private boolean active;

    UseCase() {
    }

    /** Called by ProcessCameraProvider when the use case is bound. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void bindToCamera(Camera camera) {
        this.camera = camera;
    }

    /** Called by ProcessCameraProvider when the use case is unbound. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void unbindFromCamera() {
        setActive(false);
        camera = null;
    }

    /** Called by ProcessCameraProvider as the lifecycle starts (true) and stops (false). */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        mainHandler.removeCallbacks(frameTick);
        if (active) {
            mainHandler.postDelayed(frameTick, FRAME_INTERVAL_MS);
        }
    }

    /** The camera this use case is bound to, or null. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final Camera getCamera() {
        return camera;
    }

    private void onTick() {
        if (!active) {
            return;
        }
        onFrame();
        mainHandler.postDelayed(frameTick, FRAME_INTERVAL_MS);
    }

    /** A frame time while active; subclasses that show or analyse frames act here. */
    void onFrame() {
    }

    /**
     * The fake camera's current picture, decoded from the file named by trakom.camera.image, or
     * null when the property is unset or the file cannot be decoded. The decoded bitmap is reused
     * until the path or the file changes.
     */
    static synchronized Bitmap cameraImage() {
        String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        if (!path.equals(cachedPath) || file.lastModified() != cachedModified
                || file.length() != cachedLength) {
            cachedImage = decode(file);
            cachedPath = path;
            cachedModified = file.lastModified();
            cachedLength = file.length();
        }
        return cachedImage;
    }

    private static Bitmap decode(File file) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A frame made from a bitmap; closing it runs onClose once. */
    static final class BitmapImageProxy implements ImageProxy {
        private final Bitmap image;
        private final Runnable onClose;
        private boolean closed;

        BitmapImageProxy(Bitmap image, Runnable onClose) {
            this.image = image;
            this.onClose = onClose;
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }

        @Override
        public synchronized Bitmap toBitmap() {
            if (closed) {
                throw new IllegalStateException("Image is already closed");
            }
            return image.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        public void close() {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            onClose.run();
        }
    }
}
