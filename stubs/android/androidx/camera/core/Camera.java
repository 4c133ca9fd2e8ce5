// Stand-in for CameraX's Camera: CameraX cannot deliver frames or pictures under Robolectric, so the
// app's camera API is replaced. What bindToLifecycle returns; the app asks nothing of it.

package androidx.camera.core;

public interface Camera {
}
