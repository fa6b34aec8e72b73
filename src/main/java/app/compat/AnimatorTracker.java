/*
 * Keeps a host's set of running animators in step with playback: when an animator starts it is
 * added to the host's runningAnimators, and when it ends it is removed from that set and from the
 * tracked collection.
 */
package app.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorTracker extends AnimatorListenerAdapter {
    public final AnimatorCollection activeAnimators;
    public final AnimationHost target;

    public AnimatorTracker(AnimationHost animationhost, AnimatorCollection animatorcollection) {
        target = animationhost;
        activeAnimators = animatorcollection;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The end callback removes the animator from both collections, so a finished animator
        // stays in neither.
        activeAnimators.remove(animator);
        target.runningAnimators.remove(animator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        target.runningAnimators.add(animator);
    }
}
