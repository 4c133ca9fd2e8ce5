// Stand-in for CameraX's CameraInfoUnavailableException: CameraX cannot deliver frames or pictures
// under Robolectric, so the app's camera API is replaced. Declared by
// ProcessCameraProvider.hasCamera, as in the real API.

package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {

    public CameraInfoUnavailableException(String message) {
        super(message);
    }

    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
