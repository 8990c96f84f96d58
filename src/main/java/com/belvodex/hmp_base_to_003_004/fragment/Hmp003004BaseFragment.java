package com.belvodex.hmp_base_to_003_004.fragment;

import android.widget.TextView;

import com.belvodex.hmp_base_to_003_004.activity.Hmp003004BaseActivtiy;
import com.belvodex.hmp_tools.view.LazyFragment.LazyFragment;

/**
 * A list page of the repair modules: its count on its tab, the new-item mark on its tab, and
 * paging by pull-up.
 */
public abstract class Hmp003004BaseFragment extends LazyFragment {
    private int pIndex = 1;
    private boolean pullUp;

    /** The tab tabId reads label(count). */
    public void setCountOnTheTab(int tabId, String label, int count) {
        ((TextView) getActivity().findViewById(tabId)).setText(label + "(" + count + ")");
    }

    /** The newest create date of the list at tab position. */
    public void saveCreateDate(int position, String createDate) {
        if (getActivity() instanceof Hmp003004BaseActivtiy) {
            ((Hmp003004BaseActivtiy) getActivity()).saveCreateDate(position, createDate, getUserVisibleHint());
        }
    }

    /** Back to the first page. */
    public void initRefresh() {
        pIndex = 1;
        pullUp = false;
    }

    public int getpIndex() {
        return pIndex;
    }

    public void setpIndex(int pIndex) {
        this.pIndex = pIndex;
    }

    public boolean isPullUp() {
        return pullUp;
    }

    public void setIsPullUp(boolean pullUp) {
        this.pullUp = pullUp;
    }
}
