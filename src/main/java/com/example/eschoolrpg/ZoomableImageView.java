package com.example.eschoolrpg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of item_full_screen_image; no screen shows that layout yet, so it adds nothing.
 */
public class ZoomableImageView extends ImageView {
    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
