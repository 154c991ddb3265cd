// Stands in for CameraX's Preview: passes the camera's frames to a PreviewView's surface.
package androidx.camera.core;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public final class Preview extends UseCase {
    /**
     * Receives bitmaps in this stub; CameraX's SurfaceProvider is asked for a Surface instead.
     */
    public interface SurfaceProvider {
        void onFrame(@Nullable Bitmap frame);
    }

    private volatile SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    public void onFrame(@Nullable Bitmap frame) {
        SurfaceProvider provider = surfaceProvider;
        if (provider != null) provider.onFrame(frame);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
