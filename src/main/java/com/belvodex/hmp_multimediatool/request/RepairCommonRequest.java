package com.belvodex.hmp_multimediatool.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The attachment store's calls: list by owner, upload, delete and fetch of a stored file. Each
 * returns the server's reply, or null when it can't be reached.
 */
public class RepairCommonRequest {
    private static final Type ATTACHMENT_LIST = new TypeToken<BaseInputEntity<List<Attachment>>>() {
    }.getType();
    private static final Type ATTACHMENT = new TypeToken<BaseInputEntity<Attachment>>() {
    }.getType();

    private final RequestHelper requestHelper;

    public RepairCommonRequest(Context context) {
        requestHelper = new RequestHelper(context);
    }

    /** The attachments of owner fkId of the given Type (MultimediaConfig.TYPE_ALL: any type). */
    public BaseInputEntity<List<Attachment>> getAttachmentListByFKId(long fkId, int type) {
        return getAttachmentListByFKId(String.valueOf(fkId), type);
    }

    public BaseInputEntity<List<Attachment>> getAttachmentListByFKId(String fkId, int type) {
        return requestHelper.baseGetRequest(MultimediaConfig.GET_ATTACHMENT_LIST,
                "&FKId=" + Uri.encode(fkId) + "&Type=" + type, ATTACHMENT_LIST);
    }

    /** Stores attachment (its FKId, Type and FileContent set); the reply holds the stored one. */
    public BaseInputEntity<Attachment> saveAttachment(Attachment attachment) {
        return requestHelper.postRequest(attachment, MultimediaConfig.SAVE_REPAIR_MEDIA, ATTACHMENT);
    }

    public BaseInputEntity<String> deleteAttachment(long attachmentId) {
        Map<String, Long> body = new HashMap<String, Long>();
        body.put("AttachmentId", attachmentId);
        return requestHelper.postRequest(body, MultimediaConfig.DELETE_REPAIR_MEDIA);
    }

    /** The stored file of attachment: the reply's FileContent holds its bytes as base64. */
    public BaseInputEntity<Attachment> getAttachmentFile(Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.getFileUrl())) {
            return requestHelper.getRequest(attachment.getFileUrl(), ATTACHMENT);
        }
        return requestHelper.baseGetRequest(MultimediaConfig.GET_ATTACHMENT_FILE,
                "&AttachmentId=" + attachment.getAttachmentId(), ATTACHMENT);
    }
}
