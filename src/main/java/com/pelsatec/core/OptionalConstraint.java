/*
 * Wraps a native optional holding a Constraint, crossing the boundary as integer codes: constants
 * go out through swigValue and come back through Constraint.swigToEnum.
 */
package com.pelsatec.core;

public class OptionalConstraint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OptionalConstraint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionalConstraint obj) {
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
        CoreJNI.delete_OptionalConstraint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OptionalConstraint() {
    this(CoreJNI.new_OptionalConstraint__SWIG_0(), true);
  }

  /**
   * A null Constraint throws NullPointerException here, before any native object is allocated.
   */
  public OptionalConstraint(Constraint t) {
    this(CoreJNI.new_OptionalConstraint__SWIG_1(t.swigValue()), true);
  }

  public boolean isPresent() {
    return CoreJNI.OptionalConstraint_isPresent(swigCPtr, this);
  }

  public Constraint get() {
    return Constraint.swigToEnum(CoreJNI.OptionalConstraint_get(swigCPtr, this));
  }

  /**
   * The fallback is sent as its integer code and the returned code is mapped back to a constant,
   * so callers get a Constraint, not a raw int.
   */
  public Constraint orElse(Constraint t) {
    return Constraint.swigToEnum(CoreJNI.OptionalConstraint_orElse(swigCPtr, this, t.swigValue()));
  }

  public String toString() {
    return CoreJNI.OptionalConstraint_toString(swigCPtr, this);
  }

}
