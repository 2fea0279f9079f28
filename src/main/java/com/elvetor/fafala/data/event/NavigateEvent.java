package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus to ask the main screen for one of its pages (2 the articles).
 */
public class NavigateEvent {

    public final int page;

    public NavigateEvent(int page) {
        this.page = page;
    }
}
