/*
 * Unwraps a BaseInputEntity reply on the UI thread. A tag of "1" passes the inner result to
 * onDetailExecute. Any other tag shows the server message as a toast when that message is
 * non-empty.
 */
package com.belvodex.hmp_003.util;

import android.content.Context;
import android.widget.Toast;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

public abstract class SimpleAsyncTask<Params, Progress, ResultEntity> extends CustomAsyncTask<Params, Progress, BaseInputEntity<ResultEntity>> {
    private Context context;
    public SimpleAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(BaseInputEntity<ResultEntity> result) {
        super.onPostExecute(result);
        // A null reply is ignored, with no callback and no toast.
        if (result != null) {
            if (result.getTag() != null && "1".equals(result.getTag())) {
                onDetailExecute(result.getResult());
            } else {
                if (result.getMessage() != null && !"".equals(result.getMessage())) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Receives getResult as it is, so the value may itself be null.
     */
    public abstract void onDetailExecute(ResultEntity result);

}
