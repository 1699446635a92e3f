// Stand-in for the Google Play services connection result: the reason a sign-in failed.
package com.google.android.gms.common;

public final class ConnectionResult {
    private final String reason;

    public ConnectionResult(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + reason + "}";
    }
}
