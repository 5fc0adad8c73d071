/*
 * Activity template that sends every click given to this listener to the one abstract
 * onUIButtonClick, so subclasses can register themselves on views.
 */
package com.easy.wed.activity.core;

import android.view.View;

/**
 * Template activity without swipe-back; button clicks go to onUIButtonClick.
 */
public abstract class AbstractBaseActivity extends AbstractBaseFragmentActivity implements View.OnClickListener {

	protected abstract void onUIButtonClick(View v);

	@Override
	public void onClick(View v) {
		onUIButtonClick(v);
	}
}
