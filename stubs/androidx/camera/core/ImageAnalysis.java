// Stands in for CameraX's ImageAnalysis: hands each camera frame to the analyzer as an ImageProxy.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(@NonNull ImageProxy image);
    }

    private volatile Executor executor;
    private volatile Analyzer analyzer;
    private final AtomicBoolean frameOpen = new AtomicBoolean();

    public void setAnalyzer(@NonNull Executor executor, @NonNull Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** As with KEEP_ONLY_LATEST, a frame that comes while the previous one is still open is dropped. */
    @Override
    public void onFrame(@Nullable Bitmap frame) {
        Executor exec = executor;
        Analyzer an = analyzer;
        if (frame == null || an == null || !frameOpen.compareAndSet(false, true)) return;
        ImageProxy proxy = new ImageProxy(frame, () -> frameOpen.set(false));
        try {
            exec.execute(() -> an.analyze(proxy));
        } catch (RejectedExecutionException e) {
            frameOpen.set(false);
        }
    }

    public static final class Builder {
        public Builder setTargetResolution(@NonNull Size resolution) {
            // The target resolution is ignored here, so frames keep the picture's own size;
            // CameraX chooses an output size near the target.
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
