// Stands in for CameraX's UseCase: what a bound camera feeds with its frames.
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public abstract class UseCase {
    /** Takes the camera's current frame; null when the camera has none or is unbound. */
    public abstract void onFrame(@Nullable Bitmap frame);
}
