package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

/**
 * Carries no data; posted when the preview page has finished loading.
 */
public class MediaPlayerEvent {
}
