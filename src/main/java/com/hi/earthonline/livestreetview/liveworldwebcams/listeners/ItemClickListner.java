/*
 * Callback for a tapped row, given its index alone or with its view and camera.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.listeners;

import android.view.View;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;

public interface ItemClickListner {
    void onClick(int clickedIndex, View v, MyModel mItem);

    void onClick(int clickedIndex);
}
