/*
 * Views a value held behind a CoreJNI handle, querying its kind, source, type, variable and truth
 * state, and combining or copying it through a Pool. The wrapper never frees its handle, since it
 * has no delete or finalize. Handle 0 is the EMPTY sentinel: fromCPtr, union, clone and the
 * virtual and symbolic getters map a zero result to an EMPTY sentinel, while getVariable,
 * toInteger and toPointer return null instead.
 */
package com.pelsatec.core;

public class Value {
  private final long swigCPtr;

  protected Value(long cPtr) {
    swigCPtr = cPtr;
  }

  /**
   * Precondition: p must be non-null, because it is dereferenced directly. EMPTY stands for no
   * value and yields handle 0.
   */
  public static long getCPtr(Value p) {
    return p.swigCPtr;
  }

  public static Value fromCPtr(long cPtr) {
    return (cPtr == 0) ? EMPTY : new Value(cPtr);
  }

  public boolean isEmpty() {
    return swigCPtr == 0;
  }

  public Value union(Pool pool, Value other) {
    long r = CoreJNI.Value_union(swigCPtr, Pool.getCPtr(pool), pool, getCPtr(other));
    return (r == 0) ? Value.EMPTY : new Value(r);
  }

  public VirtualValue getVirtualValue() {
    long r = CoreJNI.Value_getVirtualValue(swigCPtr);
    return (r == 0) ? VirtualValue.EMPTY : new VirtualValue(r);
  }

  public SymbolicValue getSymbolicValue() {
    long r = CoreJNI.Value_getSymbolicValue(swigCPtr);
    return (r == 0) ? SymbolicValue.EMPTY : new SymbolicValue(r);
  }

  public ValueSource getSource() {
    return ValueSource.swigToEnum(CoreJNI.Value_getSource(swigCPtr));
  }

  public TypeInformation getType() {
    return new TypeInformation(CoreJNI.Value_getType(swigCPtr), true);
  }

  public Variable getVariable() {
    long r = CoreJNI.Value_getVariable(swigCPtr);
    return (r == 0) ? null : new Variable(r);
  }

  public long getDefinition() {
    return CoreJNI.Value_getDefinition(swigCPtr);
  }

  public OptionalInt toInt() {
    return new OptionalInt(CoreJNI.Value_toInt(swigCPtr), true);
  }

  public OptionalLong toLong() {
    return new OptionalLong(CoreJNI.Value_toLong(swigCPtr), true);
  }

  public OptionalInt128 toNumber() {
    return new OptionalInt128(CoreJNI.Value_toNumber(swigCPtr), true);
  }

  public IntegerVirtualValue toInteger() {
    long r = CoreJNI.Value_toInteger(swigCPtr);
    return (r == 0) ? null : new IntegerVirtualValue(r);
  }

  public PointerVirtualValue toPointer() {
    long r = CoreJNI.Value_toPointer(swigCPtr);
    return (r == 0) ? null : new PointerVirtualValue(r);
  }

  public Tribool toBool() {
    long r = CoreJNI.Value_toBool(swigCPtr);
    // Maps the native result code: 0 gives False, 1 gives True, and any other code, say 2, gives
    // Indeterminate.
    return (r == 0) ? Tribool.False : (r == 1) ? Tribool.True : Tribool.Indeterminate;
  }

  public boolean isIndeterminate() {
    return CoreJNI.Value_isIndeterminate(swigCPtr);
  }

  public boolean isTrue() {
    return CoreJNI.Value_isTrue(swigCPtr);
  }

  public boolean isFalse() {
    return CoreJNI.Value_isFalse(swigCPtr);
  }

  public boolean isUninitialized() {
    return CoreJNI.Value_isUninitialized(swigCPtr);
  }

  public boolean isNullPointer() {
    return CoreJNI.Value_isNullPointer(swigCPtr);
  }

  public boolean isPotentiallyUninitialized() {
    return CoreJNI.Value_isPotentiallyUninitialized(swigCPtr);
  }

  public boolean mayBeUninitialized() {
    return CoreJNI.Value_mayBeUninitialized(swigCPtr);
  }

  public boolean isFromLoop() {
    return CoreJNI.Value_isFromLoop(swigCPtr);
  }

  public boolean isFromCondition() {
    return CoreJNI.Value_isFromCondition(swigCPtr);
  }

  public boolean equals(Value other, Equality equality) {
    return CoreJNI.Value_equals__SWIG_0(swigCPtr, getCPtr(other), equality.swigValue());
  }

  /**
   * This is an overload, not Object.equals(Object), so collections and hashing still compare Value
   * wrappers by identity.
   */
  public boolean equals(Value other) {
    return CoreJNI.Value_equals__SWIG_1(swigCPtr, getCPtr(other));
  }

  public Value clone(Pool pool) {
    long r = CoreJNI.Value_clone(swigCPtr, Pool.getCPtr(pool), pool);
    return (r == 0) ? Value.EMPTY : new Value(r);
  }

  public String toString() {
    return CoreJNI.Value_toString(swigCPtr);
  }

  /**
   * Declared last but set during class initialization, before any instance method can run. Its
   * zero handle is what isEmpty tests.
   */
  public final static Value EMPTY = new Value(0);
}
