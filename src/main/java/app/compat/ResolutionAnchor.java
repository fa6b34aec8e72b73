package app.compat;

import java.util.ArrayList;

/**
 * A position being resolved: the anchors it is computed from (targets), the anchors computed from
 * it (dependents), its value and whether it takes part in resolution.
 */
public final class ResolutionAnchor {
    public final ArrayList<ResolutionAnchor> targets = new ArrayList<>();
    public final ArrayList<ResolutionAnchor> dependents = new ArrayList<>();
    public int value;
    public int type;
    public boolean resolved;

    public final void setValue(int value) {
        this.value = value;
        // Marks the anchor resolved together with the value, and leaves type as it is.
        this.resolved = true;
    }

    public final void reset() {
        // Clears both link lists too, so a reused anchor keeps no links from an earlier pass.
        targets.clear();
        dependents.clear();
        value = 0;
        type = 0;
        resolved = false;
    }
}
