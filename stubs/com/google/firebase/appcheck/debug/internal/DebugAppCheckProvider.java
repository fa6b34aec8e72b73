// Stand-in for Firebase App Check's debug provider (App Check, an attestation service, is not
// served): d() hands over the app's debug secret, made once per app and kept in its settings.
package com.google.firebase.appcheck.debug.internal;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class DebugAppCheckProvider {
    private DebugAppCheckProvider() {
    }

    public static void d(FirebaseApp app, TaskCompletionSource<String> source) {
        SharedPreferences store = app.getApplicationContext().getSharedPreferences("appcheck_debug_" + app.getName(), 0);
        String secret = store.getString("secreto_debug", null);
        if (secret == null) {
            secret = UUID.randomUUID().toString();
            store.edit().putString("secreto_debug", secret).apply();
        }
        source.setResult(secret);
    }
}
