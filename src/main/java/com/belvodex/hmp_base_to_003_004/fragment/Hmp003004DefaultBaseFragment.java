package com.belvodex.hmp_base_to_003_004.fragment;

import android.view.View;

import com.belvodex.hmp_tools.fragment.BaseFragment;

/**
 * A block of a repair screen whose root view is set by the block itself.
 */
public abstract class Hmp003004DefaultBaseFragment extends BaseFragment {

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
