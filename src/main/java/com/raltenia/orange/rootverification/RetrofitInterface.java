/*
 * Declares one Retrofit call: a POST to "verify", with the request as the JSON body, the API key
 * as the key query parameter, and the answer parsed into Response.
 */
package com.raltenia.orange.rootverification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The attestation verification call, relative to MainActivity.GOOGLE_API_VERIFY_URL.
 */
public interface RetrofitInterface {

    @POST("verify")
    Call<Response> getResult(@Body JWSRequest signedAttestation, @Query("key") String apiKey);
}
