/*
 * Copies one animator's current value into its drawable's scales slot for circle index and
 * redraws; the float cast needs an animator built with ofFloat.
 */
package app.progress.anim;

import android.animation.ValueAnimator;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircleLoadingDrawable owner;
    public final int index;

    public ScaleUpdateListener(final CircleLoadingDrawable owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        this.owner.scales[this.index] = (float) animation.getAnimatedValue();
        this.owner.invalidateSelf();
    }
}
