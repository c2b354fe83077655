/*
 * Empty FragmentActivity subclass that adds no behaviour.
 */
package com.draderio.activity;

import android.support.v4.app.FragmentActivity;

public class PHMianActivity extends FragmentActivity{

}
