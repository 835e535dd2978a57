/*
 * Zooms an image with two fingers and drags it with one, by keeping its own Matrix and applying it
 * as the image matrix. On the first touch that finds a drawable, it switches the view to matrix
 * scaling. It seeds the matrix from where the current scale type drew the picture, so the image
 * does not jump. From then on, the gesture detector scales the matrix about the pinch focus, and
 * one-finger moves translate it by the distance since the previous event.
 */
package org.obvavio.arteshesorkh.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and pans with a drag.
 */
public class PinchImageView extends ImageView {

    /**
     * The single transform that both zoom and pan add to; each change to it is pushed to the view
     * with setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Position of the previous touch event, used to work out how far a drag has moved.
     */
    private float lastX, lastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, so the steps multiply.
                // For example, two steps of 1.1 give 1.21 times the size, centred on the focus
                // point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only once. After setScaleType(MATRIX) this check fails, and while there is no
        // drawable it simply waits for a later touch.
        if (getScaleType() != ScaleType.MATRIX && getDrawable() != null) {
            // Starts from the picture as it is shown now, then zooms and pans from there.
            RectF shown = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                    shown, Matrix.ScaleToFit.FILL);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        // A move with one finger pans the image, but moves during a pinch are left to the
        // detector.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // Saved on every event, including the first finger down, so the first move is measured
        // from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
