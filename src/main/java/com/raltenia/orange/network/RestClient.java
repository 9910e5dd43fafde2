package com.raltenia.orange.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Java system property naming the search API's base URL; runs and tests point it at the stub server.
     */
    public static final String BASE_URL_PROPERTY = "orange.api.url";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "https://media.example/");
    }

    public Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
