package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

/**
 * Posted when the network comes back.
 */
public class InternetConnectionEvent {
    boolean isConnected;

    public InternetConnectionEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
