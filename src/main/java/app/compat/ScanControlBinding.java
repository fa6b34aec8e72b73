package app.compat;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of the scan-control screen (layout diseno_principal).
 */
public final class ScanControlBinding {
    public final FrameLayout root;
    public final ProgressBar progressBar;
    /**
     * Taps on it start or stop scanning (ScanClickListener kind 2).
     */
    public final FrameLayout scanButton;
    /**
     * Saves the trip leg only (ScanClickListener kind 5).
     */
    public final TextView soloTripButton;
    /**
     * Saves the full trip (ScanClickListener kind 4).
     */
    public final TextView fullTripButton;
    /**
     * Tapping it reruns the licence check or opens the store (ScanClickListener kind 0).
     */
    public final LinearLayout membershipCard;
    /**
     * Each setting row has its own binding, and ScanClickListener flips its toggle on tap.
     */
    public final SettingRowBinding dashcamRow;
    public final SettingRowBinding turboRow;
    public final SettingRowBinding overlayRow;
    public final ImageView lockIcon;
    /**
     * Rewritten every second by PollRunnable with the hours, minutes and seconds worked today.
     */
    public final TextView workCounter;
    public final TextView scanStatus;
    public final TextView membershipStatus;
    public final TextView planLabel;
    public final TextView stateTitle;
    public final TextView startTitle;

    /**
     * Arguments follow the field order, and every view is stored as given without null checks.
     */
    public ScanControlBinding(FrameLayout root, ProgressBar progressBar, FrameLayout scanButton, TextView soloTripButton,
                              TextView fullTripButton, LinearLayout membershipCard, SettingRowBinding dashcamRow,
                              SettingRowBinding turboRow, SettingRowBinding overlayRow, ImageView lockIcon,
                              TextView workCounter, TextView scanStatus, TextView membershipStatus, TextView planLabel,
                              TextView stateTitle, TextView startTitle) {
        this.root = root;
        this.progressBar = progressBar;
        this.scanButton = scanButton;
        this.soloTripButton = soloTripButton;
        this.fullTripButton = fullTripButton;
        this.membershipCard = membershipCard;
        this.dashcamRow = dashcamRow;
        this.turboRow = turboRow;
        this.overlayRow = overlayRow;
        this.lockIcon = lockIcon;
        this.workCounter = workCounter;
        this.scanStatus = scanStatus;
        this.membershipStatus = membershipStatus;
        this.planLabel = planLabel;
        this.stateTitle = stateTitle;
        this.startTitle = startTitle;
    }
}
