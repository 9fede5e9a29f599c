/*
 * Gives the two logic operators integer codes that can cross to CoreJNI. Both constants use the
 * no-argument constructor, so And gets 0 and Or gets 1 from the SwigNext counter.
 */
package com.pelsatec.core;

public enum LogicOperator {
  And,
  Or;

  public final int swigValue() {
    return swigValue;
  }

  public static LogicOperator swigToEnum(int swigValue) {
    LogicOperator[] swigValues = LogicOperator.class.getEnumConstants();
    // Fast path: when a code equals its ordinal, as here, the array index finds the constant
    // directly. Otherwise a linear scan runs, and an unknown code such as 2 throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LogicOperator swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LogicOperator.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LogicOperator() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LogicOperator(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LogicOperator(LogicOperator swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor cannot read the enum's own
   * non-constant static fields. The nested class is initialised on first use, before the first
   * constant is built.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
