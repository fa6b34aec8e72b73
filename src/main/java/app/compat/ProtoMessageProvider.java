package app.compat;

/**
 * Lets callers reach the ProtoMessage behind an object without knowing its class.
 */
public interface ProtoMessageProvider {
    ProtoMessage getMessage();
}
