/*
 * Wraps a CoreJNI object built from an Analyzer, optionally with a flag and a ControlFlow reason,
 * and reads or sets its state through oldValue and unsafeEmplace. Each public constructor marks
 * the wrapper as the owner, so delete, whether called directly or from finalize, frees the object
 * once and then zeroes the handle.
 */
package com.pelsatec.core;

public class UnreachableGuard {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UnreachableGuard(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UnreachableGuard obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before freeing and the handle is zeroed after, so a second delete
        // or finalize does nothing.
        swigCMemOwn = false;
        CoreJNI.delete_UnreachableGuard(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UnreachableGuard(Analyzer analyzer) {
    this(CoreJNI.new_UnreachableGuard__SWIG_0(Analyzer.getCPtr(analyzer), analyzer), true);
  }

  public UnreachableGuard(Analyzer analyzer, boolean newIsUnreachable) {
    this(CoreJNI.new_UnreachableGuard__SWIG_1(Analyzer.getCPtr(analyzer), analyzer, newIsUnreachable), true);
  }

  public UnreachableGuard(Analyzer analyzer, boolean newIsUnreachable, ControlFlow reason) {
    this(CoreJNI.new_UnreachableGuard__SWIG_2(Analyzer.getCPtr(analyzer), analyzer, newIsUnreachable, reason.swigValue()), true);
  }

  public boolean oldValue() {
    return CoreJNI.UnreachableGuard_oldValue(swigCPtr, this);
  }

  public void unsafeEmplace(boolean value, ControlFlow source) {
    CoreJNI.UnreachableGuard_unsafeEmplace(swigCPtr, this, value, source.swigValue());
  }

}
