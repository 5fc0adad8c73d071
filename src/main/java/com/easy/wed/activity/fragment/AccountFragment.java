/*
 * Retained fragment with no layout: onCreateView returns null, so it displays nothing.
 */
package com.easy.wed.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AccountFragment extends AbstractBaseFragment {

    private View mView = null;

    public AccountFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning null gives the fragment no view to attach.
        return null;
    }





}
