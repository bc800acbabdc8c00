/*
 * Gson model of the same {"items":[...]} shape as CamerasItem, reading the items array into a list
 * of Item.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A camera list: {"items":[...]}.
 */
public class Example {
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
