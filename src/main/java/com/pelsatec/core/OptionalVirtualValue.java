/*
 * Wraps a native optional of VirtualValue; values cross as native addresses and results are
 * rewrapped in Java, with address 0 mapped to the shared VirtualValue.EMPTY constant instead of a
 * wrapper around nothing.
 */
package com.pelsatec.core;

public class OptionalVirtualValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalVirtualValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalVirtualValue obj) {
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
        CoreJNI.delete_OptionalVirtualValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalVirtualValue() {
    this(CoreJNI.new_OptionalVirtualValue__SWIG_0(), true);
  }

  public OptionalVirtualValue(VirtualValue value) {
    this(CoreJNI.new_OptionalVirtualValue__SWIG_1(VirtualValue.getCPtr(value)), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalVirtualValue_isPresent(swigCPtr, this);
  }

  public VirtualValue get() {
    // A native result of 0 returns VirtualValue.EMPTY, so callers can compare against that
    // constant; any non-zero address gets a new VirtualValue on each call, so two calls give
    // distinct wrappers.
    long cPtr = CoreJNI.OptionalVirtualValue_get(swigCPtr, this);
    return cPtr == 0 ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  public VirtualValue orElse(VirtualValue value) {
    long cPtr = CoreJNI.OptionalVirtualValue_orElse(swigCPtr, this, VirtualValue.getCPtr(value));
    return cPtr == 0 ? VirtualValue.EMPTY : new VirtualValue(cPtr);
  }

  public String toString() {
    return CoreJNI.OptionalVirtualValue_toString(swigCPtr, this);
  }

}
