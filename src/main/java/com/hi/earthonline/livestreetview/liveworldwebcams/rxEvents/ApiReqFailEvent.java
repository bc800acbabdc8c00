/*
 * Wraps a failure message string that is readable only within this package.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

public class ApiReqFailEvent {
    String message;

    public ApiReqFailEvent(String message) {
        this.message = message;
    }
}
