package app.compat;

import java.util.List;

/**
 * Handles the repeated fields of a message, each found at its field offset in the message object.
 */
public abstract class FieldSchema {
    public abstract void makeImmutable(long offset, Object message);

    public abstract void mergeList(Object message, long offset, Object other);

    public abstract List getMutableList(long offset, Object message);
}
