/*
 * Sends a view off to the right: it drifts 42 px left, then moves right by the parent's width
 * minus the parent's left, shrinking to 0.1 and fading only in the second half.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ScaleOutToRightAnimation extends ViewAnimationBase {

    @Override
    protected void animate(View container) {
        ViewGroup viewGroup = (ViewGroup) container.getParent();
        // Worked out from the parent alone, so width 1080 and left 0 give 1080.
        int translationX = viewGroup.getWidth() - viewGroup.getLeft();
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{1f, 1f, 0f}),
            AnimatorFactory.create(container, "scaleX", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "scaleY", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "translationX", new float[]{0, -42, translationX})
        );
    }
}
