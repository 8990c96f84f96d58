package com.belvodex.hmp_tools.util.requestTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * An AsyncTask that runs in parallel with the others. The flag tells a task's requests apart;
 * onProcessingResult receives a reply whose Tag is "1", or every result (null and failed replies
 * too) when the task is built to take them all.
 */
public class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private int asyncTaskFlag;
    private boolean allResults;

    public CustomAsyncTask() {
    }

    public CustomAsyncTask(int asyncTaskFlag) {
        this.asyncTaskFlag = asyncTaskFlag;
    }

    /** allResults: onProcessingResult also gets null and failed replies. */
    public CustomAsyncTask(int asyncTaskFlag, boolean allResults) {
        this.asyncTaskFlag = asyncTaskFlag;
        this.allResults = allResults;
    }

    /** The application's context. */
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    public int getAsyncTaskFlag() {
        return asyncTaskFlag;
    }

    public AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (allResults || result instanceof BaseInputEntity && "1".equals(((BaseInputEntity<?>) result).getTag())) {
            onProcessingResult(result);
        }
    }

    /** A successful reply. */
    public void onProcessingResult(Result result) {
    }
}
