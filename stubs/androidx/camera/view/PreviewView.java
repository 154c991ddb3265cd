// Stands in for CameraX's PreviewView: a view whose surface keeps the bound camera's latest frame.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.camera.core.Preview;

public class PreviewView extends View {
    private volatile Bitmap frame;

    public PreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return f -> frame = f;
    }

    @Nullable
    public Bitmap getBitmap() {
        return frame;
    }
}
