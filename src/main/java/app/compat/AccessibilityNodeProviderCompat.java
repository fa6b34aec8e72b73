package app.compat;

import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Wraps a platform node provider; kind is the code its creator passes with it.
 */
public final class AccessibilityNodeProviderCompat {
    public final AccessibilityNodeProvider provider;
    public final int kind;

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }
}
