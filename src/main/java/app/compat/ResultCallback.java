package app.compat;

import android.util.Log;

/**
 * Receives whether a background load succeeded and writes it to the log under its label.
 */
public final class ResultCallback {
    public final String label;
    public Boolean result;

    public ResultCallback(String label) {
        this.label = label;
    }

    public final void onResult(Boolean success) {
        this.result = success;
        // The log tag is fixed, so label is what tells the loads apart in the log.
        Log.i("ObmeDor", label + ": " + (success ? "ok" : "no disponible"));
    }
}
