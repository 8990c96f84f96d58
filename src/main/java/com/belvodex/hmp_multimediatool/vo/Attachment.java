package com.belvodex.hmp_multimediatool.vo;

import java.io.Serializable;

/**
 * One attachment of a repair task, order or order item (FKId and Type, see MultimediaConfig).
 * The field names are the JSON names of the server. FileContent holds the file's bytes as base64
 * while the attachment is not yet stored (a local list posted with its parent object, or an
 * upload); a stored one is fetched through FileUrl.
 */
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private long AttachmentId;
    private String FKId;
    private int Type;
    private int AttachmentType;
    private String Description;
    private String FileName;
    private String ContentType;
    private long FileSize;
    private String FileUrl;
    private String FileContent;
    private String CreateUser;
    private String CreateTime;

    public long getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(long attachmentId) {
        AttachmentId = attachmentId;
    }

    public String getFKId() {
        return FKId;
    }

    public void setFKId(String fkId) {
        FKId = fkId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getAttachmentType() {
        return AttachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        AttachmentType = attachmentType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getFileContent() {
        return FileContent;
    }

    public void setFileContent(String fileContent) {
        FileContent = fileContent;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(String createUser) {
        CreateUser = createUser;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
