/*
 * Declares the app-specific permission name string for cloud-to-device messages.
 */
package com.pelbetra.base;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.honeycommb.littlemonsters.permission.C2D_MESSAGE";
  }
}
