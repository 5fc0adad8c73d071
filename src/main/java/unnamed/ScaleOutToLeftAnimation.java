/*
 * Sends a view off to the left: it drifts 42 px right, then moves left by its right edge so it
 * ends outside, shrinking to 0.1 and fading only in the second half.
 */
package unnamed;

import android.view.View;

public class ScaleOutToLeftAnimation extends ViewAnimationBase {

    @Override
    protected void animate(View container) {
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{1f, 1f, 0f}),
            AnimatorFactory.create(container, "scaleX", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "scaleY", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "translationX", new float[]{0f, 42, -container.getRight()})
        );
    }
}
