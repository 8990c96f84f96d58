/*
 * Adds an attachment list to a verify-order item; the setter keeps the passed list itself, so
 * later changes to that list show through the getter.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_003.vo.task.VerifyRepairOrderItem;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.util.List;

/**
 * 现工单详情实体类 
 * @typeName VerifyRepairOrderItemStub
 *
 */
public class VerifyRepairOrderItemStub extends VerifyRepairOrderItem{

	private List<Attachment> AttachmentList;

	public List<Attachment> getAttachmentList() {
		return AttachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		AttachmentList = attachmentList;
	}
}
