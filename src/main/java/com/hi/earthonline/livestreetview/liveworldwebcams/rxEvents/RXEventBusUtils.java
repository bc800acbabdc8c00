package com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents;

import io.reactivex.subjects.PublishSubject;

/**
 * The app's one event bus: every screen posts to and subscribes on the same subject. Events reach
 * subscribers on the thread that posts them.
 */
public class RXEventBusUtils {
    private static final RXEventBusUtils instance = new RXEventBusUtils();
    private final PublishSubject<Object> subject = PublishSubject.create();

    public static RXEventBusUtils getInstance() {
        return instance;
    }

    public PublishSubject<Object> getSubject() {
        return subject;
    }

    public void postEvent(Object event) {
        subject.onNext(event);
    }
}
