/*
 * Translates native path-kind codes to constants numbered 0 to 7 in declaration order, Normal
 * being 0 and IfFalse 7, through the counter in SwigNext; swigValue gives the code back for native
 * calls.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum Path {
  Normal,
  Case,
  Break,
  Continue,
  ModifiedInLoop,
  Noreturn,
  IfTrue,
  IfFalse;

  public final int swigValue() {
    return swigValue;
  }

  public static Path swigToEnum(int swigValue) {
    Path[] swigValues = Path.class.getEnumConstants();
    // For example swigToEnum(3) hits position 3, Continue, directly; swigToEnum(8) fails the
    // bounds test, finds no match in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Path swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Path.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Path() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Path(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code resets the counter so later implicit constants continue from that code plus
    // one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Path(Path swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
