/*
 * Owns a CoreJNI array of values, which the public constructor creates empty, and exposes its size
 * and element access. delete, also run from finalize, frees the array once, and get returns
 * Value.EMPTY wherever the native lookup yields handle 0.
 */
package com.pelsatec.core;

public class ValueArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ValueArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ValueArray obj) {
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
        CoreJNI.delete_ValueArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ValueArray() {
    this(CoreJNI.new_ValueArray(), true);
  }

  public int size() {
    return CoreJNI.ValueArray_size(swigCPtr, this);
  }

  public Value get(int index) {
    long r = CoreJNI.ValueArray_get(swigCPtr, this, index);
    return (r == 0) ? Value.EMPTY : new Value(r);
  }

}
