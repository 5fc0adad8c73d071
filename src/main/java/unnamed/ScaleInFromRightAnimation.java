/*
 * Brings a view in from the right: it starts shifted right by its width plus its right padding,
 * overshoots 48 px to the left and settles, while growing from 0.1 to full size and fading in by
 * the midpoint.
 */
package unnamed;

import android.view.View;

public class ScaleInFromRightAnimation extends ViewAnimationBase {

    @Override
    public void animate(View container) {
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "scaleX", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "scaleY", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "translationX", new float[]{container.getWidth() + container.getPaddingRight(),
                -48, 0}),
            AnimatorFactory.create(container, "alpha", new float[]{0f, 1f, 1f})
        );
    }
}
