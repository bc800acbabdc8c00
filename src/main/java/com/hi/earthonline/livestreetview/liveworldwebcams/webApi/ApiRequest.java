package com.hi.earthonline.livestreetview.liveworldwebcams.webApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiRequest {
    /**
     * Setting: the weather API key, a system property.
     */
    public static final String WEATHER_API_KEY = "webcams.weather_api_key";

    /**
     * The current-weather request of one place.
     */
    public static class WeatherApiReqObj {
        String place;

        public WeatherApiReqObj(String place) {
            this.place = place;
        }

        /**
         * Relative to the weather API address, for example "weather?q=Paris&amp;appid=KEY".
         */
        public String getUrlForApiRequestCity() {
            try {
                return "weather?q=" + URLEncoder.encode(place, "UTF-8")
                        + "&appid=" + URLEncoder.encode(System.getProperty(WEATHER_API_KEY, ""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
