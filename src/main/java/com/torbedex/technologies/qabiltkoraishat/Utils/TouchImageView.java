package com.torbedex.technologies.qabiltkoraishat.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView zoomed by pinching (1x to 4x) and panned by dragging while zoomed. At 1x it goes back
 * to its own scale type.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector detector;
    private ScaleType baseType;
    private float scale = 1f, lastX, lastY;
    private int lastCount;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once from the XML attributes. fix() returns to this type whenever the zoom
        // drops back to 1x.
        baseType = getScaleType();
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only the first scale step of a zoom copies the matrix. After fix() restores the
                // base type, the next pinch copies it again.
                if (getScaleType() != ScaleType.MATRIX) {
                    // Start from the matrix the current scale type draws with.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the target zoom to 1..4 and turns it back into a step. With scale 3 and a
                // gesture of 1.5, the target 4.5 clamps to 4, so the factor is 4/3.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Panning needs one pointer now and one on the previous event. This stops a jump when a
        // finger lifts after a pinch and lastX/lastY still hold the other finger's position.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f
                && event.getPointerCount() == 1 && lastCount == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fix();
        }
        // Updated on every event, including DOWN, so the first move measures from the touch point.
        lastX = event.getX();
        lastY = event.getY();
        lastCount = event.getPointerCount();
        // While zoomed or pinching, the parent pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || lastCount > 1);
        // Returning true keeps MOVE events coming after DOWN.
        return true;
    }

    /**
     * Keeps the image centred when smaller than the view and its edges on screen when larger.
     */
    private void fix() {
        Drawable drawable = getDrawable();
        // At 1x, or with no image, the matrix is left as it is and the base scale type takes over
        // drawing.
        if (scale <= 1f || drawable == null) {
            scale = 1f;
            setScaleType(baseType);
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // Centres when the image fits. Size 100 with the image at 0..60 shifts by (100-60-0)/2 =
        // 20.
        if (end - start <= size) return (size - end - start) / 2;
        // A gap on the left or top edge: move it back to 0.
        if (start > 0) return -start;
        // A gap on the right or bottom edge: move the end to the view edge.
        if (end < size) return size - end;
        return 0;
    }
}
