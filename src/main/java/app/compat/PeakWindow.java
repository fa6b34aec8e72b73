/*
 * Holds an immutable hour range with a percentage and gives it value semantics, so two instances
 * are equal when all three fields match.
 */
package app.compat;

public final class PeakWindow {
    public final int startHour;
    public final int endHour;
    public final double percentage;

    public PeakWindow(int startHour, int endHour, double percentage) {
        this.startHour = startHour;
        this.endHour = endHour;
        this.percentage = percentage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PeakWindow)) {
            return false;
        }
        PeakWindow peakWindow = (PeakWindow) obj;
        if (this.startHour != peakWindow.startHour) {
            return false;
        }
        if (this.endHour != peakWindow.endHour) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode, so equal objects hash alike.
        return Double.compare(this.percentage, peakWindow.percentage) == 0;
    }

    @Override
    public final int hashCode() {
        // This expands to 961*start + 31*end + hash(percentage): a start of 7 and an end of 9 give
        // 6727 + 279 = 7006, plus the percentage hash.
        return Double.hashCode(this.percentage) + (Integer.hashCode(this.endHour) + Integer.hashCode(this.startHour) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "RangoHoraPico(horaInicio=" + this.startHour + "" + this.endHour + ", porcentaje=" + this.percentage + ')';
    }
}
