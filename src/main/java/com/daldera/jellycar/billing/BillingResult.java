package com.daldera.jellycar.billing;

/**
 * Outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class BillingResult {

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != BillingHelper.RESPONSE_OK;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
