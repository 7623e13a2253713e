package com.ht.myqrcard.Model.result;

/**
 * Envelope of every server answer: code is "ACK" or "NACK", message explains a NACK, data is the
 * payload whose type the caller names in its TypeToken.
 */
public class rsBaseModel<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
