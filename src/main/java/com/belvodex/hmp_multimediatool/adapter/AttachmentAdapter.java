package com.belvodex.hmp_multimediatool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.util.List;

/**
 * Rows of attachments: kind, file name or text, size and time; a delete button when a listener is
 * given.
 */
public class AttachmentAdapter extends BaseAdapter {
    /** Called when the delete button of a row is pressed. */
    public interface OnDeleteListener {
        void onDelete(Attachment attachment);
    }

    private final Context context;
    private final List<Attachment> attachments;
    private final OnDeleteListener deleteListener;

    public AttachmentAdapter(Context context, List<Attachment> attachments, OnDeleteListener deleteListener) {
        this.context = context;
        this.attachments = attachments;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Attachment getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return attachments.get(position).getAttachmentId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.multimedia_attachment_item, parent, false);
        final Attachment attachment = attachments.get(position);
        boolean text = isText(attachment);
        ((ImageView) view.findViewById(R.id.multimedia_item_icon))
                .setImageResource(text ? R.drawable.multimedia_text : R.drawable.multimedia_file);
        ((TextView) view.findViewById(R.id.multimedia_item_name))
                .setText(text ? attachment.getDescription() : attachment.getFileName());
        String info;
        if (text) {
            info = context.getString(R.string.multimedia_text_kind);
        } else {
            info = context.getString(R.string.multimedia_file_size, Math.max(1, (attachment.getFileSize() + 1023) / 1024));
            if (!TextUtils.isEmpty(attachment.getDescription())) {
                info = attachment.getDescription() + "  " + info;
            }
        }
        if (!TextUtils.isEmpty(attachment.getCreateTime())) {
            info = info + "  " + attachment.getCreateTime();
        }
        ((TextView) view.findViewById(R.id.multimedia_item_info)).setText(info);
        Button delete = (Button) view.findViewById(R.id.multimedia_item_delete);
        if (deleteListener == null) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onDelete(attachment);
                }
            });
        }
        return view;
    }

    /** A text note: its words are in Description, it has no file. */
    public static boolean isText(Attachment attachment) {
        return attachment.getAttachmentType() == MultimediaConfig.ATTACHMENT_TYPE_TEXT;
    }
}
