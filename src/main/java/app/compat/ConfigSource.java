package app.compat;

/**
 * A source of configuration held by ConfigWrapper; it adds no members.
 */
public interface ConfigSource {
}
