package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * Every reply of the server: Tag "1" is success, otherwise Message says why.
 */
public class BaseInputEntity<T> implements Serializable {
    private String Tag;
    private String Message;
    private T Result;

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }
}
