// Stands in for CameraX's ImageProxy: one upright camera frame, as an RGBA_8888 media Image.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageProxy {
    private final Bitmap frame;
    private final Runnable onClose;
    private final AtomicBoolean closed = new AtomicBoolean();

    ImageProxy(Bitmap frame, Runnable onClose) {
        this.frame = frame;
        this.onClose = onClose;
    }

    public int getWidth() {
        return frame.getWidth();
    }

    public int getHeight() {
        return frame.getHeight();
    }

    public ImageInfo getImageInfo() {
        // Rotation is always 0 here, whereas CameraX reports the rotation needed to show the frame
        // upright.
        return () -> 0;
    }

    public Image getImage() {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4);
        for (int p : pixels) rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        rgba.rewind();
        Image.Plane plane = new Image.Plane() {
            @Override public int getRowStride() { return w * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return rgba; }
        };
        return new Image() {
            // Always one RGBA_8888 plane here; by default CameraX delivers YUV_420_888 with three
            // planes.
            @Override public int getFormat() { return PixelFormat.RGBA_8888; }
            @Override public int getWidth() { return w; }
            @Override public int getHeight() { return h; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[] {plane}; }
            @Override public void close() { }
        };
    }

    public void close() {
        if (closed.compareAndSet(false, true)) onClose.run();
    }
}
