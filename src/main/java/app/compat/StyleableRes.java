package app.compat;

/**
 * Attribute sets read from styles: TEXT_APPEARANCE is letter spacing, android:lineHeight and
 * lineHeight, in that order.
 */
public final class StyleableRes {
    public static final int[] TEXT_APPEARANCE = com.google.android.material.R.styleable.MaterialTextAppearance;

    private StyleableRes() {
    }
}
