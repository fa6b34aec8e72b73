package app.compat;

/**
 * One hour of the weekday pattern, averaged over the days analysed. The statistics screen fills
 * compliant from hourlyCounts(false), every service of that hour, and nonCompliant from
 * hourlyCounts(true), the ones of them that met the filters.
 */
public final class HourStat {
    public final int hour;
    public final double compliant;
    public final double nonCompliant;

    public HourStat(int hour, double compliant, double nonCompliant) {
        this.hour = hour;
        this.compliant = compliant;
        this.nonCompliant = nonCompliant;
    }
}
