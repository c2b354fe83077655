/*
 * Stand-in of Google Play services' GoogleApiClient (no registry serves Play services here): a
 * plain client that lets the app build one for the APIs it names; there is no Play services
 * connection behind it.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	GoogleApiClient() {
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
