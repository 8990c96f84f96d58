/*
 * Extends VerifyRepairOrderItem by adding a list of Attachment objects that holds the same
 * reference it is given.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_003.vo.task.VerifyRepairOrderItem;
import com.belvodex.hmp_multimediatool.vo.Attachment;

import java.util.List;

public class QualityRepairOrderItemStub extends VerifyRepairOrderItem {

        /**
         * The list stays null until setAttachmentList runs, so readers must check it before
         * iterating.
         */
        private List<Attachment> AttachmentList;



        public List<Attachment> getAttachmentList() {
            return AttachmentList;
        }

        public void setAttachmentList(List<Attachment> attachmentList) {
            AttachmentList = attachmentList;
        }
}
