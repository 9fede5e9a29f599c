/*
 * Wraps a native optional of Int128; values cross as native addresses paired with their wrappers,
 * and results come back as new Int128 wrappers.
 */
package com.pelsatec.core;

public class OptionalInt128 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalInt128(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalInt128 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OptionalInt128(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalInt128() {
    this(CoreJNI.new_OptionalInt128__SWIG_0(), true);
  }

  public OptionalInt128(Int128 value) {
    // Passing value alongside its address keeps that wrapper reachable for the duration of the
    // native call.
    this(CoreJNI.new_OptionalInt128__SWIG_1(Int128.getCPtr(value), value), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalInt128_isPresent(swigCPtr, this);
  }

  public Int128 get() {
    // The returned Int128 is built with ownership true, so the new wrapper is responsible for
    // freeing the native result.
    return new Int128(CoreJNI.OptionalInt128_get(swigCPtr, this), true);
  }

  public Int128 orElse(Int128 value) {
    return new Int128(CoreJNI.OptionalInt128_orElse(swigCPtr, this, Int128.getCPtr(value), value), true);
  }

  public String toString() {
    return CoreJNI.OptionalInt128_toString(swigCPtr, this);
  }

}
