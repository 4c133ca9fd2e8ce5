// Stand-in for CameraX's Preview: CameraX never delivers a frame under Robolectric, so the app's
// camera API is replaced. While bound and started, it shows the fake camera image (see UseCase)
// through its SurfaceProvider, e.g. a PreviewView.

package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;
    private SurfaceRequest request;

    private Preview() {
    }

    /** Where the frames go; null stops the preview. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        this.request = null;
    }

    @Override
    void onFrame() {
        Bitmap image = cameraImage();
        if (surfaceProvider == null || image == null) {
            return;
        }
        if (request == null) {
            request = new SurfaceRequest(new Size(image.getWidth(), image.getHeight()));
            surfaceProvider.onSurfaceRequested(request);
        }
        request.deliverFrame(image);
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    /**
     * The fake camera has one output size, its image's, and upright frames, so the targets have
     * nothing to choose from and are accepted as they are.
     */
    public static final class Builder {
        public Builder() {
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
