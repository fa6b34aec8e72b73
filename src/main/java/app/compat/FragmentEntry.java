package app.compat;

/**
 * A note about one fragment: the fragment and a value that describes it.
 */
public abstract class FragmentEntry {
    public final BaseFragment fragment;
    public final String value;

    public FragmentEntry(BaseFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }
}
