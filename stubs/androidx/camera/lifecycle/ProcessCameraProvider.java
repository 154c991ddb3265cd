// Stands in for CameraX's ProcessCameraProvider: frames are the picture named by camera.frame.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Every 100 ms, use cases bound to a started lifecycle get the frame; unbinding sends null. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<UseCase, LifecycleOwner> bound = new ConcurrentHashMap<>();

    private ProcessCameraProvider() {
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "camera");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(this::sendFrame, 100, 100, TimeUnit.MILLISECONDS);
    }

    @NonNull
    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        // The future is complete at once here; CameraX completes it only after its camera system
        // has initialised.
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /**
     * The selector is ignored, so every lens gets the same frames; CameraX uses it to choose the
     * camera and throws when none matches.
     */
    public void bindToLifecycle(@NonNull LifecycleOwner owner, @NonNull CameraSelector selector,
                                @NonNull UseCase... useCases) {
        for (UseCase useCase : useCases) bound.put(useCase, owner);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) bound.forEach((u, o) -> { if (o == owner) unbind(u); });
        });
    }

    public void unbindAll() {
        bound.keySet().forEach(this::unbind);
    }

    private void unbind(UseCase useCase) {
        if (bound.remove(useCase) != null) useCase.onFrame(null);
    }

    private void sendFrame() {
        if (bound.isEmpty()) return;
        Bitmap frame = readFrame();
        bound.forEach((useCase, owner) -> {
            if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) useCase.onFrame(frame);
        });
    }

    @Nullable
    private static Bitmap readFrame() {
        String path = System.getProperty("camera.frame");
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
