/*
 * Immutable major.minor version pair compared by value, so instances can be checked for equality
 * or used as hash keys. Two shared constants give a 0.0 default and a -1.-1 marker.
 */
package com.pelsatec.intellij.utils;

import java.util.Objects;

public class VersionMajorMinor {
  public static final VersionMajorMinor DEFAULT = new VersionMajorMinor();
  /**
   * Its negative parts keep it unequal to DEFAULT and to any pair with non-negative numbers.
   */
  public static final VersionMajorMinor CORE_NOTE_SUPPORTED = new VersionMajorMinor(-1, -1);

  private VersionMajorMinor() {
    this.major = 0;
    this.minor = 0;
  }

  public VersionMajorMinor(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  public final int major;
  public final int minor;

  @Override
  public String toString() {
    // Major 2 and minor 3 print as "2.3".
    return major + "." + minor;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof VersionMajorMinor)) {
      return false;
    }

    final VersionMajorMinor vmm = (VersionMajorMinor) other;
    return this.major == vmm.major && this.minor == vmm.minor;
  }

  @Override
  public int hashCode() {
    return Objects.hash(major, minor);
  }
}
