package com.belvodex.hmp_003.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belvodex.hmp_003.fragment.WriteOffFragment;

import java.util.ArrayList;

/**
 * The pages of the write-off search: the write-off list fragments, in tab order.
 */
public class WriteOffFragmentAdapter extends TasksFragmentAdapter {

	public WriteOffFragmentAdapter(FragmentManager fm, ArrayList<WriteOffFragment> fragmentList) {
		super(fm, new ArrayList<Fragment>(fragmentList));
	}
}
