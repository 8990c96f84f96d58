/*
 * Lets a host reload either write-off list with a user-name and task-number filter.
 */
package com.belvodex.hmp_003.fragment;

/**
 * 销账Fragment基类
 *
 */
public abstract class WriteOffFragment extends Base003LazyFragment {
	public abstract void obtainData(String userName, String repairTaskNum);
}
