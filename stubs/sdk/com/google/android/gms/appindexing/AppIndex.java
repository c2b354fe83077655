/*
 * Stand-in of Google Play services' app indexing entry point (no registry serves Play services
 * here): only the API handle the app adds to its GoogleApiClient.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

	public static final Api API = new Api();

	private AppIndex() {
	}
}
