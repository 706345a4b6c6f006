/*
 * Holds the app's C2D_MESSAGE permission name as a string constant under a nested permission
 * class.
 */
package com.daldatec.wecanproject2;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.daldatec.wecanproject2.permission.C2D_MESSAGE";
  }
}
