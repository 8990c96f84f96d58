package com.belvodex.hmp_base_to_003_004.fragment;

import android.view.View;

import com.belvodex.hmp_base_to_003_004.activity.Hmp003004BaseActivtiy;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;

import com.belvodex.hmp_tools.fragment.BaseFragment;

import java.util.List;

/**
 * A block of a repair screen whose root view is set by the block itself. Repair and settlement
 * types read by their names, as its screen reads them.
 */
public abstract class Hmp003004DefaultBaseFragment extends BaseFragment {

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public String getRepairType(String code) {
        return screen().getRepairType(code);
    }

    public String getSettlementType(String code) {
        return screen().getSettlementType(code);
    }

    public String[] getStringArray(List<BaseItem> items) {
        return screen().getStringArray(items);
    }

    private Hmp003004BaseActivtiy screen() {
        return (Hmp003004BaseActivtiy) getActivity();
    }
}
