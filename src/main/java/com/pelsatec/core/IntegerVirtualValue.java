/*
 * Refers to a native integer value by address without owning it: the address is final and the
 * class has no delete or finalize, so it never frees the native object. Equality and hashing go by
 * address, so two wrappers of the same native value are equal. Each query passes the address to a
 * static CoreJNI call. Optional and computed results come back in owning wrappers, while toPointer
 * and bindResourceArg return plain value wrappers built from the address alone.
 */
package com.pelsatec.core;

public class IntegerVirtualValue {
  private final long swigCPtr;

  protected IntegerVirtualValue(long cPtr) {
    swigCPtr = cPtr;
  }

  /**
   * Unlike the owning wrappers, this lookup is public; a null value maps to address 0.
   */
  public static long getCPtr(IntegerVirtualValue p) {
    return (p == null) ? 0 : p.swigCPtr;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IntegerVirtualValue && ((IntegerVirtualValue)o).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    // The cast keeps only the low 32 bits, so addresses 0x100000010 and 0x10 both hash to 16.
    // equals still compares the full address, and the hashCode contract allows such collisions.
    return (int)swigCPtr;
  }

  public boolean isSizeOfSimplePointer() {
    return CoreJNI.IntegerVirtualValue_isSizeOfSimplePointer(swigCPtr);
  }

  public boolean isSizeONotCharArray() {
    return CoreJNI.IntegerVirtualValue_isSizeONotCharArray(swigCPtr);
  }

  public boolean isOverflow() {
    return CoreJNI.IntegerVirtualValue_isOverflow(swigCPtr);
  }

  public boolean isFromMod() {
    return CoreJNI.IntegerVirtualValue_isFromMod(swigCPtr);
  }

  public boolean isFromSignConversion() {
    return CoreJNI.IntegerVirtualValue_isFromSignConversion(swigCPtr);
  }

  public boolean isResource() {
    return CoreJNI.IntegerVirtualValue_isResource(swigCPtr);
  }

  public boolean contains(Int128 val) {
    return CoreJNI.IntegerVirtualValue_contains(swigCPtr, Int128.getCPtr(val), val);
  }

  public boolean containsPrecise(Int128 val) {
    return CoreJNI.IntegerVirtualValue_containsPrecise__SWIG_0(swigCPtr, Int128.getCPtr(val), val);
  }

  /**
   * This overload takes a plain long, so no Int128 wrapper is needed, and it reaches a separate
   * native entry point.
   */
  public boolean containsPrecise(long val) {
    return CoreJNI.IntegerVirtualValue_containsPrecise__SWIG_1(swigCPtr, val);
  }

  /**
   * Takes the range as two longs; the Int128 overload below takes the same bounds as wrappers.
   */
  public boolean containsPreciseFromRange(long min, long max) {
    return CoreJNI.IntegerVirtualValue_containsPreciseFromRange__SWIG_0(swigCPtr, min, max);
  }

  public boolean containsPreciseFromRange(Int128 min, Int128 max) {
    return CoreJNI.IntegerVirtualValue_containsPreciseFromRange__SWIG_1(swigCPtr, Int128.getCPtr(min), min, Int128.getCPtr(max), max);
  }

  public boolean isInInterval(Int128 from, Int128 to) {
    return CoreJNI.IntegerVirtualValue_isInInterval__SWIG_0(swigCPtr, Int128.getCPtr(from), from, Int128.getCPtr(to), to);
  }

  public boolean isInInterval(IntegerInterval other) {
    return CoreJNI.IntegerVirtualValue_isInInterval__SWIG_1(swigCPtr, IntegerInterval.getCPtr(other), other);
  }

  public boolean isInterval() {
    return CoreJNI.IntegerVirtualValue_isInterval(swigCPtr);
  }

  public boolean isPrecise() {
    return CoreJNI.IntegerVirtualValue_isPrecise(swigCPtr);
  }

  public boolean isUntrustedData() {
    return CoreJNI.IntegerVirtualValue_isUntrustedData(swigCPtr);
  }

  public boolean isVerifiedData() {
    return CoreJNI.IntegerVirtualValue_isVerifiedData(swigCPtr);
  }

