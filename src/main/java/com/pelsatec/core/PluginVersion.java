/*
 * Holds the plugin version as four integer parts, here 6.27.0.0.
 */
package com.pelsatec.core;

public class PluginVersion {
  public static final int Major = 6;
  public static final int Minor = 27;
  public static final int Build = 0;
  public static final int Revision = 0;
}
