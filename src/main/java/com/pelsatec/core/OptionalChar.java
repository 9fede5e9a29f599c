/*
 * Wraps a native optional char: the no-argument constructor allocates one without a value, the
 * char constructor one holding it, and every query is answered by native code through the stored
 * address.
 */
package com.pelsatec.core;

public class OptionalChar {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalChar(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalChar obj) {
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
        CoreJNI.delete_OptionalChar(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalChar() {
    this(CoreJNI.new_OptionalChar__SWIG_0(), true);
  }

  public OptionalChar(char value) {
    this(CoreJNI.new_OptionalChar__SWIG_1(value), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalChar_isPresent(swigCPtr, this);
  }

  /**
   * No presence check is made in Java before the native read; what an empty value yields is
   * decided by native code.
   */
  public char get() {
    return CoreJNI.OptionalChar_get(swigCPtr, this);
  }

  public char orElse(char value) {
    return CoreJNI.OptionalChar_orElse(swigCPtr, this, value);
  }

  public String toString() {
    return CoreJNI.OptionalChar_toString(swigCPtr, this);
  }

}
