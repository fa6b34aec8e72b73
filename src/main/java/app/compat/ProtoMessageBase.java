package app.compat;

/**
 * Holds one message; copy gives another holder of the same class with the same message.
 */
public abstract class ProtoMessageBase implements Cloneable {
    public final ProtoMessage message;

    public ProtoMessageBase(ProtoMessage message) {
        this.message = message;
    }

    /**
     * The clone is shallow, so the copy shares the same message object. The class is Cloneable, so
     * the AssertionError cannot be reached.
     */
    public final Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
