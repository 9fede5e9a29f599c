/*
 * Views a list value through a final handle. Each add, remove or retain call returns a new
 * ListVirtualValue built from the handle CoreJNI hands back, and never changes this wrapper's
 * handle. Equality and hash code depend only on the handle, so two wrappers of one handle are
 * equal. There is no delete or finalize, so this class never frees its handle.
 */
package com.pelsatec.core;

public class ListVirtualValue {
  private final long swigCPtr;

  protected ListVirtualValue(long cPtr) {
    swigCPtr = cPtr;
  }

  /**
   * Unlike the other wrappers here this is public; null maps to 0.
   */
  public static long getCPtr(ListVirtualValue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    // True only for another ListVirtualValue holding the same handle; null or any other type gives
    // false.
    if (obj instanceof ListVirtualValue)
      equal = ((ListVirtualValue)obj).swigCPtr == swigCPtr;
    return equal;
  }

  @Override
  public int hashCode() {
    // Keeps only the low 32 bits of the handle, so equal handles give equal hashes, as equals
    // requires.
    return (int)swigCPtr;
  }

  public Tribool isEmptyContainer() {
    long result = CoreJNI.ListVirtualValue_isEmptyContainer(swigCPtr);
    // Maps 0 to False, 1 to True and any other result, for example 2, to Indeterminate.
    return (result == 0) ? Tribool.False : ((result == 1) ? Tribool.True : Tribool.Indeterminate);
  }

  public OptionalInterval getLength() {
    // The interval is created owned (true).
    return new OptionalInterval(CoreJNI.ListVirtualValue_getLength(swigCPtr), true);
  }

  public ListVirtualValue addUnique(IntegerInterval offset) {
    long cPtr = CoreJNI.ListVirtualValue_addUnique(swigCPtr, IntegerInterval.getCPtr(offset), offset);
    // Wraps the returned handle without a zero check; every other add, remove and retain method
    // does the same.
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue addInterval(IntegerInterval sizeIncrement, OptionalInterval elementValue) {
    long cPtr = CoreJNI.ListVirtualValue_addInterval(swigCPtr, IntegerInterval.getCPtr(sizeIncrement), sizeIncrement, OptionalInterval.getCPtr(elementValue), elementValue);
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue addIntervalUnique(IntegerInterval sizeIncrement, OptionalInterval elementValue) {
    long cPtr = CoreJNI.ListVirtualValue_addIntervalUnique(swigCPtr, IntegerInterval.getCPtr(sizeIncrement), sizeIncrement, OptionalInterval.getCPtr(elementValue), elementValue);
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue remove(IntegerInterval elementIndex) {
    long cPtr = CoreJNI.ListVirtualValue_remove(swigCPtr, IntegerInterval.getCPtr(elementIndex), elementIndex);
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue removeIfPresent(IntegerInterval elementIndex) {
    long cPtr = CoreJNI.ListVirtualValue_removeIfPresent(swigCPtr, IntegerInterval.getCPtr(elementIndex), elementIndex);
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue removeIntervalIfPresent(IntegerInterval elementIndex, OptionalInterval elementValue) {
    long cPtr = CoreJNI.ListVirtualValue_removeIntervalIfPresent(swigCPtr, IntegerInterval.getCPtr(elementIndex), elementIndex, OptionalInterval.getCPtr(elementValue), elementValue);
    return new ListVirtualValue(cPtr);
  }

  public ListVirtualValue retainIntervalIfPresent(IntegerInterval elementIndex, OptionalInterval elementValue) {
    long cPtr = CoreJNI.ListVirtualValue_retainIntervalIfPresent(swigCPtr, IntegerInterval.getCPtr(elementIndex), elementIndex, OptionalInterval.getCPtr(elementValue), elementValue);
    return new ListVirtualValue(cPtr);
  }

  public VirtualValueOptPair sizeCondition(BinaryOperator op, ExpressionSide position, IntegerVirtualValue expression, IntegerInterval range) {
    // op and position cross as integer codes, and the resulting pair is owned.
    return new VirtualValueOptPair(CoreJNI.ListVirtualValue_sizeCondition(swigCPtr, op.swigValue(), position.swigValue(), IntegerVirtualValue.getCPtr(expression), expression, IntegerInterval.getCPtr(range), range), true);
  }

  public String toString() {
    return CoreJNI.ListVirtualValue_toString(swigCPtr);
  }

}
