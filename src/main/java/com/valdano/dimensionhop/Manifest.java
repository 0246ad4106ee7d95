/*
 * Exposes permission name strings, each prefixed with the app's package name, as compile-time
 * constants.
 */
package com.valdano.dimensionhop;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.valdano.dimensionhop.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE = "com.valdano.dimensionhop.permission.RECEIVE_ADM_MESSAGE";
  }
}
