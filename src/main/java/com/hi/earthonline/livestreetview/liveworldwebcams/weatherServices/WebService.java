/*
 * Retrofit interface for the weather API: one GET whose path is given at call time, with the body
 * parsed as ExampleWeather.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.weatherServices;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.ExampleWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WebService {
    @GET
    Call<ExampleWeather> getWeatherDetails(@Url String url);
}
