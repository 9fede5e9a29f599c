/*
 * Names the kinds of modification that ModificationFlags can test, each with an integer code for
 * CoreJNI. All constants use the no-argument constructor, so codes run from PointerValue 0 to
 * EnumMaxValue 7 in declaration order.
 */
package com.pelsatec.core;

public enum Modification {
  PointerValue,
  AnyValue,
  Members,
  MembersTag,
  BoxedValue,
  LoopVariable,
  Liveness,
  EnumMaxValue;

  public final int swigValue() {
    return swigValue;
  }

  public static Modification swigToEnum(int swigValue) {
    Modification[] swigValues = Modification.class.getEnumConstants();
    // Since codes equal ordinals here, the index lookup succeeds for 0 to 7. Any other value falls
    // through the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Modification swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Modification.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Modification() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Modification(int swigValue) {
    this.swigValue = swigValue;
    // A constant given an explicit code resets the counter, so the constants after it continue
    // from that code plus one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Modification(Modification swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
