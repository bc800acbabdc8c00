/*
 * Holds one ExampleWeather object, passed to the constructor and read back through the getter.
 * There is no setter.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.ExampleWeather;

public class WeatherApiResponseEvent {
    ExampleWeather exampleWeather;

    public ExampleWeather getExampleWeather() {
        return exampleWeather;
    }

    public WeatherApiResponseEvent(ExampleWeather exampleWeather) {
        this.exampleWeather = exampleWeather;
    }
}
