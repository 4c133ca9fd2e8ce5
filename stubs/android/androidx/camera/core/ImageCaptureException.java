// Stand-in for CameraX's ImageCaptureException: CameraX cannot deliver frames or pictures under
// Robolectric, so the app's camera API is replaced. Why a capture failed (an ImageCapture.ERROR_*).

package androidx.camera.core;

public class ImageCaptureException extends Exception {

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
