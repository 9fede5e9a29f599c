/*
 * Codes for None, Element and Collection, numbered 0, 1 and 2 by declaration order and converted
 * to and from native integers. A code outside 0 to 2 makes swigToEnum throw
 * IllegalArgumentException.
 */
package com.pelsatec.core;

public enum TypeCollectionArg {
  None,
  Element,
  Collection;

  public final int swigValue() {
    return value;
  }

  public static TypeCollectionArg swigToEnum(int swigValue) {
    TypeCollectionArg[] swigValues = TypeCollectionArg.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].value == swigValue)
      return swigValues[swigValue];
    for (TypeCollectionArg swigEnum : swigValues)
      if (swigEnum.value == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + TypeCollectionArg.class + " with value " + swigValue);
  }

  /**
   * Each constant takes the current counter value and advances it, so codes follow declaration
   * order.
   */
  private TypeCollectionArg() {
    this.value = TypeCollectionArg.NextValue.next++;
  }

  private TypeCollectionArg(int swigValue) {
    this.value = swigValue;
    TypeCollectionArg.NextValue.next = swigValue+1;
  }

  private TypeCollectionArg(TypeCollectionArg swigEnum) {
    this.value = swigEnum.value;
    TypeCollectionArg.NextValue.next = this.value+1;
  }

  private final int value;
  private static class NextValue {
    private static int next = 0;
  }
}
