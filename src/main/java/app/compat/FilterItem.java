package app.compat;

/**
 * One item of a list menu: its title and whether it is shown.
 */
public final class FilterItem {
    public final CharSequence title;
    public boolean visible = true;

    public FilterItem(CharSequence title) {
        this.title = title;
    }
}
