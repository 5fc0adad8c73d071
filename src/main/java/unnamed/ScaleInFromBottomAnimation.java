/*
 * Brings a view in from below its parent, with alpha, both scales and the vertical offset playing
 * together. The view fades in by the midpoint, grows from 0.1 through 0.475 to full size, and
 * rises 60 px past its place before settling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ScaleInFromBottomAnimation extends ViewAnimationBase {

    @Override
    public void animate(View container) {
        ViewGroup viewGroup = (ViewGroup) container.getParent();
        // This offset puts the view's top at the parent's bottom edge, so parent height 800 and
        // top 500 give 300; the parent must be a ViewGroup.
        int translationY = viewGroup.getHeight() - container.getTop();
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{0f, 1f, 1f}),
            AnimatorFactory.create(container, "scaleX", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "scaleY", new float[]{0.1f, 0.475f, 1.0f}),
            AnimatorFactory.create(container, "translationY", new float[]{translationY, -60, 0})
        );
    }
}
