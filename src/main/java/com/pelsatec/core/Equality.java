/*
 * Maps three equality modes to integer codes in declaration order: ByValue 0, ByContent 1,
 * ByContentIgnoreLoops 2. swigValue gives a constant's code. swigToEnum reverses it by first
 * trying the position equal to the code, then checking every constant, then throwing
 * IllegalArgumentException.
 */
package com.pelsatec.core;

public enum Equality {
  ByValue,
  ByContent,
  ByContentIgnoreLoops;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static Equality swigToEnum(int swigValue) {
    Equality[] swigValues = Equality.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Equality swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Equality.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Equality() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Equality(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code resets the counter so the next constant gets that code plus one, for
    // example 5 then 6.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Equality(Equality swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
