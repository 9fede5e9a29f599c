/*
 * Holds a native object by its address together with a flag saying whether this wrapper owns it.
 * Each public constructor builds a new native object through CoreJNI and takes ownership. delete
 * frees an owned object and zeroes the address, and finalize calls delete as a fallback.
 */
package com.pelsatec.core;

public class Int24Base {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Int24Base(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Int24Base obj) {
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
        CoreJNI.delete_Int24Base(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Int24Base() {
    this(CoreJNI.new_Int24Base__SWIG_0(), true);
  }

  public Int24Base(int v) {
    this(CoreJNI.new_Int24Base__SWIG_1(v), true);
  }

  public Int24Base(Int128 v) {
    this(CoreJNI.new_Int24Base__SWIG_2(Int128.getCPtr(v), v), true);
  }

  public Int24Base(Int24Base other) {
    this(CoreJNI.new_Int24Base__SWIG_3(Int24Base.getCPtr(other), other), true);
  }

}
