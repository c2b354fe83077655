/*
 * Shows the activity_lsxq layout with no further setup.
 */
package com.draderio.activity;

import android.app.Activity;
import android.os.Bundle;

public class PHLSSJActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsxq);
	}

}
