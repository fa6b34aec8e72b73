package app.compat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * One accessibility action kept in a view's tag_accessibility_actions list, which AndroidX keeps
 * too: its id, the class of its arguments and what it does.
 */
public final class ActionEntry extends AccessibilityNodeInfoCompat.AccessibilityActionCompat {
    public final Class clazz;
    public final ScrollAction action;

    public ActionEntry(int id, Class clazz, ScrollAction action) {
        super(id, null);
        this.clazz = clazz;
        this.action = action;
    }
}
