/*
 * Holds a ProtoMessage through the base class, returns it from getMessage, and clones itself by
 * delegating to copy().
 */
package app.compat;

public final class ProtoMessageWrapperB extends ProtoMessageBase
        implements ProtoMessageProvider {

    @Override
    public final ProtoMessage getMessage() {
        return message;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoMessageWrapperB(ProtoMessage m) {
        super(m);
    }
}
