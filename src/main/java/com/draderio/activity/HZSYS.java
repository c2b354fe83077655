/*
 * An activity that adds nothing beyond BaseActivity's own onCreate.
 */
package com.draderio.activity;

import android.os.Bundle;

public class HZSYS extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
