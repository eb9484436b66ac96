/*
 * Stand-in for the image cropper library's view: shows the image being cropped with its crop
 * window, which covers the whole image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** When the crop window shows its guidelines. */
    public enum c {
        OFF, ON
    }

    private c guidelines = c.OFF;
    private final Paint windowPaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(2);
    }

    void setGuidelines(c guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(1, 1, w - 1, h - 1, windowPaint);
        if (guidelines == c.ON) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, windowPaint);
                canvas.drawLine(0, h * i / 3f, w, h * i / 3f, windowPaint);
            }
        }
    }
}
