package app.compat;

/**
 * What the plan card shows: its title, subtitle and whether it is an alert.
 */
public final class PlanDisplay {
    public final Object title;
    public final Object subtitle;
    public final Object alert;

    /**
     * Fields are typed Object, so alert holds a boxed Boolean and readers must cast it.
     */
    public PlanDisplay(String title, String subtitle, boolean alert) {
        this.title = title;
        this.subtitle = subtitle;
        this.alert = alert;
    }
}
