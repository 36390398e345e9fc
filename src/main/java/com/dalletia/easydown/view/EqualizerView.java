package com.dalletia.easydown.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three bouncing bars that mark the item being played. startAnimation runs them until
 * cancelAnimation; a stopped view draws its bars at rest height.
 */
public class EqualizerView extends View {
    /**
     * True while the bars move.
     */
    public boolean isAnimating;
    /**
     * Whether the bars should move; cleared by callers just before cancelAnimation.
     */
    public boolean shouldAnimate;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3D7BFF);
    }

    public void startAnimation() {
        shouldAnimate = true;
        if (isAnimating) return;
        isAnimating = true;
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void cancelAnimation() {
        isAnimating = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAnimate) startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row must not keep an animator running.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float barWidth = width / 5f;
        for (int i = 0; i < 3; i++) {
            // Each bar is a third of a turn behind the one before it; at rest all stand at 40 %.
            float level = isAnimating ? 0.25f + 0.75f * (float) Math.abs(Math.sin(phase + i * Math.PI / 3)) : 0.4f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, height * (1f - level), left + barWidth, height, paint);
        }
    }
}
