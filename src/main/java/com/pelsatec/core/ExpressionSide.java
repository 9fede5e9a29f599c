/*
 * Maps the two sides of an expression to codes: LeftHand is 0 and RightHand is 1. swigToEnum
 * converts a native code back by checking the matching position first, then each constant. It
 * throws IllegalArgumentException when no constant has the code.
 */
package com.pelsatec.core;

public enum ExpressionSide {
  LeftHand,
  RightHand;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static ExpressionSide swigToEnum(int swigValue) {
    ExpressionSide[] swigValues = ExpressionSide.class.getEnumConstants();
    // Example: code 1 passes the bounds check and returns RightHand; code -1 fails it, the search
    // finds nothing, and the method throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ExpressionSide swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ExpressionSide.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ExpressionSide() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ExpressionSide(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ExpressionSide(ExpressionSide swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
