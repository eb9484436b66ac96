/*
 * Keeps one bitmap and its on-screen rectangle: touches move the rectangle, and onDraw draws the
 * bitmap unscaled at its corner. A host supplies a StickerOperationListener and switches edit
 * mode. On a press the listener is told to select and raise this view, or to remove it when the
 * delete control is hit. The rectangle is centred when an image is set and again when the view
 * first gets a size, because before that the size is zero.
 */
package com.photoapp.doubleexplosure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo: draws its image, centred at first. In edit mode it also draws a border
 * around the image and a delete control at its top-left corner. A touch on the image selects it
 * and lets it be dragged; a touch elsewhere is left to the views beneath.
 */
public class StickerView extends View {

    /**
     * All calls come from the ACTION_DOWN branch of onTouchEvent. With no listener set, a press
     * still starts a drag, and a press on the delete control does nothing.
     */
    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private Bitmap bitmap;
    /** Where the image is drawn, in this view's coordinates; empty until the view has a size. */
    private final RectF imageBounds = new RectF();
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deleteMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    /**
     * The touch point of the previous event, so each move shifts the image by the step since then.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // In pixels, 12 dp: 24 px at density 2.
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        deleteMarkPaint.setColor(Color.WHITE);
        deleteMarkPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        centreImage();
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private void centreImage() {
        if (bitmap != null) {
            // A 400 px view and a 100 px bitmap give left = 150; before layout the width is 0,
            // which gives −50.
            float left = (getWidth() - bitmap.getWidth()) / 2f;
            float top = (getHeight() - bitmap.getHeight()) / 2f;
            imageBounds.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size, coming from 0×0, recentres the image; later size changes keep a
        // dragged position.
        if (oldw == 0 && oldh == 0) {
            centreImage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageBounds.left, imageBounds.top, null);
        if (inEdit) {
            canvas.drawRect(imageBounds, borderPaint);
            float x = imageBounds.left, y = imageBounds.top, mark = deleteRadius / 2;
            canvas.drawCircle(x, y, deleteRadius, deletePaint);
            canvas.drawLine(x - mark, y - mark, x + mark, y + mark, deleteMarkPaint);
            canvas.drawLine(x - mark, y + mark, x + mark, y - mark, deleteMarkPaint);
        }
    }

    private boolean onDeleteControl(float x, float y) {
        return Math.hypot(x - imageBounds.left, y - imageBounds.top) <= deleteRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tested before the image bounds, so a press on the part of the control that lies
                // outside the image still removes it.
                if (inEdit && onDeleteControl(x, y)) {
                    if (operationListener != null) {
                        operationListener.onRemove();
                    }
                    return true;
                }
                if (bitmap == null || !imageBounds.contains(x, y)) {
                    // Returning false leaves this event and the rest of the gesture to the views
                    // beneath.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onSelect(this);
                    operationListener.onBringToFront(this);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the step since the last event: going from (10, 10) to (15, 12) shifts
                // the image 5 right and 2 down.
                imageBounds.offset(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
