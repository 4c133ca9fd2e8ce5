// Stand-in for CameraX's CameraSelector: CameraX cannot deliver frames or pictures under
// Robolectric, so the app's camera API is replaced. Names the lens to use; both lenses show the
// same fake camera image.

package androidx.camera.core;

import androidx.annotation.RestrictTo;

public final class CameraSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA =
            new Builder().requireLensFacing(LENS_FACING_FRONT).build();
    public static final CameraSelector DEFAULT_BACK_CAMERA =
            new Builder().requireLensFacing(LENS_FACING_BACK).build();

    private final Integer lensFacing;

    private CameraSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The required lens, or null when any lens will do. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Integer getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        private Integer lensFacing;

        public Builder() {
        }

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
