// Stand-in for Firebase App Check's token (App Check, an attestation service, is not served): the
// token text and when it expires.
package com.google.firebase.appcheck;

/**
 * Empty in this stub; Firebase's token carries its text and expiry time.
 */
public final class AppCheckToken {
}
