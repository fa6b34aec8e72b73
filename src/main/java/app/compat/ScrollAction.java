package app.compat;

/**
 * A pager page step: type 0 moves forward, any other type back.
 */
public final class ScrollAction {
    /**
     * Only 0 means forward, and every other value steps back.
     */
    public final int type;
    public final PagerAction pagerAction;

    public ScrollAction(int type, PagerAction pagerAction) {
        this.type = type;
        this.pagerAction = pagerAction;
    }
}
