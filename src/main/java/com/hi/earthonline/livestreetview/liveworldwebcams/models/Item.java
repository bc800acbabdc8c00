/*
 * Gson model of one camera, filled by Gson from the JSON keys in its annotations or by the
 * seven-argument constructor, then read through its getters.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One camera of a list, as the bundled files and the cameras API give it.
 */
public class Item {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("url_mjpeg")
    @Expose
    private String urlMjpeg;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("flag")
    @Expose
    private String flag;

    /**
     * Takes the values in field order: id, stream url, country, city, name, thumbnail, flag. Six
     * of them are Strings, so a caller that swaps two still compiles, and the row shows the wrong
     * text with no error.
     */
    public Item(int id, String urlMjpeg, String country, String city, String name, String thumbnail, String flag) {
        this.id = id;
        this.urlMjpeg = urlMjpeg;
        this.country = country;
        this.city = city;
        this.name = name;
        this.thumbnail = thumbnail;
        this.flag = flag;
    }

    public String getUrlMjpeg() {
        return urlMjpeg;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFlag() {
        return flag;
    }
}
