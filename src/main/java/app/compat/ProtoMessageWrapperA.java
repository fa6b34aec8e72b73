/*
 * Wraps a ProtoMessage held by the base class, exposing it through getMessage and implementing
 * clone with the base copy().
 */
package app.compat;

public final class ProtoMessageWrapperA extends ProtoMessageBase
        implements ProtoMessageProvider {

    @Override
    public final ProtoMessage getMessage() {
        return message;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoMessageWrapperA(ProtoMessage m) {
        super(m);
    }
}
