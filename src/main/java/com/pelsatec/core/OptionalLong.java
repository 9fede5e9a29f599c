/*
 * Wraps a native optional long whose state lives entirely on the native side; this object keeps
 * only the address and whether it must free it.
 */
package com.pelsatec.core;

public class OptionalLong {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalLong(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalLong obj) {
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
        CoreJNI.delete_OptionalLong(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalLong() {
    this(CoreJNI.new_OptionalLong__SWIG_0(), true);
  }

  public OptionalLong(long value) {
    this(CoreJNI.new_OptionalLong__SWIG_1(value), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalLong_isPresent(swigCPtr, this);
  }

  /**
   * No presence check is made in Java before the native read; what an empty value returns is
   * decided natively.
   */
  public long get() {
    return CoreJNI.OptionalLong_get(swigCPtr, this);
  }

  public long orElse(long value) {
    return CoreJNI.OptionalLong_orElse(swigCPtr, this, value);
  }

  public String toString() {
    return CoreJNI.OptionalLong_toString(swigCPtr, this);
  }

}
