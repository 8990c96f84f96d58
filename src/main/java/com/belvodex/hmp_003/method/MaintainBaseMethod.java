package com.belvodex.hmp_003.method;

import com.belvodex.hmp_003.util.LongTimeAsyncTask;
import com.belvodex.hmp_003.util.MaintainAPP;

public class MaintainBaseMethod {
	/**
	 * Both overloads run work on the same upload executor from MaintainAPP, so long uploads and
	 * downloads share its threads.
	 */
	public void startUploadDownloadThread(LongTimeAsyncTask task) {// 耗时API
																	// 采用AsyncTask方式
		task.executeOnExecutor(MaintainAPP.getInstance_4().getUploadExecutorService());
	}

	public void startUploadDownloadThread(Runnable runnable) {// 耗时API
																// 采用新线程方式
		MaintainAPP.getInstance_4().getUploadExecutorService().execute(runnable);
	}

}
