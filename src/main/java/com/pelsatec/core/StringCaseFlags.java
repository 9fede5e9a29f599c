/*
 * Native set of case flags, queried one StringCase at a time. test sends the case's int with this
 * handle and returns the native answer. Both the no-arg constructor and StringVirtualValue.getCase
 * create owning wrappers, released by delete or finalize.
 */
package com.pelsatec.core;

public class StringCaseFlags {
  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;

  protected StringCaseFlags(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringCaseFlags obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_StringCaseFlags(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean test(StringCase _case) {
    // After delete the handle is 0, and that is what CoreJNI then receives.
    return CoreJNI.StringCaseFlags_test(swigCPtr, this, _case.swigValue());
  }

  public StringCaseFlags() {
    this(CoreJNI.new_StringCaseFlags(), true);
  }

}
