/*
 * Brings a view in from the left: it starts shifted left by its right edge, so fully outside,
 * overshoots 48 px to the right and settles, while growing from 0.1 and fading in by the midpoint.
 */
package unnamed;

import android.view.View;

public class ScaleInFromLeftAnimation extends ViewAnimationBase {

    @Override
    public void animate(View container) {
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "scaleX", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "scaleY", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "translationX", new float[]{-container.getRight(), 48, 0}),
            AnimatorFactory.create(container, "alpha", new float[]{0f, 1f, 1f})
        );
    }
}
