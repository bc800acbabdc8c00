package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import android.view.View;

/**
 * Posted by a button of the preview's detail row, with that row's position and view.
 */
public class LocationScreenEvent {
    int position;
    View view;

    public LocationScreenEvent(int position, View view) {
        this.position = position;
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
