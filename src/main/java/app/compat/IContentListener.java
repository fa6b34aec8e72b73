package app.compat;

/**
 * Receives content committed to a view; returns what it did not consume, or null.
 */
public interface IContentListener {
    ContentDelegate onReceiveContent(ContentDelegate content);
}
