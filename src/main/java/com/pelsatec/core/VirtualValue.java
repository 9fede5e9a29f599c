/*
 * Java view of a native virtual value, held by a final address. Address 0 is represented by the
 * shared EMPTY instance. Queries and conversions call CoreJNI directly. Three-valued answers
 * arrive as longs and become Tribool. union, intersection and clone take a caller-supplied Pool
 * and return EMPTY for a zero result. No method here frees native memory.
 */
package com.pelsatec.core;

public class VirtualValue {
  private final long swigCPtr;
  /**
   * Shared sentinel for address 0, returned by fromCPtr, union, intersection and clone. isEmpty()
   * recognises it and any other zero-address wrapper.
   */
  public static final VirtualValue EMPTY = new VirtualValue(0);

  protected VirtualValue(long cPtr) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(VirtualValue p) {
    return p.swigCPtr;
  }

  public static VirtualValue fromCPtr(long address) {
    return (address == 0) ? EMPTY : new VirtualValue(address);
  }

  public boolean isEmpty() {
    return this.swigCPtr == 0;
  }

  public boolean isIndeterminate() {
    return CoreJNI.VirtualValue_isIndeterminate(swigCPtr);
  }

  public Tribool toBool() {
    long p = CoreJNI.VirtualValue_toBool(swigCPtr);
    // Native 0 maps to False and 1 to True; any other result, for example 2, maps to
    // Indeterminate.
    return p == 0 ? Tribool.False : (p == 1 ? Tribool.True : Tribool.Indeterminate);
  }

  public String toString() {
    return CoreJNI.VirtualValue_toString(swigCPtr);
  }

  public OptionalInt toInt() {
    return new OptionalInt(CoreJNI.VirtualValue_toInt(swigCPtr), true);
  }

  public OptionalLong toLong() {
    return new OptionalLong(CoreJNI.VirtualValue_toLong(swigCPtr), true);
  }

  public OptionalInt128 toNumber() {
    return new OptionalInt128(CoreJNI.VirtualValue_toNumber(swigCPtr), true);
  }

  public PointerVirtualValue toPointer() {
    long p = CoreJNI.VirtualValue_toPointer(swigCPtr);
    // A zero address becomes null here rather than EMPTY; toInteger applies the same rule.
    return p == 0 ? null : new PointerVirtualValue(p);
  }

  public IntegerVirtualValue toInteger() {
    long p = CoreJNI.VirtualValue_toInteger(swigCPtr);
    return p == 0 ? null : new IntegerVirtualValue(p);
  }

  public ListVirtualValue toContainer() {
    long p = CoreJNI.VirtualValue_toContainer(swigCPtr);
    return new ListVirtualValue(p);
  }

  /**
   * Overloads rather than overrides Object.equals, and returns a Tribool using the same 0/1/other
   * mapping as toBool.
   */
  public Tribool equals(VirtualValue other) {
    long p = CoreJNI.VirtualValue_equals(swigCPtr, VirtualValue.getCPtr(other));
    return p == 0 ? Tribool.False : (p == 1 ? Tribool.True : Tribool.Indeterminate);
  }

  public OptionalStringVirtualValue getString() {
    return new OptionalStringVirtualValue(CoreJNI.VirtualValue_getString(swigCPtr), true);
  }

  public OptionalStringView getSingletonString() {
    return new OptionalStringView(CoreJNI.VirtualValue_getSingletonString(swigCPtr), true);
  }

  /**
   * A zero native result comes back as EMPTY, so check isEmpty() rather than comparing against
   * null.
   */
  public VirtualValue union(Pool pool, VirtualValue other) {
    long p = CoreJNI.VirtualValue_union(swigCPtr, Pool.getCPtr(pool), pool, VirtualValue.getCPtr(other));
    return p == 0 ? EMPTY : new VirtualValue(p);
  }

  public VirtualValue intersection(Pool pool, VirtualValue other) {
    long p = CoreJNI.VirtualValue_intersection(swigCPtr, Pool.getCPtr(pool), pool, VirtualValue.getCPtr(other));
    return p == 0 ? EMPTY : new VirtualValue(p);
  }

  public VirtualValue clone(Pool pool) {
    long p = CoreJNI.VirtualValue_clone(swigCPtr, Pool.getCPtr(pool), pool);
    return p == 0 ? EMPTY : new VirtualValue(p);
  }
}
