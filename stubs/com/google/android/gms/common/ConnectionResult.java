// Stand-in for the Google Play services connection result: the reason a sign-in failed. The
// sign-in stand-in never fails, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
