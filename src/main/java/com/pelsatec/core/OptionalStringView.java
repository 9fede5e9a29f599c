/*
 * Wraps a native optional string view with the same constructors and queries as the string
 * variant, every call going through CoreJNI with the stored address.
 */
package com.pelsatec.core;

public class OptionalStringView {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalStringView(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalStringView obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Being synchronized, concurrent calls from user code and the finalizer thread cannot both pass
   * the ownership check.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OptionalStringView(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalStringView() {
    this(CoreJNI.new_OptionalStringView__SWIG_0(), true);
  }

  /**
   * The view is built natively from str; this wrapper keeps no Java reference to str after the
   * call.
   */
  public OptionalStringView(String str) {
    this(CoreJNI.new_OptionalStringView__SWIG_1(str), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalStringView_isPresent(swigCPtr, this);
  }

  public String get() {
    return CoreJNI.OptionalStringView_get(swigCPtr, this);
  }

  public String orElse(String str) {
    return CoreJNI.OptionalStringView_orElse(swigCPtr, this, str);
  }

  public String toString() {
    return CoreJNI.OptionalStringView_toString(swigCPtr, this);
  }

}
