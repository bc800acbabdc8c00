/*
 * Marker class with no fields, so its type alone carries meaning.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

public class DataFetchedEvent {
}
