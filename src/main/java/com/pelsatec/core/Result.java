/*
 * Maps native result codes to Ok 0, Level1 1, Level2 2 and Level3 3, numbered by the SwigNext
 * counter; swigToEnum decodes a code and swigValue encodes a constant.
 */
package com.pelsatec.core;

@SuppressWarnings("deprecation")
public enum Result {
  Ok,
  Level1,
  Level2,
  Level3;

  public final int swigValue() {
    return swigValue;
  }

  public static Result swigToEnum(int swigValue) {
    Result[] swigValues = Result.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Result swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // The message names the enum class and the code, for example value 9, that had no constant.
    throw new IllegalArgumentException("No enum " + Result.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Result() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Result(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Result(Result swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
