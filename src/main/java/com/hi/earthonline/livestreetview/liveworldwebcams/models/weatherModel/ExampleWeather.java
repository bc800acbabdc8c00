/*
 * Gson model of a current-weather response: a list of conditions, the main readings, wind, the sys
 * block with sunrise and sunset, and dt, kept as an int.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current-weather response of one place.
 */
public class ExampleWeather {
    /**
     * A list, since a response may name more than one condition; it is null when the key is absent
     * and may be empty, so check it before indexing.
     */
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    @SerializedName("main")
    @Expose
    private Main main;

    @SerializedName("wind")
    @Expose
    private Wind wind;

    @SerializedName("sys")
    @Expose
    private Sys sys;

    @SerializedName("dt")
    @Expose
    private int dt;

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    public int getDt() {
        return dt;
    }
}
