/*
 * Gives native pointer-value codes Java names: Null 0, Max 1, NonNull 2 and EnumMaxValue 3.
 * PointerValueFlags.test sends a constant's code through swigValue so the native flag set can be
 * queried.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum PointerValue {
  Null,
  Max,
  NonNull,
  EnumMaxValue;

  public final int swigValue() {
    return swigValue;
  }

  public static PointerValue swigToEnum(int swigValue) {
    PointerValue[] swigValues = PointerValue.class.getEnumConstants();
    // Because the four implicit codes equal their positions, every valid input returns here; only
    // codes outside 0 to 3 reach the scan and then throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PointerValue swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PointerValue.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PointerValue() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PointerValue(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PointerValue(PointerValue swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
