package app.compat;

import android.view.View;

/**
 * The pager that a page-step action moves.
 */
public final class PagerAction {
    /**
     * The view that a ScrollAction steps one page forward or back.
     */
    public final View target;

    public PagerAction(View target) {
        this.target = target;
    }
}
