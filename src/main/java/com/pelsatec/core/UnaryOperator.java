/*
 * Enumerates unary operators, each paired with an integer code (swigValue) that is passed to and
 * from CoreJNI, and swigToEnum maps a code back to its constant. All six constants use the
 * no-argument constructor, so their codes run from 0 to 5 in declaration order.
 */
package com.pelsatec.core;

public enum UnaryOperator {
  LogicNot,
  BitwiseNot,
  Plus,
  Minus,
  Increment,
  Decrement;

  public final int swigValue() {
    return swigValue;
  }

  public static UnaryOperator swigToEnum(int swigValue) {
    UnaryOperator[] swigValues = UnaryOperator.class.getEnumConstants();
    // This is the fast path, taken when the constant at that index holds the same code: for
    // example, 3 yields Minus. Any other code falls through to a full scan, and a code such as 6
    // ends in the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (UnaryOperator swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + UnaryOperator.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private UnaryOperator() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private UnaryOperator(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private UnaryOperator(UnaryOperator swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
