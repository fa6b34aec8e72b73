package app.compat;

/**
 * A chip of the round overlay: an icon, its label and its tint.
 */
public final class IconLabel {
    public final int iconRes;
    public final String label;
    public final int color;

    public IconLabel(int iconRes, String label, int color) {
        this.iconRes = iconRes;
        this.label = label;
        this.color = color;
    }
}
