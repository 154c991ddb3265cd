// Stands in for CameraX's ImageInfo: metadata of a camera frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
