/*
 * Maps function properties to codes: NoDiscard is 0 through CompareLike at 4, and EnumMaxValue
 * comes last at 5. Because codes follow declaration order from 0, EnumMaxValue equals the number
 * of classifications before it. swigToEnum converts codes back and throws IllegalArgumentException
 * for an unknown code such as 6.
 */
package com.pelsatec.core;

public enum FunctionClassification {
  NoDiscard,
  NoReturn,
  ModifiesObject,
  ReflectAccessToAnnotation,
  CompareLike,
  EnumMaxValue;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static FunctionClassification swigToEnum(int swigValue) {
    FunctionClassification[] swigValues = FunctionClassification.class.getEnumConstants();
    // The bounds check comes first, so a negative or too-large code never indexes the array.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (FunctionClassification swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + FunctionClassification.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private FunctionClassification() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private FunctionClassification(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private FunctionClassification(FunctionClassification swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
