// Stand-in for CameraX's AspectRatio: CameraX cannot deliver frames or pictures under Robolectric,
// so the app's camera API is replaced (see UseCase for the fake camera).

package androidx.camera.core;

public final class AspectRatio {

    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
