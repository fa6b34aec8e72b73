package app.compat;

import android.view.View;

/**
 * A task on a view: 12 ends a press animation by scaling the view back to its size.
 */
public final class ViewTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        execute();
    }

    public final void execute() {
        if (kind == 12) {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
        }
    }
}
