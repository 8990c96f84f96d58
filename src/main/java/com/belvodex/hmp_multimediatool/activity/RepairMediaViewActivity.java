package com.belvodex.hmp_multimediatool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.adapter.AttachmentAdapter;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.util.AttachmentOpenTask;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of attachments: those of fkId (of the given type, else of any type) as the
 * server has them, or, without an fkId, those passed as AttachmentList. A tap opens one.
 */
public class RepairMediaViewActivity extends BaseActivity {
    private final List<Attachment> attachments = new ArrayList<Attachment>();
    private AttachmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.multimedia_view_activity);
        setTitleText(R.string.multimedia_view_title);
        hideRightButton();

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
        adapter = new AttachmentAdapter(this, attachments, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttachmentOpenTask.open(RepairMediaViewActivity.this, adapter.getItem(position));
            }
        });

        final String fkId = RepairMediaAddActivity.fkId(getIntent());
        final int type = getIntent().getIntExtra(MultimediaConfig.TYPE, MultimediaConfig.TYPE_ALL);
        if (fkId != null) {
            showWaitLayer();
            new CustomAsyncTask<Void, Void, BaseInputEntity<List<Attachment>>>() {
                @Override
                protected BaseInputEntity<List<Attachment>> doInBackground(Void... params) {
                    return new RepairCommonRequest(RepairMediaViewActivity.this).getAttachmentListByFKId(fkId, type);
                }

                @Override
                protected void onPostExecute(BaseInputEntity<List<Attachment>> result) {
                    closeWaitLayer();
                    if (result == null || !"1".equals(result.getTag())) {
                        Toast.makeText(RepairMediaViewActivity.this, result != null && !TextUtils.isEmpty(result.getMessage())
                                ? result.getMessage() : getString(R.string.multimedia_load_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    attachments.clear();
                    if (result.getResult() != null) {
                        attachments.addAll(result.getResult());
                    }
                    adapter.notifyDataSetChanged();
                }
            }.executeTask();
        }
    }
}
