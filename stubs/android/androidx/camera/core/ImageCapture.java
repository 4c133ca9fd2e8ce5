// Stand-in for CameraX's ImageCapture: CameraX never delivers a picture under Robolectric, so the
// app's camera API is replaced. A picture is the fake camera image (see UseCase): saved as a JPEG
// into the requested file, or handed over in memory, on the caller's executor.

package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * A picture is the image file that UseCase reads, so the capture mode is stored but changes
 * nothing, unlike CameraX, where it trades quality against latency; with no bound camera or no
 * readable image, the callback's onError gets ERROR_INVALID_CAMERA or ERROR_CAPTURE_FAILED.
 */
public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_INVALID_CAMERA = 4;

    private static final int JPEG_QUALITY = 95;

    private final int captureMode;

    private ImageCapture(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    /** Writes the picture to the options' file, then reports on the executor. */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
            OnImageSavedCallback callback) {
        // Capture, JPEG encoding and the file write all run on the given executor, so a direct
        // executor does them on the calling thread, unlike CameraX, which only calls back on it.
        executor.execute(() -> {
            Bitmap image;
            try {
                image = capture();
            } catch (ImageCaptureException e) {
                callback.onError(e);
                return;
            }
            File file = outputFileOptions.file;
            try (OutputStream out = new FileOutputStream(file)) {
                if (!image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("JPEG encoding failed");
                }
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO,
                        "Failed to write the picture to " + file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(file)));
        });
    }

    /** Hands the picture over in memory on the executor; the callback must close it. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> {
            try {
                callback.onCaptureSuccess(new BitmapImageProxy(capture(), () -> { }));
            } catch (ImageCaptureException e) {
                callback.onError(e);
            }
        });
    }

    private Bitmap capture() throws ImageCaptureException {
        if (getCamera() == null) {
            throw new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null);
        }
        Bitmap image = cameraImage();
        if (image == null) {
            throw new ImageCaptureException(ERROR_CAPTURE_FAILED, "No camera image: system property "
                    + CAMERA_IMAGE_PROPERTY + " is unset or not a readable image", null);
        }
        return image;
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder() {
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode);
        }
    }
}
