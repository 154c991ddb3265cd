// Stands in for ML Kit's Face: a detected face.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public final class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    @NonNull
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
