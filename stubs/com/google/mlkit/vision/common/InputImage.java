// Stands in for ML Kit's InputImage: a picture and the clockwise rotation that makes it upright.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    /**
     * Any rotation is kept as given, whereas ML Kit's InputImage throws an
     * IllegalArgumentException unless it is 0, 90, 180 or 270.
     */
    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    @NonNull
    public static InputImage fromBitmap(@NonNull Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }

    /** Reads an RGBA_8888 image, as the camera stand-in delivers. */
    @NonNull
    public static InputImage fromMediaImage(@NonNull Image image, int rotationDegrees) {
        int w = image.getWidth(), h = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buf = plane.getBuffer();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * plane.getRowStride() + x * plane.getPixelStride();
                pixels[y * w + x] = (buf.get(i + 3) & 0xFF) << 24 | (buf.get(i) & 0xFF) << 16
                        | (buf.get(i + 1) & 0xFF) << 8 | (buf.get(i + 2) & 0xFF);
            }
        }
        return new InputImage(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), rotationDegrees);
    }

    @NonNull
    public static InputImage fromFilePath(@NonNull Context context, @NonNull Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Not a picture: " + uri);
            return new InputImage(bitmap, 0);
        }
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
