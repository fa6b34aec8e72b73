package app.compat;

import android.content.Intent;

public final class ResultIntents {
    private ResultIntents() {
    }

    // API 33+: the screen-capture permission's result data.
    public static Object getResultData(Intent intent) {
        // The key must match the extra that ScanResultCallback puts on the service's start intent.
        return intent.getParcelableExtra("extra_datos_resultado", Intent.class);
    }
}
