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

  /**
   * Once the pointer is 0, repeat calls do nothing, including the call from finalize. The native
   * value is freed only when this handle owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Int128(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
