package app.compat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarrierRunTest {
    // Three widgets: their left/top edges at 40, 10, 25 and right/bottom edges at 90, 60, 120;
    // the widget whose right/bottom is 120 is gone.
    private static int place(int type, boolean allowGone) {
        Barrier barrier = new Barrier();
        barrier.type = type;
        barrier.margin = 8;
        barrier.allowsGoneWidgets = allowGone;
        int[][] edges = {{40, 90}, {10, 60}, {25, 120}};
        barrier.widgets = new ConstraintWidget[3];
        barrier.count = 3;
        for (int i = 0; i < 3; i++) {
            ConstraintWidget w = new ConstraintWidget();
            w.horizontalDimension.start.value = edges[i][0];
            w.horizontalDimension.end.value = edges[i][1];
            w.verticalDimension.start.value = edges[i][0];
            w.verticalDimension.end.value = edges[i][1];
            barrier.widgets[i] = w;
        }
        // 8 marks this widget gone, so its edges count only when allowsGoneWidgets is set.
        barrier.widgets[2].visibility = 8;
        BarrierRun run = new BarrierRun(barrier);
        run.addToSolver();
        run.resolve(null);
        run.applyToWidget();
        // Types 0 and 1 place the barrier horizontally, so x is read. Types 2 and 3 place it
        // vertically, so y is read.
        return type < 2 ? barrier.x : barrier.y;
    }

    @Test
    public void barriersTakeTheOuterEdgePlusMarginSkippingGoneWidgetsUnlessAllowed() {
        // Start-side barriers take the smallest edge plus the margin: 10 + 8 = 18, and the gone
        // widget's 25 never wins. End-side barriers take the largest edge: 90 + 8 = 98, or 120 + 8
        // = 128 when the gone widget counts.
        assertEquals(18, place(0, false));
        assertEquals(18, place(0, true));
        assertEquals(98, place(1, false));
        assertEquals(128, place(1, true));
        assertEquals(18, place(2, false));
        assertEquals(98, place(3, false));
        assertEquals(128, place(3, true));
    }

    @Test
    public void resetClearsTheAnchor() {
        Barrier barrier = new Barrier();
        barrier.type = 1;
        barrier.count = 1;
        barrier.widgets = new ConstraintWidget[]{new ConstraintWidget()};
        BarrierRun run = new BarrierRun(barrier);
        run.addToSolver();
        // After addToSolver, reset must leave the anchor with no targets and unresolved.
        run.reset();
        assertEquals(0, run.anchor.targets.size());
        assertEquals(false, run.anchor.resolved);
    }
}
