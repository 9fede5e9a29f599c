/*
 * Maps three control-flow kinds to integer codes: None is 0, Assert 1 and Exit 2, since each
 * constant takes the next counter value. swigToEnum turns a code back into a constant and throws
 * IllegalArgumentException for an unknown code.
 */
package com.pelsatec.core;

public enum ControlFlow {
  None,
  Assert,
  Exit;

  @SuppressWarnings("unused")
  public final int swigValue() {
    return swigValue;
  }

  public static ControlFlow swigToEnum(int swigValue) {
    ControlFlow[] swigValues = ControlFlow.class.getEnumConstants();
    // Fast path: because codes equal positions, code 2 indexes Exit directly; only a mismatch
    // falls through to the linear search.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ControlFlow swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ControlFlow.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ControlFlow() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ControlFlow(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ControlFlow(ControlFlow swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
