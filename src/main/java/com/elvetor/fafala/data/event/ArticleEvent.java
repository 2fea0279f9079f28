package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus about the article lists: type 1 the first list has loaded, 5 the
 * list of the page index given goes back to its top.
 */
public class ArticleEvent {

    private final int type;
    private final int index;

    public ArticleEvent(int type) {
        this(type, 0);
    }

    public ArticleEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
