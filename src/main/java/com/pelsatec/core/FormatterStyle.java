/*
 * Maps three formatting styles to codes in declaration order: None 0, Printf 1, Anchor 2.
 * swigValue and swigToEnum convert between constants and codes. A code with no matching constant
 * throws IllegalArgumentException.
 */
package com.pelsatec.core;

public enum FormatterStyle {
  None,
  Printf,
  Anchor;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static FormatterStyle swigToEnum(int swigValue) {
    FormatterStyle[] swigValues = FormatterStyle.class.getEnumConstants();
    // The direct lookup works because codes equal positions; for example, 1 returns Printf without
    // a search.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (FormatterStyle swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + FormatterStyle.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private FormatterStyle() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private FormatterStyle(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private FormatterStyle(FormatterStyle swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
