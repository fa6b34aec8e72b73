package app.compat;

import java.util.Comparator;

/**
 * The orders the statistics screen sorts by; kind picks one.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 3: // servicios del día, por hora
                return Long.compare(((TripRecord) a).timestamp, ((TripRecord) b).timestamp);
            case 5: // horas buenas: más servicios que cumplen primero
                return Double.compare(((HourStat) b).nonCompliant, ((HourStat) a).nonCompliant);
            case 6: // horas malas: más servicios que no cumplen primero
                return Double.compare(((HourStat) b).compliant - ((HourStat) b).nonCompliant,
                        ((HourStat) a).compliant - ((HourStat) a).nonCompliant);
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
