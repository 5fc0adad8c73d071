/*
 * Banner slide animation that hides each slide's description bar while slides change and lifts it
 * into place when a new slide appears.
 */
package unnamed;

import android.view.View;

import com.framework.R;
import com.framework.greendroid.banner.Animations.BaseAnimationInterface;

/**
 * Banner slide animation: a slide's description bar (view id description_layout) is hidden while
 * the slide comes in and rises into place once it is shown. Slides without one are left as they
 * are.
 */
public class SliderAnimation implements BaseAnimationInterface {

	@Override
	public void onPrepareCurrentItemLeaveScreen(View current) {
		View description = current.findViewById(R.id.description_layout);
		if (description != null) {
			// The leaving slide's bar is hidden before the change starts.
			description.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPrepareNextItemShowInScreen(View next) {
		View description = next.findViewById(R.id.description_layout);
		if (description != null) {
			description.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCurrentItemDisappear(View view) {
	}

	@Override
	public void onNextItemAppear(View view) {
		View description = view.findViewById(R.id.description_layout);
		if (description != null) {
			description.setVisibility(View.VISIBLE);
			// The bar starts one bar height lower and slides up to its resting place over 500 ms;
			// a bar not yet laid out has height 0 and simply appears.
			description.setTranslationY(description.getHeight());
			description.animate().translationY(0).setDuration(500).start();
		}
	}
}
