/*
 * Names native comparison codes: Equals 0, NotEquals 1, LessThan 2, LessOrEquals 3, GreaterThan 4,
 * GreaterOrEquals 5 and Unknown 6, numbered in order by the SwigNext counter; swigToEnum turns a
 * code back into a constant and swigValue does the reverse.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum Relation {
  Equals,
  NotEquals,
  LessThan,
  LessOrEquals,
  GreaterThan,
  GreaterOrEquals,
  Unknown;

  public final int swigValue() {
    return swigValue;
  }

  public static Relation swigToEnum(int swigValue) {
    Relation[] swigValues = Relation.class.getEnumConstants();
    // swigToEnum(4) returns GreaterThan here; codes of 7 and above fall through to the scan and
    // throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Relation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Relation.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Relation() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Relation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Relation(Relation swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
