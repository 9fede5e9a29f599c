/*
 * Classification codes shared with native code, numbered by declaration order from String as 0 to
 * EnumMaxValue as 9. swigToEnum converts a code back and throws IllegalArgumentException when
 * nothing matches.
 */
package com.pelsatec.core;

public enum TypeClassification {
  String,
  Immutable,
  Locale,
  NotNull,
  Nullable,
  SuspiciousEqualsOperator,
  ConcurrentModificationUnsafe,
  Skip,
  Throwable,
  EnumMaxValue;

  public final int swigValue() {
    return value;
  }

  /**
   * The index shortcut always hits while codes equal positions; the loop only matters for
   * constants given explicit codes, and for example 10 throws.
   */
  public static TypeClassification swigToEnum(int swigValue) {
    TypeClassification[] swigValues = TypeClassification.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].value == swigValue)
      return swigValues[swigValue];
    for (TypeClassification swigEnum : swigValues)
      if (swigEnum.value == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + TypeClassification.class + " with value " + swigValue);
  }

  private TypeClassification() {
    this.value = TypeClassification.NextValue.next++;
  }

  private TypeClassification(int swigValue) {
    this.value = swigValue;
    TypeClassification.NextValue.next = swigValue+1;
  }

  private TypeClassification(TypeClassification swigEnum) {
    this.value = swigEnum.value;
    TypeClassification.NextValue.next = this.value+1;
  }

  private final int value;
  /**
   * Holder class for the running counter, needed because enum constructors cannot read the enum's
   * own non-constant statics.
   */
  private static class NextValue {
    private static int next = 0;
  }
}
