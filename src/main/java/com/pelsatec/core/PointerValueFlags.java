/*
 * Owns a native flag set, either allocated by the public constructor or handed over by
 * PointerVirtualValue.getValue, and answers membership queries for PointerValue codes; delete
 * frees it at most once.
 */
package com.pelsatec.core;

public class PointerValueFlags {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PointerValueFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PointerValueFlags obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_PointerValueFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean test(PointerValue t) {
    // A null argument throws NullPointerException in Java before any native call is made.
    return CoreJNI.PointerValueFlags_test(swigCPtr, this, t.swigValue());
  }

  public PointerValueFlags() {
    this(CoreJNI.new_PointerValueFlags(), true);
  }

}
