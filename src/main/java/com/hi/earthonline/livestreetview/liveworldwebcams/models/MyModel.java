/*
 * Describes one webcam entry (name, city, country, flag, MJPEG stream and thumbnail strings) read
 * from JSON through Gson key annotations and passed between Android components as a Parcelable.
 * Several constructors fill different subsets of fields and leave the rest null. Parcel writing
 * and reading must keep the same field order. equals and hashCode both cover all six fields, so
 * two entries match only when every field matches.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MyModel implements Parcelable {
    @SerializedName("name")
    @Expose
    private String name;


    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Maps to the JSON key flag, not to the field's own name.
     */
    @SerializedName("flag")
    @Expose
    private String flag_url;

    /**
     * Maps to the JSON key url_mjpeg, so the stream link comes from that key.
     */
    @SerializedName("url_mjpeg")
    @Expose
    private String video_url;

    @SerializedName("thumbnail")
    @Expose
    private String image_url;

    public MyModel(String video_url, String image_url, String name, String city, String  flag_url, String country) {
        this.video_url = video_url;
        this.image_url = image_url;
        this.name = name;
        this.city = city;
        this.flag_url = flag_url;
        this.country = country;
    }

    /**
     * Leaves video_url and image_url null, so getVideo_url and getImage_url return null for
     * entries built this way.
     */
    public MyModel(String name, String city, String country,String  flag_url) {

        this.name = name;
        this.city = city;
        this.country = country;
        this.flag_url = flag_url;
    }

    /**
     * Sets only the stream link; name, city, country, flag and thumbnail stay null.
     */
    public MyModel(String video_url) {
        this.video_url = video_url;
    }

    public MyModel() {

    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getName() {
        return name;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }


    /**
     * Reads strings in exactly the order writeToParcel writes them: name, video_url, image_url,
     * city, flag_url, country. Reordering either side would shift values into the wrong fields.
     */
    protected MyModel(Parcel in) {
        name = in.readString();
        video_url = in.readString();
        image_url = in.readString();
        city = in.readString();
        flag_url = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(video_url);
        dest.writeString(image_url);
        dest.writeString(city);
        dest.writeString(flag_url);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written to the parcel.
        return 0;
    }

    public static final Creator<MyModel> CREATOR = new Creator<MyModel>() {
        @Override
        public MyModel createFromParcel(Parcel in) {
            return new MyModel(in);
        }

        @Override
        public MyModel[] newArray(int size) {
            return new MyModel[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MyModel)) {
            return false;
        }

        MyModel m = (MyModel) obj;

        // Objects.equals treats two nulls as equal, so two entries built with the same partial
        // constructor and the same values compare equal.
        if (!(Objects.equals(m.flag_url, this.flag_url) && Objects.equals(m.name, this.name) && Objects.equals(m.city, this.city) && Objects.equals(m.video_url, this.video_url) && Objects.equals(m.image_url, this.image_url) && Objects.equals(m.country, this.country))) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(flag_url, name, city, video_url, image_url, country);
    }

}
