package com.dorvolin.mbanking;

public final class Manifest
{
  public static final class permission
  {
    /**
     * The full permission name, prefixed with the app package.
     */
    public static final String MAPS_RECEIVE = "com.dorvolin.mbanking.permission.MAPS_RECEIVE";
  }
}
