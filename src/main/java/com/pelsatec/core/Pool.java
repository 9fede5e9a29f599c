/*
 * Opaque native pool handle used as an argument to PointerVirtualValue.box; equality and hash
 * follow the address, and Java never frees it.
 */
package com.pelsatec.core;

public class Pool {
  private final long swigCPtr;

  protected Pool(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(Pool p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pool && ((Pool) o).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) swigCPtr;
  }

}
