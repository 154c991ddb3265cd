// Stands in for ML Kit's FaceDetectorOptions: the modes change nothing in the stand-in detector.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;

    public static final class Builder {
        public Builder setPerformanceMode(int performanceMode) {
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
