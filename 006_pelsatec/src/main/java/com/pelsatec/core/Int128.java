package com.pelsatec.core;

/**
 * Java handle over a native 128-bit integer; owned instances free the native value on delete.
 */
public class Int128 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Int128(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Int128 obj) {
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
        CoreJNI.delete_Int128(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Int128() {
    this(CoreJNI.new_Int128(), true);
  }

  public boolean equals(long other) {
    return CoreJNI.Int128_equals(swigCPtr, this, other);
  }

  public long toLong() {
    return CoreJNI.Int128_toLong(swigCPtr, this);
  }

  public long toInt() {
    return CoreJNI.Int128_toInt(swigCPtr, this);
  }

  public String toString() {
    return CoreJNI.Int128_toString(swigCPtr, this);
  }

}
