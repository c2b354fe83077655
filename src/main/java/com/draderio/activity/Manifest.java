/*
 * Holds the app-specific permission string used for push message delivery.
 */
package com.draderio.activity;

public final class Manifest {

  public static final class permission{

    public static final String JPUSH_MESSAGE = "com.draderio.activity.permission.JPUSH_MESSAGE";
  }
}