  /**
   * The no-argument min and max return owning Int128 bounds, while the overloads taking another
   * value return a VirtualValueOpt.
   */
  public Int128 min() {
    return new Int128(CoreJNI.IntegerVirtualValue_min__SWIG_0(swigCPtr), true);
  }

  public Int128 max() {
    return new Int128(CoreJNI.IntegerVirtualValue_max__SWIG_0(swigCPtr), true);
  }

  public OptionalInt128 singletonValue() {
    return new OptionalInt128(CoreJNI.IntegerVirtualValue_singletonValue(swigCPtr), true);
  }

  public OptionalInt128 minPrecise() {
    return new OptionalInt128(CoreJNI.IntegerVirtualValue_minPrecise(swigCPtr), true);
  }

  public OptionalInt128 maxPrecise() {
    return new OptionalInt128(CoreJNI.IntegerVirtualValue_maxPrecise(swigCPtr), true);
  }

  public short getLowerBytes() {
    return CoreJNI.IntegerVirtualValue_getLowerBytes(swigCPtr);
  }

  public short getUpperBytes() {
    return CoreJNI.IntegerVirtualValue_getUpperBytes(swigCPtr);
  }

  public long getCountOfUsedBits() {
    return CoreJNI.IntegerVirtualValue_getCountOfUsedBits(swigCPtr);
  }

  public long getOpenResourceTree() {
    return CoreJNI.IntegerVirtualValue_getOpenResourceTree(swigCPtr);
  }

  public long getUntrustedDataSourceTree() {
    return CoreJNI.IntegerVirtualValue_getUntrustedDataSourceTree(swigCPtr);
  }

  public long getBoundResource() {
    return CoreJNI.IntegerVirtualValue_getBoundResource(swigCPtr);
  }

  public Tribool toBool() {
    // The native result is a code, not an address: 0 maps to False, 1 to True, and any other
    // value, for example 2, to Indeterminate.
    long cPtr = CoreJNI.IntegerVirtualValue_toBool(swigCPtr);
    return (cPtr == 0) ? Tribool.False : (cPtr == 1) ? Tribool.True : Tribool.Indeterminate;
  }

  public PointerVirtualValue toPointer() {
    long cPtr = CoreJNI.IntegerVirtualValue_toPointer(swigCPtr);
    // There is no zero check here, so a zero result still yields a wrapper holding address 0.
    return new PointerVirtualValue(cPtr);
  }

  public OptionalChar toChar() {
    return new OptionalChar(CoreJNI.IntegerVirtualValue_toChar(swigCPtr), true);
  }

  public OptionalLong toLong() {
    return new OptionalLong(CoreJNI.IntegerVirtualValue_toLong(swigCPtr), true);
  }

  public IntegerVirtualValue bindResourceArg(long arg) {
    // The result is a new wrapper around whatever address comes back; it equals this one only if
    // the native call returns the same address.
    long cPtr = CoreJNI.IntegerVirtualValue_bindResourceArg(swigCPtr, arg);
    return new IntegerVirtualValue(cPtr);
  }

  public VirtualValueOpt min(IntegerVirtualValue other) {
    return new VirtualValueOpt(CoreJNI.IntegerVirtualValue_min__SWIG_1(swigCPtr, IntegerVirtualValue.getCPtr(other), other), true);
  }

  public VirtualValueOpt max(IntegerVirtualValue other) {
    return new VirtualValueOpt(CoreJNI.IntegerVirtualValue_max__SWIG_1(swigCPtr, IntegerVirtualValue.getCPtr(other), other), true);
  }

  /**
   * Both the pool and the type interval are passed as address plus object, and a null pool or
   * interval becomes address 0.
   */
  public VirtualValueOpt abs(Pool pool, IntegerInterval typeInterval) {
    return new VirtualValueOpt(CoreJNI.IntegerVirtualValue_abs(swigCPtr, Pool.getCPtr(pool), pool, IntegerInterval.getCPtr(typeInterval), typeInterval), true);
  }

  @Override
  public String toString() {
    return CoreJNI.IntegerVirtualValue_toString(swigCPtr);
  }

}
