package app.compat;

/**
 * The start and end anchors of a widget in one direction.
 */
public final class ResolutionDimension {
    /**
     * Both anchors are created with the dimension and, being final, never replaced.
     */
    public final ResolutionAnchor start = new ResolutionAnchor();
    public final ResolutionAnchor end = new ResolutionAnchor();
}
