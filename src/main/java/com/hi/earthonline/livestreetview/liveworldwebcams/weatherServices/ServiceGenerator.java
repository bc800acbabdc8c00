package com.hi.earthonline.livestreetview.liveworldwebcams.weatherServices;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * Setting: the weather API address, a system property so that a run can point it elsewhere.
     */
    public static final String BASE_URL_KEY = "webcams.weather_api_url";
    private static final String DEFAULT_BASE_URL = "https://api.openweathermap.org/data/2.5/";

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
