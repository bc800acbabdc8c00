/*
 * Bundles an int position, an Android View and a MyModel entry into one object. The constructor
 * assigns the fields, and they are exposed through getters with no setters.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import android.view.View;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;

public class VideoPreviewEvent {
    int position;
    View view;
    MyModel myModel;

    public VideoPreviewEvent(int position, View view, MyModel myModel) {
        this.position = position;
        this.view = view;
        this.myModel = myModel;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public MyModel getMyModel() {
        return myModel;
    }

}
