package com.easy.wed.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class AbstractBaseFragment extends Fragment {
}
