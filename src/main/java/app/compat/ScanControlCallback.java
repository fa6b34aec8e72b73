package app.compat;

/**
 * 1: the licence check's result reaches the scan screen; null means the check failed.
 */
public final class ScanControlCallback implements LicenseCallback {
    public final ScanControlFragment fragment;
    public final int kind;

    public ScanControlCallback(ScanControlFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void accept(LicenseInfo info) {
        // A null info also clears the earlier membership, besides setting the error flag.
        fragment.membership = info;
        fragment.licenseError = info == null;
        // The result may arrive after the views are gone, so the screen repaints only while they
        // exist.
        if (fragment.binding != null) fragment.refreshUi();
    }
}
