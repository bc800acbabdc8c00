/*
 * Gson model of the wind block of a weather response, of which only the speed is read.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {
    @SerializedName("speed")
    @Expose
    private double speed;

    public double getSpeed() {
        return speed;
    }
}
