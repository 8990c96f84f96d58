package com.belvodex.hmp_003.service;

/**
 * Progress callback. The size is an int, so values above 2147483647 cannot be passed.
 */
public interface IDownloadListener {
	public void onDownload(int size);
}
