package app.compat;

/**
 * Resolves one widget's position directly, without the equation system when it can.
 */
public abstract class ResolutionNode {
    public final ConstraintWidget widget;
    public final ResolutionAnchor anchor = new ResolutionAnchor();
    public LinearSystem solver;

    public ResolutionNode(ConstraintWidget widget) {
        this.widget = widget;
    }

    public abstract void resolve(LinearSystem linearSystem);

    public abstract void addToSolver();

    public abstract void applyToWidget();

    public abstract void reset();

    /**
     * When false, the widget goes to the equation system through addToSolver.
     */
    public abstract boolean canBeSolved();
}
