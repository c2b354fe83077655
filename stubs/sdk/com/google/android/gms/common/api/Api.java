/*
 * Stand-in of Google Play services' Api: the handle of a service a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
}
