package app.compat;

/**
 * A client with an open session; close ends it.
 */
public interface SessionClient {
    void close();
}
