/*
 * Declares permission name strings as compile-time constants, grouped under a nested permission
 * class.
 */
package com.dorvolin.mbanking;

public final class Manifest
{
  public static final class permission
  {
    public static final String MAPS_RECEIVE = "com.dorvolin.mbanking.permission.MAPS_RECEIVE";
    public static final String APP_BROADCAST = "com.dorvolin.mbanking.permission.APP_BROADCAST";
  }
}
