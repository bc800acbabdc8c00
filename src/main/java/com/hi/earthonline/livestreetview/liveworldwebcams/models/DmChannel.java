/*
 * Holds one channel record with an id, a name and a creation time, mapped to the JSON keys id,
 * name and created_time through Gson annotations and usable with standard Java serialization.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DmChannel implements Serializable {

    @SerializedName("id")
    @Expose
    private  String mId = "";

    @SerializedName("name")
    @Expose
    private  String mName = "";

    /**
     * The creation time is stored as a double exactly as received, with no unit conversion here,
     * so callers must read it consistently.
     */
    @SerializedName("created_time")
    @Expose
    private double mCreatedAt;

    public DmChannel(String mId, String mName, double mCreatedAt) {
        this.mId = mId;
        this.mName = mName;
        this.mCreatedAt = mCreatedAt;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public double getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(double mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }
}
