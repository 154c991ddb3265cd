// Stands in for ML Kit's FaceDetection: makes face detectors.
package com.google.mlkit.vision.face;

import androidx.annotation.NonNull;

public final class FaceDetection {
    private FaceDetection() {
    }

    @NonNull
    public static FaceDetector getClient(@NonNull FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
