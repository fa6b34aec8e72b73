package app.compat;

import android.animation.Animator;

import java.util.ArrayList;

/**
 * The animators one transition started.
 */
public final class AnimatorCollection extends ArrayList<Animator> {
}
