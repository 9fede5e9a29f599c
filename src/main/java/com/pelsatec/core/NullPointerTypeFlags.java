/*
 * Wraps a native flag set over NullPointerType values; the public constructor allocates and owns
 * it, and finalize or delete frees it.
 */
package com.pelsatec.core;

public class NullPointerTypeFlags {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected NullPointerTypeFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NullPointerTypeFlags obj) {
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
        CoreJNI.delete_NullPointerTypeFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Sends the constant's integer code rather than the Java enum, so the native side tests by code;
   * a null argument throws NullPointerException before any native call.
   */
  public boolean test(NullPointerType tested) {
    return CoreJNI.NullPointerTypeFlags_test(swigCPtr, this, tested.swigValue());
  }

  public NullPointerTypeFlags() {
    this(CoreJNI.new_NullPointerTypeFlags(), true);
  }

}
