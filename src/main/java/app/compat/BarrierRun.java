/*
 * Resolves a barrier widget's position from the edges of the widgets it references. addToSolver
 * links the barrier's anchor to one edge of each referenced widget, chosen by the barrier type,
 * and records those edges as targets. resolve reduces the target values to their minimum or
 * maximum and adds the barrier margin. applyToWidget then copies the result into the widget's x or
 * y. reset clears the solver and the anchor.
 */
package app.compat;

import java.util.ArrayList;
import java.util.Iterator;

public final class BarrierRun extends ResolutionNode {
    @Override
    public final void resolve(LinearSystem linearSystem) {
        // Types 0 and 2 take the smallest target value and the other types take the largest. For
        // example, targets 40, 10 and 25 with margin 5 give 15 for type 0 and 45 for type 1. With
        // no targets, type 0 yields the margin minus one and type 1 yields the margin alone.
        Barrier barrier = (Barrier) this.widget;
        int type = barrier.type;
        ResolutionAnchor resolutionAnchor = this.anchor;
        ArrayList<ResolutionAnchor> arrayList = resolutionAnchor.targets;
        Iterator<ResolutionAnchor> it = arrayList.iterator();
        // -1 stands for no minimum seen yet, and max starts at 0.
        int min = -1;
        int max = 0;
        // Track the smallest and largest target value.
        while (it.hasNext()) {
            int value = it.next().value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        if (type == 0 || type == 2) {
            resolutionAnchor.setValue(min + barrier.margin);
        } else {
            resolutionAnchor.setValue(max + barrier.margin);
        }
    }

    @Override
    public final void addToSolver() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            ResolutionAnchor resolutionAnchor = this.anchor;
            resolutionAnchor.resolved = true;
            ArrayList<ResolutionAnchor> arrayList = resolutionAnchor.targets;
            Barrier barrier = (Barrier) constraintWidget;
            int type = barrier.type;
            boolean allowsGone = barrier.allowsGoneWidgets;
            int index = 0;
            // Type 0 uses each widget's horizontal start, 1 its horizontal end, 2 its vertical
            // start and 3 its vertical end. The anchor type is set to 4 through 7 in the same
            // order. Any other type only marks the anchor resolved and links nothing.
            if (type != 0) {
                if (type == 1) {
                    resolutionAnchor.type = 5;
                    while (index < barrier.count) {
                        ConstraintWidget constraintWidget2 = barrier.widgets[index];
                        // A widget with visibility 8 is skipped unless the barrier allows gone
                        // widgets.
                        if (allowsGone || constraintWidget2.visibility != 8) {
                            ResolutionDimension resolutionDimension = constraintWidget2.horizontalDimension;
                            ResolutionAnchor resolutionAnchor2 = resolutionDimension.end;
                            resolutionAnchor2.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor2);
                        }
                        index++;
                    }
                    // The barrier's own start and end become dependents of its anchor, with the
                    // anchor as their target, so they are linked to its value.
                    addTarget(this.widget.horizontalDimension.start);
                    addTarget(this.widget.horizontalDimension.end);
                } else if (type == 2) {
                    resolutionAnchor.type = 6;
                    while (index < barrier.count) {
                        ConstraintWidget constraintWidget3 = barrier.widgets[index];
                        if (allowsGone || constraintWidget3.visibility != 8) {
                            ResolutionDimension resolutionDimension2 = constraintWidget3.verticalDimension;
                            ResolutionAnchor resolutionAnchor3 = resolutionDimension2.start;
                            resolutionAnchor3.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor3);
                        }
                        index++;
                    }
                    addTarget(this.widget.verticalDimension.start);
                    addTarget(this.widget.verticalDimension.end);
                } else if (type == 3) {
                    resolutionAnchor.type = 7;
                    while (index < barrier.count) {
                        ConstraintWidget constraintWidget4 = barrier.widgets[index];
                        if (allowsGone || constraintWidget4.visibility != 8) {
                            ResolutionDimension resolutionDimension3 = constraintWidget4.verticalDimension;
                            ResolutionAnchor resolutionAnchor4 = resolutionDimension3.end;
                            resolutionAnchor4.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor4);
                        }
                        index++;
                    }
                    addTarget(this.widget.verticalDimension.start);
                    addTarget(this.widget.verticalDimension.end);
                }
            } else {
                resolutionAnchor.type = 4;
                while (index < barrier.count) {
                    ConstraintWidget constraintWidget5 = barrier.widgets[index];
                    if (allowsGone || constraintWidget5.visibility != 8) {
                        ResolutionDimension resolutionDimension4 = constraintWidget5.horizontalDimension;
                        ResolutionAnchor resolutionAnchor5 = resolutionDimension4.start;
                        resolutionAnchor5.dependents.add(resolutionAnchor);
                        arrayList.add(resolutionAnchor5);
                    }
                    index++;
                }
                addTarget(this.widget.horizontalDimension.start);
                addTarget(this.widget.horizontalDimension.end);
            }
        }
    }

    @Override
    public final void applyToWidget() {
        // Types 0 and 1 write x and the others write y, matching the horizontal and vertical edges
        // chosen in addToSolver.
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int type = ((Barrier) constraintWidget).type;
            ResolutionAnchor resolutionAnchor = this.anchor;
            if (type == 0 || type == 1) {
                constraintWidget.x = resolutionAnchor.value;
            } else {
                constraintWidget.y = resolutionAnchor.value;
            }
        }
    }

    @Override
    public final void reset() {
        this.solver = null;
        this.anchor.reset();
    }

    @Override
    public final boolean canBeSolved() {
        return false;
    }

    public final void addTarget(ResolutionAnchor resolutionAnchor) {
        ResolutionAnchor resolutionAnchor2 = this.anchor;
        resolutionAnchor2.dependents.add(resolutionAnchor);
        resolutionAnchor.targets.add(resolutionAnchor2);
    }

    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}
