package app.compat;

/**
 * A laid-out widget: its position, visibility (8 is gone) and the anchors of its edges.
 */
public class ConstraintWidget {
    public int x;
    public int y;
    public int visibility;
    public final ResolutionDimension horizontalDimension = new ResolutionDimension();
    public final ResolutionDimension verticalDimension = new ResolutionDimension();
}
