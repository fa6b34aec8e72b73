package app.compat;

import java.util.ArrayList;

/**
 * A pending back-stack operation: adds the records it pops to records, and true for each to
 * isRecordPop. Returns whether it added any.
 */
public interface BackStackAction {
    boolean generateOps(ArrayList records, ArrayList isRecordPop);
}
