/*
 * Marker interface that adds nothing to BaseCallback. Implementing it only tags a type.
 */
package app.compat;

public interface TaggedContract extends BaseCallback {
}
