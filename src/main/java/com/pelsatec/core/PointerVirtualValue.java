/*
 * Presents a native pointer value to Java through a fixed handle; every query forwards that handle
 * to a CoreJNI function and converts the result. Boolean queries come back directly, enum results
 * are decoded with swigToEnum, flag sets and intervals are wrapped as owned objects, and string
 * and box results become new unowned handles. The wrapper has no delete or finalizer, so it never
 * frees the native value itself.
 */
package com.pelsatec.core;

import java.math.BigInteger;

public class PointerVirtualValue {
  /**
   * Final, so the handle can never be cleared; equality and hashing rest on it.
   */
  private final long swigCPtr;

  protected PointerVirtualValue(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(PointerVirtualValue p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  @Override
  public boolean equals(Object o) {
    // Two wrappers are equal exactly when they hold the same native address, so separate wrappers
    // around one value compare equal.
    return o instanceof PointerVirtualValue && ((PointerVirtualValue) o).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits: handles 0x100000010 and 0x10 both hash to 16, while equals still
    // tells them apart.
    return (int) swigCPtr;
  }

  public boolean isNotNullPointer() {
    return CoreJNI.PointerVirtualValue_isNotNullPointer(swigCPtr);
  }

  public boolean isNullPointer() {
    return CoreJNI.PointerVirtualValue_isNullPointer(swigCPtr);
  }

  public boolean isPotentialNullPointer() {
    return CoreJNI.PointerVirtualValue_isPotentialNullPointer(swigCPtr);
  }

  public boolean isPotentialNullPointerOrCheckedInCondition() {
    return CoreJNI.PointerVirtualValue_isPotentialNullPointerOrCheckedInCondition(swigCPtr);
  }

  public boolean canBeNullPointer() {
    return CoreJNI.PointerVirtualValue_canBeNullPointer(swigCPtr);
  }

  public boolean isUnknownValue() {
    return CoreJNI.PointerVirtualValue_isUnknownValue(swigCPtr);
  }

  public boolean isUntrustedData() {
    return CoreJNI.PointerVirtualValue_isUntrustedData(swigCPtr);
  }

  public boolean isVerifiedData() {
    return CoreJNI.PointerVirtualValue_isVerifiedData(swigCPtr);
  }

  public boolean isTestedInAssert() {
    return CoreJNI.PointerVirtualValue_isTestedInAssert(swigCPtr);
  }

  public boolean isObserver() {
    return CoreJNI.PointerVirtualValue_isObserver(swigCPtr);
  }

  public boolean isMoved() {
    return CoreJNI.PointerVirtualValue_isMoved(swigCPtr);
  }

  public boolean hasPreciseSize() {
    return CoreJNI.PointerVirtualValue_hasPreciseSize(swigCPtr);
  }

  public boolean hasPreciseIntervalSize() {
    return CoreJNI.PointerVirtualValue_hasPreciseIntervalSize(swigCPtr);
  }

  public boolean isReadOnly() {
    return CoreJNI.PointerVirtualValue_isReadOnly(swigCPtr);
  }

  public PointerValueFlags getValue() {
    // The returned flags own their native result and free it on delete or finalization.
    return new PointerValueFlags(CoreJNI.PointerVirtualValue_getValue(swigCPtr), true);
  }

  public Allocation getAllocation() {
    // Throws IllegalArgumentException if the native code has no matching Allocation constant.
    return Allocation.swigToEnum(CoreJNI.PointerVirtualValue_getAllocation(swigCPtr));
  }

  /**
   * Returns the native result as a raw long without wrapping it in any object.
   */
  public long getAllocationTree() {
    return CoreJNI.PointerVirtualValue_getAllocationTree(swigCPtr);
  }

  public long getDereferenceTree() {
    return CoreJNI.PointerVirtualValue_getDereferenceTree(swigCPtr);
  }

  public long getOpenResourceTree() {
    return CoreJNI.PointerVirtualValue_getOpenResourceTree(swigCPtr);
  }

  public long getSmartPtrOwner() {
    return CoreJNI.PointerVirtualValue_getSmartPtrOwner(swigCPtr);
  }

  public long getDeallocationTree() {
    return CoreJNI.PointerVirtualValue_getDeallocationTree(swigCPtr);
  }

  public long getUntrustedDataSourceTree() {
    return CoreJNI.PointerVirtualValue_getUntrustedDataSourceTree(swigCPtr);
  }

  public PointerState getState() {
    return PointerState.swigToEnum(CoreJNI.PointerVirtualValue_getState(swigCPtr));
  }

  public NullPointerTypeFlags getNullPointerType() {
    return new NullPointerTypeFlags(CoreJNI.PointerVirtualValue_getNullPointerType(swigCPtr), true);
  }

  public long getConditionTree() {
    return CoreJNI.PointerVirtualValue_getConditionTree(swigCPtr);
  }

  public OptionalInterval getArraySizeInterval() {
    return new OptionalInterval(CoreJNI.PointerVirtualValue_getArraySizeInterval(swigCPtr), true);
  }

  public OptionalInterval getLength() {
    return new OptionalInterval(CoreJNI.PointerVirtualValue_getLength(swigCPtr), true);
  }

  public BigInteger getArraySize() {
    return CoreJNI.PointerVirtualValue_getArraySize(swigCPtr);
  }

  public BigInteger getElementSize() {
    return CoreJNI.PointerVirtualValue_getElementSize(swigCPtr);
  }

  public StringVirtualValue string() {
    long cPtr = CoreJNI.PointerVirtualValue_string(swigCPtr);
    // Unlike the flag and interval results, the string view is wrapped without ownership.
    return new StringVirtualValue(cPtr);
  }

  public VirtualValueOpt boxed() {
    return new VirtualValueOpt(CoreJNI.PointerVirtualValue_boxed(swigCPtr), true);
  }

  public Tribool toBool() {
    long cPtr = CoreJNI.PointerVirtualValue_toBool(swigCPtr);
    // Three-way decode: 0 gives False, 1 gives True, and any other result, such as 2 or -1, gives
    // Indeterminate.
    return cPtr == 0 ? Tribool.False : (cPtr == 1 ? Tribool.True : Tribool.Indeterminate);
  }

  public PointerVirtualValue box(Pool pool, StringVirtualValue value) {
    // Sends both handle and object for the pool and the string, keeping them reachable during the
    // call; a null for either becomes handle 0.
    long cPtr = CoreJNI.PointerVirtualValue_box__SWIG_0(swigCPtr, Pool.getCPtr(pool), pool, StringVirtualValue.getCPtr(value), value);
    return new PointerVirtualValue(cPtr);
  }

  public PointerVirtualValue box(VirtualValue value) {
    // Only the value's handle is sent here, not the value object itself.
    long cPtr = CoreJNI.PointerVirtualValue_box__SWIG_1(swigCPtr, VirtualValue.getCPtr(value));
    return new PointerVirtualValue(cPtr);
  }

  @Override
  public String toString() {
    return CoreJNI.PointerVirtualValue_toString(swigCPtr);
  }

}
