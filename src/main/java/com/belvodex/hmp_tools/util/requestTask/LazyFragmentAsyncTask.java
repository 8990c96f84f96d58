package com.belvodex.hmp_tools.util.requestTask;

import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

/**
 * A request of a list page. taskFlag tells the page's requests apart; a reply with Tag "1" goes
 * to onDetailExecute, another one's message is shown. Built without a page, every result, null
 * too, goes to onDetailExecute.
 */
public class LazyFragmentAsyncTask<Params, Progress, Result> extends CustomAsyncTask<Params, Progress, Result> {
    protected ProgressFragment progressFragment;
    protected int taskFlag;

    public LazyFragmentAsyncTask() {
    }

    public LazyFragmentAsyncTask(ProgressFragment progressFragment, int taskFlag) {
        super(taskFlag);
        this.progressFragment = progressFragment;
        this.taskFlag = taskFlag;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (progressFragment == null) {
            onDetailExecute(result);
            return;
        }
        if (progressFragment.getActivity() == null) {
            return;
        }
        progressFragment.setContentShown(true);
        if (result instanceof BaseInputEntity && "1".equals(((BaseInputEntity<?>) result).getTag())) {
            // a list left empty by an earlier reply shows again; onDetailExecute may empty it anew
            progressFragment.setContentEmpty(false);
            onDetailExecute(result);
        } else {
            Toast.makeText(progressFragment.getActivity(), result instanceof BaseInputEntity
                    ? ((BaseInputEntity<?>) result).getMessage()
                    : progressFragment.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /** The reply. */
    public void onDetailExecute(Result result) {
    }
}
