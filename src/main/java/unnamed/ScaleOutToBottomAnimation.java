/*
 * Reverses the bottom entry: the view stays opaque until the midpoint and shrinks from full size
 * to 0.1, first lifting 60 px and then dropping until its top reaches the parent's bottom edge.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ScaleOutToBottomAnimation extends ViewAnimationBase {

    @Override
    protected void animate(View container) {
        ViewGroup viewGroup = (ViewGroup) container.getParent();
        // For example, parent height 800 and top 500 give a final offset of 300.
        int translationY = viewGroup.getHeight() - container.getTop();
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{1f, 1f, 0f}),
            AnimatorFactory.create(container, "scaleX", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "scaleY", new float[]{1f, 0.475f, 0.1f}),
            AnimatorFactory.create(container, "translationY", new float[]{0, -60, translationY})
        );
    }
}
