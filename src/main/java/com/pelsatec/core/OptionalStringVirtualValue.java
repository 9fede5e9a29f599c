/*
 * Wraps a native optional of StringVirtualValue; values cross as bare native addresses, and
 * results come back through the single-argument StringVirtualValue constructor, which receives no
 * ownership flag.
 */
package com.pelsatec.core;

public class OptionalStringVirtualValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalStringVirtualValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalStringVirtualValue obj) {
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
        CoreJNI.delete_OptionalStringVirtualValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalStringVirtualValue() {
    this(CoreJNI.new_OptionalStringVirtualValue__SWIG_0(), true);
  }

  public OptionalStringVirtualValue(StringVirtualValue value) {
    this(CoreJNI.new_OptionalStringVirtualValue__SWIG_1(StringVirtualValue.getCPtr(value)), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalStringVirtualValue_isPresent(swigCPtr, this);
  }

  public StringVirtualValue get() {
    // Each call wraps the returned address in a new StringVirtualValue; unlike
    // OptionalVirtualValue, an address of 0 is not mapped to any special value here.
    return new StringVirtualValue(CoreJNI.OptionalStringVirtualValue_get(swigCPtr, this));
  }

  public StringVirtualValue orElse(StringVirtualValue value) {
    // The fallback crosses as its address only, and the result is again a new wrapper.
    return new StringVirtualValue(CoreJNI.OptionalStringVirtualValue_orElse(swigCPtr, this, StringVirtualValue.getCPtr(value)));
  }

  public String toString() {
    return CoreJNI.OptionalStringVirtualValue_toString(swigCPtr, this);
  }

}
