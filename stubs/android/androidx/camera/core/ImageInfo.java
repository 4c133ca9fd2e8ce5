// Stand-in for CameraX's ImageInfo: CameraX cannot deliver frames or pictures under Robolectric, so
// the app's camera API is replaced. Metadata of a frame.

package androidx.camera.core;

public interface ImageInfo {
    /** How far the image must be turned clockwise to be upright; the fake camera's are upright. */
    int getRotationDegrees();
}
