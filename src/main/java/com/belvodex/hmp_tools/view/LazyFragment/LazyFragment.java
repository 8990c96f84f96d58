package com.belvodex.hmp_tools.view.LazyFragment;

import android.view.View;

/**
 * Loads its data each time it comes on screen (a page of a ViewPager when it is selected), once
 * its content view is set.
 */
public abstract class LazyFragment extends ProgressFragment {
    private boolean prepared;

    protected abstract void initVariable();

    protected abstract void lazyLoad();

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        prepared = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && prepared) {
            lazyLoad();
        }
    }
}
