/*
 * Iterator states with integer codes shared with native calls. Codes follow declaration order from
 * 0, so Invalid is 0 and EnumMaxValue is 4.
 */
package com.pelsatec.core;

public enum IteratorState {
  Invalid,
  Begin,
  Middle,
  Unknown,
  EnumMaxValue;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, which matches while codes equal ordinals. Otherwise it
   * scans every constant, and an unknown code such as 5 throws IllegalArgumentException.
   */
  public static IteratorState swigToEnum(int swigValue) {
    IteratorState[] swigValues = IteratorState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (IteratorState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + IteratorState.class + " with value " + swigValue);
  }

  private IteratorState() {
    this.swigValue = SwigNext.next++;
  }

  private IteratorState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private IteratorState(IteratorState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
