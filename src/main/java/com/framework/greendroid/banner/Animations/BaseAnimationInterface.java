/*
 * Callbacks that SliderLayout makes around a page change. onPrepareCurrentItemLeaveScreen comes
 * when the user starts dragging. On each selection, onCurrentItemDisappear gets the old slide,
 * then onPrepareNextItemShowInScreen and onNextItemAppear get the new one.
 */
package com.framework.greendroid.banner.Animations;

import android.view.View;

/**
 * Animates the contents of a slide while the {@link com.framework.greendroid.banner.SliderLayout}
 * pages from one slide to the next.
 */
public interface BaseAnimationInterface {

	public void onPrepareCurrentItemLeaveScreen(View current);

	public void onPrepareNextItemShowInScreen(View next);

	public void onCurrentItemDisappear(View view);

	public void onNextItemAppear(View view);
}
