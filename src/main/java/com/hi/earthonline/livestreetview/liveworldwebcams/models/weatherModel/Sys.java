/*
 * Gson model of the sys block of a weather response, holding sunrise and sunset as int seconds;
 * multiply by 1000L for a Java millisecond time.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset in Unix seconds.
 */
public class Sys {
    @SerializedName("sunrise")
    @Expose
    private int sunrise;

    @SerializedName("sunset")
    @Expose
    private int sunset;

    public int getSunrise() {
        return sunrise;
    }

    public int getSunset() {
        return sunset;
    }
}
