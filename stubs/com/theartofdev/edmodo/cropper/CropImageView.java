/*
 * Stand-in for the image cropper library's view: shows the image being cropped with its crop
 * window, which starts as the whole shown image. Dragging near a corner moves that corner, dragging
 * inside the window moves it; the window stays inside the shown image and keeps a minimum size.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView in this stub; the library's CropImageView is a FrameLayout holding its own image
 * view and a separate overlay view.
 */
public class CropImageView extends ImageView {

    /** When the crop window shows its guidelines. */
    public enum c {
        OFF, ON
    }

    private static final int NONE = -1, MOVE = 4;
    private static final float CORNER_REACH_DP = 24, MIN_SIZE_DP = 32;

    private c guidelines = c.OFF;
    private final Paint windowPaint = new Paint();
    private final RectF window = new RectF();
    // The corner being dragged (bit 0: right, bit 1: bottom), MOVE for the whole window, or NONE.
    private int dragging = NONE;
    private float lastX, lastY;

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

    /**
     * Package-private in this stub; the library's setter is public.
     */
    void setGuidelines(c guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The image as shown, in the view's coordinates. */
    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    /** The crop window in the pixels of the image, or null before the window is laid out. */
    Rect cropRect(Bitmap image) {
        RectF shown = imageRect();
        if (window.isEmpty() || shown.isEmpty()) {
            return null;
        }
        float sx = image.getWidth() / shown.width(), sy = image.getHeight() / shown.height();
        Rect crop = new Rect(Math.round((window.left - shown.left) * sx), Math.round((window.top - shown.top) * sy),
                Math.round((window.right - shown.left) * sx), Math.round((window.bottom - shown.top) * sy));
        return crop.intersect(0, 0, image.getWidth(), image.getHeight()) ? crop : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || window.isEmpty()) {
            window.set(imageRect());
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = CORNER_REACH_DP * getResources().getDisplayMetrics().density;
                dragging = window.contains(x, y) ? MOVE : NONE;
                for (int corner = 0; corner < 4; corner++) {
                    float distance = (float) Math.hypot(x - ((corner & 1) == 0 ? window.left : window.right),
                            y - ((corner & 2) == 0 ? window.top : window.bottom));
                    if (distance <= reach) {
                        dragging = corner;
                        reach = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RectF bounds = imageRect();
                if (dragging == MOVE) {
                    window.offset(clamp(x - lastX, bounds.left - window.left, bounds.right - window.right),
                            clamp(y - lastY, bounds.top - window.top, bounds.bottom - window.bottom));
                } else if (dragging != NONE) {
                    float min = MIN_SIZE_DP * getResources().getDisplayMetrics().density;
                    float minWidth = Math.min(min, bounds.width()), minHeight = Math.min(min, bounds.height());
                    if ((dragging & 1) == 0) {
                        window.left = clamp(x, bounds.left, window.right - minWidth);
                    } else {
                        window.right = clamp(x, window.left + minWidth, bounds.right);
                    }
                    if ((dragging & 2) == 0) {
                        window.top = clamp(y, bounds.top, window.bottom - minHeight);
                    } else {
                        window.bottom = clamp(y, window.top + minHeight, bounds.bottom);
                    }
                }
                invalidate();
                break;
            default:
                dragging = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only a thin white outline and, when on, the thirds; the library also dims the
        // image outside the window and draws thicker corner marks.
        canvas.drawRect(window, windowPaint);
        if (guidelines == c.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f, y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, windowPaint);
                canvas.drawLine(window.left, y, window.right, y, windowPaint);
            }
        }
    }
}
