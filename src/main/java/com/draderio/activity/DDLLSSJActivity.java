/*
 * Shows the activity_lsxq layout with no data bound; init runs after setContentView and is empty.
 */
package com.draderio.activity;

import android.app.Activity;
import android.os.Bundle;

public class DDLLSSJActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lsxq);
		init();
	}

	private void init() {
	}
}
