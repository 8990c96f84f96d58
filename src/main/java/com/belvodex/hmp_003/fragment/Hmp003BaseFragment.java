/*
 * Adds nothing to BaseFragment; it is an empty abstract base.
 */
package com.belvodex.hmp_003.fragment;

import com.belvodex.hmp_tools.fragment.BaseFragment;

public abstract class Hmp003BaseFragment extends BaseFragment {

}
