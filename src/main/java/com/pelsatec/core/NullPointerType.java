/*
 * Categories of null-pointer findings, each carrying an integer code that crosses to native code
 * and is mapped back by swigToEnum.
 */
package com.pelsatec.core;

public enum NullPointerType {
  AfterCondition,
  InCondition,
  NoPredicate,
  EnumMaxValue;

  public final int swigValue() {
    return swigValue;
  }

  public static NullPointerType swigToEnum(int swigValue) {
    NullPointerType[] swigValues = NullPointerType.class.getEnumConstants();
    // With default numbering a code equals its ordinal, so swigToEnum(2) finds NoPredicate by
    // index; otherwise all constants are scanned, and an unknown code such as 7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NullPointerType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NullPointerType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NullPointerType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private NullPointerType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private NullPointerType(NullPointerType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
