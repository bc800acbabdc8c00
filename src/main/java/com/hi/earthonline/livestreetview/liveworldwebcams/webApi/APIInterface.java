/*
 * Retrofit interface with one GET per camera category. Each path is resolved against the cameras
 * API base address, and each body is parsed as a CamerasItem.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.webApi;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.CamerasItem;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The cameras API: one list a category.
 */
public interface APIInterface {
    @GET("all")
    Call<CamerasItem> getAllCameras();

    @GET("beach")
    Call<CamerasItem> getBeachCameras();

    @GET("city")
    Call<CamerasItem> getCityCameras();

    @GET("highway")
    Call<CamerasItem> getHighwayCameras();

    @GET("nature")
    Call<CamerasItem> getNatureCameras();

    @GET("street")
    Call<CamerasItem> getStreetCameras();
}
