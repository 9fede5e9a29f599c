/*
 * Holds a handle to a CoreJNI container and has no public constructor and no finalize. While the
 * wrapper owns the handle, delete clears ownership and then throws UnsupportedOperationException,
 * so a second call just zeroes the handle.
 */
package com.pelsatec.core;

public class ValuesContainer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ValuesContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ValuesContainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
