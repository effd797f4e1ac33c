// Stand-in for Fast Android Networking's ANError (the real library is not served): the error code is
// the HTTP status, or 0 when the connection itself failed.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
