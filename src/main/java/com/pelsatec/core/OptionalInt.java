/*
 * Wraps a native optional int; the constructors choose with or without a value, and isPresent,
 * get, orElse and toString all query the native object through the stored address.
 */
package com.pelsatec.core;

public class OptionalInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Repeated calls do nothing more: the first zeroes the address, so later calls, including the
   * one from finalize, skip the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OptionalInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalInt() {
    this(CoreJNI.new_OptionalInt__SWIG_0(), true);
  }

  public OptionalInt(int value) {
    this(CoreJNI.new_OptionalInt__SWIG_1(value), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalInt_isPresent(swigCPtr, this);
  }

  public int get() {
    return CoreJNI.OptionalInt_get(swigCPtr, this);
  }

  public int orElse(int value) {
    return CoreJNI.OptionalInt_orElse(swigCPtr, this, value);
  }

  public String toString() {
    return CoreJNI.OptionalInt_toString(swigCPtr, this);
  }

}
