package com.raltenia.orange.rootverification;

import com.google.gson.annotations.SerializedName;

/**
 * The payload of a SafetyNet attestation, as far as the root check reads it.
 */
public class JWS {

    @SerializedName("basicIntegrity")
    private boolean basicIntegrity;
    @SerializedName("ctsProfileMatch")
    private boolean ctsProfileMatch;

    public boolean isBasicIntegrity() {
        return basicIntegrity;
    }

    public boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }
}
