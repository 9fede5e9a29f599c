/*
 * Maps native integer codes to Java constants; the sole constant EnumMaxValue takes code 0 from
 * the SwigNext counter, so swigToEnum(0) returns it and any other code throws
 * IllegalArgumentException.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum ParameterClassification {
  EnumMaxValue;

  public final int swigValue() {
    return swigValue;
  }

  public static ParameterClassification swigToEnum(int swigValue) {
    ParameterClassification[] swigValues = ParameterClassification.class.getEnumConstants();
    // Fast path: when the constant at position swigValue carries that same code, it is returned
    // without scanning; the loop below covers codes that were assigned explicitly and so differ
    // from positions.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ParameterClassification swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ParameterClassification.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ParameterClassification() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ParameterClassification(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ParameterClassification(ParameterClassification swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read a non-constant
   * static field of its own enum.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
