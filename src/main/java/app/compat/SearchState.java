package app.compat;

/**
 * State of one walk over the accessibility tree: how many time anchors were found so far.
 */
public final class SearchState {
    /**
     * Counts up during one walk, so each new walk needs a fresh state.
     */
    public int anchors;
}
