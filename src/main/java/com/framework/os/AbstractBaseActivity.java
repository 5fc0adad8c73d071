/*
 * Activity template: onCreate runs setContentView, initView and initData in that order, so views
 * exist before data is loaded into them. onDestroy calls dealloc after the platform's own
 * teardown.
 */
package com.framework.os;

import android.app.Activity;
import android.os.Bundle;

/**
 * Template activity: setContentView, initView and initData run in onCreate, dealloc in onDestroy.
 */
public abstract class AbstractBaseActivity extends Activity {

	protected abstract void setContentView();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void dealloc();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dealloc();
	}
}
