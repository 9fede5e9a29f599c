/*
 * Wraps a native optional IntegerInterval: the Java object keeps only an address and an ownership
 * flag, queries go to native code, and intervals come back as new owning IntegerInterval wrappers.
 */
package com.pelsatec.core;

public class OptionalInterval {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalInterval(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalInterval obj) {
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
        CoreJNI.delete_OptionalInterval(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalInterval() {
    this(CoreJNI.new_OptionalInterval__SWIG_0(), true);
  }

  /**
   * The interval is sent as its address together with its wrapper.
   */
  public OptionalInterval(IntegerInterval value) {
    this(CoreJNI.new_OptionalInterval__SWIG_1(IntegerInterval.getCPtr(value), value), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalInterval_isPresent(swigCPtr, this);
  }

  public IntegerInterval get() {
    return new IntegerInterval(CoreJNI.OptionalInterval_get(swigCPtr, this), true);
  }

  /**
   * Each call yields a new IntegerInterval created with ownership true, never the argument object
   * itself, even when the native side returns the fallback.
   */
  public IntegerInterval orElse(IntegerInterval value) {
    return new IntegerInterval(CoreJNI.OptionalInterval_orElse(swigCPtr, this, IntegerInterval.getCPtr(value), value), true);
  }

  public String toString() {
    return CoreJNI.OptionalInterval_toString(swigCPtr, this);
  }

}
