package app.compat;

/**
 * A widget placed at the outer edge of the widgets it references: type 0 left, 1 right, 2 top,
 * 3 bottom, plus margin; gone widgets count only when allowsGoneWidgets.
 */
public final class Barrier extends ConstraintWidget {
    public int type;
    public int margin;
    public boolean allowsGoneWidgets;
    public ConstraintWidget[] widgets = new ConstraintWidget[0];
    public int count;
}
