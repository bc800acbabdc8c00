/*
 * Carries one Example reference: the constructor sets it, getExampleitems returns it, and
 * setExampleitems overwrites it with any value, including null.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.Example;

public class HighwayFileParsingEvent {
    Example exampleitems;

    public HighwayFileParsingEvent(Example exampleitems) {
        this.exampleitems = exampleitems;
    }

    public Example getExampleitems() {
        return exampleitems;
    }

    public void setExampleitems(Example exampleitems) {
        this.exampleitems = exampleitems;
    }
}
