package com.hi.earthonline.livestreetview.liveworldwebcams.webApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Setting: the cameras API address, a system property so that a run can point it elsewhere.
     */
    public static final String BASE_URL_KEY = "webcams.cams_api_url";
    private static final String DEFAULT_BASE_URL = "https://cams-api.example/cams/";

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
