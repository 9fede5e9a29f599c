/*
 * Lists allocation kinds as Java constants, each carrying an integer code for the native side;
 * swigValue() reads a constant's code and swigToEnum() maps a code back to its constant.
 */
package com.pelsatec.core;

public enum Allocation {
  Unknown,
  StaticVariable,
  StackVariable,
  StaticArray,
  StackArray,
  MemberStackArray,
  Malloc,
  Alloca,
  GMalloc,
  New,
  NewArray,
  PlacementNew,
  PlacementNewArray,
  Observer,
  Resource,
  Handle,
  MemMap,
  COMObject;

  public final int swigValue() {
    return swigValue;
  }

  public static Allocation swigToEnum(int swigValue) {
    Allocation[] swigValues = Allocation.class.getEnumConstants();
    // Every constant uses the no-argument constructor, so codes run 0 for Unknown to 17 for
    // COMObject and equal each constant's index; this lookup needs no scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Allocation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Codes no constant has, such as -1 or 18, end here.
    throw new IllegalArgumentException("No enum " + Allocation.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Allocation() {
    // Takes the next code from the counter, so codes follow declaration order.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Allocation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Allocation(Allocation swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Keeps the counter outside the enum because an enum constructor may not read a non-constant
   * static field of its own enum.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
