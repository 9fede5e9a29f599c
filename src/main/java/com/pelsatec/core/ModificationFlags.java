/*
 * Holds an owned set of modification flags that is queried one Modification at a time. The public
 * constructor creates a new set, and delete or finalize frees it once.
 */
package com.pelsatec.core;

public class ModificationFlags {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ModificationFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModificationFlags obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_ModificationFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean test(Modification m) {
    // Sends the enum's integer code, so a null m throws NullPointerException before the call.
    return CoreJNI.ModificationFlags_test(swigCPtr, this, m.swigValue());
  }

  public ModificationFlags() {
    this(CoreJNI.new_ModificationFlags(), true);
  }

}
