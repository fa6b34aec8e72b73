package app.compat;

import android.animation.Animator;

import java.util.ArrayList;

/**
 * Owns animations and keeps the animators that are running.
 */
public class AnimationHost {
    public final ArrayList<Animator> runningAnimators = new ArrayList<>();
}
