/*
 * Opaque handle to a native pair of optional virtual values, carrying only an address and an
 * ownership flag.
 */
package com.pelsatec.core;

public class VirtualValueOptPair {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VirtualValueOptPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VirtualValueOptPair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before this throw and the address stays set, so calling again only
        // zeroes the address.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
