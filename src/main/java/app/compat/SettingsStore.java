package app.compat;

/**
 * Where a component keeps its settings.
 */
public interface SettingsStore {
}
