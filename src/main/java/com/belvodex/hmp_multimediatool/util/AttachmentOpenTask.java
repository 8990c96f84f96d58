package com.belvodex.hmp_multimediatool.util;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.adapter.AttachmentAdapter;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

/**
 * Shows an attachment: a text note in a dialog; a file in a viewer app, fetched from the server
 * first unless its content is at hand (a local attachment not yet posted).
 */
public class AttachmentOpenTask extends CustomAsyncTask<Void, Void, BaseInputEntity<Attachment>> {
    private final BaseActivity activity;
    private final Attachment attachment;

    private AttachmentOpenTask(BaseActivity activity, Attachment attachment) {
        this.activity = activity;
        this.attachment = attachment;
    }

    public static void open(BaseActivity activity, Attachment attachment) {
        if (AttachmentAdapter.isText(attachment)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.multimedia_text_kind)
                    .setMessage(attachment.getDescription())
                    .setPositiveButton(R.string.multimedia_ok, null)
                    .show();
        } else if (!TextUtils.isEmpty(attachment.getFileContent())) {
            AttachmentFiles.open(activity, attachment, attachment.getFileContent());
        } else {
            activity.showWaitLayer();
            new AttachmentOpenTask(activity, attachment).executeTask();
        }
    }

    @Override
    protected BaseInputEntity<Attachment> doInBackground(Void... params) {
        return new RepairCommonRequest(activity).getAttachmentFile(attachment);
    }

    @Override
    protected void onPostExecute(BaseInputEntity<Attachment> result) {
        activity.closeWaitLayer();
        if (result == null || !"1".equals(result.getTag()) || result.getResult() == null
                || result.getResult().getFileContent() == null) {
            Toast.makeText(activity, result != null && !TextUtils.isEmpty(result.getMessage())
                    ? result.getMessage() : activity.getString(R.string.multimedia_open_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!activity.isFinishing()) {
            AttachmentFiles.open(activity, attachment, result.getResult().getFileContent());
        }
    }
}
