/*
 * Sends a view off the top: it dips 60 px, then rises by its bottom so its bottom edge ends at the
 * top, shrinking to 0.1 and fading only in the second half.
 */
package unnamed;

import android.view.View;

public class ScaleOutToTopAnimation extends ViewAnimationBase {

    @Override
    protected void animate(View container) {
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{1f, 1f, 0f}),
            AnimatorFactory.create(container, "scaleX", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "scaleY", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "translationY", new float[]{0, 60, -container.getBottom()})
        );
    }
}
