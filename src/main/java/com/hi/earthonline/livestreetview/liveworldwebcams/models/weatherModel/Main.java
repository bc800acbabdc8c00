/*
 * Gson model of the main block of a weather response: the temperature with its minimum and
 * maximum, humidity and pressure.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Temperatures in Kelvin, humidity and pressure.
 */
public class Main {
    /**
     * Kelvin, so a display in Celsius subtracts 273.15: a value of 293.15 shows as 20 °C.
     */
    @SerializedName("temp")
    @Expose
    private double temp;

    @SerializedName("temp_min")
    @Expose
    private double tempMin;

    @SerializedName("temp_max")
    @Expose
    private double tempMax;

    /**
     * Read as an int, while the other readings are doubles.
     */
    @SerializedName("humidity")
    @Expose
    private int humidity;

    @SerializedName("pressure")
    @Expose
    private double pressure;

    public double getTemp() {
        return temp;
    }

    public double getTempMin() {
        return tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }
}
