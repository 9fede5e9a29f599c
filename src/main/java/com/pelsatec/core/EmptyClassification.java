/*
 * An enumeration with the single constant EnumMaxValue, whose code is 0 because the counter starts
 * at 0 and the no-argument constructor takes it. swigToEnum returns it for 0 and throws
 * IllegalArgumentException for any other code.
 */
package com.pelsatec.core;

public enum EmptyClassification {
  EnumMaxValue;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static EmptyClassification swigToEnum(int swigValue) {
    EmptyClassification[] swigValues = EmptyClassification.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EmptyClassification swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EmptyClassification.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EmptyClassification() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EmptyClassification(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EmptyClassification(EmptyClassification swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Shared counter; every constructor advances it so later constants continue after the last
     * code assigned.
     */
    private static int next = 0;
  }
}
