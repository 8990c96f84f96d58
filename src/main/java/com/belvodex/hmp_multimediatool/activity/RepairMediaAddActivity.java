/*
 * Device part: files are added through the system's file picker (Intent.ACTION_GET_CONTENT) and
 * read from the picked Uri; no camera or recorder of the original media tool is rebuilt.
 */
package com.belvodex.hmp_multimediatool.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.adapter.AttachmentAdapter;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.util.AttachmentFiles;
import com.belvodex.hmp_multimediatool.util.AttachmentOpenTask;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds and deletes the attachments of a repair task, order or order item (extras fkId and type).
 * With an fkId each change goes to the server at once; without one the attachments, with their
 * content, stay in a local list that the caller posts with the new object. On leaving, the result
 * (code 200) carries the list as FailureList and IsAttachment = 1 when it is not empty.
 */
public class RepairMediaAddActivity extends BaseActivity {
    private static final int LOAD = 1;
    private static final int ADD = 2;
    private static final int DELETE = 3;

    private String fkId;
    private int type;
    private final ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    private AttachmentAdapter adapter;
    private EditText descriptionEditText;
    private RepairCommonRequest request;
    private int running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.multimedia_add_activity);
        setTitleText(R.string.multimedia_add_title);
        // the title's text button sits left of the image button: keep that one's place
        rigthButton.setVisibility(View.INVISIBLE);
        setRightText(getString(R.string.multimedia_confirm));
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        request = new RepairCommonRequest(this);
        fkId = fkId(getIntent());
        type = getIntent().getIntExtra(MultimediaConfig.TYPE, MultimediaConfig.TYPE_ALL);
        Serializable passed = getIntent().getSerializableExtra(MultimediaConfig.ATTACHMENT_LIST);
        if (passed instanceof List) {
            for (Object o : (List<?>) passed) {
                if (o instanceof Attachment) {
                    attachments.add((Attachment) o);
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.multimedia_list);
        listView.setEmptyView(findViewById(R.id.multimedia_empty));
        adapter = new AttachmentAdapter(this, attachments, new AttachmentAdapter.OnDeleteListener() {
            @Override
            public void onDelete(Attachment attachment) {
                confirmDelete(attachment);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttachmentOpenTask.open(RepairMediaAddActivity.this, adapter.getItem(position));
            }
        });
        descriptionEditText = (EditText) findViewById(R.id.multimedia_description);
        findViewById(R.id.multimedia_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addText();
            }
        });
        findViewById(R.id.multimedia_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(AttachmentFiles.pickIntent(), MultimediaConfig.REQUEST_PICK_FILE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(RepairMediaAddActivity.this, R.string.multimedia_no_picker, Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (fkId != null) {
            start(new MediaTask(LOAD, null, null));
        }
    }

    /** The fkId extra as text (callers pass a String id), null when absent or no id. */
    static String fkId(Intent intent) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(MultimediaConfig.FK_ID);
        String id = value == null ? null : String.valueOf(value).trim();
        return id == null || id.isEmpty() || "null".equals(id) || "0".equals(id) ? null : id;
    }

    private void addText() {
        String text = descriptionEditText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.multimedia_description_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Attachment attachment = new Attachment();
        attachment.setFKId(fkId);
        attachment.setType(type);
        attachment.setAttachmentType(MultimediaConfig.ATTACHMENT_TYPE_TEXT);
        attachment.setDescription(text);
        descriptionEditText.setText("");
        start(new MediaTask(ADD, null, attachment));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != MultimediaConfig.REQUEST_PICK_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    start(new MediaTask(ADD, clip.getItemAt(i).getUri(), null));
                }
            }
        } else if (data.getData() != null) {
            start(new MediaTask(ADD, data.getData(), null));
        }
    }

    private void confirmDelete(final Attachment attachment) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.multimedia_delete_confirm)
                .setPositiveButton(R.string.multimedia_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fkId != null && attachment.getAttachmentId() > 0) {
                            start(new MediaTask(DELETE, null, attachment));
                        } else {
                            attachments.remove(attachment);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.multimedia_cancel, null)
                .show();
    }

    private void start(MediaTask task) {
        if (running++ == 0) {
            showWaitLayer();
        }
        task.executeTask();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /** Leaving by the confirm button or back hands the list to the caller. */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(MultimediaConfig.FAILURE_LIST, new ArrayList<Attachment>(attachments));
        data.putExtra(MultimediaConfig.IS_ATTACHMENT, attachments.isEmpty() ? 0 : 1);
        setResult(MultimediaConfig.INTENT_RETURN, data);
        super.finish();
    }

    /** Loads the list, adds one attachment (read from uri, or the given text note) or deletes one. */
    private class MediaTask extends CustomAsyncTask<Void, Void, Object> {
        private final Uri uri;
        private Attachment attachment;
        private boolean readFailed;

        MediaTask(int flag, Uri uri, Attachment attachment) {
            super(flag);
            this.uri = uri;
            this.attachment = attachment;
        }

        @Override
        protected Object doInBackground(Void... params) {
            switch (getAsyncTaskFlag()) {
                case LOAD:
                    return request.getAttachmentListByFKId(fkId, type);
                case ADD:
                    if (uri != null) {
                        try {
                            attachment = AttachmentFiles.read(RepairMediaAddActivity.this, uri, fkId, type);
                        } catch (IOException e) {
                            readFailed = true;
                            return null;
                        } catch (SecurityException e) {
                            readFailed = true;
                            return null;
                        }
                    }
                    return fkId == null ? attachment : request.saveAttachment(attachment);
                case DELETE:
                    return request.deleteAttachment(attachment.getAttachmentId());
                default:
                    return null;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            if (--running == 0) {
                closeWaitLayer();
            }
            if (result instanceof Attachment) {
                attachments.add((Attachment) result);
                adapter.notifyDataSetChanged();
                return;
            }
            BaseInputEntity<?> reply = (BaseInputEntity<?>) result;
            if (reply == null || !"1".equals(reply.getTag())) {
                int error = readFailed ? R.string.multimedia_read_error
                        : getAsyncTaskFlag() == LOAD ? R.string.multimedia_load_error
                        : getAsyncTaskFlag() == ADD ? R.string.multimedia_upload_error : R.string.multimedia_delete_error;
                Toast.makeText(RepairMediaAddActivity.this, reply != null && !TextUtils.isEmpty(reply.getMessage())
                        ? reply.getMessage() : getString(error), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (getAsyncTaskFlag()) {
                case LOAD:
                    attachments.clear();
                    if (reply.getResult() != null) {
                        attachments.addAll((List<Attachment>) reply.getResult());
                    }
                    break;
                case ADD:
                    if (reply.getResult() != null) {
                        attachments.add((Attachment) reply.getResult());
                    }
                    break;
                case DELETE:
                    attachments.remove(attachment);
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
