package com.belvodex.hmp_003.service;

/**
 * Generic callback that hands a value of type T to its implementer.
 */
public interface IInitData<T> {
	public void initData(T t);
}
