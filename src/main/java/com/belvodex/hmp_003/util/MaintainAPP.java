package com.belvodex.hmp_003.util;

import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_base_to_003_004.util.Hmp003004Application;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MaintainAPP extends Hmp003004Application
{
	public MaintainAPP()
	{

	}

	public static Hmp003004Application getInstance_3()
	{
		return getInstance_4();
	}

	/**
	 * Before onCreate this builds a MaintainAPP the system never set up. onCreate later replaces
	 * it with the real application object.
	 */
	public static MaintainAPP getInstance_4()
	{
		if (instance == null)
		{
			instance = new MaintainAPP();
		}
		return instance;
	}
	private static MaintainAPP instance = null;

	/**
	 * @Descrption:程序创建时调用
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance=this;
	}
	private ExecutorService uploadExecutorService = null;
	public  ExecutorService getUploadExecutorService()
	{
		// The pool is made once, or again after a shutdown, with 3 fixed threads and a 256-slot queue. When the queue is
		// full, the oldest queued task is dropped without notice.
		synchronized (this)
		{
			if (uploadExecutorService == null || uploadExecutorService.isShutdown())
			{
				uploadExecutorService = new ThreadPoolExecutor(MaintainConfig.UPLOAD_DOWNLOAD_THREAD_NUM, MaintainConfig.UPLOAD_DOWNLOAD_THREAD_NUM, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(MaintainConfig.UPLOAD_DOWNLOAD_THREAD_CACHE_NUM),new ThreadPoolExecutor.DiscardOldestPolicy());
			}
			return uploadExecutorService;
		}
	}
}
