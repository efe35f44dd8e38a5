/*
 * Draws three concentric circles that pulse outward as an animatable drawable. start() builds six
 * endless ValueAnimators, two per circle and staggered by 200 ms, and records each one's update
 * listener in updateListeners. The listeners write into the circle's scales and alphas arrays and
 * invalidate, and draw() reads those arrays to scale and fade each circle about the centre of the
 * bounds. The circles only get a nonzero size once onBoundsChange has run. stop() ends the
 * animators and detaches their listeners, but the map keeps them so a later start() can attach
 * them again.
 */
package app.progress;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.progress.anim.AlphaUpdateListener;
import app.progress.anim.CircleLoadingDrawable;
import app.progress.anim.ScaleUpdateListener;

public abstract class LoadingDrawable extends Drawable implements Animatable {
    /**
     * Shared empty rectangle used as the starting bounds, so getWidth and getHeight return 0 until
     * onBoundsChange gives this instance its own copy.
     */
    public static final Rect SCRATCH_RECT = new Rect();
    /**
     * Holds the listener that start() attaches to each animator; entries outlive stop(), which is
     * what lets a restart attach them again.
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap();
    public Paint paint;
    /**
     * Holds only what setAlpha stores; draw() takes each circle's alpha from the alphas array
     * instead.
     */
    public int alpha = 255;
    public Rect bounds;
    public ArrayList<ValueAnimator> animators;
    /**
     * Set once the animators exist, so they are built only on the first start(); stop() leaves it
     * set.
     */
    public boolean running;

    public LoadingDrawable() {
        this.bounds = SCRATCH_RECT;
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        Paint paint = this.paint;
        CircleLoadingDrawable circle = (CircleLoadingDrawable)this;
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(circle.alphas[i]);
            float[] scales = circle.scales;
            // Each circle scales on its own; restore() undoes the scale before the next one.
            canvas.save();
            // With 100x100 bounds each circle is centred at (50,50) with radius 46, and a scale of
            // 0.5 shrinks it about that centre to an apparent radius of 23; the halves use integer
            // division, so a width of 101 gives 50.
            canvas.scale(scales[i], scales[i], circle.getWidth() / 2, circle.getHeight() / 2);
            canvas.drawCircle(circle.getWidth() / 2, circle.getHeight() / 2, circle.getWidth() / 2 - 4.0F, paint);
            canvas.restore();
        }
    }

    public int getAlpha() {
        return this.alpha;
    }

    public int getHeight() {
        return this.bounds.height();
    }

    /**
     * Translucent because the circles fade and leave the area around them uncovered.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getWidth() {
        return this.bounds.width();
    }

    public boolean isRunning() {
        if (this.animators == null) {
            return false;
        }

        // All animators are started together, so the first one stands for the set.
        Iterator<ValueAnimator> iterator = this.animators.iterator();
        return iterator.hasNext() && iterator.next().isRunning();
    }

    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // A new Rect is built from the coordinates, so later changes to the caller's object don't
        // move the circles.
        this.bounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void putUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        this.updateListeners.put(animator, listener);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter filter) {
    }

    /**
     * Animators are built only on the first call; later calls reuse them and restart them only
     * when the first one is not started, which is how start() after stop() resumes.
     */
    public void start() {
        if(!this.running) {
            CircleLoadingDrawable circle = (CircleLoadingDrawable)this;
            ArrayList<ValueAnimator> list = new ArrayList<>();
            // Circle 1 starts 200 ms after circle 0 and circle 2 400 ms after, a tenth and a fifth
            // of the 2000 ms cycle, so the rings ripple apart.
            long[] delays = {0L, 200L, 400L};
            for (int i = 0; i < 3; i++) {
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                scaleAnimator.setInterpolator(new LinearInterpolator());
                scaleAnimator.setDuration(2000L);
                scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                circle.putUpdateListener(scaleAnimator, new ScaleUpdateListener(circle, i));
                scaleAnimator.setStartDelay(delays[i]);
                // Alpha falls from 255 to 0 over the same 2000 ms that the scale grows from 0 to
                // 1, so a circle fades as it grows; halfway through, scale is 0.5 and alpha is
                // (int)127.5 = 127.
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.setDuration(2000L);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                circle.putUpdateListener(alphaAnimator, new AlphaUpdateListener(circle, i));
                alphaAnimator.setStartDelay(delays[i]);
                // Each circle adds its scale animator first, so element 0 is circle 0's scale
                // animator, the one isRunning and the started check below look at.
                list.add(scaleAnimator);
                list.add(alphaAnimator);
            }
            this.animators = list;
            this.running = true;
        }

        if(this.animators != null) {
            // Only the first animator is checked; all are started together.
            Iterator<ValueAnimator> iterator = this.animators.iterator();
            boolean started = iterator.hasNext() && iterator.next().isStarted();

            if(!started) {
                for(int i = 0; i < this.animators.size(); ++i) {
                    ValueAnimator animator = this.animators.get(i);
                    ValueAnimator.AnimatorUpdateListener listener;
                    // Listeners are attached here, not at creation, because stop() removes them
                    // all; reattaching from the map restores them on every restart.
                    if((listener = this.updateListeners.get(animator)) != null) {
                        animator.addUpdateListener(listener);
                    }

                    animator.start();
                }

                // Invalidates at once so a frame is drawn without waiting for the first update.
                this.invalidateSelf();
            }

        }
    }

    public void stop() {
        if(this.animators != null) {
            Iterator<ValueAnimator> iterator = this.animators.iterator();

            while(iterator.hasNext()) {
                ValueAnimator animator;
                if((animator = iterator.next()) != null && animator.isStarted()) {
                    // Listeners are removed before end(), so the jump to final values is never
                    // written and scales and alphas keep the values from the last update.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }

    }
}
