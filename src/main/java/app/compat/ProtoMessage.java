package app.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the bundled messages: the fields the parser did not know stay in unknownFields.
 */
public abstract class ProtoMessage {
    public UnknownFieldSet unknownFields;

    /**
     * Turns reflection failures into unchecked exceptions. An access error is wrapped, and a
     * getter's own RuntimeException or Error is rethrown unchanged.
     */
    public static Object invokeGetter(Method method, Object target) {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            // Only checked exceptions from the getter reach here, and they are wrapped with their
            // cause.
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }
}
