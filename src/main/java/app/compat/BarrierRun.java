package app.compat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Resolution node for a Barrier. Its anchor resolves to the extreme edge of the referenced widgets
 * plus the barrier margin.
 */
public final class BarrierRun extends ResolutionNode {
    @Override
    public final void resolve(LinearSystem linearSystem) {
        Barrier barrier = (Barrier) this.widget;
        int i = barrier.type;
        ResolutionAnchor resolutionAnchor = this.anchor;
        ArrayList<ResolutionAnchor> arrayList = resolutionAnchor.targets;
        Iterator<ResolutionAnchor> it = arrayList.iterator();
        // -1 marks the minimum as unset, so the first target always becomes the minimum. The
        // maximum starts at 0 and never goes below it. For targets 40, 10 and 25, min is 10 and
        // max is 40. With no targets, min stays -1 and max stays 0.
        int i2 = -1;
        int i3 = 0;
        // Track the smallest and largest target value.
        while (it.hasNext()) {
            int i4 = it.next().value;
            if (i2 == -1 || i4 < i2) {
                i2 = i4;
            }
            if (i3 < i4) {
                i3 = i4;
            }
        }
        // Types 0 and 2 take the minimum, and every other type takes the maximum. For example, min
        // 10 with margin 8 gives 18.
        if (i == 0 || i == 2) {
            resolutionAnchor.setValue(i2 + barrier.margin);
        } else {
            resolutionAnchor.setValue(i3 + barrier.margin);
        }
    }

    @Override
    public final void addToSolver() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            ResolutionAnchor resolutionAnchor = this.anchor;
            // resolved is set before any targets are collected. A type outside 0 to 3 still ends
            // up resolved, but with no targets.
            resolutionAnchor.resolved = true;
            ArrayList<ResolutionAnchor> arrayList = resolutionAnchor.targets;
            Barrier barrier = (Barrier) constraintWidget;
            int i = barrier.type;
            boolean z = barrier.allowsGoneWidgets;
            int i2 = 0;
            if (i != 0) {
                if (i == 1) {
                    resolutionAnchor.type = 5;
                    while (i2 < barrier.count) {
                        ConstraintWidget constraintWidget2 = barrier.widgets[i2];
                        // Widgets with visibility 8 are skipped unless the barrier allows gone
                        // widgets.
                        if (z || constraintWidget2.visibility != 8) {
                            ResolutionDimension resolutionDimension = constraintWidget2.horizontalDimension;
                            ResolutionAnchor resolutionAnchor2 = resolutionDimension.end;
                            // The link goes both ways. The child anchor lists this anchor as a
                            // dependent, and this anchor lists the child as a target, which
                            // resolve() scans.
                            resolutionAnchor2.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor2);
                        }
                        i2++;
                    }
                    // The barrier widget's own start and end anchors become dependents of this
                    // anchor, and this anchor is added to their targets.
                    addTarget(this.widget.horizontalDimension.start);
                    addTarget(this.widget.horizontalDimension.end);
                } else if (i == 2) {
                    resolutionAnchor.type = 6;
                    while (i2 < barrier.count) {
                        ConstraintWidget constraintWidget3 = barrier.widgets[i2];
                        if (z || constraintWidget3.visibility != 8) {
                            ResolutionDimension resolutionDimension2 = constraintWidget3.verticalDimension;
                            ResolutionAnchor resolutionAnchor3 = resolutionDimension2.start;
                            resolutionAnchor3.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor3);
                        }
                        i2++;
                    }
                    addTarget(this.widget.verticalDimension.start);
                    addTarget(this.widget.verticalDimension.end);
                } else if (i == 3) {
                    resolutionAnchor.type = 7;
                    while (i2 < barrier.count) {
                        ConstraintWidget constraintWidget4 = barrier.widgets[i2];
                        if (z || constraintWidget4.visibility != 8) {
                            ResolutionDimension resolutionDimension3 = constraintWidget4.verticalDimension;
                            ResolutionAnchor resolutionAnchor4 = resolutionDimension3.end;
                            resolutionAnchor4.dependents.add(resolutionAnchor);
                            arrayList.add(resolutionAnchor4);
                        }
                        i2++;
                    }
                    addTarget(this.widget.verticalDimension.start);
                    addTarget(this.widget.verticalDimension.end);
                }
            } else {
                resolutionAnchor.type = 4;
                while (i2 < barrier.count) {
                    ConstraintWidget constraintWidget5 = barrier.widgets[i2];
                    if (z || constraintWidget5.visibility != 8) {
                        ResolutionDimension resolutionDimension4 = constraintWidget5.horizontalDimension;
                        ResolutionAnchor resolutionAnchor5 = resolutionDimension4.start;
                        resolutionAnchor5.dependents.add(resolutionAnchor);
                        arrayList.add(resolutionAnchor5);
                    }
                    i2++;
                }
                addTarget(this.widget.horizontalDimension.start);
                addTarget(this.widget.horizontalDimension.end);
            }
        }
    }

    @Override
    public final void applyToWidget() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int i = ((Barrier) constraintWidget).type;
            ResolutionAnchor resolutionAnchor = this.anchor;
            // Types 0 and 1 are horizontal and move x. Types 2 and 3 move y.
            if (i == 0 || i == 1) {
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

    /**
     * The direction here is the reverse of the collection loops: the given anchor gains this
     * anchor as a target.
     */
    public final void addTarget(ResolutionAnchor resolutionAnchor) {
        ResolutionAnchor resolutionAnchor2 = this.anchor;
        resolutionAnchor2.dependents.add(resolutionAnchor);
        resolutionAnchor.targets.add(resolutionAnchor2);
    }

    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}
