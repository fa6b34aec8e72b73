/*
 * Holds a single ConfigSource, which is set once at construction and never reassigned.
 */
package app.compat;

public final class ConfigWrapper {
    public final ConfigSource source;

    public ConfigWrapper(ConfigSource configSource) {
        this.source = configSource;
    }
}
