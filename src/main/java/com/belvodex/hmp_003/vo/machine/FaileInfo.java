/*
 * Serializable holder of five String properties for one failure entry: an id, a file name, a type,
 * a description and a size, each stored unchanged by its setter.
 */
package com.belvodex.hmp_003.vo.machine;

import java.io.Serializable;

public class FaileInfo implements Serializable {
    private String FailureId;
    private String OriginalFileName;
    private String FailureType;
    private String Description;
    /**
     * Size is kept as a String, so no unit, numeric range or parse rule is enforced; callers
     * wanting a number must parse it and handle null.
     */
    private String Size;

    public String getFailureId() {
        return FailureId;
    }

    public void setFailureId(String failureId) {
        FailureId = failureId;
    }

    public String getOriginalFileName() {
        return OriginalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        OriginalFileName = originalFileName;
    }

    public String getFailureType() {
        return FailureType;
    }

    public void setFailureType(String failureType) {
        FailureType = failureType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }
}
