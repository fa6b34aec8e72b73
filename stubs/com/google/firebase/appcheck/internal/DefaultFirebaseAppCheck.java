// Stand-in for Firebase App Check (an attestation service, not served): it keeps the latest token;
// a() stores one and g() hands the stored one over.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;

public final class DefaultFirebaseAppCheck {
    private volatile AppCheckToken storedToken;

    public static void a(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        appCheck.storedToken = token;
    }

    public static void g(DefaultFirebaseAppCheck appCheck, TaskCompletionSource<AppCheckToken> source) {
        source.setResult(appCheck.storedToken);
    }
}
