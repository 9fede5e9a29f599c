/*
 * Native array of Argument records, indexed from 0 to size()-1; each get call builds a new
 * Argument wrapper around the element's pointer.
 */
package com.pelsatec.core;

/*!
 * Represents array of `Argument` object
 */
public class ArgumentsArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ArgumentsArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ArgumentsArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ArgumentsArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates an empty native array and owns it, so delete frees it.
   */
  public ArgumentsArray() {
    this(CoreJNI.new_ArgumentsArray(), true);
  }

  public int size() {
    return CoreJNI.ArgumentsArray_size(swigCPtr, this);
  }

  /**
   * No bounds check happens here; the index goes straight to native code and the result is wrapped
   * without a zero test.
   */
  public Argument get(int i) {
    long cPtr = CoreJNI.ArgumentsArray_get(swigCPtr, this, i);
    return new Argument(cPtr);
  }

}
