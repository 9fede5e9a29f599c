/*
 * Wraps a native optional string; Java strings go to CoreJNI for construction and as the fallback,
 * and strings come back from get, orElse and toString.
 */
package com.pelsatec.core;

public class OptionalString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the address after freeing means a later getter passes 0 to native code instead of a
   * freed address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OptionalString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalString() {
    this(CoreJNI.new_OptionalString__SWIG_0(), true);
  }

  /**
   * The string is handed to native code at construction; what a null str produces is decided
   * there.
   */
  public OptionalString(String str) {
    this(CoreJNI.new_OptionalString__SWIG_1(str), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalString_isPresent(swigCPtr, this);
  }

  public String get() {
    return CoreJNI.OptionalString_get(swigCPtr, this);
  }

  public String orElse(String str) {
    return CoreJNI.OptionalString_orElse(swigCPtr, this, str);
  }

  public String toString() {
    return CoreJNI.OptionalString_toString(swigCPtr, this);
  }

}
