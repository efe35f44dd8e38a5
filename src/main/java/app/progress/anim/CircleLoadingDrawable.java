/*
 * Per-circle scale and alpha for the three circles, starting at full size and opacity.
 */
package app.progress.anim;

import app.progress.LoadingDrawable;

public class CircleLoadingDrawable extends LoadingDrawable {

    public float[] scales = new float[]{1.0F, 1.0F, 1.0F};
    public int[] alphas = new int[]{255, 255, 255};

    public CircleLoadingDrawable() {
    }
}
