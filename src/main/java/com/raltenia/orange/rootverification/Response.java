/*
 * Gson model of the verification answer, read through isValidSignature; the field stays false when
 * the JSON lacks it.
 */
package com.raltenia.orange.rootverification;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the verification call.
 */
public class Response {

    @SerializedName("isValidSignature")
    private boolean isValidSignature;

    public boolean isValidSignature() {
        return isValidSignature;
    }
}
