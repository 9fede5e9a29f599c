/*
 * Enumerates where an analysed value came from, such as literals, loops, conditions, assignments,
 * and uninitialized or potentially uninitialized objects. Each constant carries an integer code
 * exchanged with CoreJNI. All 23 constants use the no-argument constructor, so the codes equal
 * declaration order, from Unknown at 0 to PotentiallyUninitializedIterator at 22.
 */
package com.pelsatec.core;

public enum ValueSource {
  Unknown,
  Constant,
  NumericLiteral,
  StringLiteral,
  Literal,
  ConstantExpression,
  LiteralExpression,

  Loop,
  Condition,

  LogicOr,
  LogicAnd,

  Assign,
  Increment,
  Decrement,

  Delete,
  Case,
  LoopModification,

  UninitializedBuildin,
  UninitializedSmartPointer,
  UninitializedIterator,
  
  PotentiallyUninitializedBuildin,
  PotentiallyUninitializedSmartPointer,
  PotentiallyUninitializedIterator;

  public final int swigValue() {
    return swigValue;
  }

  public static ValueSource swigToEnum(int swigValue) {
    ValueSource[] swigValues = ValueSource.class.getEnumConstants();
    // Indexes directly when the slot and the code agree: for example, 11 gives Assign. Any other
    // code falls to a linear scan and then to an IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ValueSource swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ValueSource.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ValueSource() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ValueSource(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ValueSource(ValueSource swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
