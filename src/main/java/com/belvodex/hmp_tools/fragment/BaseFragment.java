package com.belvodex.hmp_tools.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A block of a screen, built from its root view in two steps: initVariable, then initContentView.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    public abstract void initVariable();

    public abstract void initContentView();

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
