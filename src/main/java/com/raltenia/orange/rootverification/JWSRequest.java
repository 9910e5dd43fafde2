package com.raltenia.orange.rootverification;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the verification call: the attestation as signed by SafetyNet.
 */
public class JWSRequest {

    @SerializedName("signedAttestation")
    private String signedAttestation;

    public void setSignedAttestation(String signedAttestation) {
        this.signedAttestation = signedAttestation;
    }
}
