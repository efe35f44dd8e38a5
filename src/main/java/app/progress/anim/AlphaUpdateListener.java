/*
 * Copies one animator's current value into its drawable's alphas slot for circle index and
 * redraws; the int cast needs an animator built with ofInt.
 */
package app.progress.anim;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircleLoadingDrawable owner;
    public final int index;

    public AlphaUpdateListener(final CircleLoadingDrawable owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        this.owner.alphas[this.index] = (int) animation.getAnimatedValue();
        this.owner.invalidateSelf();
    }
}
