/*
 * Stands in for the UBiX ad SDK's com.ubix.ssp.open.AdError: why a start-up or a request failed.
 */
package com.ubix.ssp.open;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
