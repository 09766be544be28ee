/*
 * Checked exception for recording errors, with or without a detail message.
 */
package com.evsaza.recorder;

/**
 * 录制异常.
 */
public class RecorderException extends Exception {

    public RecorderException() {
        super();
    }

    public RecorderException(String detailMessage) {
        super(detailMessage);
    }

}
