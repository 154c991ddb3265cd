// Stands in for ML Kit's face detector: the box of the pixels unlike the top-left colour.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public final class FaceDetector {
    FaceDetector() {
    }

    /** Detects at once; the task completes on the main thread. */
    @NonNull
    public Task<List<Face>> process(@NonNull InputImage image) {
        // Detection runs on the calling thread before the task is made, whereas ML Kit runs it on
        // a background executor.
        List<Face> faces = detect(image.getBitmapInternal(), image.getRotationDegrees());
        return Tasks.call(new Handler(Looper.getMainLooper())::post, () -> faces);
    }

    public void close() {
    }

    private static List<Face> detect(Bitmap bitmap, int rotationDegrees) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == pixels[0]) continue;
            int x = i % w, y = i / w;
            left = Math.min(left, x);
            right = Math.max(right, x + 1);
            top = Math.min(top, y);
            bottom = Math.max(bottom, y + 1);
        }
        if (right < 0) return Collections.emptyList();
        Rect box;
        switch (rotationDegrees) {
            case 90: box = new Rect(h - bottom, left, h - top, right); break;
            case 180: box = new Rect(w - right, h - bottom, w - left, h - top); break;
            case 270: box = new Rect(top, w - right, bottom, w - left); break;
            default: box = new Rect(left, top, right, bottom);
        }
        return Collections.singletonList(new Face(box));
    }
}
