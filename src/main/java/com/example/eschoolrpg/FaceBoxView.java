/*
 * A transparent view that outlines one rectangle in green with an 8-pixel stroke, redrawn whenever
 * a new box is set; with no box it draws nothing.
 */
package com.example.eschoolrpg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FaceBoxView extends View {
    private final Paint paint;
    private Rect boundingBox;

    public FaceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
    }

    public void setBoundingBox(Rect boundingBox) {
        // invalidate schedules onDraw, and passing null clears the outline on the next draw.
        this.boundingBox = boundingBox;
        invalidate(); // Redraw the view
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (boundingBox != null) {
            canvas.drawRect(boundingBox, paint);
        }
    }
}
