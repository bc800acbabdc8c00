package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;

/**
 * Posted when a camera of the preview list is tapped.
 */
public class SelectVideoEvent {
    MyModel model;

    public SelectVideoEvent(MyModel model) {
        this.model = model;
    }

    public MyModel getModel() {
        return model;
    }
}
