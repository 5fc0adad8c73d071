/*
 * Fades and shrinks a view to nothing, with all three properties playing together: alpha is
 * already 0 at the midpoint, while both scales pass 0.3 there before reaching 0.
 */
package unnamed;

import android.view.View;

public class FadeScaleOutAnimation extends ViewAnimationBase {

    @Override
    protected void animate(View container) {
        getAnimatorSet().playTogether(
            AnimatorFactory.create(container, "alpha", new float[]{1f, 0f, 0f}),
            AnimatorFactory.create(container, "scaleX", new float[]{1f, 0.3f, 0f}),
            AnimatorFactory.create(container, "scaleY", new float[]{1f, 0.3f, 0f})
        );
    }
}
