/*
 * Immutable pair of a user id and an id token with value equality: two instances are equal when
 * both strings match. The hash is the uid hash times 31 plus the token hash. Both fields must be
 * non-null, because equals and hashCode call methods on them.
 */
package app.compat;

public final class LicenseKeys {
    public final String uid;
    public final String idToken;

    public LicenseKeys(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LicenseKeys)) {
            return false;
        }
        LicenseKeys licenseKeys = (LicenseKeys) obj;
        return uid.equals(licenseKeys.uid) && idToken.equals(licenseKeys.idToken);
    }

    @Override
    public final int hashCode() {
        return idToken.hashCode() + (uid.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Sesion(uid=" + this.uid + ", idToken=" + this.idToken + ')';
    }
}
