// Stand-in for CameraX's PreviewView: CameraX never delivers a frame under Robolectric, so the
// app's camera API is replaced. A FrameLayout whose SurfaceProvider takes the Preview's frames and
// shows the current one as a bitmap, scaled to fill the view (centre-cropped, like the real one).

package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public final class PreviewView extends FrameLayout {

    private final ImageView frameView;
    private final Preview.SurfaceProvider surfaceProvider =
            request -> request.setFrameListener(this::showFrame);
    private Bitmap shownFrame;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    private void showFrame(Bitmap frame) {
        if (frame != shownFrame) {
            shownFrame = frame;
            frameView.setImageBitmap(frame);
        }
    }
}
