/*
 * Holds an HTTP status code with a body given as text, as raw bytes or both; which of them is
 * filled is left to the caller.
 */
package com.talrovex.common.share.rest;

/**
 * Odpowiedź usługi REST: kod HTTP i treść - tekst (UTF-8) albo bajty, zależnie od wywołania.
 */
public class RestResponse {

    /**
     * Stays 0 until setHttpCode is called.
     */
    private int httpCode;
    private String response;
    private byte[] responseBytes;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

    @Override
    public String toString() {
        // Shows only the length of the byte array, or "null" when none is set. Example: code 200,
        // text "ok" and 3 bytes print as HTTP===200; RESPONSE===ok; BYTES===3.
        return String.format("HTTP===%d; RESPONSE===%s; BYTES===%s", httpCode, response,
                (responseBytes == null ? null : String.valueOf(responseBytes.length)));
    }
}
