package app.compat;

/**
 * A message that knows its default instance.
 */
public interface DefaultInstanceSource {
    Object getDefaultInstance();
}
