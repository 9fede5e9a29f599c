/*
 * Converts native pointer-state codes to constants: Unknown is 0, Valid 1, Deleted 2, MaybeDeleted
 * 3, MaybeDeletedInLoop 4 and Reallocated 5, each taken in turn from the SwigNext counter;
 * PointerVirtualValue.getState uses swigToEnum to decode them.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum PointerState {
  Unknown,
  Valid,
  Deleted,
  MaybeDeleted,
  MaybeDeletedInLoop,
  Reallocated;

  public final int swigValue() {
    return swigValue;
  }

  public static PointerState swigToEnum(int swigValue) {
    PointerState[] swigValues = PointerState.class.getEnumConstants();
    // A negative code such as -1 skips the indexed lookup, matches nothing in the scan and ends in
    // the exception below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PointerState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PointerState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PointerState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PointerState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PointerState(PointerState swigEnum) {
    // Copying another constant's code makes the two share a value; the counter then resumes one
    // past it.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
