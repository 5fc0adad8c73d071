/*
 * Contract for indicators bound to a ViewFlow, receiving its switch and scroll callbacks.
 */
package com.framework.greendroid.banner;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
