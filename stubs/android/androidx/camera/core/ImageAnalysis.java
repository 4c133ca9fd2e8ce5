// Stand-in for CameraX's ImageAnalysis: CameraX never delivers a frame under Robolectric, so the
// app's camera API is replaced. While bound and started, it hands frames made from the fake camera
// image (see UseCase) to the analyzer on its executor, one at a time: the next frame comes only
// after the previous ImageProxy was closed.

package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private final AtomicBoolean frameOpen = new AtomicBoolean();
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    @Override
    void onFrame() {
        Analyzer target = analyzer;
        Executor targetExecutor = executor;
        if (target == null || frameOpen.get()) {
            return;
        }
        Bitmap image = cameraImage();
        if (image == null) {
            return;
        }
        frameOpen.set(true);
        ImageProxy frame = new BitmapImageProxy(image, () -> frameOpen.set(false));
        try {
            targetExecutor.execute(() -> target.analyze(frame));
        } catch (RejectedExecutionException e) {
            // The executor was shut down; the frame is dropped.
            frameOpen.set(false);
        }
    }

    public interface Analyzer {
        /** The analyzer must close the image to receive the next one. */
        void analyze(ImageProxy image);
    }

    /**
     * The fake camera has one output size, its image's, so the targets have nothing to choose
     * from and are accepted as they are; frames always wait for the previous one to be closed.
     */
    public static final class Builder {
        public Builder() {
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
