/*
 * Checked exception holding an error text and a numeric flag parsed from the message, so the
 * message must be an integer string such as "500".
 */
package com.easy.wed.common.ex;

public class ServerFailedException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorFlag;
    private String errorText;

    public ServerFailedException() {
    }

    public ServerFailedException(String detailMessage,String errorText) {
        super(detailMessage);
        this.errorFlag =Integer.valueOf(detailMessage);
        this.errorText = errorText;
    }

    public int getErrorFlag() {
        return errorFlag;
    }


    public String getErrorText() {
        return errorText;
    }

}
