/*
 * Single-field wrapper around an Example: the constructor assigns it, and the getter and setter
 * read or reassign it.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.Example;

public class StreetFileParsingEvent {
    Example exampleitems;

    public StreetFileParsingEvent(Example exampleitems) {
        this.exampleitems = exampleitems;
    }

    public Example getExampleitems() {
        return exampleitems;
    }

    public void setExampleitems(Example exampleitems) {
        this.exampleitems = exampleitems;
    }
}
