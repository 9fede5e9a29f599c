/*
 * Wraps a native view that has no public destructor and no public constructor here, so instances
 * come only through the protected constructor.
 */
package com.pelsatec.core;

public class TypeVirtualValueView {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected TypeVirtualValueView(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(TypeVirtualValueView obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * An owned wrapper throws UnsupportedOperationException after clearing memOwn, leaving the
   * handle set; a second call then only zeroes the handle.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        throw new java.lang.UnsupportedOperationException("C++ destructor does not have public access");
      }
      nativePtr = 0;
    }
  }

}
