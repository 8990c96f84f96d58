/*
 * Runs doInBackground on an ExecutorService that the caller supplies. Its return value is
 * delivered to onPostExecute, and any publishProgress values to onProgressUpdate, through a
 * Handler. onPreExecute runs first, on the thread that calls executeOnExecutor.
 */
package com.belvodex.hmp_003.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public abstract class LongTimeAsyncTask {
	private static final int USERMESSAGE = 100002;
	private static final int PROGRESSMESSAGE = 100001;
	private volatile boolean isCancle = false;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this object; create the task on the UI thread for the callbacks to run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USERMESSAGE:
				onPostExecute(msg.obj);
				break;
			case PROGRESSMESSAGE:
				onProgressUpdate(msg.arg1);
				break;

			default:
				break;
			}
		}
	};

	public void setIsCancle(boolean cancle) {
		isCancle = cancle;
	}

	public boolean getIsCancle() {
		return isCancle;
	}

	protected void onPreExecute() {
	};

	public abstract void onPostExecute(Object result);

	protected void onProgressUpdate(int progress) {
	};

	public abstract Object doInBackground();

	/**
	 * Can be called from the worker thread, and the value travels in arg1: publishProgress(40)
	 * leads to onProgressUpdate(40) on the handler's thread.
	 */
	public void publishProgress(int progress) {
		Message m = handler.obtainMessage();
		m.what = PROGRESSMESSAGE;
		m.arg1 = progress;
		handler.sendMessage(m);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Object obj = doInBackground();
			Message m = handler.obtainMessage();
			m.what = USERMESSAGE;
			m.obj = obj;
			handler.sendMessage(m);

		}
	};

	public void executeOnExecutor(ExecutorService executorService) {
		onPreExecute();
		executorService.execute(runnable);
	}

}
