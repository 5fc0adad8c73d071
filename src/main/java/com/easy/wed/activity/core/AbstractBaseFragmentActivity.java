/*
 * Base FragmentActivity that fixes the set-up and tear-down order for subclasses. onCreate
 * registers the activity in the shared ActivityStack, then calls setContentView, initView and
 * initData in that order. onDestroy removes it from the stack and then calls dealloc. Baidu Mobile
 * Stat is told about every resume and pause.
 */
package com.easy.wed.activity.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;

import unnamed.ActivityStack;

/**
 * Template FragmentActivity: setContentView, initView and initData run in onCreate, dealloc in
 * onDestroy.
 */
public abstract class AbstractBaseFragmentActivity extends FragmentActivity {

	protected abstract void setContentView();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void dealloc();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any subclass set-up runs, so the activity is already on the stack if
		// initView or initData throws.
		ActivityStack.getInstance().add(this);
		setContentView();
		// initView comes after setContentView so that subclasses can look up views in the layout
		// they just set.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume and onPause are called in pairs here, so subclasses get page-time
		// statistics without calling either one.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Taken off the stack before dealloc, so subclass clean-up runs after the activity is no
		// longer listed.
		ActivityStack.getInstance().remove(this);
		dealloc();
	}
}
