package com.lib.community.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template fragment: inflates getLayoutResId() and hands the view to initView.
 */
public abstract class AbstractBaseFragment extends Fragment {

	protected abstract int getLayoutResId();

	protected abstract void initView(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		initView(view);
		return view;
	}
}
