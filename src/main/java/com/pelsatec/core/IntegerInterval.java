/*
 * Wraps a native integer interval by its address and forwards every operation to CoreJNI.
 * Operations that build a new interval, such as union, clamp, cast and the unbounded variants,
 * return wrappers that own their native results. intersection and relativeComplement return owned
 * OptionalInterval results instead. The min and max getters wrap the returned address without
 * ownership, so deleting those Int128 objects frees nothing.
 */
package com.pelsatec.core;

public class IntegerInterval {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IntegerInterval(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null interval yields address 0, so passing null to an operation hands the native side a zero
   * address.
   */
  protected static long getCPtr(IntegerInterval obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native delete and the address is zeroed after it, so a
        // second delete, including one from finalize, does nothing.
        swigCMemOwn = false;
        CoreJNI.delete_IntegerInterval(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMin(Int128 value) {
    // The Int128 object is passed along with its address, so it stays reachable, and cannot be
    // finalized, while the native call uses it.
    CoreJNI.IntegerInterval_min_set(swigCPtr, this, Int128.getCPtr(value), value);
  }

  public Int128 getMin() {
    long cPtr = CoreJNI.IntegerInterval_min_get(swigCPtr, this);
    // A zero address from the native getter becomes null rather than a wrapper.
    return (cPtr == 0) ? null : new Int128(cPtr, false);
  }

  public void setMax(Int128 value) {
    CoreJNI.IntegerInterval_max_set(swigCPtr, this, Int128.getCPtr(value), value);
  }

  public Int128 getMax() {
    long cPtr = CoreJNI.IntegerInterval_max_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Int128(cPtr, false);
  }

  public IntegerInterval() {
    this(CoreJNI.new_IntegerInterval__SWIG_0(), true);
  }

  public IntegerInterval(TypeInformation type) {
    this(CoreJNI.new_IntegerInterval__SWIG_3(TypeInformation.getCPtr(type), type), true);
  }

  /**
   * The optional result is owned by the new wrapper, since its ownership flag is true.
   */
  public OptionalInt128 singletonValue() {
    return new OptionalInt128(CoreJNI.IntegerInterval_singletonValue(swigCPtr, this), true);
  }

  public IntegerInterval union(IntegerInterval other) {
    return new IntegerInterval(CoreJNI.IntegerInterval_union(swigCPtr, this, IntegerInterval.getCPtr(other), other), true);
  }

  public OptionalInterval intersection(IntegerInterval other) {
    return new OptionalInterval(CoreJNI.IntegerInterval_intersection(swigCPtr, this, IntegerInterval.getCPtr(other), other), true);
  }

  public OptionalInterval relativeComplement(IntegerInterval other) {
    return new OptionalInterval(CoreJNI.IntegerInterval_relativeComplement(swigCPtr, this, IntegerInterval.getCPtr(other), other), true);
  }

  /**
   * The overload with inf passes that Int128 to the native call, while the no-argument overload
   * uses a separate native entry point.
   */
  public IntegerInterval leftUnbounded(Int128 inf) {
    return new IntegerInterval(CoreJNI.IntegerInterval_leftUnbounded__SWIG_0(swigCPtr, this, Int128.getCPtr(inf), inf), true);
  }

  public IntegerInterval leftUnbounded() {
    return new IntegerInterval(CoreJNI.IntegerInterval_leftUnbounded__SWIG_1(swigCPtr, this), true);
  }

  public IntegerInterval rightUnbounded(Int128 inf) {
    return new IntegerInterval(CoreJNI.IntegerInterval_rightUnbounded__SWIG_0(swigCPtr, this, Int128.getCPtr(inf), inf), true);
  }

  public IntegerInterval rightUnbounded() {
    return new IntegerInterval(CoreJNI.IntegerInterval_rightUnbounded__SWIG_1(swigCPtr, this), true);
  }

  public IntegerInterval cast(TypeInformation type) {
    return new IntegerInterval(CoreJNI.IntegerInterval_cast(swigCPtr, this, TypeInformation.getCPtr(type), type), true);
  }

  /**
   * The overloads pick the native entry by argument type: a single Int128 value or a whole
   * interval.
   */
  public boolean contains(Int128 val) {
    return CoreJNI.IntegerInterval_contains__SWIG_0(swigCPtr, this, Int128.getCPtr(val), val);
  }

  public boolean contains(IntegerInterval val) {
    return CoreJNI.IntegerInterval_contains__SWIG_1(swigCPtr, this, IntegerInterval.getCPtr(val), val);
  }

  public IntegerInterval bitwiseNot(TypeInformation type) {
    return new IntegerInterval(CoreJNI.IntegerInterval_bitwiseNot(swigCPtr, this, TypeInformation.getCPtr(type), type), true);
  }

  public IntegerInterval clamp(IntegerInterval other) {
    return new IntegerInterval(CoreJNI.IntegerInterval_clamp(swigCPtr, this, IntegerInterval.getCPtr(other), other), true);
  }

  public boolean isInInterval(IntegerInterval val) {
    return CoreJNI.IntegerInterval_isInInterval(swigCPtr, this, IntegerInterval.getCPtr(val), val);
  }

  @Override
  public String toString() {
    return CoreJNI.IntegerInterval_toString(swigCPtr, this);
  }

}
