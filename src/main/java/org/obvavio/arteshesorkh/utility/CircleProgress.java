/*
 * Draws three quarters of a ring in a fixed colour, with a stroke a tenth of the view's shorter
 * side. Once startAnim is called, it spins the whole view with an endlessly repeating rotation.
 * Detaching the view from its window cancels the spin.
 */
package org.obvavio.arteshesorkh.utility;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading spinner: an open red ring that turns once startAnim is called.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private ObjectAnimator animator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#b40001"));
    }

    public void startAnim() {
        // Animates the View's own rotation property, so onDraw always draws the same arc and the
        // whole view turns. Each call creates a new animator that makes one turn per second.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new EaseInOutCubicInterpolator());
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is null if startAnim was never called.
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100×60 view gets a stroke of 6. The ring rectangle is then (6, 6, 94, 54),
        // inset so the thick stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Sweeps from 0 to 270 degrees and leaves a quarter open. Passing false for useCenter
        // draws an arc, not a pie wedge.
        canvas.drawArc(ring, 0, 270, false, paint);
    }
}
