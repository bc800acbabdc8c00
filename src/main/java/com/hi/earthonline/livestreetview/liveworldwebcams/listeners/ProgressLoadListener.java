/*
 * One-method callback, loadProgressBar, with no arguments and no result.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.listeners;

public interface ProgressLoadListener {
    void loadProgressBar();
}
