package app.compat;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final View view;
    /**
     * Refreshed on attach, because a view's ViewTreeObserver can change when it is attached to a
     * window.
     */
    public ViewTreeObserver observer;
    public final Runnable action;

    public PreDrawAttachListener(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    /**
     * Adjunta un listener que ejecuta {@code action} la próxima vez que la vista se
     * dibuje. Se registra también como OnAttachStateChangeListener para actualizar el
     * observer al adjuntarse la vista y retirar el listener al desprenderse.
     */
    public static void attach(View view, Runnable action) {
        if (view == null) {
            Logger.throwNullPointer("view == null");
            return;
        }
        PreDrawAttachListener l = new PreDrawAttachListener(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(l);
        view.addOnAttachStateChangeListener(l);
    }

    @Override
    public boolean onPreDraw() {
        // A stored observer that is no longer alive cannot remove listeners, so the view's current
        // observer is used instead.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Both registrations are removed before the action runs, so the action runs at most once.
        view.removeOnAttachStateChangeListener(this);
        action.run();
        // Returning true lets the current draw go ahead.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        this.observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detaching before any draw removes both listeners, and the action then never runs.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
