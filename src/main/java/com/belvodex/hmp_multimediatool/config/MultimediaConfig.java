package com.belvodex.hmp_multimediatool.config;

/**
 * Extras, codes and server paths of the attachment screens.
 */
public class MultimediaConfig {
    /** Extra: id of the object the attachments belong to (String; absent for a local list). */
    public static final String FK_ID = "fkId";
    /** Extra: kind of that object, one of TYPE_*. */
    public static final String TYPE = "type";
    /** Extra: the attachments the caller already has (Serializable List of Attachment). */
    public static final String ATTACHMENT_LIST = "AttachmentList";
    /** Result extra: the attachments as they are on leaving (ArrayList of Attachment). */
    public static final String FAILURE_LIST = "FailureList";
    /** Result extra: 1 when there is at least one attachment, else 0. */
    public static final String IS_ATTACHMENT = "IsAttachment";

    /** Result code of RepairMediaAddActivity; hmp_003 reads it as MaintainConfig.INTENT_RETURN. */
    public static final int INTENT_RETURN = 200;
    /** Request code of the system's file picker. */
    public static final int REQUEST_PICK_FILE = 1;

    /** Kinds of owner (Type): any (in a list query only), repair task, repair order, order item. */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_REPAIR_TASK = 2;
    public static final int TYPE_REPAIR_ORDER = 3;
    public static final int TYPE_ORDER_ITEM = 4;

    /** Kinds of attachment (AttachmentType): a file, or a text note held in Description. */
    public static final int ATTACHMENT_TYPE_FILE = 0;
    public static final int ATTACHMENT_TYPE_TEXT = 1;

    private static final String HOST = "/HMP_003/api/";
    /** POST Attachment (FKId, Type, FileContent ...) -> the stored Attachment. */
    public static final String SAVE_REPAIR_MEDIA = HOST + "SaveRepairMediaById";
    /** POST {AttachmentId} -> String. */
    public static final String DELETE_REPAIR_MEDIA = HOST + "DeleteRepairMedia";
    /** GET &FKId=&Type= (Type 0: any) -> List of Attachment. */
    public static final String GET_ATTACHMENT_LIST = HOST + "GetAttachmentList";
    /** GET &AttachmentId= -> Attachment with FileContent; stored attachments carry it as FileUrl. */
    public static final String GET_ATTACHMENT_FILE = HOST + "GetAttachmentFile";
}
