/*
 * Exposes three fields of a loop record through CoreJNI getters and setters: an unreachable flag,
 * a three-valued condition and an always-false flag. The public constructor creates a new record
 * and owns it, so delete or finalize frees it once.
 */
package com.pelsatec.core;

public class Loop {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Loop(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Loop obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Loop(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUnreachable(boolean value) {
    CoreJNI.Loop_Unreachable_set(swigCPtr, this, value);
  }

  public boolean getUnreachable() {
    return CoreJNI.Loop_Unreachable_get(swigCPtr, this);
  }

  public void setCondition(Tribool value) {
    // Tribool crosses as a byte: True is 1, False is 0, and anything else, including null, is -1.
    CoreJNI.Loop_condition_set(swigCPtr, this, value == Tribool.True ? (byte)1 : (value == Tribool.False ? (byte)0 : (byte)-1));
  }

  public Tribool getCondition() {
    long result = CoreJNI.Loop_condition_get(swigCPtr, this);
    // Reading maps 0 and 1 back, and any other value such as -1 to Indeterminate, so all three
    // states round-trip.
    return (result == 0) ? Tribool.False : ((result == 1) ? Tribool.True : Tribool.Indeterminate);
  }

  public void setAlwaysFalse(boolean value) {
    CoreJNI.Loop_AlwaysFalse_set(swigCPtr, this, value);
  }

  public boolean getAlwaysFalse() {
    return CoreJNI.Loop_AlwaysFalse_get(swigCPtr, this);
  }

  public Loop() {
    this(CoreJNI.new_Loop(), true);
  }

}
