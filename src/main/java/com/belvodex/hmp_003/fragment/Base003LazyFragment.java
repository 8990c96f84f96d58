/*
 * Adds only a public no-argument constructor on top of Hmp003004BaseFragment, for this package's
 * fragments to extend.
 */
package com.belvodex.hmp_003.fragment;

import com.belvodex.hmp_base_to_003_004.fragment.Hmp003004BaseFragment;

public abstract class Base003LazyFragment extends Hmp003004BaseFragment {

    public Base003LazyFragment(){        
    }
}
